/*
 * Talks to the camera configuration service over HttpURLConnection: a form POST that returns the
 * version-check reply as text, a plain download of a file to a path, and unpacking of a zip into a
 * directory. Each method reports failure through its return value (null or false) after logging,
 * not by throwing, and releases its connection or zip stream in finally.
 */
package com.zaltevio.camerasdk.adpater;

import com.calvonix.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.io.FileInputStream;

/** The camera configuration service: version check, download of the new file, unpacking. */
public class NetworkUtils {
    public static final String TAG = "NetworkUtils";

    /** POSTs the app's id, current version, QUA and MAC id; returns the JSON reply, null on failure. */
    public static String checkConfigVersion(String url, String appid, String currentVersion, String qua, String macId) {
        HttpURLConnection connection = null;
        try {
            // Each value is URL-encoded by enc, which sends null as an empty value; the
            // DeviceInstance device name is sent as well.
            String form = "appid=" + enc(appid) + "&curCamCoreVersion=" + enc(currentVersion)
                    + "&qua=" + enc(qua) + "&macid=" + enc(macId)
                    + "&device=" + enc(DeviceInstance.getInstance().getDeviceTypeName());
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            // Any status other than 200 gives null without the body being read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            String reply = IOUtils.toString(in);
            IOUtils.closeQuietly(in);
            return reply;
        } catch (Exception e) {
            LogUtils.e(TAG, "checkConfigVersion: " + e);
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    public static boolean httpDownloadFile(String url, String path) {
        HttpURLConnection connection = null;
        try {
            // A GET by default, with a 60-second read timeout; the whole body is held in memory
            // before it is written.
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(60000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream in = connection.getInputStream();
                 FileOutputStream out = new FileOutputStream(path)) {
                // An existing file at path is overwritten.
                out.write(IOUtils.toByteArray(in));
            }
            return true;
        } catch (Exception e) {
            LogUtils.e(TAG, "httpDownloadFile: " + e);
            return false;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    public static boolean unZip(String zipPath, String dir) {
        ZipInputStream zip = null;
        try {
            File root = new File(dir);
            zip = new ZipInputStream(new FileInputStream(zipPath));
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
                File target = new File(root, entry.getName());
                // Each entry's canonical path must lie under the canonical target directory, and
                // the trailing separator keeps a sibling such as out2 from passing as inside out.
                // An entry like ../a.txt ends the unpacking with false, and entries already
                // written stay on disk.
                if (!(target.getCanonicalPath() + File.separator).startsWith(root.getCanonicalPath() + File.separator)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(target)) {
                    // ZipInputStream reports the end of the current entry as end of stream, so
                    // this reads exactly one entry's bytes.
                    out.write(IOUtils.toByteArray(zip));
                }
            }
            return true;
        } catch (Exception e) {
            LogUtils.e(TAG, "unZip: " + e);
            return false;
        } finally {
            IOUtils.closeQuietly(zip);
        }
    }

    private static String enc(String value) throws Exception {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }
}
