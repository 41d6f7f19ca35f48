/*
 * Shows a rotating payment barcode and QR code for one of two account sets, the shouyinbao set and
 * the unionpay set, which the user picks with two tabs. init binds the views, registers a receiver
 * for pushed payment messages, starts MqttConnectTask and begins a chain of requests. Every
 * response comes back to onActionCompleted or onActionFailed under an action name. The chain runs
 * status check, account status, pay order history, unionpay trade rule (only when open), trade
 * rule, and finally a code request. The returned code text goes through generateQrCode and
 * ImageLoader to onSuccess, which shows the bitmaps. A single Timer posts to handler to request a
 * fresh code after a delay and then once per period. The selected accounts, bitmaps, payNumberCode
 * and refreshTimer are shared by these callbacks, and the static flags carry state to and from
 * other screens.
 */
package com.evvinia.sdkwallet.activity.paycode;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AccountRecyclerAdapter;
import app.adapter.BankInfoManager;
import app.pay.settings.PayConfig;
import app.dialog2.MessageDialog;
import app.dialog2.PaycodeChoosePopup;
import app.helper.DensityUtils;
import app.helper.DeviceUtils;
import app.helper.DialogUtils;
import app.helper.PayPasswordController;
import app.wallet.core.helper.SetOrderListener;
import app.helper.StringUtils;
import app.wallet.core.helper.TonghuaSureListener;
import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.RequestListener;
import app.action.json.JsonArray;
import app.action.json.JsonParseException;
import app.action.json.RequestParams;
import app.ui.ImageLoader;
import app.ui.fragment.ActionResultHandler;
import app.model.AccountStatus;
import app.model.CardBinRange;
import app.model.UserSession;
import app.push.MqttConnectTask;
import app.push.MqttManager;
import app.push.SweepBroadcaster;
import app.risk.verify.RiskInfo;
import app.risk.verify.RiskVerifyController;
import app.risk.verify.VerifyCallback;
import app.util.StatusBarUtil;
import sdk.wallet.core.module.payorder.OrderItem;
import app.quickpay.ui.AccountSelectListener;
import app.quickpay.ui.CardElevationScroller;
import app.quickpay.ui.CardSpacingDecoration;
import app.quickpay.ui.PopupDismissListener;
import app.quickpay.ui.ScrollToPositionTask;
import app.util.AppUtils;
import app.gateway.PinEncryptor;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.AddAccountActivity;
import com.evvinia.sdkwallet.activity.AgreementH5Activity;
import com.evvinia.sdkwallet.activity.CoupHuiDetailActivity;
import com.evvinia.sdkwallet.activity.IDOCRCollectActivity;
import com.evvinia.sdkwallet.activity.PayCodeSettingActivity;
import com.evvinia.sdkwallet.activity.PayReverseSweepStateActivity;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.vo.AccountsInfoVo;
import com.evvinia.sdkwallet.vo.CoupMerchantStoreVo;
import com.evvinia.sdkwallet.vo.CoupPromotionVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Receives three kinds of callbacks: view clicks, bitmap results from ImageLoader, and request
 * results through RequestListener, where the action string passed to each ActionResponseHandler
 * picks the branch.
 */
public class PaycodeActivityAip extends BaseActivity2 implements View.OnClickListener, ImageLoader.ImageLoadListener, RequestListener {

	/**
	 * Log tag for the messages written when cached bitmaps are freed.
	 */
	public static final String TAG = PaycodeActivityAip.class.getSimpleName();

	/**
	 * onResume checks this static flag, clears it and refreshes the code; init clears it on entry.
	 */
	public static boolean needRefreshOnResume = false;
	/**
	 * Loaded from the IS_OPEN_YUN_QUICK_PAY preference in init and rewritten by the
	 * getYunQuickStatus result or failure. When true, tapping the unionpay tab shows its code and
	 * queryPayOrder goes on to the unionpay trade rule. When false, the tab opens
	 * OpenYunQuickAccountActivityAip instead.
	 */
	public static boolean isYunQuickPayOpen = false;
	/**
	 * Set after OpenYunQuickAccountActivityAip is started; onResume re-queries the open status
	 * only when both this flag and isYunQuickPayOpen are true.
	 */
	public static boolean returnFromYunQuickOpen = false;

	/**
	 * Rebuilt by the queryPayOrder result in the reverse of the server order; getTradeRule then
	 * sorts it and treats element 0 as the most recent order.
	 */
	public List<OrderItem> payOrderList;

	/**
	 * Main-screen images for the shouyinbao barcode and QR code; onSuccess fills them only while
	 * the shouyinbao tab is selected.
	 */
	public ImageView qrcodeIv = null;
	public ImageView barcodeIv = null;

	/**
	 * Images inside the enlarged overlays: 001 shows the barcode and 002 shows the QR code;
	 * tapping either one closes the enlarged view.
	 */
	public ImageView payCodeIv001 = null;
	public ImageView payCodeIv002 = null;

	//付款条码数字
	public String payNumberCode = null;

	/**
	 * payCodeLl001 is the shouyinbao code panel, payCodeLl002 the full-screen barcode overlay that
	 * is rotated 90 degrees, and payCodeLl003 the enlarged QR overlay.
	 */
	public LinearLayout payCodeLl001 = null;
	public LinearLayout payCodeLl002 = null;
	public LinearLayout payCodeLl003 = null;

	/**
	 * Bitmaps last delivered by ImageLoader, shared by both tabs and by the enlarged views;
	 * generateQrCode and onDestroy recycle them before dropping them.
	 */
	public Bitmap barcodeBitmap = null;
	public Bitmap qrcodeBitmap = null;

	/**
	 * Refresh label under the shouyinbao code; tapping it restarts the refresh timer for whichever
	 * mode unionpayMode names.
	 */
	public TextView tvPayQrcode = null;
	public TextView tvPayCodeLabel003 = null;
	public TextView tvPayCodeLabel002 = null;

	/**
	 * Made visible again by every successful code response.
	 */
	public LinearLayout payCodeLl004 = null;
	public TextView tvShowPayNumberCode;

	/**
	 * The only refresh timer. Both start methods cancel the previous one first, so at most one
	 * schedule posts refresh messages at a time.
	 */
	public Timer refreshTimer = null;

	/**
	 * Shouyinbao accounts, cleared and refilled by each getTradeRule result and then reversed. The
	 * same list is handed to AccountRecyclerAdapter in the chooser popup.
	 */
	public List<AccountsInfoVo> accountList = new ArrayList<AccountsInfoVo>();

	/**
	 * Account status from the authenticationQuery result; getTradeRule selects the cash account
	 * only when this exists and its getLimit() is above 3.
	 */
	public AccountStatus authQuery = null;

	//收银宝付款码刷新周期
	public Long qrRefreshPeriod = 1 * 60 * 1000L;
	//云闪付付款码刷新周期
	public Long barRefreshPeriod = 1 * 60 * 1000L;

	//记录当前屏幕亮度
	public int screenBrightness = 0;
	//记录选中的账户
	public AccountsInfoVo selectedAccount = null;

	/**
	 * Registered in init and unregistered in onDestroy; it must stay registered for the whole time
	 * the code is on screen to receive push results.
	 */
	public PayReverseSweepReceiver receiver = null;

	//标题
	public TextView tvPayCodeTitle;

	/**
	 * Tab row: the shouyinbao tab and the unionpay tab use their selected state as the record of
	 * which mode is showing, and the scan entry opens the scanner.
	 */
	public LinearLayout shouyinbaoLayout;
	public LinearLayout scanCodeLayout;
	public LinearLayout yunQuickPayLayout;
	public LinearLayout checkedPayStyleLayout;
	/**
	 * Label and icon for the chosen shouyinbao account; tapping checkedPayStyleLayout opens the
	 * account chooser.
	 */
	public TextView tvChoosePayStyle;
	public ImageView imgBankCardIcon;

	/**
	 * Promotion mode is on when promotionId is not blank. The id is then added to every code
	 * request, the coupon strip is shown, and refreshes check whether the account can use the
	 * coupon.
	 */
	public CoupPromotionVo couponPromotion;
	public String promotionId = "";
	public String storeName = "";
	/**
	 * aType and accountNo come from the launching intent. A matching accountNo forces that bank
	 * card to be selected and gives it this aType, and aType 0 leaves the coupon strip
	 * unclickable.
	 */
	public int aType = 0;
	public String accountNo = "";

	//无需短信校验的账户
	public List<AccountsInfoVo> noSmsVerifyAccounts = new ArrayList<AccountsInfoVo>();

	//付款码右上角弹出菜单
	public PopupWindow rightMenuPopup;

	//支持的商户布局
	public LinearLayout llSupportShopItemLayout;
	//付款方式布局
	public LinearLayout llPayStyleItemLayout;
	//使用说明布局
	public LinearLayout llUseInstructionItemLayout;

	/**
	 * Two-step guide image. While it is visible, the request methods skip the loading dialog so it
	 * does not cover the guide.
	 */
	public ImageView imgGuidePage;

	//返回和关闭键
	public ImageView imgBackClosePage;
	public ImageView imgPayCodeRightBtn;

	/**
	 * Unionpay panel: its own barcode, number text, QR code, refresh label, account chooser and
	 * icon. All of them share the same bitmaps and payNumberCode with the shouyinbao panel.
	 */
	public LinearLayout payCodeLlForUnionpay;

	public ImageView payBarcodeIvUnionpay;
	//付款条码数字
	public TextView tvShowPayNumberCodeUnionpay;

	public ImageView payQrcodeIvUnionpay;
	public TextView payQrcodeTvUnionpay;
	//付款码支付方式选择
	public LinearLayout checkedPayStyleLayoutUnionpay;
	public ImageView imgBankCardIconUnionpay;

	public TextView tvChoosePayStyleUnionpay;

	//是否第一次进入付款码页面
	public boolean firstJumpIn = true;
	/**
	 * requestQrCode sets this to false. requestQuickQrCode sets it to true, except for a bank card
	 * account (aType 4), so the guide dialog can appear only after a non-card unionpay code.
	 */
	public boolean showGuideDialog = true;

	public View divideLineShouyinbaoQr;
	public View divideLineYunquickpayQr;

	/**
	 * Normal (not enlarged) page content; hidden while an enlarged overlay or the guide is
	 * showing.
	 */
	public RelativeLayout payCodeContainerLayout;
	/**
	 * Number text shown above the enlarged barcode; tapping it also closes the enlarged view.
	 */
	public TextView tvShowCodeContent;

	//付款方式图标
	public int payStyleIconRes = R.drawable.tl_logo;
	/**
	 * Starts false, so the first tap on the guide image hides it; when true, a tap swaps to the
	 * next image first and saves PAY_CODE_NEED_GUIDE_PAGE_FIRST_IN as false.
	 */
	public boolean guidePageShown = false;

	/**
	 * Copied from the IS_GOTO_PAY_ORDER_SETTING flag in onResume to decide whether pay orders must
	 * be reloaded.
	 */
	public boolean isGotoPayOrderSetting = false;

	/**
	 * Started in init on the thread-pool executor; onDestroy disconnects MqttManager for the same
	 * sessionId.
	 */
	public MqttConnectTask qrCodeTask;

	/**
	 * Coupon eligibility from the card-bin list response. cardBinType 0 accepts every account, 1
	 * needs a matching bankId and bankCardType, and 2 needs the card number inside one of
	 * cardBinList's ranges.
	 */
	public List<CardBinRange> cardBinList = new ArrayList<>();
	public String bankId = "";
	public String bankCardType = "";
	public int cardBinType = 0;

