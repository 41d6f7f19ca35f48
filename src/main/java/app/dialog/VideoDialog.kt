package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.android.framework.external.IVideoCtrl
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.base.BaseDialog
import com.xiao.nicevideoplayer.NiceVideoPlayer

class VideoDialog(context: Context, private val url: String?) : BaseDialog(context) {
    companion object {
        fun show(context: Context,url: String?){
            VideoDialog(context,url).apply {
                if (!isShowing){
                    show()
                }
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_video)
        setWindow(Gravity.CENTER_VERTICAL,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, true,android.R.color.background_dark)
        findViewById<NiceVideoPlayer>(R.id.player_view).setPlayerType(111)
        // The controller is configured and attached before start() below.
        findViewById<NiceVideoPlayer>(R.id.player_view).setUp(url, null)
        val ctrl = IVideoCtrl(context)
        ctrl.setTitle("")
        ctrl.setLenght(98000)
        ctrl.imageView()?.background = null
        ctrl.imageView()?.scaleType = ImageView.ScaleType.CENTER
        ctrl.setImage(R.drawable.no_data)
        findViewById<NiceVideoPlayer>(R.id.player_view).setController(ctrl)
        ctrl.setController(object : IVideoCtrl.VideoController {
            override fun closePlayer() {
                // release() runs on close, on leaving full screen, and from the dismiss listener. The
                // close button reaches it twice, once directly and once through dismiss(), so it
                // must cope with repeated calls.
                findViewById<NiceVideoPlayer>(R.id.player_view).release()
            }

            override fun exitFullScreen() {
                findViewById<NiceVideoPlayer>(R.id.player_view).release()
            }
        })
        findViewById<TextView>(R.id.close).setOnClickListener {
            findViewById<NiceVideoPlayer>(R.id.player_view).release()
            dismiss()
        }

        findViewById<NiceVideoPlayer>(R.id.player_view).start()
        // Any dismissal, not only the close button, passes through here, so playback is always
        // stopped with release() when the dialog goes away.
        setOnDismissListener {
            findViewById<NiceVideoPlayer>(R.id.player_view).release()
        }
    }

}
