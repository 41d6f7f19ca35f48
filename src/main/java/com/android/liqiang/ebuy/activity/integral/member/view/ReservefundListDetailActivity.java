/*
 * Gives BaseActivity a fixed layout id and an initView hook that does nothing.
 */
package com.android.liqiang.ebuy.activity.integral.member.view;

import com.android.liqiang.ebuy.base.BaseActivity;

public class ReservefundListDetailActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return 2131493150;
    }

    @Override
    public void initView() {
    }
}