	/**
	 * Coupon strip, hidden until the promotion detail arrives. Its clickable state is set by aType
	 * and then by each eligibility check.
	 */
	public LinearLayout bottomCouponLayout;

	/**
	 * Placeholders shown in place of the codes while setPayCodeVisible(false) is in effect; they
	 * slide along with their panels when the tab changes.
	 */
	public LinearLayout payCodeEmptyLayoutForShouyinbao;
	public LinearLayout payCodeEmptyLayoutUnionpay;

	/**
	 * Unionpay choices. Index 0 is always one merged entry for cash and bonus, and the bank cards
	 * follow. The list is rebuilt by both the getUnionpayTradeRule and getDefaultPayStyle results.
	 */
	public List<AccountsInfoVo> unionpayAccounts = new ArrayList<>();
	/**
	 * Current unionpay account. Neither rebuild resets it before choosing, so a value from an
	 * earlier load stays unless a rule below overwrites it.
	 */
	public AccountsInfoVo selectedUnionAccount;

	public LinearLayout yunQuickDescLayout;

	/**
	 * Taken from the PAYCODE_CHOOSE_UNIONPAY_STYLE flag when the unionpay code is open. It decides
	 * whether getTradeRule ends with requestQuickQrCode or requestQrCode, and which timer the
	 * refresh label restarts.
	 */
	public boolean unionpayMode = false;

	/**
	 * Account number from the last getUnionpayTradeRule result; passed to PaycodeChoosePopup.
	 */
	public String savedUnionpayStyle;
	//开始时间记录
	public long startTime;

	/**
	 * Created on the main thread by the activity constructor. Timer tasks run on a background
	 * thread and post here, so the refresh and all of its view updates happen on the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	public final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				// Sent by both refresh timers; refreshPayCode picks the mode from the tab
				// selection.
				case 1://付款码定时刷新
					refreshPayCode();
					break;
				// Fetches a unionpay code without the label and timer work of the first load; no
				// timer in this file posts this message.
				case 2:
					requestQuickQrCode(false);
					break;
			}
			super.handleMessage(msg);
		}
	};

	public PaycodeActivityAip() {
		new Matrix();
	}

	@Override
	public void init() {
		startTime = System.currentTimeMillis();
		tvPayCodeTitle = (TextView) findViewById(R.id.tv_pay_code_title);
		StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white), false);

		// Only a non-blank promotion_id turns on promotion mode; the other extras are read only in
		// that case, and the result arrives under the promotion detail action.
		if (getIntent().getExtras() != null) {
			if (!StringUtils.isBlank(getIntent().getExtras().getString("promotion_id"))) {
				promotionId = getIntent().getExtras().getString("promotion_id");
				aType = getIntent().getExtras().getInt("aType", 0);
				storeName = getIntent().getExtras().getString("store_name");
				accountNo = getIntent().getExtras().getString("accountNo");
				//查询优惠活动详情
				RequestParams params = new RequestParams();
				params.putString("promotion_id", promotionId);
				RequestFactory.sendPromotion(mActivity, params,
						new ActionResponseHandler(this, "查询优惠活动详情"));
				tvPayCodeTitle.setText(storeName);
			} else {
				tvPayCodeTitle.setText(R.string.paycode_title);
			}
		} else {
			tvPayCodeTitle.setText(R.string.paycode_title);
		}

		// FLAG_SECURE blocks screenshots and screen recording of the payment codes and keeps the
		// window off non-secure displays.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

		//隐藏顶部标题栏
		RelativeLayout titlebarView = getTitlebarView();
		titlebarView.setVisibility(View.GONE);

		{
			//右上角弹出菜单
			ColorDrawable dw = new ColorDrawable(0x00000);
			View view = LayoutInflater.from(mActivity).inflate(R.layout.popup_paycode_right_menu_new, null);
			rightMenuPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			rightMenuPopup.setOutsideTouchable(true);
			rightMenuPopup.setBackgroundDrawable(dw);
			rightMenuPopup.setFocusable(true);
			rightMenuPopup.update();
			llSupportShopItemLayout = (LinearLayout) view.findViewById(R.id.ll_support_shop_item_layout);
			llPayStyleItemLayout = (LinearLayout) view.findViewById(R.id.ll_pay_style_item_layout);
			llUseInstructionItemLayout = (LinearLayout) view.findViewById(R.id.ll_use_instruction_item_layout);
			view.findViewById(R.id.btn_setting).setOnClickListener(this);
			view.findViewById(R.id.btn_use_book).setOnClickListener(this);
			view.findViewById(R.id.btn_merchant_info).setOnClickListener(this);
		}

		// Settings.System.getInt throws when the setting is missing; 255, the top of the 0–255
		// brightness range, is used instead.
		try {
			screenBrightness = Settings.System.getInt(
					getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception e) {
			screenBrightness = 255;
		}

		barcodeIv = (ImageView) findViewById(R.id.pay_barcode_iv);
		qrcodeIv = (ImageView) findViewById(R.id.pay_qrcode_iv);
		payCodeIv001 = (ImageView) findViewById(R.id.pay_code_iv_001);
		payCodeIv002 = (ImageView) findViewById(R.id.pay_code_iv_002);
		payCodeLl001 = (LinearLayout) findViewById(R.id.pay_code_ll_001);
		payCodeLl002 = (LinearLayout) findViewById(R.id.pay_code_ll_002);
		payCodeLl003 = (LinearLayout) findViewById(R.id.pay_code_ll_003);
		payCodeLl004 = (LinearLayout) findViewById(R.id.pay_code_ll_004);

		bottomCouponLayout = (LinearLayout) findViewById(R.id.ll_bottom_coup);
		bottomCouponLayout.setOnClickListener(this);

		barcodeIv.setOnClickListener(this);
		qrcodeIv.setOnClickListener(this);
		payCodeIv001.setOnClickListener(this);
		payCodeIv002.setOnClickListener(this);

		tvPayQrcode = (TextView) findViewById(R.id.pay_qrcode_tv);

		tvPayQrcode.setOnClickListener(this);

		tvPayCodeLabel003 = (TextView) findViewById(R.id.pay_code_label_003);
		tvPayCodeLabel003.setOnClickListener(this);

		tvPayCodeLabel002 = (TextView) findViewById(R.id.pay_code_label_002);
		//收银宝
		shouyinbaoLayout = (LinearLayout) findViewById(R.id.shouyinbao_layout);
		//扫一扫
		scanCodeLayout = (LinearLayout) findViewById(R.id.scan_code_layout);
		//云闪付
		yunQuickPayLayout = (LinearLayout) findViewById(R.id.yun_quick_pay_layout);
		shouyinbaoLayout.setOnClickListener(this);
		scanCodeLayout.setOnClickListener(this);
		yunQuickPayLayout.setOnClickListener(this);

		//付款方式布局
		LinearLayout payStyleLayout = (LinearLayout) findViewById(R.id.pay_code_choose_layout);
		yunQuickDescLayout = (LinearLayout) findViewById(R.id.yun_quick_desc_layout);

		//付款方式选择部分
		checkedPayStyleLayout = (LinearLayout) findViewById(R.id.checked_pay_style_layout);
		checkedPayStyleLayout.setOnClickListener(this);
		tvChoosePayStyle = (TextView) findViewById(R.id.tv_choose_pay_style);
		//付款条码数字
		tvShowPayNumberCode = (TextView) findViewById(R.id.tv_show_pay_number_code);
		tvShowPayNumberCode.setOnClickListener(this);
		imgBankCardIcon = (ImageView) findViewById(R.id.img_bank_card_icon);

		payCodeLlForUnionpay = (LinearLayout) findViewById(R.id.pay_code_ll_for_unionpay);
		payBarcodeIvUnionpay = (ImageView) findViewById(R.id.pay_barcode_iv_unionpay);
		//付款条码数字
		tvShowPayNumberCodeUnionpay = (TextView) findViewById(R.id.tv_show_pay_number_code_unionpay);
		payQrcodeIvUnionpay = (ImageView) findViewById(R.id.pay_qrcode_iv_unionpay);
		payQrcodeTvUnionpay = (TextView) findViewById(R.id.pay_qrcode_tv_unionpay);
		checkedPayStyleLayoutUnionpay = (LinearLayout) findViewById(R.id.checked_pay_style_layout_unionpay);

		imgBankCardIconUnionpay = (ImageView) findViewById(R.id.img_bank_card_icon_unionpay);
		tvChoosePayStyleUnionpay = (TextView) findViewById(R.id.tv_choose_pay_style_unionpay);


		payCodeContainerLayout = (RelativeLayout)findViewById(R.id.pay_code_container_layout);

		imgGuidePage = (ImageView)findViewById(R.id.img_guide_page);
		imgBackClosePage = (ImageView) findViewById(R.id.img_back_close_page);
		imgPayCodeRightBtn = (ImageView) findViewById(R.id.img_pay_code_right_btn);

		//放大码的数字内容
		tvShowCodeContent = (TextView) findViewById(R.id.tv_show_code_content);

		divideLineShouyinbaoQr = findViewById(R.id.divide_line_shouyinbao_qr);
		divideLineYunquickpayQr = findViewById(R.id.divide_line_yunquickpay_qr);

		payCodeEmptyLayoutForShouyinbao = (LinearLayout)findViewById(R.id.pay_code_empty_layout_for_shouyinbao);
		payCodeEmptyLayoutUnionpay = (LinearLayout)findViewById(R.id.pay_code_empty_layout_unionpay);

		payBarcodeIvUnionpay.setOnClickListener(this);
		tvShowPayNumberCodeUnionpay.setOnClickListener(this);
		payQrcodeIvUnionpay.setOnClickListener(this);
		payQrcodeTvUnionpay.setOnClickListener(this);

		checkedPayStyleLayoutUnionpay.setOnClickListener(this);

		imgBackClosePage.setOnClickListener(this);
		imgPayCodeRightBtn.setOnClickListener(this);

		imgGuidePage.setOnClickListener(this);

		imgGuidePage.setVisibility(View.GONE);

		payCodeContainerLayout.setVisibility(View.VISIBLE);

		// Stays up until a bitmap result, a failure, or one of the "no account" messages dismisses
		// it.
		showLoadingDialog();
		needRefreshOnResume = false;

		// RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from this app, which sends
		// SEND_PAY_REVERSE_SWEEP_BORADCASE when a payment push arrives.
		receiver = new PayReverseSweepReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("SEND_PAY_REVERSE_SWEEP_BORADCASE");
		registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);

		// executeOnExecutor with THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks
		// instead of waiting in the default serial queue.
		qrCodeTask = new MqttConnectTask(this, UserSession.sessionId, mActivity.getApplication());
		qrCodeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		//获取当前是否第一次进入本界面
		firstJumpIn = AppUtils.getBoolean("PAY_CODE_IS_FIRST_JUMP_IN", true);

		isYunQuickPayOpen = AppUtils.getBoolean("IS_OPEN_YUN_QUICK_PAY", false);

		//已开通云闪付
		if (isYunQuickPayOpen) {
			requestAuthenticationQuery();
			//获取选择的是收银宝还是云闪付(false -- 展示收银宝)
			unionpayMode = AppUtils.getFlag("PAYCODE_CHOOSE_UNIONPAY_STYLE");
			if (unionpayMode) {
				tvPayQrcode.setText(R.string.tl_paycode_label2);
				yunQuickPayLayout.setSelected(true);
				shouyinbaoLayout.setSelected(false);
			} else {
				tvPayQrcode.setText(R.string.paycode_label);
				yunQuickPayLayout.setSelected(false);
				shouyinbaoLayout.setSelected(true);
				yunQuickDescLayout.setVisibility(View.GONE);
			}
		} else {
			//默认选择收银宝
			requestYunQuickStatus();
			unionpayMode = false;
			yunQuickPayLayout.setSelected(false);
			shouyinbaoLayout.setSelected(true);
		}

		// Panel visibility follows the tab selection chosen just above: the shouyinbao panel and
		// menu rows for the shouyinbao tab, otherwise the unionpay panel and its description.
		if (shouyinbaoLayout.isSelected()) {
			payCodeLl001.setVisibility(View.VISIBLE);
			payCodeLlForUnionpay.setVisibility(View.GONE);
			updateBottomLayouts(true);
		} else {
			payCodeLl001.setVisibility(View.GONE);
			payCodeLlForUnionpay.setVisibility(View.VISIBLE);
			yunQuickDescLayout.setVisibility(View.VISIBLE);
			updateBottomLayouts(false);
		}
		// When the config disables unionpay, its tab is hidden, but selection state set above
		// still decides which panel shows.
		yunQuickPayLayout.setVisibility(PayConfig.yunQuickPayEnabled ? View.VISIBLE : View.GONE);
		// Codes stay hidden behind the placeholders until onSuccess delivers bitmaps.
		setPayCodeVisible(false);
	}

	/** Host activity and screen changes for the account chooser and the card list decoration. */
	public static Activity getActivity(PaycodeActivityAip activity) {
		return activity.mActivity;
	}

