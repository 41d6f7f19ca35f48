/*
 * Sets Glide's app-wide options: manifest parsing off, error-only logging, and a 100 MiB internal
 * disk cache. Memory cache and bitmap pool are zero-sized, so decoded images are not kept in
 * memory. Decoding prefers RGB_565 and avoids hardware bitmaps.
 */
package com.android.liqiang.ebuy

import android.content.Context
import android.util.Log
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

@Suppress("unused")
class IGlideModule : AppGlideModule() {
    override fun isManifestParsingEnabled(): Boolean {
        return false;
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        builder.setLogLevel(Log.ERROR);
        // 1024 * 1024 * 100 = 104,857,600 bytes.
        val diskCacheSizeBytes = 1024 * 1024 * 100
        builder.setDiskCache(InternalCacheDiskCacheFactory(context, "image_manager_disk_cache", diskCacheSizeBytes.toLong()))
        builder.setMemoryCache(LruResourceCache(0L))
        builder.setBitmapPool(LruBitmapPool(0L))
        builder.setDefaultRequestOptions(RequestOptions().format(DecodeFormat.PREFER_RGB_565).disallowHardwareConfig())
    }
}
