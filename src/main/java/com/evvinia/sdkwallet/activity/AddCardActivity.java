/*
 * Runs a three-step bank card binding flow: the holder name and card number are checked by a
 * card-lookup request, then a debit or credit form collects ID, phone and card details, then an
 * SMS code confirms the binding. Each step is its own layout, swapped in with slide animations,
 * and stepIndex records which one is showing so the back key can retrace them. Replies arrive in
 * onActionCompleted or onActionFailed with the action string given to each ActionResponseHandler,
 * and those branches pick the next step. A Timer posts one message a second to handler on the main
 * thread to drive the resend countdown. After a successful binding the session is updated, and the
 * caller name in toBackActivity decides where the flow goes.
 */
package com.evvinia.sdkwallet.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.common.text.util.TextHelper;
import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.RequestListener;
import app.action.json.RequestParams;
import app.finance.fragment.Side;
import app.dialog2.MessageDialog;
import app.dialog2.MessageDialog.DoubleButtonListener;
import app.helper.AccountValidator;
import app.helper.BankCardNumberFormatter;
import app.helper.BlankChecker;
import app.helper.DensityUtils;
import app.model.FinanceProduct;
import app.model.UserSession;
import app.pay.listener.Settings2;
import app.pay.settings.PayConfig;
import app.util.AppUtils;

import common.util.KeyboardUtils;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.face.FaceVerificationActivity;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.facade.TlWalletSdk;
import com.evvinia.sdkwallet.ui.TitleBarView;
import com.evvinia.sdkwallet.vo.LastBindBankCardInfoVo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 绑定银行卡
 */
public class AddCardActivity extends BaseActivity2 implements OnClickListener, RequestListener {
	/**
	 * Log tag; used when URL-decoding the stored holder name fails.
	 */
	public static final String TAG = AddCardActivity.class.getSimpleName();
	public TitleBarView	titleBar;
	/**
	 * Showing step: 1 is the card number form, 2 the debit or credit details form, 3 the SMS code
	 * form. Forward moves set it only when the slide-in animation ends, while onBackPressed sets
	 * it at once.
	 */
	public int				stepIndex	= 1;
	/**
	 * The three step layouts, in step order; each move slides one out and the next one in.
	 */
	public LinearLayout	cardInfoLayout;
	public LinearLayout	cardFormLayout;
	public LinearLayout	smsLayout;
	public Button			leftButton				= null;

	public EditText		nameEdit				= null;
	public EditText		cardNoEdit				= null;
	public TextView		errorView				= null;
	public TextView		showListView			= null;	// 支持的银行列表
	public Button			nextButton				= null;
	/**
	 * Clear icon for the card number; the BankCardNumberFormatter gets it as clearView, and
	 * tapping it empties the field and hides the icon.
	 */
	public ImageView		clearCardButton;

	/**
	 * Product passed in under lcb_finance; its price text, review status and code are read when
	 * the latest-bound-card reply arrives, so that path needs it non-null.
	 */
	public FinanceProduct	financeInfo;
	/**
	 * Replaced by YHKZ from the card lookup; the form setup and the send step act only on 01 and
	 * 00.
	 */
	public String			cardType				= "01";						// 01 储蓄卡，00 信用卡
	/**
	 * Card number as read when step 1 is submitted; sent as YHKH in the lookup and as QYKH in the
	 * apply request.
	 */
	public String			cardNo					= "";
	/**
	 * Holder name from step 1; sent as KHMC and copied into the session after a first successful
	 * binding.
	 */
	public String			holderName				= "";
	/**
	 * Simple class name of the calling screen, compared against several names to hide the bank
	 * list, allow only debit cards, choose CJBH and route after binding.
	 */
	public String			toBackActivity			= "";
	public String			merchantCode			= "";							// 商户合作支付码
	public String			shbh					= "";							// 配置文件申请的商户号
	/**
	 * When non-blank it is sent with the lookup, turns on the CJF_SYBZ support check and picks
	 * which merchant's bank list is shown.
	 */
	public String			cjfShbh					= "";							// 打款商户号
	/**
	 * When non-blank, a successful binding sets Settings2.isNeedFaceCheck.
	 */
	public String			continueProcess;
	// 第一步数据
	public ImageView		bankLogoView			= null;
	public TextView		bankNameView			= null;
	public TextView		bankTypeView			= null;
	public EditText		idCardEdit				= null;	// 证件号码
	public EditText		phoneEdit				= null;
	public String			bankName				= "";
	public String			bankCode				= "";
	public LinearLayout	cardLayoutDebit			= null;
	public LinearLayout	cardLayoutCredit	= null;
	public EditText		cvv2Edit				= null;		// 信用卡后三位
	public EditText		expiryEdit				= null;		// 有效期
	public EditText		idCardEdit2				= null;		// 证件号码
	public EditText		phoneEdit2				= null;		// 信用卡手机号
	/**
	 * Picker values; the month is zero-based when read from Calendar but one-based after
	 * onDateSet.
	 */
	public int				pickerYear				= 0;
	public int				pickerMonth				= 0;
	public int				pickerDay				= 0;
	/**
	 * Parses the expiry text back into a date to seed the picker; onDateSet writes text in the
	 * same month/two-digit-year shape.
	 */
	public SimpleDateFormat	expiryFormat	= new SimpleDateFormat("MM/yy",
															Locale.getDefault());
	public Button					nextButton2;
	public CheckBox				agreeCheckBox;
	public TextView				agreementText;				// 协议同意
	public TextView				jsyhAgreementText;			// 建设银行
	public TextView				zsyhAgreementText;			// 招商银行
	public TextView				zgyhAgreementText;			// 中国银行
	public TextView				nyyhAgreementText;			// 农业银行
	public TextView				hxyhAgreementText;			// 华夏银行
	public RelativeLayout			debitLayoutRl			= null;	// 储蓄卡输入框布局
	public RelativeLayout			creditLayoutRl			= null;	// 信用卡输入框布局
	/**
	 * Copied from UserSession.authenticated at card lookup; when true the ID rows are hidden and
	 * the ID checks are skipped.
	 */
	public boolean					hasBoundUser			= false;	// 是否添加过银行卡
	/**
	 * Set to 0x001 for debit or 0x002 for credit when leaving step 2; showSmsVerify sends the
	 * apply request at once for either value.
	 */
	public String					channelCode				= "";		// 绑卡渠道
	public String					cvv2					= "";		// 卡背面末三位
	/**
	 * Expiry text as shown, in MM/yy form, before it is reordered into expiryYymm.
	 */
	public String					expiryRaw				= "";
	public String					phone					= "";		// 绑定手机号码
	public String					idCard					= "";		// 证件号码
	public String					expiryYymm				= "";		// 有效期格式，yymm

