/*
 * Offers two ways to rebind a card within the phone-change flow and hands off to the next step
 * inside the host NewPhoneActivity. loadData binds the two options and registers this fragment as
 * their click listener. onClick records the chosen mode on the activity before switching
 * fragments: 2 for the old-card option, 3 for the new-card option.
 */
package app.finance.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ui.fragment.BaseFragment2;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.NewPhoneActivity;

/**
 * 修改绑定银行卡使用新手机的方式
 */
public class CardModeFragment extends BaseFragment2 implements OnClickListener {

	/**
	 * 我有已绑定的老手机
	 */
	public LinearLayout ll_old_card_mode;

	/**
	 * 我有未在平台使用的新手机
	 */
	public LinearLayout ll_new_card_mode;

	/*
	 * (non-Javadoc)
	 *
	 * @see app.ui.fragment.BaseFragment2#loadData()
	 */
	@Override
	public void loadData() {

		// 我有已绑定的老手机
		ll_old_card_mode = (LinearLayout) findContentView(R.id.ll_old_card_mode);
		// 我有未在平台使用的新手机
		ll_new_card_mode = (LinearLayout) findContentView(R.id.ll_new_card_mode);

		// 监听
        ll_old_card_mode.setOnClickListener(this);
        ll_new_card_mode.setOnClickListener(this);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Both branches cast getActivity() to NewPhoneActivity, so this fragment works only inside
		// that activity. setMode runs before switchFragment, so the mode is already set when the
		// next fragment is pushed.
		int id = v.getId();

		// 我有已绑定的老手机
		if (id == R.id.ll_old_card_mode) {
			// 设置修改手机号方式
			((NewPhoneActivity)getActivity()).setMode(2);
			// 跳转
			((NewPhoneActivity)getActivity()).switchFragment(new ModifyPhoneOldCardFragment(), true);
		}
		// 我有未在平台使用的新手机
		else if (id == R.id.ll_new_card_mode) {
			// 设置修改手机号方式
			((NewPhoneActivity)getActivity()).setMode(3);
			// 跳转
			((NewPhoneActivity)getActivity()).switchFragment(new ModifyPhoneNewCardFragment(), true);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * app.ui.fragment.BaseFragment2#onCreateView(android.view.LayoutInflater,
	 * android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is built with a null group argument; loadData then looks up both option views
		// in it.
		return obtainContentViewInGroup(R.layout.frag_modify_phone_card_mode, null);
	}

}
