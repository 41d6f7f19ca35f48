// Stand-in for the OliveApp liveness view SDK's countdown ring: the project's own ring view.
package com.oliveapp.face.livenessdetectionviewsdk.uicomponents;

import android.content.Context;
import android.util.AttributeSet;

public class CircularCountDownProgressBar extends com.zaltevio.face.uicomponents.CircularCountDownProgressBar {
    private int progress;

    public CircularCountDownProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }
}
