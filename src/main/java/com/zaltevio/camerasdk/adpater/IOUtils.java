/*
 * Stream helpers for the configuration files: read a stream fully, decode it as UTF-8, and close
 * without throwing.
 */
package com.zaltevio.camerasdk.adpater;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class IOUtils {
    public static byte[] toByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Stops at the first read that returns no bytes (-1 at end of stream); the stream is not
        // closed here, because the caller owns it.
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static String toString(InputStream in) throws IOException {
        return new String(toByteArray(in), "UTF-8");
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
        }
    }
}
