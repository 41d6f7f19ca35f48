/*
 * Opens ImageSaveDialog for the tapped banner image URL, shown over the owning MediaBannerHolder's
 * activity.
 */
package app.home.widget

import android.view.View
import app.dialog.ImageSaveDialog

class ImageClickListener(private val owner: MediaBannerHolder, private val url: String) : View.OnClickListener {
    override fun onClick(v: View) {
        ImageSaveDialog.show(owner.activity, url)
    }

}