	/**
	 * Same host as getActivity, typed as Context for helpers that need one.
	 */
	public static Context getContext2(PaycodeActivityAip activity) {
		return activity.mActivity;
	}

	/**
	 * Lets helper classes start another screen through this activity's toActivity, optionally
	 * finishing it.
	 */
	public static void toActivity3(PaycodeActivityAip activity, Class<?> target, boolean finishCurrent) {
		activity.toActivity(target, finishCurrent);
	}

	/**
	 * Launches without extras, so init shows the default title and no promotion.
	 */
	public static void start(Context c) {
		c.startActivity(new Intent(c, PaycodeActivityAip.class));
	}

	/**
	 * Puts the extras that init reads; a blank promotionId makes init ignore the other three
	 * values.
	 */
	public static final void start(Activity c, String promotionId, String storeName, int aType, String accountNo) {
		Intent intent = new Intent(c, PaycodeActivityAip.class);
		Bundle bundle = new Bundle();
		bundle.putString("promotion_id", promotionId);
		bundle.putString("store_name", storeName);
		bundle.putInt("aType", aType);
		bundle.putString("accountNo", accountNo);
		intent.putExtras(bundle);
		c.startActivity(intent);
	}

	/**
	 * 查询卡列表
	 */
	public final void requestTradeRule() {
		// Asks for the shouyinbao accounts under trade rule "0527"; the merchant value is sent
		// only when PayConfig enables merchants. The result comes back as getTradeRule.
		if (imgGuidePage.getVisibility() != View.VISIBLE){
			showLoadingDialog();
		}
		RequestParams params = new RequestParams();
		params.putString("", UserSession.userId);
		params.putString("", "05");
		String tradeRule = "0527";
		params.putString("", tradeRule);
		params.putString("", PayConfig.environment.merchantEnabled ? UserSession.tlqbSh : "");
		params.putString("", "2");
		RequestFactory.sendProductWallet(mActivity, "", params, new ActionResponseHandler(this, "getTradeRule"));
	}

	//查询当前用户的开户信息
	public final void requestAuthenticationQuery() {
		if (imgGuidePage.getVisibility() != View.VISIBLE){
			showLoadingDialog();
		}
		RequestParams params = new RequestParams();
		params.putString("", UserSession.userId);
		RequestFactory.sendProductWallet(mActivity, "", params, new ActionResponseHandler(this, "authenticationQuery"));
	}

	//查询当前是否已开通云闪付
	public final void requestYunQuickStatus() {
		if (imgGuidePage.getVisibility() != View.VISIBLE){
			showLoadingDialog();
		}
		RequestParams params = new RequestParams();
		params.putString("", UserSession.userId);
		RequestFactory.sendProductWallet(mActivity, "", params, new ActionResponseHandler(this, "getYunQuickStatus"));
	}

	@Override
	public void onActionCompleted(RequestParams params, String action) {
		if ("authenticationQuery".equals(action)) {
			// Saves the account status where the cash selection rule reads it, then moves to the
			// order history.
			authQuery = new AccountStatus(params);
			UserSession.accountStatus = authQuery;
			BankInfoManager.reload();

			queryPayOrders();

		}else if("getUnionpayTradeRule".equals(action)){
			unionpayAccounts.clear();
			//合并显示
			AccountsInfoVo vo = new AccountsInfoVo(0,
					getResources().getString(R.string.tl_tonghua_xiaodai_name));
			vo.setaType(0);
			vo.setAmount(0L);
			vo.setSelected(false);
			vo.setAccountNo(params.getString(""));
			unionpayAccounts.add(vo);

			String saveUnionpayStyle = AppUtils.getString("PAYCODE_UNIONPAY_STYLE", "");

			// Without extended data no unionpay choice exists, so the shouyinbao mode is forced
			// and only the shouyinbao accounts are loaded.
			RequestParams extendParams = params.getObject("");
			if(StringUtils.isEmpty(extendParams)){
				//查询交易规则
				unionpayMode = false;
				requestTradeRule();
				return;
			}

			//银行卡list
			JsonArray array = extendParams.getArray("BANKCARD");
			// A bank card becomes the saved choice only if it matches the saved style, is
			// available and needs no SMS verification.
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					RequestParams item = array.getObject(i);
					AccountsInfoVo vo1 = new AccountsInfoVo(0, item.getString(""));
					vo1.setBankcard(item);
					unionpayAccounts.add(vo1);
					//保存当前支付方式
					if(saveUnionpayStyle.equals(vo1.getAccountNo()) && vo1.isAvailableState() && !vo1.isSmsPayVerify()){
						selectedUnionAccount = vo1;
					}
				}
			}

			//余额信息
			RequestParams item = extendParams.getObject("CASH");
			if (!StringUtils.isEmpty(item)) {
				AccountsInfoVo vo1 = new AccountsInfoVo(0, "");
				vo1.setCash(item);
				if (vo1.isAvailableState()) {
					vo.setAvailableState(true);
					//合并余额
					vo.setaType(vo.getaType()+100);
					vo.setAmount(vo1.getAvailableLimit()+vo.getAmount());
				}
			}

			//积分信息
			RequestParams item1 = extendParams.getObject("BONUS");
			if (!StringUtils.isEmpty(item1)) {
				AccountsInfoVo vo1 = new AccountsInfoVo(0, "");
				vo1.setBonus(item1);
				if (vo1.isAvailableState()) {
					vo.setAvailableState(true);
					//合并积分
					vo.setaType(vo.getaType()+200);
					vo.setAmount(vo1.getAmount()+vo.getAmount());
				}
			}

			// When the saved style equals this account number, the merged entry wins and replaces
			// a bank card chosen in the loop above.
			savedUnionpayStyle = params.getString("");
			if(saveUnionpayStyle.equals(savedUnionpayStyle)){
				selectedUnionAccount = unionpayAccounts.get(0);
			}

			//从后往前取第一个可用账户
			if(selectedUnionAccount == null){
				for(int i=unionpayAccounts.size()-1; i>=0; i--){
					AccountsInfoVo item2 = unionpayAccounts.get(i);
					if(item2.isAvailableState() && (4 != item2.getaType() || !item2.isSmsPayVerify())){
						selectedUnionAccount = item2;
						break;
					}
				}
			}

