/*
 * Unpacks a zip archive entry by entry into a destination folder, streaming each file's bytes from
 * the ZipInputStream. Entry paths are resolved against the canonical destination. An entry that
 * would land outside it stops extraction with an IOException, and files already written stay.
 */
package com.zaltevio.face.utilities.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.io.FileInputStream;

public class ZipUtil {
  /** Unpacks every entry of the zip file under destination, creating folders as needed. */
  public static void extractFolder(String zipFile, String destination) throws IOException {
    File root = new File(destination);
    root.mkdirs();
    ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFile));
    try {
      for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
        File target = new File(root, entry.getName());
        // The trailing separator stops a sibling such as /data/out2 from passing as inside
        // /data/out.
        if (!(target.getCanonicalPath() + File.separator).startsWith(root.getCanonicalPath() + File.separator)) {
          throw new IOException("zip entry outside destination: " + entry.getName());
        }
        if (entry.isDirectory()) {
          target.mkdirs();
          continue;
        }
        // Parent folders are created because a file entry may come before, or without, an entry
        // for its folder.
        target.getParentFile().mkdirs();
        // An existing file at the target is overwritten.
        FileOutputStream out = new FileOutputStream(target);
        try {
          byte[] buffer = new byte[8192];
          // zip.read returns -1 at the end of the current entry, not of the archive.
          for (int n; (n = zip.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
          }
        } finally {
          out.close();
        }
      }
    } finally {
      zip.close();
    }
  }
}
