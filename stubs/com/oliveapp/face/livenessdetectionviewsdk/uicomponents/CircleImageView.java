// Stand-in for the OliveApp liveness view SDK's CircleImageView: an ImageView whose frame
// animation (the action hint) can be stopped.
package com.oliveapp.face.livenessdetectionviewsdk.uicomponents;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleImageView extends ImageView {
    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void stop() {
        Drawable drawable = getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
    }
}
