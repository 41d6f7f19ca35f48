/*
 * Opens VideoDialog in the holder's activity with the holder's video URL, read when the button is
 * tapped.
 */
package app.home.widget

import android.view.View
import app.dialog.VideoDialog

class VideoButtonClickListener(private val holder: MediaBannerHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        VideoDialog.show(holder.activity, holder.getVideoUrl)
    }
}
