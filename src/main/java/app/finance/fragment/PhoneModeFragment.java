/*
 * First step of changing the bound phone number: the user says whether they still have the old
 * bound phone or only a new one, and the choice picks the next fragment in the host
 * NewPhoneActivity. The old-phone option sets mode 1 and opens ModifyPhoneSmsCodeFragment for
 * UserSession.account. The new-phone option sets no mode here and opens CardModeFragment, which
 * sets mode 2 or 3 itself.
 */
package app.finance.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.model.UserSession;
import app.ui.fragment.BaseFragment2;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.NewPhoneActivity;

/**
 * 修改绑定手机号的方式选择
 */
public class PhoneModeFragment extends BaseFragment2 implements OnClickListener {

	/**
	 * 我有已绑定的老手机
	 */
	public LinearLayout ll_old_phone_mode;

	/**
	 * 我有没绑定的新手机
	 */
	public LinearLayout ll_new_phone_mode;
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see app.ui.fragment.BaseFragment2#loadData()
	 */
	@Override
	public void loadData() {
		
		// 我有已绑定的老手机
		ll_old_phone_mode = (LinearLayout) findContentView(R.id.ll_old_phone_mode);
		// 我有没绑定的新手机
		ll_new_phone_mode = (LinearLayout) findContentView(R.id.ll_new_phone_mode);
		
		// 监听
		ll_old_phone_mode.setOnClickListener(this);
		ll_new_phone_mode.setOnClickListener(this);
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
		// that activity. The arguments 2 and UserSession.account go to ModifyPhoneSmsCodeFragment
		// unchanged.
		int id = v.getId();
		// 我有已绑定的老手机
		if (id == R.id.ll_old_phone_mode) {
			// 设置修改手机号方式
			((NewPhoneActivity)getActivity()).setMode(1);
			// 跳转
			((NewPhoneActivity)getActivity()).switchFragment(new ModifyPhoneSmsCodeFragment(2, UserSession.account), true);
		}
		// 我有未绑定的新手机
		else if (id == R.id.ll_new_phone_mode) {
			// 跳转
			((NewPhoneActivity)getActivity()).switchFragment(new CardModeFragment(), true);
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
		return obtainContentViewInGroup(R.layout.frag_modify_phone_mode, null);
	}

}