	public TextView	smsShowView				= null;		// 验证码提示信息
	public EditText	smsCodeEdit				= null;
	public Button		smsVerifyButton	= null;
	public Button		confirmButton			= null;
	/**
	 * Assigned in showSmsVerify, so it is null until step 3 is first reached.
	 */
	public InputMethodManager	inputMethodManager;								// 输入法调用

	/**
	 * Daemon Timer whose task posts a what=2 message each second; resetCountdown cancels and
	 * clears it before the bindcardApply branch schedules a new one.
	 */
	public Timer		countdownTimer	= null;						// 验证码倒计时
	public TextView	titleDescView;
	/**
	 * Seconds left, counted down by handler and restored to countdownMax by resetCountdown.
	 */
	public int			countdown				= 60;						// 倒计时秒
	public int			countdownMax		= 60;
	/**
	 * Read from QYLS in the bindcardApply reply and sent back as QYLS with the SMS code; each
	 * resend replaces it.
	 */
	public String		serialNo		= "";						// 绑卡接口后的交易流水号
	/**
	 * Read from the isFaceCheck extra and passed unchanged to FaceVerificationActivity.
	 */
	public boolean		faceCheck		= false;

	/**
	 * Retraces the steps by stepIndex: step 1 closes the screen, step 2 slides back to the card
	 * number form and reopens the keyboard on the name field, step 3 slides back to the details
	 * form and restores its title. The title-bar left button calls this too.
	 */
	@Override
	public void onBackPressed() {
		if (stepIndex == 1) {
			finish();
		} else if (stepIndex == 2) {
			// Set before the slide starts, so a second back press during the animation is handled
			// as step 1 and closes the screen.
			stepIndex = 1;
			KeyboardUtils.slideOut(cardFormLayout, Side.Left, null);
			KeyboardUtils.slideIn(cardInfoLayout, Side.Left, new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					KeyboardUtils.showKeyboard(mActivity, nameEdit);
				}
			});
		} else if (stepIndex == 3) {
			stepIndex = 2;
			KeyboardUtils.slideOut(smsLayout, Side.Left, null);
			KeyboardUtils.slideIn(cardFormLayout, Side.Left, new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {

					titleBar.setTitle("添加银行卡");
				}
			});
		}
	}

	/**
	 * Reads the launch extras and binds the step-1 views, then fills the name: directly when the
	 * session is authenticated, otherwise after the doGetLoginInfo and doQueryFree requests, whose
	 * replies end in prefillName.
	 */
	@Override
	public void init() {

		titleBar = getTitlebarView();
		titleBar.setTitleRes(R.string.add_card_title);
		leftButton = (Button) findViewById(R.id.btn_left);
		leftButton.setOnClickListener(this);
		titleDescView = (TextView) findViewById(R.id.tv_title_des);

		if (getIntent() != null && getIntent().getExtras() != null) {
			final Bundle extras = getIntent().getExtras();
			extras.getString("account");
			toBackActivity = extras.getString("toBackActivity");
			extras.getString("rechargeAmount");
			extras.getString("rechargeType");
			extras.getString("payMoney");
			extras.getString("rechargeMoney");
			extras.getString("rechargePhone");
			// SHBH is the merchant number from startWithShbh; CJF_SHBH sets the payout merchant
			// and merberCode becomes CJBH on confirm.
			shbh = extras.getString("SHBH");
			cjfShbh = extras.getString("CJF_SHBH");
			merchantCode = extras.getString("merberCode");
			financeInfo = (FinanceProduct) getIntent().getSerializableExtra("lcb_finance");
			faceCheck = getIntent().getBooleanExtra("isFaceCheck", false);
			continueProcess = extras.getString("continueProcess");
		}

		cardInfoLayout = (LinearLayout) findViewById(R.id.add_card_001);
		cardFormLayout = (LinearLayout) findViewById(R.id.add_card_002);
		smsLayout = (LinearLayout) findViewById(R.id.add_card_003);

		clearCardButton = (ImageView) findViewById(R.id.iv_cardno_clear);
		clearCardButton.setOnClickListener(this);
		nameEdit = (EditText) findViewById(R.id.add_card_name);
		cardNoEdit = (EditText) findViewById(R.id.add_card_card);
		// The formatter listens to card number edits and is given the clear icon to show or hide.
		BankCardNumberFormatter numberFormatter = new BankCardNumberFormatter(cardNoEdit);
		numberFormatter.clearView = clearCardButton;
		cardNoEdit.addTextChangedListener(numberFormatter);
		errorView = (TextView) findViewById(R.id.add_card_error);
		showListView = (TextView) findViewById(R.id.add_card_show_list);
		showListView.setOnClickListener(this);
		// When opened from RechargeActivityNew, the supported-bank link is hidden but keeps its
		// space, since INVISIBLE still takes part in layout.
		if (RechargeActivityNew.class.getSimpleName().equals(toBackActivity)) {
			showListView.setVisibility(View.INVISIBLE);
		}
		nextButton = (Button) findViewById(R.id.btn);
		nextButton.setOnClickListener(this);
		TlWalletSdk.getInstance().setCommonBtnBg(nextButton, mContext);
		
		// An unauthenticated session starts a two-request chain before the name is filled; the
		// loading dialog stays up until doQueryFree returns or a request fails.
		if (UserSession.authenticated) {
			prefillName();
		} else {
			showLoadingDialog();
			RequestParams params = new RequestParams();
			params.put("userId", UserSession.userId);
			params.put("loginName", UserSession.loginName);
			RequestFactory.sendLoggedUserInfo(this, params, new ActionResponseHandler(this, "doGetLoginInfo"));
		}
	}

	/**
	 * Dispatches every success by action name; each branch either starts the next request or moves
	 * the screen on, so the order of the flow is set here rather than in onClick.
	 */
	@Override
	public void onActionCompleted(RequestParams resp, String apiAction) {
		if ("doGetLoginInfo".equals(apiAction)) {
			// 保存客户信息
			UserSession.clearSession();
			// The session is cleared and rebuilt from the login reply before the wallet query,
			// which reads UserSession.userId.
			UserSession.saveUserInfo(true, resp);
			// 查询自由钱包信息
			RequestParams params = new RequestParams();
			params.put("YHBH", UserSession.userId);
			RequestFactory.sendProductWallet(mActivity, "1006_0001_28_00003_02", params, new ActionResponseHandler(
					this, "doQueryFree"));
		} else if ("doQueryFree".equals(apiAction)) {
			dismissLoadingDialog();
			// 保存自由钱包信息
			UserSession.savePaymentInfo(true, resp);
			prefillName();
		} else if ("getCardBin".equals(apiAction)) {
			dismissLoadingDialog();
			titleDescView.setVisibility(View.GONE);
			// The card is accepted only when YXBD is exactly "0"; any other value, including a
			// missing one, stays on step 1 with a message.
			if (!"0".equals(resp.get("YXBD"))) {
				MessageDialog.showMessage(this, "暂不支持绑定该行银行卡");
			} else {
				// Recharge callers accept only YHKZ "01"; otherwise the toast is shown and the
				// screen stays on step 1.
				if (RechargeActivityNew.class.getSimpleName().equals(toBackActivity)) {
					if (!"01".equals(resp.get("YHKZ"))) {
						showShortToast("账户充值仅支持储蓄卡，请添加储蓄卡后再试");
						return;
					}
				}
				// cardType comes straight from YHKZ, so a value other than 01 or 00 leaves the
				// form with neither card layout switched and the next button doing nothing.
				cardType = resp.get("YHKZ");
				errorView.setVisibility(View.GONE);
				bankName = resp.get("SYMC");
				// Embedded line breaks are stripped so the bank name shows on one line.
				if (bankName.contains("\n")) {
					bankName = bankName.replace("\n", "");
				}
				bankCode = AppUtils.normalizeCode(resp.get("YHID"));
				// Read from the session at lookup time: an authenticated user skips the ID fields
				// in step 2.
				hasBoundUser = UserSession.authenticated;
				// 是否支持打款业务
				if (!BlankChecker.isBlank(cjfShbh)) {

					// Checked only when a payout merchant was passed; a CJF_SYBZ other than "0"
					// asks whether to go on, where the right button runs the same move to step 2
					// as the normal path and the left one stays on step 1.
					if (!"0".equals(resp.get("CJF_SYBZ"))) {
						new MessageDialog(mActivity).showDoubleButtonDialogWithTitle("",
								"", "该银行卡不支持该业务，是否继续绑定？", "否", "是",
								new DoubleButtonListener() {

									@Override
									public void onRightBtnListener() {
										KeyboardUtils.slideOut(cardInfoLayout, Side.Rigth, null);
										KeyboardUtils.slideIn(cardFormLayout, Side.Rigth,
												new AnimationListener() {

													@Override
													public void onAnimationStart(Animation animation) {
													}

													@Override
													public void onAnimationRepeat(Animation animation) {
													}

													@Override
													public void onAnimationEnd(Animation animation) {
														stepIndex = 2;
													}
												});
										initCardViews();
									}

									@Override
									public void onLeftBtnListener() {
									}

								});
						// Returning keeps the normal move below from running while the dialog is
						// open.
						return;

					}

				}
				// The slide starts before initCardViews runs, and stepIndex becomes 2 only when
				// the animation ends.
				KeyboardUtils.slideOut(cardInfoLayout, Side.Rigth, null);
				KeyboardUtils.slideIn(cardFormLayout, Side.Rigth, new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						stepIndex = 2;
					}
				});

				initCardViews();

			}
		} else if ("bindcardApply".equals(apiAction)) {
			// The serial number ties the later SMS confirm to this apply request.
			serialNo = resp.get("QYLS");
			confirmButton.setEnabled(true);
			// Any running countdown is cancelled and the seconds restored before a fresh timer
			// starts with no delay, so the first tick shows countdownMax at once.
			resetCountdown();
			countdownTimer = new Timer(true);
			countdownTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = 2;
					handler.sendMessage(msg);
				}
			}, 0, 1 * 1000);

			KeyboardUtils.showKeyboard(mActivity, smsCodeEdit);
		} else if ("addbankcard".equals(apiAction)) {
			UserSession.bankCardChanged = true;
			PayCombinationActivity.needRefresh = true;
			//加载电子保单，去人脸核身
			if(!BlankChecker.isBlank(continueProcess)){
				Settings2.isNeedFaceCheck = true;
			}
			// Only the first binding by an unauthenticated user fills the session identity from
			// the entered name and ID.
			if (!UserSession.authenticated) {
				UserSession.authenticated = true;
				UserSession.idcardName = holderName;
				UserSession.safetyLevel = 2L;
				UserSession.idcardNo = idCard;
				// 证件号码掩码：保留前后各两位
				String idcardMask = idCard.replace(" ", "");
				if (BlankChecker.isBlank(idcardMask)) {
					idcardMask = "";
				} else {
					int length = idcardMask.length();
					// Values of four characters or fewer are kept whole; longer ones always get
					// fourteen asterisks between the first two and last two characters, so an
					// 18-character ID stays 18 long while a 10-character one grows to 18.
					if (length > 4) {
						idcardMask = TextHelper.concat(idcardMask.substring(0, 2), "**************",
								idcardMask.substring(length - 2));
					}
				}
				UserSession.idcardNoMask = idcardMask;
			}
			// The card-details caller and the default case both go to face verification with
			// inputType 1, LCBChangeCardSecondActivity just closes, and DJSProductConfirmActivity
			// leaves this screen open.
			if (MyCardDetailsActivity.class.getSimpleName().equals(toBackActivity)) {
				MyCardDetailsActivity.needUpdate = true;
				// The details screen's hint is cleared unless SFXYK is "1".
				if (!"1".equals(resp.get("SFXYK"))) {
					MyCardDetailsActivity.hintMsg = "";
				}
				Intent intent = new Intent(AddCardActivity.this, FaceVerificationActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("inputType", 1);
				bundle.putBoolean("isFaceCheck", faceCheck);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			} else if ("LCBChangeCardSecondActivity".equals(toBackActivity)) {
				finish();
			} else if ("DJSProductConfirmActivity".equals(toBackActivity)) {
				return;
			} else {
				Intent intent = new Intent(AddCardActivity.this, FaceVerificationActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("inputType", 1);
				bundle.putBoolean("isFaceCheck", faceCheck);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		} else if ("doQueryLatestBindBankCard".equals(apiAction)) {
			// Wraps the reply and passes it, with the product's price, review status and code, to
			// LCBBindCardActivityAip, marking LCBTransferInOutResultActivity to finish.
			LastBindBankCardInfoVo bankCardInfo = new LastBindBankCardInfoVo(resp);
			LCBTransferInOutResultActivity.finishPending = true;
			LCBBindCardActivityAip.start(mActivity, bankCardInfo, financeInfo.priceText,
					financeInfo.reviewStatus, financeInfo.productCode);
			finish();
		}
	}

	/**
	 * Every failure hides the loader and, unless the screen is closing, shows the server's
	 * message.
	 */
	@Override
	public void onActionFailed(RequestParams response, String apiAction) {
		dismissLoadingDialog();
		if (!isFinishing()) {
			MessageDialog.showMessage(mActivity, response.get("message"));
		}
		// A failed lookup shows the inline error; a failed apply or bind disables confirm and
		// posts what=1 so handler resets the countdown and enables resend again.
		if ("getCardBin".equals(apiAction)) {
			errorView.setVisibility(View.VISIBLE);
		} else if ("bindcardApply".equals(apiAction) || "addbankcard".equals(apiAction)) {
			// confirmButton is bound only in showSmsVerify, which both of these actions follow.
			confirmButton.setEnabled(false);
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 绑定银行卡
	 */
	public final void bindCard() {
		// Sends the apply request that triggers the SMS code; it runs when step 3 opens and on
		// each resend tap, and its reply lands in the bindcardApply branch.
		RequestParams request = new RequestParams();
		request.put("YHBH", UserSession.userId);
		request.put("QYKH", cardNo);
		request.put("SJHM", phone);
		// Blank name and ID are sent as empty strings; CVV2 and KYXQ carry their last values,
		// still empty for a debit card that never set them.
		request.put("KHMC", BlankChecker.isBlank(holderName) ? "" : holderName);
		request.put("ZJHM", !BlankChecker.isBlank(idCard) ? idCard : "");
		request.put("CVV2", cvv2);
		request.put("KYXQ", expiryYymm);
		request.put("ZJLX", "01");
		// SFSM is "1" when the session was already authenticated, otherwise "0".
		request.put("SFSM", UserSession.authenticated ? "1" : "0");
		RequestFactory.sendProductWallet(mActivity, "1002_0100_01_00003_02", request,
				new ActionResponseHandler(this, "bindcardApply"));
	}

	/**
	 * 初始化储蓄卡界面控件
	 */
	public final void initCardViews() {
		// Runs after every successful lookup, so it can run more than once; all bank-specific
		// agreement links are hidden first and then shown again by bankCode.
		agreeCheckBox = (CheckBox) findViewById(R.id.cb_agree);
		agreementText = (TextView) findViewById(R.id.tv_agreement);
		agreementText.setOnClickListener(this);
		jsyhAgreementText = (TextView) findViewById(R.id.tv_jsyh_agreement);
		jsyhAgreementText.setOnClickListener(this);
		zsyhAgreementText = (TextView) findViewById(R.id.tv_zsyh_agreement);
		zsyhAgreementText.setOnClickListener(this);
		zgyhAgreementText = (TextView) findViewById(R.id.tv_zgyh_agreement);
		zgyhAgreementText.setOnClickListener(this);
		nyyhAgreementText = (TextView) findViewById(R.id.tv_nyyh_agreement);
		nyyhAgreementText.setOnClickListener(this);
		hxyhAgreementText = (TextView) findViewById(R.id.tv_hxyh_agreement);
		hxyhAgreementText.setOnClickListener(this);
		jsyhAgreementText.setVisibility(View.GONE);
		zsyhAgreementText.setVisibility(View.GONE);
		zgyhAgreementText.setVisibility(View.GONE);
		nyyhAgreementText.setVisibility(View.GONE);
		hxyhAgreementText.setVisibility(View.GONE);
		cardLayoutDebit = (LinearLayout) findViewById(R.id.add_card_01_001);
		cardLayoutCredit = (LinearLayout) findViewById(R.id.add_card_01_002);
		debitLayoutRl = (RelativeLayout) findViewById(R.id.add_card_01_001_rl_001);
		creditLayoutRl = (RelativeLayout) findViewById(R.id.add_card_01_002_rl_003);
		// Authenticated users see the ID rows of neither form.
		if (hasBoundUser) {
			debitLayoutRl.setVisibility(View.GONE);
			creditLayoutRl.setVisibility(View.GONE);
		}

		bankLogoView = (ImageView) findViewById(R.id.ime_add_card_01_img_001);
		bankNameView = (TextView) findViewById(R.id.ime_add_card_01_t_001);
		bankTypeView = (TextView) findViewById(R.id.ime_add_card_01_t_002);
		nextButton = (Button) findViewById(R.id.btn);
		nextButton.setOnClickListener(this);
		// Fallback logo when PayConfig has no entry for this bank code.
		int bankLogo = R.drawable.qcertification_icon_cmblogo_unidentification;
		if (PayConfig.bankLogoResIds.get(bankCode) != null) {
			bankLogo = PayConfig.bankLogoResIds.get(bankCode);
		}
		bankLogoView.setImageResource(bankLogo);
		bankNameView.setText(bankName);
		bankTypeView.setText(PayConfig.getBankDisplayName(cardType));
		// Each bank-specific agreement link appears only for its listed bank codes; any other code
		// shows just the general agreement.
		if ("01050001".equals(bankCode) || "01059999".equals(bankCode)
				|| "01050000".equals(bankCode)) {
			jsyhAgreementText.setVisibility(View.VISIBLE);
		}
		if ("03080000".equals(bankCode) || "03080010".equals(bankCode)) {
			zsyhAgreementText.setVisibility(View.VISIBLE);
		}
		if ("01040000".equals(bankCode)) {
			zgyhAgreementText.setVisibility(View.VISIBLE);
		}
		if ("01030000".equals(bankCode) || "01030001".equals(bankCode)) {
			nyyhAgreementText.setVisibility(View.VISIBLE);
		}
		if ("03040000".equals(bankCode) || "63040000".equals(bankCode)) {
			hxyhAgreementText.setVisibility(View.VISIBLE);
		}
		idCardEdit = (EditText) findViewById(R.id.add_card_idcard);
		phoneEdit = (EditText) findViewById(R.id.add_card_phone);
		// Both phone fields are prefilled from the SIM line number, passed through
		// AppUtils.normalizePhone.
		TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		phoneEdit.setText(AppUtils.normalizePhone(AppUtils
				.normalizePhone(mTelephonyMgr.getLine1Number())));
		cvv2Edit = (EditText) findViewById(R.id.add_card_02_cvv2);
		expiryEdit = (EditText) findViewById(R.id.add_card_02_time);
		idCardEdit2 = (EditText) findViewById(R.id.add_card_02_idcard);
		phoneEdit2 = (EditText) findViewById(R.id.add_card_02_phone);
		phoneEdit2.setText(AppUtils.normalizePhone(AppUtils.normalizePhone(mTelephonyMgr
				.getLine1Number())));
		expiryEdit.setOnClickListener(this);
		nextButton2 = (Button) findViewById(R.id.btn_to_sms);
		nextButton2.setOnClickListener(this);
		TlWalletSdk.getInstance().setCommonBtnBg(nextButton2, mContext);

		// Picks the form by card type: debit focuses the ID field, or the phone field when the ID
		// rows are hidden; credit focuses CVV2.
		if ("01".equals(cardType)) {
			cardLayoutCredit.setVisibility(View.GONE);
			cardLayoutDebit.setVisibility(View.VISIBLE);
			if (!hasBoundUser) {
				KeyboardUtils.showKeyboard(mActivity, idCardEdit);
			}else{
				KeyboardUtils.showKeyboard(mActivity, phoneEdit);
			}
		} else if ("00".equals(cardType)) {
			cardLayoutDebit.setVisibility(View.GONE);
			cardLayoutCredit.setVisibility(View.VISIBLE);
			KeyboardUtils.showKeyboard(mActivity, cvv2Edit);

		}

	}

	/**
	 * Runs on the main thread and receives the timer's what=2 ticks and the failure path's what=1
	 * reset. Each tick shows the count and then decrements it: from 60 the button reads 60 s down
	 * to 0 s, the next decrement reaches -1 and resets, so resend stays off for 61 ticks.
	 */
	@SuppressLint("HandlerLeak")
	public final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					resetCountdown();
					smsVerifyButton.setEnabled(true);
					smsVerifyButton.setText(getString(R.string.register_verification_label));
					break;

				case 2:
					smsVerifyButton.setEnabled(false);
					smsVerifyButton.setText(countdown + " s");
					countdown--;
					if (countdown < 0) {
						resetCountdown();
					}
					break;
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * Handles every tap by view id; the step buttons check input, store it in fields, then send a
	 * request or slide to the next layout.
	 */
	@Override
	public void onClick(View v) {
		int resId = v.getId();
		// When TextHelper.isValidText reports true for the name or the card number, its hint toast
		// is shown, focus moves there and nothing is sent.
		if (resId == R.id.btn) {
			// 第一步，校验输入银行卡号，持卡人姓名
			// 持卡人姓名
			if (TextHelper.isValidText(nameEdit)) {
				showShortToast(R.string.add_card_label_hint_01);
				KeyboardUtils.showKeyboard(mActivity, nameEdit);
				return;
			}

			// 银行卡号
			if (TextHelper.isValidText(cardNoEdit)) {
				showShortToast(R.string.add_card_label_hint_02);
				KeyboardUtils.showKeyboard(mActivity, cardNoEdit);
				return;
			}

			// Values are captured here so later requests use the number and name that were looked
			// up.
			cardNo = DensityUtils.textOf(cardNoEdit);
			holderName = DensityUtils.textOf(nameEdit);
			showLoadingDialog();
			final String cardno = cardNo;
			RequestParams request = new RequestParams();
			request.put("YHBH", UserSession.userId);
			request.put("YHKH", cardno);
			// SHBH in the lookup comes from the session, not from the SHBH extra.
			request.put("SHBH", UserSession.tlqbSh);
			if (!BlankChecker.isBlank(cjfShbh)) {
				request.put("CJF_SHBH", cjfShbh);
			}
			RequestFactory.sendProductWallet(mActivity, "1000_0000_15_00003_02", request,
					new ActionResponseHandler(this, "getCardBin"));
		} else if (resId == R.id.add_card_show_list) {
			// The supported-bank list uses the payout merchant when present, otherwise the SHBH
			// extra.
			if (BlankChecker.isBlank(cjfShbh)) {
				HLCSupportCardListActivity.start(mActivity, shbh, true);
			} else {
				HLCSupportCardListActivity.start(mActivity, cjfShbh, true);
			}
		} else if (resId == R.id.iv_cardno_clear) {
			clearCardButton.setVisibility(View.GONE);
			cardNoEdit.setText("");
		} else if (resId == R.id.btn_to_sms) {
			// 卡类型既非储蓄卡也非信用卡时不处理
			if(!"01".equals(cardType) && !"00".equals(cardType)){
				return;
			}

			// Debit: the ID is required and must pass AccountValidator, which signals a bad number
			// by throwing, only while the ID rows are visible; the phone must be non-blank and
			// valid, and the agreement box must be ticked.
			if ("01".equals(cardType)) { // 储蓄卡
				// 证件号码必填且校验
				if (!hasBoundUser) {
					if (BlankChecker.isBlank(idCardEdit.getText())) {
						KeyboardUtils.showKeyboard(mActivity, idCardEdit);
						showShortToast(R.string.add_card_01_error);
						return;
					}
					try {
						AccountValidator.validate(idCardEdit.getText().toString());
					} catch (Exception e) {
						KeyboardUtils.showKeyboard(mActivity, idCardEdit);
						showShortToast(R.string.account_id_error_hint);
						return;
					}
				}
				// 手机号码
				if (BlankChecker.isBlank(phoneEdit.getText())) {
					KeyboardUtils.showKeyboard(mActivity, phoneEdit);
					showShortToast(R.string.add_card_01_error1);
					return;
				} else if (!AppUtils.isValidPhone(phoneEdit)) {
					KeyboardUtils.showKeyboard(mActivity, phoneEdit);
					showShortToast(R.string.add_card_01_error6);
					return;
				}
				// 绑卡协议
				if (!agreeCheckBox.isChecked()) {
					showShortToast(R.string.plase_check_bindcard_agrement);
					return;
				}
				phone = TextHelper.getTrimmedText(phoneEdit);
				// The ID is trimmed and upper-cased, so a trailing lowercase x becomes X.
				idCard = TextHelper.getTrimmedText(idCardEdit).toUpperCase(Locale.getDefault());
				// 0x001 makes showSmsVerify send the apply request at once.
				channelCode = "0x001";
				KeyboardUtils.slideOut(cardFormLayout, Side.Rigth, null);
				KeyboardUtils.slideIn(smsLayout, Side.Rigth, new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						stepIndex = 3;
					}
				});
				// showSmsVerify runs as soon as the slide starts, not when it ends.
				showSmsVerify();
			} else if ("00".equals(cardType)) { // 信用卡
				// 信用卡背面末三位
				if (BlankChecker.isBlank(cvv2Edit.getText())) {
					KeyboardUtils.showKeyboard(mActivity, cvv2Edit);
					showShortToast(R.string.add_card_01_error2);
					return;
				}
				// 信用卡有效期
				if (BlankChecker.isBlank(expiryEdit.getText())) {
					showShortToast(R.string.add_card_01_error3);
					return;
				}
				// 证件号码
				if (!hasBoundUser) {
					if (BlankChecker.isBlank(idCardEdit2.getText())) {
						KeyboardUtils.showKeyboard(mActivity, idCardEdit2);
						showShortToast(R.string.add_card_01_error4);
						return;
					}
					try {
						AccountValidator.validate(idCardEdit2.getText().toString());
					} catch (Exception e) {
						KeyboardUtils.showKeyboard(mActivity, idCardEdit2);
						showShortToast(R.string.account_id_error_hint);
						return;
					}
				}
				// 手机号码
				if (BlankChecker.isBlank(phoneEdit2.getText())) {
					KeyboardUtils.showKeyboard(mActivity, phoneEdit2);
					showShortToast(R.string.add_card_01_error5);
					return;
				} else if (!AppUtils.isValidPhone(phoneEdit2)) {
					KeyboardUtils.showKeyboard(mActivity, phoneEdit2);
					showShortToast(R.string.add_card_01_error6);
					return;
				}
				// 绑卡协议
				if (!agreeCheckBox.isChecked()) {
					showShortToast(R.string.plase_check_bindcard_agrement);
					return;
				}

				phone = TextHelper.getTrimmedText(phoneEdit2);
				idCard = idCardEdit2.getText().toString().trim().toUpperCase();
				cvv2 = TextHelper.getTrimmedText(cvv2Edit);
				expiryRaw = TextHelper.getTrimmedText(expiryEdit);
				// Credit: after the CVV2, expiry, ID, phone and agreement checks, the expiry text
				// MM/YY is split on the slash and reordered into YYMM.
				String[] expiry = expiryRaw.split("/");
				expiryYymm = expiry[1] + expiry[0];
				channelCode = "0x002";
				KeyboardUtils.slideOut(cardFormLayout, Side.Rigth, null);
				KeyboardUtils.slideIn(smsLayout, Side.Rigth, new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						stepIndex = 3;
					}
				});
				showSmsVerify();
			}
		} else if (resId == R.id.add_card_02_time) {
			// Opens a date picker seeded from the current expiry text, or from the current date
			// when it is blank; any exception here, including a parse failure, is swallowed.
			try {
				String text = expiryEdit.getText().toString();
				Calendar c = Calendar.getInstance();
				if (!BlankChecker.isBlank(text)) {
					Date d = expiryFormat.parse(text);
					c.setTime(d);
				}
				pickerYear = c.get(Calendar.YEAR);
				pickerMonth = c.get(Calendar.MONTH);
				pickerDay = c.get(Calendar.DAY_OF_MONTH);
				DatePickerDialog dialog = new DatePickerDialog(this, dateSetListener, pickerYear,
						pickerMonth, pickerDay);
				dialog.show();
				DatePicker picker = findDatePicker((ViewGroup) dialog.getWindow().getDecorView());
				// Relies on the picker's internal child order: the third child of its first nested
				// group, the day column per the comment below, is hidden after show.
				if (picker != null) {
					// 隐藏日期部分
					ViewGroup vp1 = (ViewGroup) picker.getChildAt(0);
					ViewGroup vp2 = (ViewGroup) vp1.getChildAt(0);
					vp2.getChildAt(2).setVisibility(View.GONE);
				}
			} catch (Exception e) {
			}
		} else if (resId == R.id.tv_agreement) {
			// Each agreement link opens the H5 agreement page with its own numeric id.
			AgreementH5Activity.launch(mActivity, 10003);
		} else if (resId == R.id.tv_jsyh_agreement) {
			AgreementH5Activity.launch(mActivity, 10012);
		} else if (resId == R.id.tv_zsyh_agreement) {
			AgreementH5Activity.launch(mActivity, 10014);
		} else if (resId == R.id.tv_zgyh_agreement) {
			AgreementH5Activity.launch(mActivity, 10016);
		} else if (resId == R.id.tv_nyyh_agreement) {
			AgreementH5Activity.launch(mActivity, 10017);
		} else if (resId == R.id.tv_hxyh_agreement) {
			AgreementH5Activity.launch(mActivity, 10021);
		} else if (resId == R.id.ime_sms_verify_btn) {
			// Resend sends a new apply request, whose reply restarts the countdown and replaces
			// serialNo.
			bindCard();
		} else if (resId == R.id.last_confirm) {
			// Confirm needs a non-blank code; it sends serialNo, the code and the CVV2 and YYMM
			// expiry, which stay empty for debit cards.
			if (BlankChecker.isBlank(smsCodeEdit.getText())) {
				showShortToast(R.string.sms_verify_hint);
				KeyboardUtils.showKeyboard(mActivity, smsCodeEdit);
				return;
			}
			inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

			RequestParams request = new RequestParams();
			request.put("YHBH", UserSession.userId);
			request.put("QYLS", serialNo);
			request.put("QYDX", DensityUtils.textOf(smsCodeEdit));
			// CJBH is "1001" for the MemHomeWebActivity caller, otherwise merchantCode when given,
			// and is left out when neither applies.
			if ("MemHomeWebActivity".equals(toBackActivity)) {
				request.put("CJBH", "1001");
			} else if (!BlankChecker.isBlank(merchantCode)) {
				request.put("CJBH", merchantCode);
			}

			request.put("QYLX", "01");
			request.put("CVV2", cvv2); // 信用卡填入cvv2
			request.put("KYXQ", expiryYymm); // 信用卡填入有效期
			RequestFactory.sendProductWallet(mActivity, "1002_0100_03_00003_02", request,
					new ActionResponseHandler(this, "addbankcard"));
		} else if (resId == R.id.btn_left) {
			onBackPressed();
		}
	}

	/**
	 * 恢复验证码倒计时
	 */
	public final void resetCountdown() {
		// Cancels and drops the timer so no more ticks are queued; it touches smsVerifyButton, so
		// it may run only after showSmsVerify has bound the step-3 views.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		countdown = countdownMax;
		smsVerifyButton.setEnabled(true);
		smsVerifyButton.setText(getString(R.string.register_verification_label));
	}

	/**
	 * 日期选择器
	 */
	public DatePickerDialog.OnDateSetListener	dateSetListener	= new DatePickerDialog.OnDateSetListener() {

		// monthOfYear is zero-based, so 0 to 8 become "01" to "09" and 9 to 11 become "10" to
		// "12"; the day is stored but not shown.
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			pickerYear = year;
			String month;
			if (monthOfYear < 9) {
				pickerMonth = monthOfYear + 1;
				month = TextHelper.newBuilderOf("0").append(pickerMonth).toString();
			} else {
				pickerMonth = monthOfYear + 1;
				month = String.valueOf(pickerMonth);
			}
			pickerDay = dayOfMonth;
		
			// Only the last two digits of the year are kept, matching expiryFormat so the text can
			// be parsed back.
			String value = TextHelper.newBuilderConcat(month, "/").append(String.valueOf(pickerYear).substring(2)).toString();
			expiryEdit.setText(value);
		}
	};

	/**
	 * RequestListener hooks: the start of a request shows the loader and its end hides it.
	 */
	@Override
	public void onFinishReq() {
		dismissLoadingDialog();
	}

	@Override
	public void onStartReq() {
		showLoadingDialog();
	}

	@Override
	public void onDestroy() {
		// 停止验证码倒计时，避免页面销毁后继续回调
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		// Drops ticks already queued so handler does not touch the button after destroy.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Depth-first search of a view tree for the first DatePicker, checking each child before
	 * descending into it; returns null for a null group or when none is found.
	 */
	public final DatePicker findDatePicker(ViewGroup group) {
		if (group != null) {
			for (int i = 0, j = group.getChildCount(); i < j; i++) {
				View child = group.getChildAt(i);
				if (child instanceof DatePicker) {
					return (DatePicker) child;
				} else if (child instanceof ViewGroup) {
					DatePicker result = findDatePicker((ViewGroup) child);
					if (result != null)
						return result;
				}
			}
		}
		return null;
	}

	/**
	 * Runs once the session is known: an authenticated user's stored name is URL-decoded as UTF-8
	 * and filled in, with focus then on the card number; a blank name, a failed decode or an
	 * unauthenticated session puts focus on the name field.
	 */
	public final void prefillName() {
		if (UserSession.authenticated) {
			String name = "";
			try {
				name = URLDecoder.decode(UserSession.idcardName, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				Log.w(TAG, e.toString());
			}
			if (BlankChecker.isBlank(name)) {
				KeyboardUtils.showKeyboard(mActivity, nameEdit);
				nameEdit.setFocusable(true);
			} else {
				nameEdit.setText(name);
				nameEdit.setFocusable(true);
				KeyboardUtils.showKeyboard(mActivity, cardNoEdit);

			}
		} else {
			KeyboardUtils.showKeyboard(mActivity, nameEdit);
		}
	}

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_add_card, FLAG_TITLE_LINEARLAYOUT);
		
	}

	/**
	 * Launchers: start passes no extras, while the others pass SHBH and optionally continueProcess
	 * through startWithBundle.
	 */
	public static void start(final Activity activity) {
		Intent intent = new Intent(activity, AddCardActivity.class);
		activity.startActivity(intent);
	}

	public static void startWithShbh(final Activity activity, String shbh) {
		Bundle bundle = new Bundle();
		bundle.putString("SHBH", shbh);
		startWithBundle(activity, bundle);
	}

	public static void startWithShbhAndProcess(final Activity activity, String shbh, String continueProcess) {
		Bundle bundle = new Bundle();
		bundle.putString("SHBH", shbh);
		bundle.putString("continueProcess", continueProcess);
		startWithBundle(activity, bundle);
	}

	public static void startWithBundle(final Context context, Bundle bundle) {
		Intent intent = new Intent(context, AddCardActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * Binds the step-3 views, shows the masked phone and turns off resend and confirm until the
	 * apply reply arrives. With channel code 0x001 or 0x002 it sends the apply request at once;
	 * with any other it starts the countdown without sending.
	 */
	public final void showSmsVerify() {
		titleBar.setTitleRes(R.string.verifycode_title);

		inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		smsShowView = (TextView) findViewById(R.id.ime_sms_verify_show);
		smsCodeEdit = (EditText) findViewById(R.id.ime_sms_verify_et);
		smsVerifyButton = (Button) findViewById(R.id.ime_sms_verify_btn);
		smsVerifyButton.setOnClickListener(this);
		confirmButton = (Button) findViewById(R.id.last_confirm);
		confirmButton.setOnClickListener(this);
		TlWalletSdk.getInstance().setCommonBtnBg(confirmButton, mContext);
		smsShowView.setText(DensityUtils.maskPhone(phone));
		smsVerifyButton.setEnabled(false);
		// Confirm stays off until bindcardApply succeeds, so a code is never sent before serialNo
		// is set.
		confirmButton.setEnabled(false);
		if ("0x001".equals(channelCode) || "0x002".equals(channelCode)) {// 直接发送验证码
			bindCard();
		} else {
			KeyboardUtils.showKeyboard(mActivity, smsCodeEdit);
			countdownTimer = new Timer(true);
			countdownTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = 2;
					handler.sendMessage(msg);
				}
			}, 0, 1 * 1000);
		}
	}

}
