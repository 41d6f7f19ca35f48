/*
 * Hosts the quick-pay settings screen after an account is opened. init hides the title bar, keeps
 * the "idNo" extra in a public field and shows QuickPaySettingFragment in the container.
 */
package com.evvinia.sdkwallet.activity.paycode;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.quickpay.ui.QuickPaySettingFragment;

import androidx.fragment.app.FragmentTransaction;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;

public class YunQuickPaySettingActivityAip extends BaseActivity2 {

    public String idNo = "";

    @Override
    public void init() {
        this.getTitlebarView().setVisibility(View.GONE);
        // getStringExtra gives null when the extra is absent, which overwrites the empty default.
        idNo = getIntent().getStringExtra("idNo");
        showFragment(new QuickPaySettingFragment(), false);
    }
    @Override
    public void setLayout() {
        setContentView(R.layout.tl_activity_open_yun_quick_pay, FLAG_TITLE_LINEARLAYOUT);
    }

    /**
     * Same transaction rules as OpenYunQuickAccountActivityAip.showFragment: animations only when
     * the fragment goes on the back stack.
     */
    public void showFragment(Fragment fragment, boolean isAddToBackStack) {
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        if (isAddToBackStack) {
            tx.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out);
            tx.addToBackStack(fragment.getClass().getSimpleName());
        }
        tx.replace(R.id.open_yun_quick_container, fragment, null);
        tx.commit();
    }
}
