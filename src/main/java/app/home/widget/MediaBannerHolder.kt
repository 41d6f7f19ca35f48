/*
 * Shows product media in a banner. Each page loads an image URL, and tapping the image opens the
 * save dialog; on page 0 a video button is revealed when a video URL is present. Both views are
 * lateinit and assigned in createView, so that must run first. The activity inflates the layout
 * and hosts both dialogs.
 */
package app.home.widget

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import com.ms.banner.holder.BannerViewHolder
import app.util.AppUtils
import com.android.liqiang.ebuy.base.BaseActivity
import com.yalantis.ucrop.R

class MediaBannerHolder(val activity: BaseActivity, val getVideoUrl: String?) : BannerViewHolder<String> {
    private lateinit var imageView: ImageView
    private lateinit var imageButton: ImageButton

    // Binds the image at the given position; the first one also offers the video
    override fun onBind(context: Context?, position: Int, data: String?) {
        val imageUrl = data

        // A null image URL throws here through the non-null assertion.
        AppUtils.loadWithAppOptions(AppUtils.loadImage(imageView, imageUrl!!), 2131623996, false, imageView)

        imageView.setOnClickListener(ImageClickListener(this@MediaBannerHolder, imageUrl))

        // The video button appears only for position 0, and only when getVideoUrl is neither null
        // nor empty.
        if (position == 0 && !TextUtils.isEmpty(getVideoUrl)) {
            imageButton.visibility = View.VISIBLE
            imageButton.setOnClickListener(VideoButtonClickListener(this@MediaBannerHolder))
        }
    }

    // Inflates the banner item view
    override fun createView(context: Context?): View {
        // Inflates from the held activity; the context argument is not used.
        val view = LayoutInflater.from(activity).inflate(2131493400, null)
        // This id comes from the imported com.yalantis.ucrop.R, while the video button's id below
        // comes from the app's own R.
        imageView = view.findViewById(R.id.image)
        imageButton = view.findViewById(com.android.liqiang.ebuy.R.id.video)
        return view
    }
}
