/*
 * Maps each OrientedLayout.Orientation ordinal to a case number: HORIZONTAL to 1, VERTICAL to 2,
 * and any other ordinal stays 0.
 */
package app.picker;

import com.evvinia.sdkwallet.ui.OrientedLayout;

public class OrientationSwitchMap {
    public static final int[] ORIENTATION_CASES = new int[OrientedLayout.Orientation.values().length];

    static {
        // Catching NoSuchFieldError lets a missing constant leave its slot at 0 without failing
        // class initialization.
        try {
            ORIENTATION_CASES[OrientedLayout.Orientation.HORIZONTAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ORIENTATION_CASES[OrientedLayout.Orientation.VERTICAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
