// Stand-in for NiceVideoPlayer v2.2 (com.github.xiaoyanger0825:NiceVieoPlayer): NiceVideoPlayerController,
// the overlay a NiceVideoPlayer shows over its video; the player tells it each play state and
// play mode change and resets it on release.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

public abstract class NiceVideoPlayerController extends FrameLayout {
    protected NiceVideoPlayer mNiceVideoPlayer;

    public NiceVideoPlayerController(Context context) {
        super(context);
    }

    public void setNiceVideoPlayer(NiceVideoPlayer niceVideoPlayer) {
        mNiceVideoPlayer = niceVideoPlayer;
    }

    public abstract void setTitle(String title);

    public abstract void setImage(int resId);

    public abstract ImageView imageView();

    public abstract void setLenght(long length);

    /** One of the NiceVideoPlayer.STATE_* values. */
    protected abstract void onPlayStateChanged(int playState);

    /** One of the NiceVideoPlayer.MODE_* values. */
    protected abstract void onPlayModeChanged(int playMode);

    protected abstract void reset();
}
