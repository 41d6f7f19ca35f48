/*
 * Fragments call the setters as each check passes and read back the old card and the new phone
 * through the getters. modifyPhone then sends all collected values at once. On success it records
 * the new phone in UserSession.account and replaces the wizard with the success page. Every field
 * starts as "", so a value no step set is sent as an empty string.
 */
package com.evvinia.sdkwallet.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.RequestListener;
import app.action.json.RequestParams;
import app.dialog2.MessageDialog;
import app.finance.fragment.ModifyPhoneSuccessFragment;
import app.finance.fragment.PhoneModeFragment;
import app.model.UserSession;

import com.evvinia.sdkwallet.base.BaseActivity2;

/**
 * Host of the change-bound-phone wizard (PhoneModeFragment, CardModeFragment, ModifyPhone*Fragment).
 * The fragments leave here what they verified: the way the old identity was proved (mode 1 old
 * phone, 2 old card, 3 new card), the old card, the SMS checks and the new phone. modifyPhone sends
 * the change (1006_0001_32) and shows the success page.
 */
public class NewPhoneActivity extends BaseActivity2 implements RequestListener {

	/**
	 * Id given to the container in setLayout; switchFragment places each step into it.
	 */
	public static final int CONTAINER_ID = 0x7f0f1001;

	public boolean modifySucceeded = false;
	public int mode;
	public String cardNo = "";
	public String idNo = "";
	public String bindMode = "";
	public String bindSerial = "";
	public String authSerial = "";
	public String newPhone = "";
	public String newPhoneSerial = "";
	public String newPhoneCode = "";
	public String oldPhoneSerial = "";
	public String oldPhoneCode = "";

	@Override
	public void setLayout() {
		FrameLayout container = new FrameLayout(this);
		container.setId(CONTAINER_ID);
		setContentView(container, FLAG_TITLE_LINEARLAYOUT);
	}

	@Override
	public void init() {
		getTitlebarView().setTitle("修改绑定手机号");
		// The first step is not on the back stack, so back from it leaves the activity.
		switchFragment(new PhoneModeFragment(), false);
	}

	public void switchFragment(Fragment fragment, boolean addToBackStack) {
		androidx.fragment.app.FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
		// Each step is tagged, and named on the back stack, by its class's simple name.
		tx.replace(CONTAINER_ID, fragment, fragment.getClass().getSimpleName());
		if (addToBackStack) {
			tx.addToBackStack(fragment.getClass().getSimpleName());
		}
		// commitAllowingStateLoss does not throw when the switch comes after the state was saved,
		// such as on a late network reply, though that change may then be lost on restore.
		tx.commitAllowingStateLoss();
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getCardNo() {
		return cardNo;
	}

	public String getIdNo() {
		return idNo;
	}

	public String getBindMode() {
		return bindMode;
	}

	public String getBindSerial() {
		return bindSerial;
	}

	public String getNewPhone() {
		return newPhone;
	}

	public void setAuthSerial(String authSerial) {
		this.authSerial = authSerial;
	}

	/**
	 * Overwrites cardNo, so whichever of setCardNo and setOldCardInfo runs last decides the YHKH
	 * sent.
	 */
	public void setOldCardInfo(String idNo, String cardNo, String bindMode, String bindSerial) {
		this.idNo = idNo;
		this.cardNo = cardNo;
		this.bindMode = bindMode;
		this.bindSerial = bindSerial;
	}

	/**
	 * Step 1 is the new phone's SMS check; any other step is the check of the old identity.
	 */
	public void setVerifyInfo(int step, String phone, String serial, String code) {
		if (1 == step) {
			newPhone = phone;
			newPhoneSerial = serial;
			newPhoneCode = code;
		} else {
			oldPhoneSerial = serial;
			oldPhoneCode = code;
		}
	}

	public void modifyPhone() {
		RequestParams params = new RequestParams();
		params.put("YHBH", UserSession.userId);
		params.put("XSJH", newPhone);
		params.put("XDXLS", newPhoneSerial);
		params.put("XDXMA", newPhoneCode);
		// The mode goes as its decimal text, "1", "2" or "3".
		params.put("XGFS", mode + "");
		params.put("YDXLS", oldPhoneSerial);
		params.put("YDXMA", oldPhoneCode);
		params.put("RZLS", authSerial);
		// idNo, bindMode and bindSerial are not part of this request.
		params.put("YHKH", cardNo);
		RequestFactory.sendProductWallet(mActivity, "1006_0001_32_00003_02", params, new ActionResponseHandler(this, "modifyPhone"));
	}

	@Override
	public void onStartReq() {
		showLoadingDialog();
	}

	@Override
	public void onFinishReq() {
		dismissLoadingDialog();
	}

	@Override
	public void onActionCompleted(RequestParams params, String action) {
		UserSession.account = newPhone;
		// The success page replaces the current step without a back-stack entry.
		switchFragment(new ModifyPhoneSuccessFragment(), false);
	}

	@Override
	public void onActionFailed(RequestParams params, String action) {
		MessageDialog.showMessage(mActivity, params.getString("message"));
	}

	@Override
	public void onBackPressed() {
		if (modifySucceeded) {
			finish();
			return;
		}
		super.onBackPressed();
	}
}
