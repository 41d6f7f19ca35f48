/*
 * Keeps one CacheManager per cache directory path in the static instances map, which getInstance
 * fills lazily under the class lock. Each CacheManager wraps a FileManager that names a key's file
 * by key.hashCode(). Callers write to the file from newFile and then call put. put stamps that
 * file's time and deletes other files, oldest modified first, until the directory total fits
 * maxSize.
 */
package app.helper;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件缓存：每个 key 一个文件，放在应用缓存目录的 "CacheManager" 下；总大小超过上限时先删最久未写的文件
 */
public class CacheManager {

    /**
     * 50 × 1024 × 1024 = 52,428,800 bytes.
     */
    public static final long MAX_SIZE = 50L * 1024 * 1024;
    public static final Map<String, CacheManager> instances = new HashMap<>();

    public final FileManager fileManager;

    public CacheManager(File dir) {
        this.fileManager = new FileManager(dir, MAX_SIZE);
    }

    public static synchronized CacheManager getInstance(Context context) {
        File dir = new File(context.getCacheDir(), "CacheManager");
        CacheManager manager = instances.get(dir.getAbsolutePath());
        if (manager == null) {
            manager = new CacheManager(dir);
            instances.put(dir.getAbsolutePath(), manager);
        }
        return manager;
    }

    public static class FileManager {
        public final File dir;
        public final long maxSize;

        public FileManager(File dir, long maxSize) {
            this.dir = dir;
            this.maxSize = maxSize;
            dir.mkdirs();
        }

        /** The key's cache file; it may not exist yet. */
        public File getFile(String key) {
            // Keys with equal hashCode share one file, and a null key throws NullPointerException.
            return new File(dir, String.valueOf(key.hashCode()));
        }

        /** The file a new value for the key is written to (replacing the old one). */
        public File newFile(String key) {
            dir.mkdirs();
            return getFile(key);
        }

        /** Records a written file, then trims the oldest files while the cache is over its size. */
        public static void put(FileManager manager, File file) {
            file.setLastModified(System.currentTimeMillis());
            File[] files = manager.dir.listFiles();
            if (files == null) {
                return;
            }
            long total = 0;
            for (File f : files) {
                total += f.length();
            }
            while (total > manager.maxSize) {
                File oldest = null;
                for (File f : files) {
                    // The file just written is never chosen. If it alone exceeds maxSize, the loop
                    // ends once oldest stays null.
                    if (f.exists() && !f.equals(file) && (oldest == null || f.lastModified() < oldest.lastModified())) {
                        oldest = f;
                    }
                }
                if (oldest == null) {
                    break;
                }
                // The total is kept by subtraction rather than by listing the directory again. The
                // files array still holds deleted entries, which f.exists() skips on the next
                // pass.
                total -= oldest.length();
                oldest.delete();
            }
        }
    }
}
