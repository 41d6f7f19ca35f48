/*
 * Image helpers. Small images go through Glide with the memory cache skipped, using either
 * rounded-corner or circular transformations. Large images are looked up by file name through
 * IPath and downloaded when no local path exists, then shown in a SubsamplingScaleImageView. QR
 * codes are built with QRUtils, optionally with a centred logo. ImageDownloadObserver receives
 * each download: it shows the saved File, or passes the name to IPath.deleteImage on error.
 */
package app.chat.ui

import app.common.core.base.GlideApp
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.PointF
import android.widget.ImageView
import app.glide.transform.CircleCropTransformation
import app.glide.transform.RoundedCornersTransformation
import cn.bertsir.zbar.utils.QRUtils
import com.android.framework.external.IPath
import com.android.liqiang.ebuy.service.ApiService
import com.android.liqiang.ebuy.service.ICompose
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.ImageViewState
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.File

object ImageLoader {
    /**
     * 加载图片
     *
     * @param mRoundImageView
     * @param url
     * @param defaultRes 默认图片资源id
     */
    fun loadImage(mRoundImageView: ImageView, url: String?, defaultRes: Int) {
        // A corner value of 3 goes to RoundedCornersTransformation, and the memory cache is
        // skipped as well.
        val requestOptions = buildRequestOptions(3)
        // A null or empty url falls back to defaultRes loaded as a drawable; otherwise the url is
        // decoded as a bitmap. Both branches use the same options.
        if (url.isNullOrEmpty()) {
            GlideApp.with(mRoundImageView.context).asDrawable()
                .load(defaultRes)
                .apply(requestOptions)
                .into(mRoundImageView)
        } else {
            GlideApp.with(mRoundImageView.context).asBitmap()
                .load(url)
                .apply(requestOptions)
                .into(mRoundImageView)
        }
    }

    /**
     * 加载图片（跳过内存缓存，高优先级）
     *
     * @param mImageView
     * @param url
     * @param default
     */
    fun loadImageWithOptions(mImageView: ImageView, url: String?, default: Int) {
        // The memory cache is skipped and the request runs at high priority; both circleCrop and
        // CircleCropTransformation are applied.
        val options = RequestOptions()
            .skipMemoryCache(true)
            .circleCrop()
            .priority(Priority.HIGH)
            .transform(CircleCropTransformation())
        if (url.isNullOrEmpty()) {
            GlideApp.with(mImageView.context).asDrawable()
                .load(default)
                .apply(options)
                .into(mImageView)
        } else {
            GlideApp.with(mImageView.context).asBitmap()
                .load(url)
                .apply(options)
                .into(mImageView)
        }
    }

    /**
     * 加载大图
     *
     * @param mImageView
     * @param url
     * @param viewZoom   为true时先申请存储读写权限
     */
    fun loadSubsampledImage(
        mImageView: SubsamplingScaleImageView,
        url: String,
        viewZoom: Boolean
    ) {
        // Zoom is switched off first, on every call, even when url is empty and nothing else
        // happens.
        mImageView.setZoomEnabled(false)
        url.let {
            if (it.length > 0) {
                // pre is the text after the last slash, used as the local file name. For example,
                // "a/b/c.png" gives "c.png"; a url with no slash gives the whole url, since
                // lastIndexOf returns -1.
                val pre = url.substring(url.lastIndexOf("/") + 1)
                // IPath storage paths are set up with the app's package name before any lookup,
                // only if they are not set up yet.
                if (!IPath.isSdCardInit()) {
                    IPath.initSdcard(
                        mImageView.context,
                        mImageView.context.applicationContext.packageName
                    )
                }
                // With viewZoom, the lookup runs inside the lambda given to
                // ShopUtils.requestPermission along with the storage read and write permission
                // names. Otherwise it runs directly.
                if (viewZoom) {
                    ShopUtils.requestPermission(
                        mImageView.context, arrayOf(
                            "android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE"
                        )
                    ) {
                        val imagePath = IPath.getImages(pre)
                        // A null or empty local path means no copy exists yet, so the image is
                        // downloaded. Otherwise the stored path is shown at once.
                        if (imagePath == null || imagePath.isEmpty()) {
                            ApiService.getApi().download(url)
                                .compose(ICompose.download(IPath.getImages(), pre))
                                .subscribe(ImageDownloadObserver(mImageView, pre))
                        } else {
                            // The view state is scale 1, centre (0, 0) and orientation 0.
                            mImageView.setImage(
                                ImageSource.uri(imagePath),
                                ImageViewState(1f, PointF(0f, 0f), 0)
                            )
                        }
                    }
                } else {
                    displayImageFromPath(mImageView, url, pre)
                }
            }
        }
    }

