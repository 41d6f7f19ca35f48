// Stand-in for SCardView (com.meetsl:SCardView): a FrameLayout card with rounded corners on a white
// background, lifted by an elevation shadow.
package com.meetsl.scardview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SCardView extends FrameLayout {
    public SCardView(Context context) {
        this(context, null);
    }

    public SCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(4 * density);
        setBackground(background);
        setElevation(2 * density);
    }
}
