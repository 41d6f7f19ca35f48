package app.glide.switchmap;

import b.x.a.a.c.b_2;

// Case numbers of the refresh states, indexed by ordinal.
public final class RefreshStateSwitchMap {
    public static final int[] REFRESH_STATE_CASES = new int[b_2.values().length];

    static {
        // States not listed keep the default 0, which matches neither case.
        REFRESH_STATE_CASES[b_2.PullDownToRefresh.ordinal()] = 1;
        REFRESH_STATE_CASES[b_2.ReleaseToRefresh.ordinal()] = 2;
    }
}
