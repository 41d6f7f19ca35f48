/*
 * Keeps one cached PNG per name under the download directory, valid only during the current time
 * bucket of interval ms. getBitmap and getBitmapFile read it, and saveBitmap writes it; all three
 * derive the same file name from currentTimeMillis divided by interval. A file saved in one bucket
 * therefore stops matching once the clock reaches the next. A lookup miss, or a save with no file
 * for the current bucket, deletes the files left in that name's directory.
 */
package com.android.liqiang.ebuy.activity.integral.utis

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.android.framework.external.IPath
import java.io.File
import java.io.FileOutputStream

object BitmapCacheUtils {

    /**
     * Five minutes in milliseconds (300000). It is a var, so reassigning it changes the value for
     * every caller.
     */
    var MINUTE_5 = 5 * 60 * 1000

    fun getBitmap(interval: Int, name: String): Bitmap? {
        // A zero interval would divide by zero and a negative one would give negative keys, so
        // both are treated as no cache.
        if (interval <= 0) {
            return null
        }

        // The key changes every `interval` ms, so older cached files stop matching
        val cacheKey = (System.currentTimeMillis() / interval).toString()

        val directory = File(IPath.download(), name)
        // Example: with interval 300000 at time 900000 ms the key is "3", so the file is
        // <download>/<name>/3.PNG until time 1200000.
        val targetFile = File(directory, cacheKey + ".PNG")

        if (!targetFile.exists()) {
            // On a miss every file in the directory can only come from an earlier bucket, so all
            // are deleted; an absent directory is created so a later save can write into it.
            if (directory.exists()) {
                val files = directory.listFiles()
                for (each in files) {
                    each.delete()
                }
            } else {
                directory.mkdirs()
            }

            return null
        }

        // Also yields null if the file cannot be decoded as an image.
        return BitmapFactory.decodeFile(targetFile.path)
    }

    /**
     * Runs the same lookup and miss cleanup as getBitmap, but returns the file without decoding
     * it.
     */
    fun getBitmapFile(interval: Int, name: String): File? {
        if (interval <= 0) {
            return null
        }

        val cacheKey = (System.currentTimeMillis() / interval).toString()

        val directory = File(IPath.download(), name)
        val targetFile = File(directory, cacheKey + ".PNG")

        if (!targetFile.exists()) {
            if (directory.exists()) {
                val files = directory.listFiles()
                for (each in files) {
                    each.delete()
                }
            } else {
                directory.mkdirs()
            }

            return null
        }

        return targetFile
    }

    fun saveBitmap(interval: Int, bitmap: Bitmap, name: String): File? {
        if (interval <= 0) {
            return null
        }

        val cacheKey = (System.currentTimeMillis() / interval).toString()

        val directory = File(IPath.download(), name)
        val targetFile = File(directory, cacheKey + ".PNG")

        if (!targetFile.exists()) {
            if (directory.exists()) {
                val files = directory.listFiles()
                for (each in files) {
                    each.delete()
                }
            } else {
                directory.mkdirs()
            }
        } else {
            // An existing file for this bucket is deleted and rewritten, so the latest bitmap
            // wins.
            targetFile.delete()
        }

        val out = FileOutputStream(targetFile)

        try {
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)

            out.flush()
        } finally {
            // Runs even if compress or flush throws, so the stream is never left open.
            out.close()
        }

        return targetFile
    }


}
