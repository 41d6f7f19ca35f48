// Stand-in for the OliveApp liveness view SDK's AudioModule: plays the action prompts and is released.
package com.oliveapp.face.livenessdetectionviewsdk.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

public class AudioModule {
    private MediaPlayer player;

    public void play(Context context, Uri sound) {
        release();
        player = MediaPlayer.create(context, sound);
        if (player != null) {
            player.start();
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
