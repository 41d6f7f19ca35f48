/*
 * Copies streams and reads whole files as UTF-8 text. readFileToString goes through copy, which
 * closes both the file stream and the in-memory buffer.
 */
package com.zaltevio.face.utilities.utils;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
  /**
   * Evaluated once, when the class loads.
   */
  public static final File EXTERNAL_STORAGE_DIRECTORY = Environment.getExternalStorageDirectory();

  /** Copies the whole stream and closes both ends. */
  public static void copy(InputStream in, OutputStream out) throws IOException {
    try {
      byte[] buffer = new byte[8192];
      // read returns -1 at the end of the stream, which ends the loop.
      for (int n; (n = in.read(buffer)) > 0;) {
        out.write(buffer, 0, n);
      }
      out.flush();
    } finally {
      // Closing happens even when reading or writing fails.
      in.close();
      out.close();
    }
  }

  public static String readFileToString(File file) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    copy(new FileInputStream(file), out);
    // Decodes the file's bytes as UTF-8.
    return out.toString("UTF-8");
  }
}
