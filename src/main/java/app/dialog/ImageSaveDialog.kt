/*
 * Shows a remote image full screen on a dark background, saves it to the gallery on a long press,
 * and closes when the surrounding layout is touched. onCreate has Glide load the URL as a bitmap
 * into the image view. A listener on that load keeps the loaded bitmap in a field, and onLongClick
 * reads that field, so saving can only work once loading has succeeded. The companion show builds
 * a new dialog and displays it.
 */
package app.dialog

import android.app.Activity
import app.common.core.base.GlideApp
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.android.framework.util.ITools
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.base.BaseActivity
import com.android.liqiang.ebuy.base.BaseDialog
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ImageSaveDialog(val activity: BaseActivity, private val url: String) : BaseDialog(activity),
    View.OnLongClickListener, View.OnTouchListener {
    companion object {
        fun show(context: BaseActivity,picture:String) {
            ImageSaveDialog(context,picture)
                .apply {
                    if (!isShowing) {
                        show()
                    }
                }
        }
    }

    /**
     * Set only by the Glide listener when loading succeeds, and left uninitialized if it fails,
     * which is why onLongClick checks it before use.
     */
    private lateinit var bitmap:Bitmap
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_image)
        setWindow(Gravity.CENTER,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, true,android.R.color.background_dark)
        GlideApp.with(activity as Activity)
            .asBitmap()
            .loadFromString(url)
            .addListener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any,
                    target: Target<Bitmap>,
                    isFirstResource: Boolean
                ): Boolean {
                   // Returning false leaves Glide's own failure handling for the target in place,
                   // and bitmap stays unset.
                   return false
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any,
                    target: Target<Bitmap>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    bitmap=resource
                    // Returning false still lets Glide put the bitmap into the image view, in
                    // addition to keeping it here.
                    return false
                }

            })
            .into(findViewById<ImageView>(R.id.touchSaveImage))
        findViewById<ImageView>(R.id.touchSaveImage).setOnLongClickListener(this)
        findViewById<RelativeLayout>(R.id.rlImage).setOnTouchListener(this)
    }

    override fun onLongClick(v: View?): Boolean {
        // Nothing to save until the image has loaded
        if (!::bitmap.isInitialized) return true
        val saveBitmap=bitmap
        // The file name is the text after the last slash, so "a/b/pic.jpg" gives "pic.jpg". With
        // no slash, lastIndexOf returns -1 and the whole URL is used.
        val fileName = url.substring(url.lastIndexOf("/") + 1)
        ITools.saveBmp2Gallery(activity,saveBitmap,fileName,true)
        return true
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Every touch event closes the dialog, the first touch-down included, and returning true
        // consumes it.
        dismiss()
        return  true
    }
}
