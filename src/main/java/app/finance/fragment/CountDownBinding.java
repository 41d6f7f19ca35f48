/*
 * Stores the owning AssetsFragment so it can serve as a CountDownView.CountDownListener.
 */
package app.finance.fragment;

import com.evvinia.sdkwallet.ui.CountDownView;

public class CountDownBinding implements CountDownView.CountDownListener {
    public final AssetsFragment fragment;

    public CountDownBinding(AssetsFragment fragment) {
        this.fragment = fragment;
    }
}
