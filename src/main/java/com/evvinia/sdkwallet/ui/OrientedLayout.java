/*
 * A LinearLayout whose orientation can be set from its own enum, mapped through a lookup table
 * indexed by the enum's ordinal.
 */
package com.evvinia.sdkwallet.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.picker.OrientationSwitchMap;

/**
 * 可按 Orientation 切换横排 / 竖排的布局
 */
public class OrientedLayout extends LinearLayout {

    public enum Orientation {
        HORIZONTAL, VERTICAL
    }

    public OrientedLayout(Context context) {
        super(context);
    }

    public OrientedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOrientation(Orientation orientation) {
        // The table turns the ordinal into a case number. Case 1 selects horizontal, case 2
        // selects vertical, and any other value leaves the orientation unchanged.
        switch (OrientationSwitchMap.ORIENTATION_CASES[orientation.ordinal()]) {
            case 1:
                setOrientation(LinearLayout.HORIZONTAL);
                break;
            case 2:
                setOrientation(LinearLayout.VERTICAL);
                break;
            default:
                break;
        }
    }
}
