/*
 * Checks a payment password typed in PayPasswordFragment. verifyPwd encrypts it into a PIN block
 * and keeps the result and the returned random value in fields. In pay mode 2 it returns them to
 * the caller at once; otherwise it sends them to the server. The server's answer comes back
 * through onActionCompleted, which either returns the values or asks CombinationPayActivity to
 * pay, or through onActionFailed, which shows the error. Every method casts view to
 * PayPasswordFragment and reaches its fields directly.
 */
package pay.password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.action.RequestListener;
import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.json.RequestParams;
import app.dialog2.MessageDialog;
import app.gateway.PinEncryptor;
import app.model.UserSession;
import app.util.AppUtils;

import com.evvinia.sdkwallet.activity.newpay.logic.CombinationPayActivity;

public class PayPasswordPresenterImpl implements PayPasswordPresenter2,
		RequestListener {

	/**
	 * Both fields are written by verifyPwd and read again in onActionCompleted, so they must
	 * outlive the request.
	 */
	public String encryptedPwd = "";
	public String payRandom = "";
	/**
	 * Twelve keys in grid order. Index 9 is the blank key and index 11 is delete, matching the
	 * position checks in the fragments.
	 */
	public final String[] keyboardKeys = new String[] { "1", "2", "3", "4",
			"5", "6", "7", "8", "9", "", "0", "delete" }; // 虚拟键盘按键值
	public Context context;
	public PayPasswordView view;

	public void verifyPwd(String password) {
		try {
			String[] datas = PinEncryptor.encryptPinBlock(password,
					"0000000000000000");
			payRandom = datas[0];
			password = datas[1];
		} catch (Exception e) {
			e.printStackTrace();
			// 清空密码输入框
			((PayPasswordFragment) view).pwdInput.clear();
			return;
		}
		encryptedPwd = AppUtils.concat4("", password, "", "");

		// Pay mode 2 skips the server check and hands the encrypted values straight back as the
		// activity result.
		if (2 == ((PayPasswordFragment) view).getPayMode()) {
			// 直接返回
			Intent data = new Intent();
			Bundle datasBundle = new Bundle();
			datasBundle.putString("", encryptedPwd);
			datasBundle.putString("payRandom", payRandom);
			data.putExtras(datasBundle);
			((PayPasswordFragment) view).finishWithResult(data);
		} else {
			// 提交密码到后台验证
			RequestParams params = new RequestParams();
			params.put("", UserSession.userId);
			params.put("", encryptedPwd);
			// The response handler is given this presenter and the code "checkPayPwd", which
			// onActionCompleted matches.
			RequestFactory.sendProductWalletWithKey(context,
					"", payRandom, params,
					new ActionResponseHandler(this, "checkPayPwd"));
		}
	}

	public PayPasswordPresenterImpl(Context context, PayPasswordView view) {
		this.context = context;
		this.view = view;
		this.view.attachPresenter(this);
	}

	@Override
	public void onActionCompleted(RequestParams params, String actionCode) {
		if ("checkPayPwd".equals(actionCode)) {
			int reqType = ((CombinationPayActivity) (((PayPasswordFragment) view)
					.getActivity())).payMode;
			// After a successful check, pay mode 3 returns the values as the activity result; any
			// other mode pays at once with them.
			if (3 == reqType) {
				Intent data = new Intent();
				Bundle datasBundle = new Bundle();
				datasBundle.putString("", encryptedPwd);
				datasBundle.putString("payRandom", payRandom);
				data.putExtras(datasBundle);
				((PayPasswordFragment) view).finishWithResult(data);
			} else {
				CombinationPayActivity paymentActivity = (CombinationPayActivity) (((PayPasswordFragment) view)
						.getActivity());
				paymentActivity.applyPay(encryptedPwd, payRandom);
			}
		}
	}

	@Override
	public void onActionFailed(RequestParams params, String actionCode) {
		String msg = params.get("message");
		String errorCode = params.get("errorCode");
		if ("".equals(errorCode) || "".equals(errorCode)) { 
			((PayPasswordFragment) view).pwdErrorHint.setVisibility(View.VISIBLE);
			((PayPasswordFragment) view).pwdErrorHint.setText(msg);
			// 清空密码输入框
			((PayPasswordFragment) view).pwdInput.clear();
		} else if ("".equals(errorCode) || "".equals(errorCode)) {
			// This branch leaves the entry as it is and offers the reset screen through
			// ForgetPwdDialogListener.
			PayPasswordFragment fr = (PayPasswordFragment) view;
			new MessageDialog(fr.getActivity())
					.showDoubleButtonDialog(
							msg,
							"", "",
							new ForgetPwdDialogListener(
									(PayPasswordFragment) view));
		} else {
			PayPasswordFragment fragment = (PayPasswordFragment) view;
			MessageDialog.showMessage(fragment.getActivity(), msg);
			// 清空密码输入框
			((PayPasswordFragment) view).pwdInput.clear();
		}

	}

	@Override
	public void onFinishReq() {
		((PayPasswordFragment) view).dismissLoadingDialog();
	}

	@Override
	public void onStartReq() {
		((PayPasswordFragment) view).showLoadingDialog();
	}

	/**
	 * Nothing to load up front: this step acts on what the user enters.
	 */
	@Override
	public void execute() {
	}
}
