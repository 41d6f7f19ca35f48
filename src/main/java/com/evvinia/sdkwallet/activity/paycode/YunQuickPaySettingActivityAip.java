package com.evvinia.sdkwallet.activity.paycode;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.quickpay.ui.QuickPaySettingFragment;

import c.k.a.n_2;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;

public class YunQuickPaySettingActivityAip extends BaseActivity2 {

    public String idNo = "";

    @Override
    public void init() {
        // The fragment supplies the whole screen, so the activity's title bar is hidden.
        this.getTitlebarView().setVisibility(View.GONE);
        // getStringExtra returns null when the extra is absent, which replaces the empty default.
        idNo = getIntent().getStringExtra("idNo");
        showFragment(new QuickPaySettingFragment(), false);
    }
    @Override
    public void setLayout() {
        setContentView(R.layout.tl_activity_open_yun_quick_pay, 3);
    }

    public void showFragment(Fragment fragment, boolean isAddToBackStack) {
        n_2 tx = getSupportFragmentManager().a();
        if (isAddToBackStack) {
            tx.a(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out);
            tx.a(fragment.getClass().getSimpleName());
        }
        ((c.k.a.a) tx).a(R.id.open_yun_quick_container, fragment, null);
        tx.a();
    }
}
