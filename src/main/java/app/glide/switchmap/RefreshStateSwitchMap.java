package app.glide.switchmap;

import com.scwang.smartrefresh.layout.constant.RefreshState;

// Case numbers of the refresh states, indexed by ordinal.
public final class RefreshStateSwitchMap {
    public static final int[] REFRESH_STATE_CASES = new int[RefreshState.values().length];

    static {
        // States not listed keep the default 0, which matches neither case.
        REFRESH_STATE_CASES[RefreshState.PullDownToRefresh.ordinal()] = 1;
        REFRESH_STATE_CASES[RefreshState.ReleaseToRefresh.ordinal()] = 2;
    }
}
