package com.evvinia.sdkwallet.ui.chart;

import android.content.res.Resources;

/**
 * Unit conversion for chart drawing.
 */
public class ChartUtils {

    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
