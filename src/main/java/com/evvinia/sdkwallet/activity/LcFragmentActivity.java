/*
 * Hosts a new FinanceListFragment in fragment_container under a "理财" title bar; init does all the
 * setup and the click handler does nothing.
 */
package com.evvinia.sdkwallet.activity;

import android.view.View;

import app.finance.fragment.FinanceListFragment;

import androidx.fragment.app.FragmentTransaction;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;

public class LcFragmentActivity extends BaseActivity2 implements View.OnClickListener {

	@Override
	public void init() {
		getTitlebarView().setTitleText("理财");

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragment_container, new FinanceListFragment());
		// commitAllowingStateLoss lets the commit go ahead even after the activity's state has
		// been saved; the replacement may then be lost if that state is restored.
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_lc_fragment, FLAG_TITLE_LINEARLAYOUT);
	}

}
