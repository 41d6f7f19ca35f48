/*
 * Checks the typed card number and password on the screen, then sends one bind request. The
 * RequestListener callbacks show a loading dialog while it runs. On success they report RESULT_OK
 * to the caller and close; on failure they show the server's message and keep the form.
 */
package com.evvinia.sdkwallet.activity;

import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.RequestListener;
import app.action.json.RequestParams;
import app.dialog2.MessageDialog;
import app.model.UserSession;

import com.evvinia.sdkwallet.base.BaseActivity2;

/**
 * Binds a prepaid card (通联卡 / 实通卡) to the wallet: card number and card password, sent with the
 * card type of the "cardType" extra (1006_0002_02). A card number that is not 16 to 19 digits is
 * refused before anything is sent.
 */
public class AddShitongCardActivity extends BaseActivity2 implements View.OnClickListener, RequestListener {

	/**
	 * The four constants share the value "cardType", so an extra put under any of them is read by
	 * the lookup in onClick.
	 */
	public static final String KEY_TYPE = "cardType";
	public static final String EXTRA_TYPE = KEY_TYPE;
	public static final String EXTRA_CARD_TYPE = KEY_TYPE;
	public static final String cardTypeKey = KEY_TYPE;

	public EditText cardNoEdit;
	public EditText passwordEdit;
	public Button bindButton;

	@Override
	public void setLayout() {
		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(40, 40, 40, 40);
		cardNoEdit = new EditText(this);
		cardNoEdit.setHint("请输入卡号");
		cardNoEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		passwordEdit = new EditText(this);
		passwordEdit.setHint("请输入卡密码");
		passwordEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		bindButton = new Button(this);
		bindButton.setText("绑定");
		content.addView(cardNoEdit);
		content.addView(passwordEdit);
		content.addView(bindButton);
		setContentView(content, FLAG_TITLE_LINEARLAYOUT);
	}

	@Override
	public void init() {
		getTitlebarView().setTitle("添加预付卡");
		bindButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Spaces are removed first, so a number typed in groups like "1234 5678 1234 5678" counts
		// as 16 digits and passes; 15 digits, 20 digits or any other character fail the pattern.
		String cardNo = cardNoEdit.getText().toString().replace(" ", "");
		if (!cardNo.matches("\\d{16,19}")) {
			showShortToast("请输入正确的卡号");
			return;
		}
		// The password is only checked for being non-empty; its length and content are left to the
		// server.
		if (passwordEdit.getText().length() == 0) {
			showShortToast("请输入卡密码");
			return;
		}
		String cardType = getIntent().getStringExtra(KEY_TYPE);
		RequestParams params = new RequestParams();
		params.put("YHBH", UserSession.userId);
		params.put("KH", cardNo);
		params.put("KMM", passwordEdit.getText().toString());
		// Without the extra the type falls back to "11", the same value AddAccountActivity puts
		// for this screen.
		params.put("KLX", cardType != null ? cardType : "11");
		RequestFactory.sendProductWallet(mActivity, "1006_0002_02_00003_02", params, new ActionResponseHandler(this, "bindT1Card"));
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
		showShortToast("绑定成功");
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onActionFailed(RequestParams params, String action) {
		// The failure text is read from the message field of the response params.
		MessageDialog.showMessage(mActivity, params.getString("message"));
	}
}