    // 本地已有图片则直接显示，否则先下载再显示
    fun displayImageFromPath(
        mImageView: SubsamplingScaleImageView, url: String, pre: String
    ) {
        // The download stream goes through ICompose.download with the images directory and the
        // file name pre; ImageDownloadObserver then shows the resulting File.
        val imagePath = IPath.getImages(pre)
        if (imagePath == null || imagePath.isEmpty()) {
            ApiService.getApi().download(url)
                .compose(ICompose.download(IPath.getImages(), pre))
                .subscribe(ImageDownloadObserver(mImageView, pre))
        } else {
            mImageView.setImage(
                ImageSource.uri(imagePath),
                ImageViewState(1f, PointF(0f, 0f), 0)
            )
        }
    }

    /**
     * 生成二维码
     *
     * @param info 二维码链接
     * @param logo 二维码中的图片
     */
    fun createQrCode(info: String, logo: Bitmap?): Bitmap {
        // Without a logo, the plain QR code from QRUtils is returned unchanged.
        return if (logo == null) {
            QRUtils.getInstance().createQRCode(info)
        } else {
            val instance = QRUtils.getInstance()
            val sourceBitmap = instance.createQRCode(info)
            //二维码的宽
            val sourceWidth = sourceBitmap.width
            //根据二维码的宽设置二维码图片的大小
            val sacle = (sourceWidth * 0.3).toInt().toFloat() / logo.getWidth()
            //产生缩放后的Bitmap对象
            val logoBmpWidth = logo.width
            val logoBmpHeight = logo.height
            //指定调整后的宽度和高度
            val matrix = Matrix()
            // The same factor on both axes keeps the logo's aspect ratio; createBitmap with filter
            // true smooths the scaled pixels.
            matrix.postScale(sacle, sacle)
            val sacleBitmap = Bitmap.createBitmap(
                logo,
                0,
                0,
                logoBmpWidth,
                logoBmpHeight,
                matrix,
                true
            )
            //二维码与产生缩放后的Bitmap对象合成新的bitmap对象
            instance.a(
                sourceBitmap, sacleBitmap,
                (sourceBitmap.width - sacleBitmap.width) / 2,
                (sourceBitmap.height - sacleBitmap.height) / 2
            )
        }
    }

    /**
     * Builds options that skip the memory cache and apply RoundedCornersTransformation with the
     * given pixel value.
     */
    fun buildRequestOptions(pixel: Int): RequestOptions {
        return RequestOptions.skipMemoryCacheOf(true)
            .transform(RoundedCornersTransformation(pixel))
    }

    /**
     * Subscriber for one image download. onNext shows the file at scale 1 from the top-left, and
     * onError passes pre to IPath.deleteImage.
     */
    internal class ImageDownloadObserver(
        private val mImageView: SubsamplingScaleImageView,
        private val pre: String
    ) : Observer<File> {

        override fun onSubscribe(d: Disposable) = Unit

        override fun onError(e: Throwable) {
            IPath.deleteImage(pre)
        }

        override fun onNext(t: File) {
            mImageView.setImage(
                ImageSource.uri(t.absolutePath),
                ImageViewState(1f, PointF(0f, 0f), 0)
            )
        }

        override fun onComplete() = Unit
    }
}
