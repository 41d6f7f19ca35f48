package com.android.framework.external

import android.app.Application
import android.content.Context
import com.android.framework.util.ITools
import java.io.File

/**
 * The app's folders: downloads, cached images and the unpacked splash ad. They live under the
 * app's external files folder (its files folder when there is none), in a folder named by init.
 */
object IPath {

    private var root: File? = null

    fun init(application: Application, name: String) = initSdcard(application, name)

    /** Sets the folders up once; later calls keep the first folder. */
    fun initSdcard(context: Context, name: String) {
        if (root != null) return
        val base = context.getExternalFilesDir(null) ?: context.filesDir
        root = File(base, name).apply { mkdirs() }
    }

    fun isSdCardInit() = root != null

    fun download(): String = folder("download")

    /** The image cache folder. */
    fun getImages(): String = folder("images")

    /** The cached image with this name, or "" when it is not there. */
    fun getImages(name: String): String {
        val file = File(getImages(), name)
        return if (file.isFile) file.absolutePath else ""
    }

    fun deleteImage(name: String) {
        File(getImages(), name).delete()
    }

    /** The folder the splash ad zip is unpacked into. */
    val ads: String
        get() = folder("ads")

    /** The splash ad image unpacked in ads, or "" when there is none. */
    val adsImage: String
        get() = File(ads).walk().firstOrNull {
            it.isFile && it.extension.toLowerCase() in setOf("png", "jpg", "jpeg", "gif", "webp")
        }?.absolutePath ?: ""

    fun deleteAdsImage() {
        ITools.deleteFiles(File(ads))
    }

    private fun folder(child: String): String {
        val parent = root ?: throw IllegalStateException("IPath.init or initSdcard first")
        return ITools.getFolder(parent, child).absolutePath
    }
}