			// With no usable account, the unionpay tab shows a message. Otherwise the merged entry
			// is chosen even when unavailable, and the shouyinbao load below runs in both cases.
			if(selectedUnionAccount == null){
				if(yunQuickPayLayout.isSelected()){
					//无有效账户
					dismissLoadingDialog();
					MessageDialog.showMessage(this.mActivity, "");
				}else{
					selectedUnionAccount = unionpayAccounts.get(0);
					selectedUnionAccount.setSelected(true);
				}
			}else{
				selectedUnionAccount.setSelected(true);
			}
			requestTradeRule();
		} else if ("getTradeRule".equals(action)) {
			accountList.clear();
			noSmsVerifyAccounts.clear();
			RequestParams e = params.getObject("");
			// With no account data the user must add one; confirming opens AddAccountActivity and
			// finishes this screen.
			if (StringUtils.isEmpty(e)) {
				new MessageDialog(this.mActivity).showOkDialogWithTitle(
						"",//HEAD
						"",//ICON
						"无可用账户或银行卡，请添加",//CONTENT
						"",
						new MessageDialog.OkButtonListener() {
							@Override
							public void onOkListener() {
								PaycodeActivityAip.this.toActivity(AddAccountActivity.class, true);
							}
						});
				return;
			}
			// History key is aType followed by accountNo, as written by requestQrCode; aType 4 and
			// number "123456" give "4123456".
			String historyAccount = AppUtils.getString("paycodeHistoryAccount", "");
			//支持绑定银行卡支付
			if(PayConfig.payTypeParams.isPayTypeBank()) {
				//银行卡list
				JsonArray array = e.getArray("BANKCARD");
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						RequestParams item = array.getObject(i);
						AccountsInfoVo vo = new AccountsInfoVo(0, item.getString(""));
						vo.setBankcard(item);
						accountList.add(vo);
						//保存无需短信校验的账户
						if(!vo.isSmsPayVerify()){
							noSmsVerifyAccounts.add(vo);
						}
						//默认选中第一个可用的无需短信验证的账户
						if (selectedAccount == null && vo.isAvailableState() && !vo.isSmsPayVerify()) {
							selectedAccount = vo;
						}

						if (!StringUtils.isBlank(accountNo) && accountNo.equals(vo.getAccountNo())) {
							selectedAccount = vo;
							selectedAccount.setaType(aType);
						} else if (historyAccount.equals(vo.getaType() + vo.getAccountNo()) && vo.isAvailableState() && !vo.isSmsPayVerify()) {
							selectedAccount = vo;
						}
					}
				}
			}

			//支持复合卡支付
			if(PayConfig.payTypeParams.isPayTypeACard()) {
				JsonArray array = e.getArray("ALLINPAYCARD");
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						AccountsInfoVo vo = new AccountsInfoVo(0, "");
						vo.setAllinpaycard(array.getObject(i));
						accountList.add(vo);
						//没有选中账户时
						if (selectedAccount == null && vo.isAvailableState()) {
							selectedAccount = vo;
						}

						//上次使用的账户
						if (historyAccount.equals(vo.getaType() + vo.getAccountNo()) && vo.isAvailableState()) {
							selectedAccount = vo;
						}
					}
				}
			}

			//支持余额支付
			if(PayConfig.payTypeParams.isPayTypeAmount()) {
				//余额信息
				RequestParams item = e.getObject("CASH");
				if (!StringUtils.isEmpty(item)) {
					AccountsInfoVo vo = new AccountsInfoVo(0, "");
					vo.setCash(item);
					accountList.add(vo);
					// Cash is picked by default or by history only if it is available, exists, and
					// authQuery reports a limit above 3.
					if (selectedAccount == null && vo.isAvailableState() && vo.isExits()) {
						if(authQuery != null && authQuery.getLimit() > 3L){
							selectedAccount = vo;
						}
					}
					//上次使用的账户
					if (historyAccount.equals(vo.getaType() + vo.getAccountNo()) && vo.isAvailableState() && vo.isExits()) {
						if(authQuery != null && authQuery.getLimit() > 3L){
							selectedAccount = vo;
						}
					}
				}
			}

			//支持奖金支付
			if(PayConfig.payTypeParams.isPayTypeBonus()) {
				RequestParams item = e.getObject("BONUS");
				if (!StringUtils.isEmpty(item)) {
					AccountsInfoVo vo = new AccountsInfoVo(0, "");
					vo.setBonus(item);
					accountList.add(vo);
					if (selectedAccount == null && vo.isAvailableState()) {
						selectedAccount = vo;
					}
					//上次使用的账户
					if (historyAccount.equals(vo.getaType() + vo.getAccountNo()) && vo.isAvailableState()) {
						selectedAccount = vo;
					}
				}
			}

			// Without any account no code is requested; the message appears only when the
			// shouyinbao tab is the one showing.
			if (selectedAccount == null) {
				if(!yunQuickPayLayout.isSelected()){
					dismissLoadingDialog();
					MessageDialog.showMessage(this.mActivity, "");
				}
				return;
			}
			// Reversal makes the chooser list start with the last category added (bonus, then
			// cash, then composite and bank cards in reverse). Element 0 of the sorted orders is
			// taken as the latest order.
			Collections.reverse(accountList);
			Collections.sort(payOrderList);

			List<OrderItem> payOrders = payOrderList;
			// Both selections are cleared here; the code response branches mark the final choice
			// as selected again.
			if (selectedAccount != null) {
				selectedAccount.setSelected(false);
			}
			if(selectedUnionAccount != null){
				selectedUnionAccount.setSelected(false);
			}

			//按最近一次支付方式选中账户
			OrderItem lastOrder = payOrders.isEmpty() ? null : payOrders.get(0);
			if (lastOrder != null && accountList.size() > 0) {
				for (AccountsInfoVo item : accountList) {
					if (lastOrder.payType == item.getaType()) {
						int payType = lastOrder.payType;

						if (payType == 1 || payType == 2 || payType == 5
								|| payType == 12 || payType == 13) {
							selectedAccount = item;
						} else if (payType == 3 || payType == 7 || payType == 8) {
							if (item.getAccountNo().contains(lastOrder.accountKey)) {
								selectedAccount = item;
							}
						} else if (payType == 4) {
							if (item.getContractNo().equals(lastOrder.contractNo)) {
								selectedAccount = item;
							}
						}
					}
				}
			}

			//判断云闪付支付方式
			if(lastOrder != null && unionpayAccounts.size() > 0){
				int payType = lastOrder.payType;
				if (payType == 1 || payType == 2){
					selectedUnionAccount = unionpayAccounts.get(0);
				}else{
					OrderItem orderItem = null;
					for(OrderItem order : payOrders){
						payType = order.payType;
						if(payType == 4 || payType == 1 || payType == 2){
							orderItem = order;
							break;
						}
					}
					if(orderItem == null){
						orderItem = lastOrder;
					}

					for(AccountsInfoVo vo: unionpayAccounts){
						if(vo.getaType() == orderItem.payType){
							if((orderItem.payType == 4 && vo.getContractNo().equals(orderItem.contractNo))
									|| orderItem.payType == 1 || orderItem.payType == 2){
								selectedUnionAccount = vo;
								break;
							}
						}
					}
				}
			}

			// Last step of the chain: the mode read in init decides which code is requested first.
			if (unionpayMode) {
				requestQuickQrCode(true);
			} else {
				requestQrCode(1);
			}
		}else if("queryEvviniaCard".equals(action)){
			JsonArray accountJa = params.getArray("");
			//更新总金额
			if(!StringUtils.isEmpty(accountJa)){
				Long allAmount = 0L;
				for (int i = 0; i< accountJa.length(); i++){
					RequestParams item = accountJa.getObject(i);
					allAmount = allAmount + item.getLong("", 0L);
				}
				AccountsInfoVo vo = unionpayAccounts.get(0);
				vo.setAmount(allAmount + unionpayAccounts.get(0).getAmount());
			}
		}else if ("generateQrcode".equals(action)) {
			String label = null;
			if(selectedAccount.getaType() != 1 &&
					selectedAccount.getaType() != 2 &&
					selectedAccount.getaType() != 5){
				label = selectedAccount.getLable()+" ("+AppUtils.maskAccountNo(selectedAccount.getAccountNo())+")";
			}else{
				label = selectedAccount.getLable();
			}

			selectedAccount.setSelected(true);
			tvPayCodeLabel002.setText(label);
			//启动刷新周期
			startQrRefreshTimer(qrRefreshPeriod);
			this.payNumberCode = params.getString("EWMA");
			generateQrCode(payNumberCode);
			this.payCodeLl001.setVisibility(View.VISIBLE);
			this.payCodeLl002.setVisibility(View.GONE);
			this.payCodeLl003.setVisibility(View.GONE);
			this.payCodeLl004.setVisibility(View.VISIBLE);

			tvChoosePayStyle.setText(label);
			payStyleIconRes = R.drawable.tl_logo;
			if (selectedAccount.getaType() == 4) {
				payStyleIconRes = BankInfoManager.getBankInfo(selectedAccount.getBankCode()).iconRes;
			} else if (selectedAccount.getaType() == 1) {
				payStyleIconRes = R.drawable.me_zzc_icon_walletbalance;
			} else if (selectedAccount.getaType() == 2) {
				payStyleIconRes = R.drawable.me_zzc_icon_integral;
			} else if (selectedAccount.getaType() == 12) {
				payStyleIconRes = R.drawable.me_icon_fljf;
			}
			imgBankCardIcon.setImageResource(payStyleIconRes);

		} else if ("gainqrcode".equals(action)) {
			if(!StringUtils.isBlank(promotionId)){
				boolean flag = false;
				switch (cardBinType) {
					case 0://没有卡bin，支持所有账户
						flag = true;
						break;
					// An empty or "*" bankCardType acts as a wildcard, so only the bank code must
					// match.
					case 1://同一bank_id和bank_cardType下的银行卡
						if(selectedAccount.getaType() == 4 && selectedAccount.getBankCode().equals(bankId)
								&& (selectedAccount.getCardType().equals(bankCardType) || "".equals(bankCardType) || "*".equals(bankCardType)) ){
							flag = true;
						}
						break;
					// Compares the first six digits as numbers. A range 622200–622299 and a card
					// starting 622250 gives 622200 ≤ 622250 ≤ 622299, so the card is eligible.
					case 2://在cardBin范围内
						if(selectedAccount.getaType() == 4){
							for(int i = 0; i < cardBinList.size(); i++){
								String beinBin = cardBinList.get(i).beginBin.substring(0, 6);
								String endBin = cardBinList.get(i).endBin.substring(0, 6);
								String accountBin = selectedAccount.getAccountNo().substring(0, 6);
								long start = Long.parseLong(beinBin);
								long end = Long.parseLong(endBin);
								long account = Long.parseLong(accountBin);
								if(account >= start && account <= end){
									flag = true;
									break;
								}
							}
						}
						break;
				}
				if(flag){
					bottomCouponLayout.setBackgroundColor(Color.parseColor(""));
					bottomCouponLayout.setClickable(true);
				}else{
					bottomCouponLayout.setBackgroundColor(Color.parseColor(""));
					bottomCouponLayout.setClickable(false);
				}
			}

			this.payNumberCode = params.getString("EWMA");
			generateQrCode(payNumberCode);
			this.payCodeLl001.setVisibility(View.VISIBLE);
			this.payCodeLl002.setVisibility(View.GONE);
			this.payCodeLl003.setVisibility(View.GONE);
			this.payCodeLl004.setVisibility(View.VISIBLE);
		} else if ("查询优惠活动详情".equals(action)) {
			if (StringUtils.isEmpty(params)) {
				showShortToast("查询活动库存为空");
				return;
			}
			couponPromotion = new CoupPromotionVo(params);
			bottomCouponLayout.setVisibility(View.VISIBLE);

			TextView tvHuiName = (TextView) findViewById(R.id.tv_hui_name);
			TextView tvHuiStoreName = (TextView) findViewById(R.id.tv_hui_store_name);
			TextView tvHuiAmount = (TextView) findViewById(R.id.tv_hui_amount);

			tvHuiName.setText(couponPromotion.getPromotion_name());
			tvHuiAmount.setText("" + couponPromotion.getInventory() + "");
			tvHuiStoreName.setText(storeName);

			if(aType == 0){
				bottomCouponLayout.setBackgroundColor(Color.parseColor(""));
				bottomCouponLayout.setClickable(false);
			}else{
				bottomCouponLayout.setBackgroundColor(Color.parseColor(""));
				bottomCouponLayout.setClickable(true);
			}

			RequestParams query = new RequestParams();
			query.putString("promotion_id", promotionId);
			ActionResponseHandler responseHandler = new ActionResponseHandler(this, "查询优惠活动支持的cardBin列表");
			query.putString("method", "/promotion/get_promotion_card_bin_list");
			query.putString("", "GET");
			RequestFactory.sendNetAccess(mActivity, query, responseHandler);
		} else if ("查询优惠活动支持的cardBin列表".equals(action)) {
			if (StringUtils.isEmpty(params)) {
				return;
			}
			// Status 0 and 1 replace the rule. Status 2 replaces it only when a list is present,
			// and any other status leaves the previous cardBinType in place.
			int status = params.getInt("card_bin_type",0);
			switch (status) {
				case 0://没有卡bin，支持所有账户
					cardBinType = 0;
					break;
				case 1://同一bank_id和bank_cardType下的银行卡
					bankId = params.getString("BankID");
					bankCardType = params.getString("BankCardType");
					cardBinType = 1;
					break;
				case 2://在cardBin范围内
					JsonArray jaCardBin = params.getArray("CardBinList");
					if(jaCardBin == null){
						return;
					}
					cardBinList.clear();
					for(int i = 0; i < jaCardBin.length(); i++){
						CardBinRange vo = new CardBinRange(jaCardBin.getObject(i));
						cardBinList.add(vo);
					}
					cardBinType = 2;
					break;
			}
		}else if("getQuickQrCode".equals(action)){
			String label = "";
			if(selectedUnionAccount.getaType() != 4){
				label = selectedUnionAccount.getLable();
			}else{
				label = selectedUnionAccount.getLable()+" ("+AppUtils.maskAccountNo(selectedUnionAccount.getAccountNo())+")";
			}

			selectedUnionAccount.setSelected(true);
			startBarRefreshTimer(barRefreshPeriod);
			this.payNumberCode = params.getString("EWMA");
			generateQrCode(payNumberCode);
			this.payCodeLl001.setVisibility(View.VISIBLE);
			this.payCodeLl002.setVisibility(View.GONE);
			this.payCodeLl003.setVisibility(View.GONE);
			this.payCodeLl004.setVisibility(View.VISIBLE);

			tvChoosePayStyleUnionpay.setText(label);
			payStyleIconRes = R.drawable.tl_offline_icon_xdlogo;
			if (selectedUnionAccount.getaType() == 4) {
				payStyleIconRes = BankInfoManager.getBankInfo(selectedUnionAccount.getBankCode()).iconRes;
			}
			imgBankCardIconUnionpay.setImageResource(payStyleIconRes);
		}else if("getQuickQrcode2".equals(action)){
			this.payNumberCode = params.getString("EWMA");
			generateQrCode(payNumberCode);
			this.payCodeLl001.setVisibility(View.VISIBLE);
			this.payCodeLl002.setVisibility(View.GONE);
			this.payCodeLl003.setVisibility(View.GONE);
			this.payCodeLl004.setVisibility(View.VISIBLE);
		}else if("getYunQuickStatus".equals(action)){
			isYunQuickPayOpen = "1".equals(params.getString(""));
			AppUtils.putBoolean("IS_OPEN_YUN_QUICK_PAY", isYunQuickPayOpen);
			//查询当前用户的开户状态
			requestAuthenticationQuery();
		}else if("getDefaultPayStyle".equals(action)){
			//付款方式加入（余额和积分）
			unionpayAccounts.clear();
			//合并显示
			AccountsInfoVo vo = new AccountsInfoVo(0,
					getResources().getString(R.string.tl_tonghua_xiaodai_name));
			vo.setaType(0);
			vo.setAmount(0L);
			vo.setSelected(false);
			vo.setAccountNo(params.getString(""));
			unionpayAccounts.add(vo);

			String saveUnionpayStyle = AppUtils.getString("PAYCODE_UNIONPAY_STYLE","");

			RequestParams extendParams = params.getObject("");

			if(StringUtils.isEmpty(extendParams)){
				//查询交易规则
				unionpayMode = false;
				requestTradeRule();
				return;
			}

			//银行卡list
			JsonArray array = extendParams.getArray("BANKCARD");
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					RequestParams item = array.getObject(i);
					AccountsInfoVo vo1 = new AccountsInfoVo(0, item.getString(""));
					vo1.setBankcard(item);

					unionpayAccounts.add(vo1);
					//保存当前支付方式
					if(saveUnionpayStyle.equals(vo1.getAccountNo()) && vo1.isAvailableState()&& !vo1.isSmsPayVerify()){
						selectedUnionAccount = vo1;
					}
				}
			}

			//余额信息
			RequestParams item = extendParams.getObject("CASH");
			if (!StringUtils.isEmpty(item)) {
				AccountsInfoVo vo1 = new AccountsInfoVo(0, "");
				vo1.setCash(item);
				//有效账户
				if (vo1.isAvailableState()) {
					vo.setAvailableState(true);
					//合并余额
					vo.setaType(vo.getaType()+100);
					vo.setAmount(vo1.getAvailableLimit()+vo.getAmount());
				}
			}

			//积分信息
			RequestParams item1 = extendParams.getObject("BONUS");
			if (!StringUtils.isEmpty(item1)) {
				AccountsInfoVo vo1 = new AccountsInfoVo(0, "");
				vo1.setBonus(item1);
				//有效账户
				if (vo1.isAvailableState()) {
					vo.setAvailableState(true);
					//合并积分
					vo.setaType(vo.getaType()+200);
					vo.setAmount(vo1.getAmount()+vo.getAmount());
				}
			}

			if(saveUnionpayStyle.equals(params.getString(""))){
				selectedUnionAccount = unionpayAccounts.get(0);
			}

			//从后往前取第一个可用账户
			if(selectedUnionAccount == null){
				for(int i=unionpayAccounts.size()-1; i>=0; i--){
					AccountsInfoVo item2 = unionpayAccounts.get(i);
					if(item2.isAvailableState() && (4 != item2.getaType() || !item2.isSmsPayVerify())){
						selectedUnionAccount = item2;
						break;
					}
				}
			}

			if(selectedUnionAccount == null){
				//无有效账户
				dismissLoadingDialog();
				MessageDialog.showMessage(this.mActivity, "");
				return;
			}
			requestQuickQrCode(true);
			yunQuickPayLayout.setSelected(true);
			shouyinbaoLayout.setSelected(false);
			yunQuickDescLayout.setVisibility(View.VISIBLE);
		}else if("queryPayOrder".equals(action)){
			JsonArray arrays = params.getArray("");
			if(StringUtils.isEmpty(arrays)){
				arrays = new JsonArray();
			}
			//倒序保存支付订单
			payOrderList = new ArrayList<>();
			for (int i = arrays.length() - 1; i >= 0; i--) {
				RequestParams item = arrays.getObject(i);
				OrderItem order = new OrderItem(item);
				payOrderList.add(order);
			}
			// Asks for the unionpay accounts under trade rule "0528"; its result later calls
			// requestTradeRule, so the shouyinbao accounts are loaded in both branches.
			if(isYunQuickPayOpen){
				RequestParams params1 = new RequestParams();
				params1.putString("", UserSession.userId);
				params1.putString("", "05");
				String tradeRule = "0528";
				params1.putString("", tradeRule);
				params1.putString("", UserSession.tlqbSh);
				params1.putString("", "2");
				RequestFactory.sendProductWallet(this.mActivity, "", params1, new ActionResponseHandler(this, "getUnionpayTradeRule"));
			}else{
				requestTradeRule();
			}
		}
	}

	/**
	 * 查询订单
	 * */
	public void queryPayOrders() {
		RequestParams params = new RequestParams();
		params.putString("", UserSession.userId);
		RequestFactory.sendProductWallet(mContext, "", params, new ActionResponseHandler(this, "queryPayOrder"));
	}

	@Override
	public void onActionFailed(RequestParams params, String action) {
		dismissLoadingDialog();

		// The screen cannot work without account status or accounts, so the dialog's OK button
		// finishes the activity.
		if ("authenticationQuery".equals(action) || "getTradeRule".equals(action)) {
			new MessageDialog(mActivity).showOkDialogWithTitle(
					"",//HEAD
					"",//ICON
					params.getString("message"),//CONTENT
					"",
					new MessageDialog.OkButtonListener() {
						@Override
						public void onOkListener() {
							PaycodeActivityAip.this.finish();
						}
					});
		} else if ("reverse_sweep_check".equals(action)) {
			// For the listed error codes the message is shown and SweepBroadcaster reports the
			// result.
			if ("".equals(params.getString("errorCode")) || "".equals(params.getString("errorCode"))) {
				showLongToast(params.getString("message"));
				SweepBroadcaster.getInstance(null).sendResult();
			}
		} else if("getYunQuickStatus".equals(action)){
			//查询开通状态失败
			isYunQuickPayOpen = false;
			AppUtils.putBoolean("IS_OPEN_YUN_QUICK_PAY", isYunQuickPayOpen);
			//查询当前用户的开户状态
			requestAuthenticationQuery();
		} else if (("getQuickQrCode".equals(action) ||
				"getQuickQrcode2".equals(action)) && "5416".equals(params.getString("errorCode"))) {
			tvShowPayNumberCodeUnionpay.setText("");
			String errorMsg = params.getString("message");

			new MessageDialog(mActivity).showDoubleDialog("",
					"",
					errorMsg,
					"",
					"",
					new MessageDialog.DoubleButtonListener() {
						@Override
						public void onLeftBtnListener() {
						}

						@Override
						public void onRightBtnListener() {
							IDOCRCollectActivity.start(mActivity, true);
						}
					});
		}
	}

	/**
	 * 生成付款码(收银宝)
	 */
	public final void requestQrCode(int style) {
		if (imgGuidePage.getVisibility() != View.VISIBLE){
			showLoadingDialog();
		}
		tvShowPayNumberCode.setText(mActivity.getResources().getString(R.string.tl_pay_code_show_code_number));
		//初始化二维码和条码图片
		this.barcodeIv.setImageDrawable(new ColorDrawable(Color.WHITE));
		this.qrcodeIv.setImageDrawable(new ColorDrawable(Color.WHITE));
		if (this.barcodeBitmap != null) {
			barcodeBitmap = null;
		}
		if (this.qrcodeBitmap != null) {
			qrcodeBitmap = null;
		}
		showGuideDialog = false;
		RequestParams params = new RequestParams();
		params.putString("", UserSession.userId);
		params.putInt("", style);
		params.putString("", "2");
		params.putString("", "05");
		String tradeRule = "0527";
		params.putString("", tradeRule);
		params.putString("", this.selectedAccount.getAccountNo());
		params.putInt("", 2);

		if (!StringUtils.isBlank(promotionId)) {
			params.putString("", promotionId);
		}

		// Each account type maps to a fixed number for the request. Types 3, 4, 5, 7 and 8 also
		// send the account number a second time, and unknown types use the same value as type 1.
		int aType = this.selectedAccount.getaType();
		switch (aType) {
			case 1:
				params.putInt("", 17);
				break;
			case 2:
				params.putInt("", 18);
				break;
			case 3:
				params.putInt("", 96);
				params.putString("", this.selectedAccount.getAccountNo());
				break;
			case 4:
				params.putInt("", 12);
				params.putString("", this.selectedAccount.getAccountNo());
				break;
			case 5:
				params.putInt("", 99);
				params.putString("", this.selectedAccount.getAccountNo());
				break;
			case 7:
				params.putInt("", 97);
				params.putString("", this.selectedAccount.getAccountNo());
				break;
			case 8:
				params.putInt("", 98);
				params.putString("", this.selectedAccount.getAccountNo());
				break;
			case 12:
				params.putInt("", 94);
				break;
			case 13:
				params.putInt("", 91);
				break;
			default:
				params.putInt("", 17);
				break;
		}

		RequestFactory.sendProductWallet(mActivity, "", params,
				new ActionResponseHandler(this, style == 1 ? "generateQrcode" : "gainqrcode"));
		//最近支付方式
		StringUtils.putPreference("evvinia", "paycodeHistoryAccount", selectedAccount.getaType() + selectedAccount.getAccountNo());
		//记录当前未展示云闪付
		AppUtils.putBoolean("PAYCODE_CHOOSE_UNIONPAY_STYLE", false);
	}

	/**
	 * 生成付款码(云闪付)
	 */
	public final void requestQuickQrCode(boolean showDialog) {
		if (imgGuidePage.getVisibility() != View.VISIBLE){
			showLoadingDialog();
		}
		tvShowPayNumberCodeUnionpay.setText(mActivity.getResources().getString(R.string.tl_pay_code_show_code_number));
		//初始化二维码和条码图片
		this.payBarcodeIvUnionpay.setImageDrawable(new ColorDrawable(Color.WHITE));
		this.payQrcodeIvUnionpay.setImageDrawable(new ColorDrawable(Color.WHITE));
		if (this.barcodeBitmap != null) {
			barcodeBitmap = null;
		}
		if (this.qrcodeBitmap != null) {
			qrcodeBitmap = null;
		}
		RequestParams params = new RequestParams();
		showGuideDialog = true;
		if(selectedUnionAccount == null){
			//无有效账户
			dismissLoadingDialog();
			MessageDialog.showMessage(this.mActivity, "");
			return;
		}
		// Merged types map as 100 to "17" and 200 to "18", 400 maps to "96", and bank cards (4)
		// map to "12". Any other type sends "0", so a merged entry with both cash and bonus (aType
		// 300) sends "0".
		String aType = "0";
		if (selectedUnionAccount.getaType() == 100) {
			aType = "17";
		} else if (selectedUnionAccount.getaType() == 200) {
			aType = "18";
		} else if (selectedUnionAccount.getaType() == 400) {
			aType = "96";
		} else if (selectedUnionAccount.getaType() == 4) {
			aType = "12";
			showGuideDialog = false;
		}

		params.putString("", UserSession.userId);
		params.putString("", aType);
		params.putString("", "2");
		params.putString("", "05");
		params.putString("", "0528");
		params.putString("", selectedUnionAccount.getAccountNo());

		if (!StringUtils.isBlank(promotionId)) {
			params.putString("", promotionId);
		}

		RequestFactory.sendProductWallet(mActivity, "", params,
				new ActionResponseHandler(this, showDialog?"getQuickQrCode":"getQuickQrcode2"));
		//记录当前展示云闪付
		AppUtils.putBoolean("PAYCODE_CHOOSE_UNIONPAY_STYLE", true);
		StringUtils.putPreference("evvinia", "PAYCODE_UNIONPAY_STYLE", selectedUnionAccount.getAccountNo());
	}

	@Override
	public void onClick(final View v) {
		// Shows a warning before enlarging. The barcode overlay is sized to the screen's width and
		// height and rotated 90 degrees, so the barcode lies along the long side.
		if (v.getId() == R.id.pay_barcode_iv) {
			new MessageDialog(this).showOkDialogWithTitle(
					"",//HEAD
					"",//ICON
					"付款码数字仅用于支付时向收银员展示，请勿发送给他人，以防诈骗",//CONTENT
					"",
					new MessageDialog.OkButtonListener() {
						@Override
						public void onOkListener() {
							//放大码内容展示在放大条码上方
							tvShowCodeContent.setText(payNumberCode);
							payCodeContainerLayout.setVisibility(View.GONE);

							payCodeIv001.setImageBitmap(barcodeBitmap);
							payCodeLl002.setVisibility(View.VISIBLE);
							FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) payCodeLl002.getLayoutParams();
							layoutParams.height = DeviceUtils.getScreenHeight(mActivity);
							layoutParams.width = DeviceUtils.getScreenWidth(mActivity);
							layoutParams.gravity = Gravity.CENTER;
							payCodeLl002.setLayoutParams(layoutParams);
							payCodeLl002.requestLayout();
							payCodeLl002.setRotation(90);
						}
					});
		} else if (v.getId() == R.id.pay_barcode_iv_unionpay) {
			new MessageDialog(this).showOkDialogWithTitle(
					"",//HEAD
					"",//ICON
					"付款码数字仅用于支付时想收银员展示，请勿发送给他人，以防诈骗",//CONTENT
					"",
					new MessageDialog.OkButtonListener() {
						@Override
						public void onOkListener() {
							//放大码内容展示在放大条码上方
							tvShowCodeContent.setText(payNumberCode);
							payCodeContainerLayout.setVisibility(View.GONE);
							payCodeIv001.setImageBitmap(barcodeBitmap);
							payCodeLl002.setVisibility(View.VISIBLE);
							FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) payCodeLl002.getLayoutParams();
							layoutParams.height = DeviceUtils.getScreenHeight(mActivity);
							layoutParams.width = DeviceUtils.getScreenWidth(mActivity);
							layoutParams.gravity = Gravity.CENTER;
							payCodeLl002.setLayoutParams(layoutParams);
							payCodeLl002.requestLayout();

							payCodeLl002.setRotation(90);
						}
					});

		} else if (v.getId() == R.id.pay_qrcode_iv || v.getId() == R.id.pay_qrcode_iv_unionpay) {
			//放大二维码
			payCodeContainerLayout.setVisibility(View.GONE);
			payCodeIv002.setImageBitmap(qrcodeBitmap);
			payCodeLl003.setVisibility(View.VISIBLE);
		} else if (v.getId() == R.id.pay_code_iv_001
				|| v.getId() == R.id.pay_code_iv_002
				|| v.getId() == R.id.tv_show_code_content) {
			//退出放大显示
			payCodeContainerLayout.setVisibility(View.VISIBLE);
			payCodeLl002.setVisibility(View.GONE);
			payCodeLl003.setVisibility(View.GONE);
		} else if (v.getId() == R.id.pay_qrcode_tv) {
			if(!unionpayMode){
				//收银宝付款码刷新
				startQrRefreshTimer(10L);
			}else{
				//云闪付付款码刷新
				startBarRefreshTimer(10L);
			}
		} else if (v.getId() == R.id.pay_qrcode_tv_unionpay) {
			startBarRefreshTimer(10L);
		} else if (v.getId() == R.id.btn_right || v.getId() == R.id.img_pay_code_right_btn) {
			rightMenuPopup.showAsDropDown(v, DensityUtils.dip2px(mActivity, -41), DensityUtils.dip2px(mActivity, -1));

		} else if (v.getId() == R.id.btn_setting) {
			rightMenuPopup.dismiss();
			toActivity(PayCodeSettingActivity.class);

		} else if (v.getId() == R.id.btn_use_book) {
			rightMenuPopup.dismiss();
			rightMenuPopup.dismiss();
			AgreementH5Activity.launch(mActivity, 10011);

		} else if (v.getId() == R.id.btn_merchant_info) {
			rightMenuPopup.dismiss();
			Toast.makeText(getApplicationContext(),"待确认是否需要",Toast.LENGTH_SHORT).show();

		} else if (v.getId() == R.id.ll_bottom_coup) {
			CoupMerchantStoreVo data = new CoupMerchantStoreVo(new RequestParams());
			//设置店铺名
			data.setStore_name(storeName);
			CoupHuiDetailActivity.launch(mActivity, promotionId, data);

		} else if(v.getId() == R.id.shouyinbao_layout){
			if(selectedAccount == null){
				return;
			}else{
				if(shouyinbaoLayout.isSelected()){
					requestQrCode(2);
					return ;
				}
			}
			updateBottomLayouts(true);
			setPayCodeVisible(false);
			String label = null;
			if(selectedAccount.getaType() != 1 &&
					selectedAccount.getaType() != 2 &&
					selectedAccount.getaType() != 5){
				label = selectedAccount.getLable()+" ("+AppUtils.maskAccountNo(selectedAccount.getAccountNo())+")";
			}else{
				label = selectedAccount.getLable();
			}
			tvChoosePayStyle.setText(label);

			yunQuickPayLayout.setSelected(false);
			shouyinbaoLayout.setSelected(true);
			yunQuickDescLayout.setVisibility(View.GONE);

			requestQrCode(1);
			tvPayQrcode.setText(R.string.paycode_label);
			payStyleIconRes = R.drawable.tl_logo;
			if (selectedAccount.getaType() == 4) {
				payStyleIconRes = BankInfoManager.getBankInfo(selectedAccount.getBankCode()).iconRes;
			} else if (selectedAccount.getaType() == 1) {
				payStyleIconRes = R.drawable.me_zzc_icon_walletbalance;
			} else if (selectedAccount.getaType() == 2) {
				payStyleIconRes = R.drawable.me_zzc_icon_integral;
			} else if (selectedAccount.getaType() == 12) {
				payStyleIconRes = R.drawable.me_icon_fljf;
			}

			imgBankCardIcon.setImageResource(payStyleIconRes);
			//云闪付布局滑出，收银宝付款码滑入
			payCodeLl001.setVisibility(View.VISIBLE);
			// Slides by the unionpay panel's measured width plus 20 px: with width 1000 the
			// shouyinbao panel starts at -1020 and ends at 0. After the 500 ms animation the
			// unionpay panel is set GONE.
			int width = payCodeLlForUnionpay.getMeasuredWidth();
			ObjectAnimator animatorT1 = ObjectAnimator.ofFloat(payCodeLl001, "translationX", -width - 20, 0);
			ObjectAnimator animatorT2 = ObjectAnimator.ofFloat(payCodeLlForUnionpay, "translationX", 0, width + 20);

			ObjectAnimator animatorA1 = ObjectAnimator.ofFloat(payCodeLlForUnionpay, "alpha", 1, 0);
			ObjectAnimator animatorA2 = ObjectAnimator.ofFloat(payCodeLl001, "alpha", 0, 1);

			//收银宝空白布局滑入
			ObjectAnimator animatorT3 = ObjectAnimator.ofFloat(payCodeEmptyLayoutForShouyinbao, "translationX", -width - 20, 0);
			//云闪付空白布局滑出
			ObjectAnimator animatorT4 = ObjectAnimator.ofFloat(payCodeEmptyLayoutUnionpay, "translationX", 0, width + 20);

			//收银宝空白布局渐显
			ObjectAnimator animatorAlpha3 = ObjectAnimator.ofFloat(payCodeEmptyLayoutForShouyinbao, "alpha", 0, 1);
			//云闪付空白布局渐隐
			ObjectAnimator animatorAlpha4 = ObjectAnimator.ofFloat(payCodeEmptyLayoutUnionpay, "alpha", 1, 0);

			AnimatorSet set = new AnimatorSet();
			set.playTogether(animatorT1, animatorT2, animatorA1, animatorA2,
					animatorT3, animatorAlpha3, animatorT4, animatorAlpha4);
			set.setDuration(500);
			set.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					payCodeLlForUnionpay.setVisibility(View.GONE);
				}
			});
			set.start();
		} else if(v.getId() == R.id.scan_code_layout){
			//扫一扫
			new ActionResultHandler(this).launchById(R.id.LIFE0014);

		} else if(v.getId() == R.id.yun_quick_pay_layout){
			if (isYunQuickPayOpen) {

				if (yunQuickPayLayout.isSelected()) {
					//已切换到云闪付，重新加载付款码
					requestQuickQrCode(false);

				} else {
					if (selectedUnionAccount == null) {
						if (imgGuidePage.getVisibility() != View.VISIBLE){
							showLoadingDialog();
						}
						RequestParams params = new RequestParams();
						params.putString("", UserSession.userId);
						params.putString("", "05");
						String tradeRule = "0528";
						params.putString("", tradeRule);
						params.putString("", PayConfig.cashierUrl);
						params.putString("", "2");
						RequestFactory.sendProductWallet(mActivity, "", params,
								new ActionResponseHandler(this, "getDefaultPayStyle"));
						return;
					}

					updateBottomLayouts(false);
					setPayCodeVisible(false);
					String label = null;
					// The label masks only aType 3 here; the getQuickQrCode response later sets
					// this label again with its own rule.
					if (selectedUnionAccount.getaType() != 3) {
						label = selectedUnionAccount.getLable();
					} else {
						label = selectedUnionAccount.getLable() + " (" + AppUtils.maskAccountNo(selectedUnionAccount.getAccountNo()) + ")";
					}
					this.tvChoosePayStyleUnionpay.setText(label);

					yunQuickPayLayout.setSelected(true);
					shouyinbaoLayout.setSelected(false);

					requestQuickQrCode(true);
					payQrcodeTvUnionpay.setText(R.string.tl_paycode_label2);
					payStyleIconRes = R.drawable.tl_offline_icon_xdlogo;
					if (selectedUnionAccount.getaType() == 4) {
						payStyleIconRes = BankInfoManager.getBankInfo(selectedUnionAccount.getBankCode()).iconRes;
					}
					imgBankCardIconUnionpay.setImageResource(payStyleIconRes);

					//收银宝布局向左滑出，云闪付布局滑入
					payCodeLlForUnionpay.setVisibility(View.VISIBLE);
					// Mirror of the shouyinbao switch: panels move by the shouyinbao panel's width
					// plus 20 px, and afterwards that panel is GONE and the unionpay description
					// appears.
					int width = payCodeLl001.getMeasuredWidth();
					ObjectAnimator animatorT1 = ObjectAnimator.ofFloat(payCodeLl001, "translationX", 0, -width - 20);
					ObjectAnimator animatorT2 = ObjectAnimator.ofFloat(payCodeLlForUnionpay, "translationX", width + 20, 0);

					ObjectAnimator animatorA1 = ObjectAnimator.ofFloat(payCodeLlForUnionpay, "alpha", 0, 1);
					ObjectAnimator animatorA2 = ObjectAnimator.ofFloat(payCodeLl001, "alpha", 1, 0);

					//收银宝空白布局滑出
					ObjectAnimator animatorT3 = ObjectAnimator.ofFloat(payCodeEmptyLayoutForShouyinbao, "translationX", 0, -width - 20);
					//云闪付空白布局滑入
					ObjectAnimator animatorT4 = ObjectAnimator.ofFloat(payCodeEmptyLayoutUnionpay, "translationX", width + 20, 0);

					//收银宝空白布局渐隐
					ObjectAnimator animatorAlpha3 = ObjectAnimator.ofFloat(payCodeEmptyLayoutForShouyinbao, "alpha", 1, 0);
					//云闪付空白布局渐显
					ObjectAnimator animatorAlpha4 = ObjectAnimator.ofFloat(payCodeEmptyLayoutUnionpay, "alpha", 0, 1);

					AnimatorSet set = new AnimatorSet();
					set.playTogether(animatorT1, animatorT2, animatorA2, animatorA1,
							animatorT3, animatorAlpha3, animatorT4, animatorAlpha4);
					set.setDuration(500);
					set.addListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							super.onAnimationEnd(animation);
							payCodeLl001.setVisibility(View.GONE);
							yunQuickDescLayout.setVisibility(View.VISIBLE);
						}
					});
					set.start();
				}

			} else {
				Intent intent1 = new Intent(this, OpenYunQuickAccountActivityAip.class);
				startActivity(intent1);
				returnFromYunQuickOpen = true;
			}
		} else if(v.getId() == R.id.checked_pay_style_layout){
			if(yunQuickPayLayout.isSelected() || accountList.size() <= 0){
				return ;
			}
			int selectedIndex = 0;
			//查询当前选中账户的位置
			if(selectedAccount!=null){
				for(int i=0; i< accountList.size(); i++){
					if(selectedAccount == accountList.get(i)){
						selectedIndex = i;
						break;
					}
				}
			}

			LayoutInflater inflater = LayoutInflater.from(mActivity);
			final LinearLayout view =
					(LinearLayout) inflater.inflate(R.layout.tl_popupwindow_for_pay_code_choose_shouyinbao_style, null);
			view.findViewById(R.id.pay_style_bottom_layout).setVisibility(View.GONE);

			LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
			mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			RecyclerView mAuthList = (RecyclerView) view.findViewById(R.id.pay_style_rv);
			mAuthList.setLayoutManager(mLayoutManager);
			final AccountRecyclerAdapter mAdapter = new AccountRecyclerAdapter(mActivity, accountList);
			mAuthList.setAdapter(mAdapter);

			mAuthList.addItemDecoration(new CardSpacingDecoration(this));
			mAuthList.addOnScrollListener(new CardElevationScroller(this));


			ColorDrawable colorDrawable = new ColorDrawable(0x00000);
			final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setBackgroundDrawable(colorDrawable);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setAnimationStyle(R.style.AnimBottom);
			popupWindow.setFocusable(true);
			popupWindow.update();
			// Dims the window to half opacity while the chooser is open.
			setWindowAlpha(0.5f);
			popupWindow.setOnDismissListener(new PopupDismissListener(this));

			// The chooser's item clicks go to AccountSelectListener, which gets the adapter and
			// popup; scrolling to the current account is posted 50 ms later instead of being run
			// at once.
			mAdapter.listener = new AccountSelectListener(this, mAdapter, popupWindow);
			mAuthList.postDelayed(new ScrollToPositionTask(this, selectedIndex, mAdapter, mAuthList) , 50);

			popupWindow.showAtLocation(getTitlebarView(), Gravity.BOTTOM, 0, 0);
		} else if(v.getId() == R.id.checked_pay_style_layout_unionpay){
			PaycodeChoosePopup popupWindow = new PaycodeChoosePopup(this, savedUnionpayStyle, unionpayAccounts, new AccountChooseCallback(this));
			if (unionpayAccounts.size() > 0) {
				popupWindow.showAtLocation(popupWindow.activity.getWindow().getDecorView(),
						Gravity.BOTTOM, 0, 0);
			}
		} else if(v.getId() == R.id.tv_show_pay_number_code){
			if(StringUtils.isBlank(payNumberCode)){
				return ;
			}
			if(TextUtils.isEmpty(tvShowPayNumberCode.getText())){
				return;
			}
			if(payNumberCode.equals(tvShowPayNumberCode.getText().toString())){
				tvShowPayNumberCode.setText(mActivity.getResources().getString(R.string.tl_pay_code_show_code_number));
				return ;
			}
			new MessageDialog(this).showOkDialogWithTitle(
					"",//HEAD
					"",//ICON
					"付款码数字仅用于支付时想收银员展示，请勿发送给他人，以防诈骗",//CONTENT
					"",
					new MessageDialog.OkButtonListener() {
						@Override
						public void onOkListener() {
							//放大码内容展示在放大条码上方
							tvShowCodeContent.setText(payNumberCode);
							payCodeContainerLayout.setVisibility(View.GONE);
							payCodeIv001.setImageBitmap(barcodeBitmap);
							payCodeLl002.setVisibility(View.VISIBLE);
							FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) payCodeLl002.getLayoutParams();
							layoutParams.height = DeviceUtils.getScreenHeight(mActivity);
							layoutParams.width = DeviceUtils.getScreenWidth(mActivity);
							layoutParams.gravity = Gravity.CENTER;
							payCodeLl002.setLayoutParams(layoutParams);
							payCodeLl002.requestLayout();

							payCodeLl002.setRotation(90);
						}
					});
		}else if(v.getId() == R.id.tv_show_pay_number_code_unionpay){
			if(StringUtils.isBlank(payNumberCode)){
				return ;
			}
			if(TextUtils.isEmpty(tvShowPayNumberCodeUnionpay.getText())){
				return;
			}
			if(payNumberCode.equals(tvShowPayNumberCodeUnionpay.getText().toString())){
				tvShowPayNumberCodeUnionpay.setText(mActivity.getResources().getString(R.string.tl_pay_code_show_code_number));
				return ;
			}
			new MessageDialog(this).showOkDialogWithTitle(
					"",//HEAD
					"",//ICON
					"付款码数字仅用于支付时想收银员展示，请勿发送给他人，以防诈骗",//CONTENT
					"",
					new MessageDialog.OkButtonListener() {
						@Override
						public void onOkListener() {
							//放大码内容展示在放大条码上方
							tvShowCodeContent.setText(payNumberCode);
							payCodeContainerLayout.setVisibility(View.GONE);
							payCodeIv001.setImageBitmap(barcodeBitmap);
							payCodeLl002.setVisibility(View.VISIBLE);
							FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) payCodeLl002.getLayoutParams();
							layoutParams.height = DeviceUtils.getScreenHeight(mActivity);
							layoutParams.width = DeviceUtils.getScreenWidth(mActivity);
							layoutParams.gravity = Gravity.CENTER;
							payCodeLl002.setLayoutParams(layoutParams);
							payCodeLl002.requestLayout();

							payCodeLl002.setRotation(90);
						}
					});
		}else if(v.getId() == R.id.img_back_close_page){
			finish();
		}else if(v.getId() == R.id.img_guide_page){
			if(guidePageShown){
				imgGuidePage.setImageResource(R.drawable.tl_offline_masklayer_unionpay);
				guidePageShown = false;
				AppUtils.putBoolean("PAY_CODE_NEED_GUIDE_PAGE_FIRST_IN", false);
			}else{
				imgGuidePage.setVisibility(View.GONE);
				payCodeContainerLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Only the instructions row depends on the tab: it is visible on the shouyinbao tab and hidden
	 * on the unionpay tab.
	 */
	public final void updateBottomLayouts(Boolean selectedShouyinbao){
		if(selectedShouyinbao){
			llSupportShopItemLayout.setVisibility(View.GONE);
			llPayStyleItemLayout.setVisibility(View.VISIBLE);
			llUseInstructionItemLayout.setVisibility(View.VISIBLE);
		}else{
			llSupportShopItemLayout.setVisibility(View.GONE);
			llPayStyleItemLayout.setVisibility(View.VISIBLE);
			llUseInstructionItemLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 生成付款码图片
	 *
	 * @param barCodeStr
	 */
	public final void generateQrCode(String barCodeStr) {
		if (StringUtils.isBlank(barCodeStr)) {
			return;
		}
		if (imgGuidePage.getVisibility() != View.VISIBLE){
			showLoadingDialog();
		}

		//释放之前缓存的图片
		if (barcodeBitmap != null && !barcodeBitmap.isRecycled()) {
			barcodeBitmap.recycle();
			AppUtils.logDebug(TAG, "free bitmap001");
		}
		if (qrcodeBitmap != null && !qrcodeBitmap.isRecycled()) {
			qrcodeBitmap.recycle();
			AppUtils.logDebug(TAG, "free bitmap002");
		}
		barcodeBitmap = null;
		qrcodeBitmap = null;

		System.gc();
		ImageLoader textImageLoader = new ImageLoader(this);
		textImageLoader.listener = this;
		textImageLoader.load(barCodeStr, this);
		// Logs the time from entry to image creation only when the SDK reports being initialized.
		if(PayConfig.sdkInitialized){
			startTime = System.currentTimeMillis() - startTime;
			AppUtils.logInfo("systemTime", "进入到开始创建二维码图片的时间（初始化以及网络请求的时间）:" + startTime + "");
		}
	}

	@Override
	public void onSuccess(Bitmap[] bitmaps) {
		dismissLoadingDialog();
		setPayCodeVisible(true);
		if (bitmaps != null && bitmaps.length > 0) {
			this.barcodeBitmap = bitmaps[0];
			this.qrcodeBitmap = bitmaps[1];
			if (barcodeBitmap == null || qrcodeBitmap == null) {
				Toast.makeText(mActivity, "付款码生成异常，请刷新重试", Toast.LENGTH_SHORT).show();
			} else {
				if(shouyinbaoLayout.isSelected()){
					barcodeIv.setImageBitmap(barcodeBitmap);
					qrcodeIv.setImageBitmap(qrcodeBitmap);
				}else{
					payBarcodeIvUnionpay.setImageBitmap(barcodeBitmap);
					payQrcodeIvUnionpay.setImageBitmap(qrcodeBitmap);
				}
				// Clears the array slots so the loader's array no longer refers to bitmaps that
				// this activity will recycle later.
				bitmaps[0] = null;
				bitmaps[1] = null;

				// Shows the bottom guide dialog only on the first visit and only after a code for
				// which showGuideDialog is true; the flag is then cleared and saved.
				if(firstJumpIn && showGuideDialog){
					//首次进入时底部弹出使用说明
					final Activity activity = this.mActivity;
					DialogUtils.CancelHandler cancelHandler = new DialogUtils.CancelHandler() {
					};
					DialogUtils.dialog = new Dialog(activity,R.style.custom_dialog_lcb_hint);
					View contentView = LayoutInflater.from(activity).inflate(R.layout.tl_dialog_open_tonghua_account_desc, null);
					DialogUtils.dialog.setContentView(contentView);
					contentView.findViewById(R.id.tv_sure_use_tonghua_account).setOnClickListener(new TonghuaSureListener());
					contentView.findViewById(R.id.tv_set_tonghua_account_order).setOnClickListener(new SetOrderListener(cancelHandler));

					DialogUtils.dialog.setCanceledOnTouchOutside(false);

					Window window = DialogUtils.dialog.getWindow();
					window.setGravity(Gravity.BOTTOM);
					window.setWindowAnimations(R.style.custom_dialog_out_and_in_style_animation);
					Display d = window.getWindowManager().getDefaultDisplay();
					WindowManager.LayoutParams p = window.getAttributes();
					// Factor 1.0 makes the dialog exactly as wide as the display.
					p.width = (int) (d.getWidth() * 1.0);
					window.setAttributes(p);

					DialogUtils.showDialog();
					firstJumpIn = false;
					AppUtils.putBoolean("PAY_CODE_IS_FIRST_JUMP_IN", false);
				}

			}
		} else {
			Toast.makeText(mActivity, "付款码生成异常，请刷新重试", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure() {
		dismissLoadingDialog();
		MessageDialog.showMessage(mActivity, "");
	}

	/**
	 * 接收主扫付款推送
	 */
	public class PayReverseSweepReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			if ("".equals(intent.getAction())) {
				return;
			}
			if (intent.getAction().equals("SEND_PAY_REVERSE_SWEEP_BORADCASE")) {
				String arg0 = bundle.getString("result");
				if (StringUtils.isBlank(arg0)) return;
				try {
					RequestParams params = new RequestParams(arg0);
					String sendType = params.getString("");
					if (!StringUtils.isBlank(sendType)) {
						if (sendType.equals("")) {
							String verifyType = params.getString("");
							final String seqNo = params.getString("");
							if (!StringUtils.isBlank(verifyType)) {
								// Verification type "1" needs challenge data. The SMS code and the
								// seq value are sent through sendReverseSweepCheckWithDxma.
								if (verifyType.equals("1")) {
									String challengeData = params.getString("");
									final String seq = params.getString("seq");
									if (StringUtils.isBlank(challengeData)) return;
									PayPasswordController.showSmsCodeDialog((BaseActivity2) mActivity,
											challengeData,
											new PayPasswordController.InputCallback() {
												@Override
												public void onInput(String result) {
													sendReverseSweepCheckWithDxma(1, seqNo, result, seq);
												}
											});
								} else if (verifyType.equals("2")) {
									String salt = params.getString("");
									new PayPasswordController((BaseActivity2) mActivity)
											.showPasswordInputDialog(StringUtils.isBlank(salt) ? "0" : salt,
													new PayPasswordController.InputCallback() {
														@Override
														public void onInput(String result) {
															sendReverseSweepCheck(2, seqNo, result);
														}
													});
								}
							}
						} else if (sendType.equals("")) {
							String level = params.getString("");
							String message = params.getString("");
							String voiceDate = params.getString("");
							String faceDate = params.getString("");
							final String seqNo = params.getString("");
							RiskVerifyController controller = new RiskVerifyController(mActivity,
									new VerifyCallback() {
										@Override
										public void onFaceVerifySelected() {
											sendReverseSweepCheck(4, seqNo, "");
										}

										@Override
										public void onVoiceVerifyRetry() {
										}
									});
							// The risk check gets the level, the message and two long values; a
							// blank value becomes 0. Choosing face verification sends check type 4
							// with an empty code.
							controller.handleRiskInfo(new RiskInfo(
									level, message, StringUtils.isBlank(voiceDate) ? 0L : Long.parseLong(voiceDate),
									StringUtils.isBlank(faceDate) ? 0L : Long.parseLong(faceDate)));
						} else if (sendType.equals("")) {//付款结果
							refreshPayCode();
							PayReverseSweepStateActivity.start(mActivity);
						}
					}
				} catch (JsonParseException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 主扫付款校验
	 *
	 * @param verifyType 1 短信确认，2 交易密码确认，4 刷脸
	 */
	public final void sendReverseSweepCheck(int verifyType, String orderNo, String verifyCode) {
		RequestParams params = new RequestParams();
		params.putString("", orderNo);
		params.putInt("", verifyType);
		String pwdKey = null;
		String codeKey;

		if (verifyType == 1) {
			codeKey = "DXMA";
		} else if (verifyType == 2) {
			try {
				String[] pins = PinEncryptor.encryptPinBlock(verifyCode, "0000000000000000");
				pwdKey = pins[0];
				verifyCode = pins[1];
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			verifyCode = "" + verifyCode + "" + "";
			codeKey = "";
		} else if (verifyType == 4) {
			codeKey = "";
		} else {
			codeKey = null;
		}

		// Types other than 1, 2 and 4 leave codeKey null, so only the order number and type are
		// sent.
		if(!StringUtils.isBlank(codeKey)){
			params.putString(codeKey, verifyCode);
		}

		ActionResponseHandler responseHandler = new ActionResponseHandler(this, "reverse_sweep_check");
		// Only the password path has a key, so only type 2 uses sendProductWalletWithKey.
		if (StringUtils.isBlank(pwdKey)) {
			RequestFactory.sendProductWallet(mActivity, "", params, responseHandler);
		} else {
			RequestFactory.sendProductWalletWithKey(mActivity, "", pwdKey, params, responseHandler);
		}
	}

	/**
	 * SMS answer for a pushed payment, sending the code under DXMA together with the binding
	 * number from the push.
	 */
	public final void sendReverseSweepCheckWithDxma(int verifyType, String orderNo, String verifyCode, String bindingNo) {
		RequestParams params = new RequestParams();
		params.putString("", orderNo);
		params.putInt("", verifyType);
		String pwdKey = null;

		params.putString("DXMA", verifyCode);
		params.putString("", bindingNo);

		ActionResponseHandler responseHandler = new ActionResponseHandler(this, "reverse_sweep_check");
		if (StringUtils.isEmpty(pwdKey)) {
			RequestFactory.sendProductWallet(mActivity, "", params, responseHandler);
		} else {
			RequestFactory.sendProductWalletWithKey(mActivity, "", pwdKey, params, responseHandler);
		}
	}

	@Override
	public void setLayout() {
		// Supplies the page layout to the base activity, which then calls init.
		setContentView(R.layout.activity_pay_code_new, FLAG_TITLE_LINEARLAYOUT);
	}

	@Override
	public void onFinishReq() {
	}

	@Override
	public void onStartReq() {
	}

	/**
	 * Tears down in order: receiver, timer, brightness, bitmaps and MQTT connection, then the base
	 * class last.
	 */
	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);

		// Cancelling stops the timer from posting refresh messages to a destroyed activity.
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
		DensityUtils.setWindowBrightness(screenBrightness, mActivity);
		DensityUtils.setSystemBrightness(screenBrightness, mActivity);

		//释放之前缓存的图片
		if (barcodeBitmap != null && !barcodeBitmap.isRecycled()) {
			barcodeBitmap.recycle();
			AppUtils.logDebug(TAG, "free bitmap001");
		}
		if (qrcodeBitmap != null && !qrcodeBitmap.isRecycled()) {
			qrcodeBitmap.recycle();
			AppUtils.logDebug(TAG, "free bitmap002");
		}
		barcodeBitmap = null;
		qrcodeBitmap = null;
		System.gc();

		MqttManager.getInstance(this).disconnect(UserSession.sessionId);
		super.onDestroy();

	}

	@Override
	public void onPause() {
		super.onPause();
		DensityUtils.setWindowBrightness(screenBrightness, mActivity);
		DensityUtils.setSystemBrightness(screenBrightness, mActivity);
	}

	@Override
	public void onResume() {
		// Forces full brightness (255) whenever the screen is shown.
		super.onResume();
		DensityUtils.setWindowBrightness(255, mActivity);
		DensityUtils.setSystemBrightness(255, mActivity);

		if (needRefreshOnResume) {
			needRefreshOnResume = false;
			refreshPayCode();
		}

		// On return from the pay order settings with the order setting enabled, the flag is
		// cleared and the whole chain reruns from the order history.
		isGotoPayOrderSetting = AppUtils.getFlag("IS_GOTO_PAY_ORDER_SETTING");
		//从付款顺序设置返回
		if(isGotoPayOrderSetting && AppUtils.getBoolean("IS_OPEN_WALLET_PAY_STHLE_ORDER", false)){
			AppUtils.putBoolean("IS_GOTO_PAY_ORDER_SETTING", false);
			queryPayOrders();
		}

		//从云闪付开通页面返回时重新查询
		if(returnFromYunQuickOpen && isYunQuickPayOpen){
			returnFromYunQuickOpen = false;
			requestYunQuickStatus();
			unionpayMode = false;
			yunQuickPayLayout.setSelected(false);
			shouyinbaoLayout.setSelected(true);
		}
	}

	/**
	 * Daemon timer: the first refresh comes after period ms and then one every qrRefreshPeriod.
	 * With period 10 it fires at 10 ms, then every 60,000 ms.
	 */
	public final void startQrRefreshTimer(Long period) {
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
		refreshTimer = new Timer(true);
		refreshTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}, period, qrRefreshPeriod);
	}

	/**
	 * Same as the shouyinbao timer but repeats every barRefreshPeriod; both post message 1, so the
	 * tab selected at firing time decides what is refreshed.
	 */
	public final void startBarRefreshTimer(Long period) {
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
		refreshTimer = new Timer(true);
		refreshTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}, period, barRefreshPeriod);
	}

	/**
	 * Requests a code of the refresh kind for the selected tab, and does nothing when that tab has
	 * no account. Exceptions are printed and swallowed so a timer-driven refresh cannot crash the
	 * handler.
	 */
	public final void refreshPayCode() {
		try {
			if(yunQuickPayLayout.isSelected()){
				if(selectedUnionAccount!=null){
					//云闪付码
					requestQuickQrCode(false);
				}
			}else {
				if (selectedAccount != null) {
					requestQrCode(2);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the whole window's opacity; the account chooser uses 0.5.
	 */
	public void setWindowAlpha(float alpha){
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.alpha = alpha;
		getWindow().setAttributes(layoutParams);
	}

	/**
	 * INVISIBLE rather than GONE keeps the space of the hidden views, so the panels keep their
	 * size while the placeholders show.
	 */
	public final void setPayCodeVisible(boolean visible){
		int visibility = visible ? View.VISIBLE : View.INVISIBLE;
		if(visible){
			payCodeEmptyLayoutForShouyinbao.setVisibility(View.GONE);
			payCodeEmptyLayoutUnionpay.setVisibility(View.GONE);
		}else{
			payCodeEmptyLayoutForShouyinbao.setVisibility(View.VISIBLE);
			payCodeEmptyLayoutUnionpay.setVisibility(View.VISIBLE);
		}
		tvShowPayNumberCode.setVisibility(visibility);
		tvPayQrcode.setVisibility(visibility);
		checkedPayStyleLayout.setVisibility(visibility);
		divideLineShouyinbaoQr.setVisibility(visibility);
		divideLineYunquickpayQr.setVisibility(visibility);

		checkedPayStyleLayoutUnionpay.setVisibility(visibility);
		payQrcodeTvUnionpay.setVisibility(visibility);
		tvShowPayNumberCodeUnionpay.setVisibility(visibility);
	}


	/**
	 * Choice made in the unionpay account popup: the account click writes the chosen account back
	 * into this activity.
	 */
	public static class AccountChooseCallback implements DialogUtils.DialogCallback {
		/**
		 * Holds the activity for as long as the popup keeps this callback.
		 */
		public PaycodeActivityAip activity;

		public AccountChooseCallback(PaycodeActivityAip activity) {
			this.activity = activity;
		}
	}
}
