/*
 * Activity that loads one product's details from the wallet service and, when the user taps
 * purchase, checks their risk assessment before opening the confirm screen. The identifiers come
 * in through the launching intent. Every request goes through NetworkRequests.sendProductWallet
 * with an ActionResponseHandler that carries an action string, and each reply comes back to
 * onActionCompleted, which branches on that string. The detail reply fills productDetail and
 * riskLevel, and the click handlers and the assessment check then read both. So purchase only does
 * anything once a detail reply has arrived. The static needRefresh flag makes onResume fetch the
 * details again after the user returns from the assessment page.
 */
package com.evvinia.sdkwallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.action.ResponseListener;
import app.action.ActionResponseHandler;
import app.action.NetworkRequests;
import app.action.json.RequestParams;
import app.pay.settings.PayConfig;
import app.dialog2.MessageDialog;
import app.finance.fragment.MerchantUtils;
import app.helper.CheckUtils;
import app.helper.DateUtils;
import app.helper.DensityUtils;
import app.model.FinanceProduct;
import app.model.UserSession;
import lib.wallet.core.number.NumberUtils;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.vo.DJSProductDetailVo;

import java.math.RoundingMode;
import java.util.Date;

public class DJSProductDetailActivityAip extends BaseActivity2 implements View.OnClickListener, ResponseListener {
	/**
	 * Static, so it is shared by every instance. It is set to true just before the assessment page
	 * opens, and onResume clears it while it sends a fresh detail query.
	 */
	public static boolean needRefresh = false;
	public TextView productNameText, rateText, startMoneyText, periodText,
			collectStartText, collectEndText, valueStartText, valueEndText,
			investMaxText, capitalDateText, interestDateText;
	public ImageView riskIcon, starImage1, starImage2, starImage3, starImage4,
			starImage5;
	public RelativeLayout projectIntroLayout, supportBankLayout,
			riskIntroLayout, investorPromiseLayout, productPointsLayout,
			faqLayout ;
	/**
	 * Filled from intent extras in init. riskLevel is set only by the detail reply, and a blank
	 * value becomes "5".
	 */
	public String productCode, productType, orgId, merchantCode, productName, riskLevel;
	public Button purchaseBtn, shareBtn;
	public TextView purchaseText, beginHintText;
	/**
	 * Stays null until the first detail reply arrives, so every click branch that reads it must
	 * wait until then.
	 */
	public DJSProductDetailVo productDetail;

	/**
	 * The extra keys written here must match the ones init reads back. A key changed on only one
	 * side leaves that field null.
	 */
	public static void start(Activity activity, String productName, String productCode, String productType, String orgId, String merchantCode) {
		Intent intent = new Intent(activity, DJSProductDetailActivityAip.class);
		intent.putExtra("CPMC", productName);
		intent.putExtra("CPDM", productCode);
		intent.putExtra("CPLX", productType);
		intent.putExtra("JGID", orgId);
		intent.putExtra("SHBH", merchantCode);
		activity.startActivity(intent);
	}

	/**
	 * Sends the user id, the intent identifiers and a query date made by DateUtils.offsetDate with
	 * an offset of -1. The reply comes back as action "doQueryDJSProductDetail".
	 */
	public final void queryProductDetail() {
		RequestParams params = new RequestParams();
		params.put("YHBH", UserSession.userIdCopy);
		params.put("CPDM", productCode);
		params.put("CPLX", productType);
		params.put("CXRQ", DateUtils.offsetDate("yyyyMMdd", -1));
		params.put("JGID", orgId);
		params.put("SHBH", merchantCode);
		params.put("CPMC", productName);

		NetworkRequests.sendProductWallet(mActivity, "1007_0002_02_00003_02", params, new ActionResponseHandler(this, "doQueryDJSProductDetail"));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The risk icon and the four document rows need productDetail, so they are ignored until
		// it arrives. Support-bank, FAQ and the title button work without it, and purchase checks
		// for itself.
		if (productDetail == null && (id == R.id.iv_risk_icon || id == R.id.rl_project_introduce || id == R.id.rl_risk_introduce
				|| id == R.id.rl_product_points || id == R.id.rl_investor_promise)) return;
		if (id == R.id.iv_risk_icon) {
			AgreementH5Activity.launchWithUrl(mActivity, 10010, productDetail.getAQDJ());
		} else if (id == R.id.rl_project_introduce) {
			// Each document row follows the same rule on the trimmed text. A value ending in
			// ".pdf" goes to any app that handles ACTION_VIEW, and this check runs first, so an
			// http link to a PDF goes there too. Text that does not start with "http" is shown as
			// plain content with five leading spaces. Anything else opens in AgreementH5Activity.
			// trim is called with no null check, so the getter must return non-null text.
			if(productDetail.getXMJS().trim().endsWith(".pdf")){
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(productDetail.getXMJS().trim()));
				startActivity(intent);
			} else if(!productDetail.getXMJS().trim().startsWith("http")){
				//不是以http开头的链接时直接显示内容
				ScanningResultActivityAip.isAbout = true;
				Bundle bundle = new Bundle();
				bundle.putString("result", new StringBuilder("     ").append(productDetail.getXMJS()).toString());
				toActivity(ScanningResultActivityAip.class, bundle, false);
			} else 
				AgreementH5Activity.launchWithUrl(mActivity, 10010, productDetail.getXMJS());
		} else if (id == R.id.btn_purchase) {
			// Purchase does not go straight to the confirm screen. It first asks for the user's
			// assessment result, which comes back as "doQueryLCFXExamResult".
			if (!CheckUtils.isBlank(productDetail)) {
				RequestParams params = new RequestParams();
				params.put("YHBH", UserSession.userIdCopy);
				params.put("SHJ", UserSession.account);
				NetworkRequests.sendProductWallet(mActivity, "1007_0001_17_00003_02", params, new ActionResponseHandler(this, "doQueryLCFXExamResult"));
			}
		} else if (id == R.id.rl_support_bank) {
			SupportBankCardsActivity.startAddCardActivity(mActivity, merchantCode, false);
		} else if (id == R.id.rl_risk_introduce) {
			// Same three-way choice as the project introduction, applied to the risk disclosure
			// text.
			if(productDetail.getFXTS().trim().endsWith(".pdf")){
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(productDetail.getFXTS().trim()));
				startActivity(intent);
			} else if(!productDetail.getFXTS().trim().startsWith("http")){
				//不是以http开头的链接时直接显示内容
				ScanningResultActivityAip.isAbout = true;
				Bundle bundle = new Bundle();
				bundle.putString("result", new StringBuilder("     ").append(productDetail.getFXTS()).toString());
				toActivity(ScanningResultActivityAip.class, bundle, false);
			} else 
				AgreementH5Activity.launchWithUrl(mActivity, 10010, productDetail.getFXTS());
		} else if (id == R.id.rl_product_points) {
			// Same three-way choice, applied to the product points text.
			if(productDetail.getCPYS().trim().endsWith(".pdf")){
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(productDetail.getCPYS().trim()));
				startActivity(intent);
			} else if(!productDetail.getCPYS().trim().startsWith("http")){
				//不是以http开头的链接时直接显示内容
				ScanningResultActivityAip.isAbout = true;
				Bundle bundle = new Bundle();
				bundle.putString("result", new StringBuilder("     ").append(productDetail.getCPYS()).toString());
				toActivity(ScanningResultActivityAip.class, bundle, false);
			} else 
				AgreementH5Activity.launchWithUrl(mActivity, 10010, productDetail.getCPYS());
		} else if (id == R.id.rl_investor_promise) {
			// Same three-way choice, applied to the investor promise text.
			if(productDetail.getTZCN().trim().endsWith(".pdf")){
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(productDetail.getTZCN().trim()));
				startActivity(intent);
			} else if(!productDetail.getTZCN().trim().startsWith("http")){
				//不是以http开头的链接时直接显示内容
				ScanningResultActivityAip.isAbout = true;
				Bundle bundle = new Bundle();
				bundle.putString("result", new StringBuilder("     ").append(productDetail.getTZCN()).toString());
				toActivity(ScanningResultActivityAip.class, bundle, false);
			} else 
				AgreementH5Activity.launchWithUrl(mActivity, 10010, productDetail.getTZCN());
		} else if (id == R.id.rl_faq) {
			AgreementH5Activity.launch(mActivity, 10025);
		} else if (id == R.id.btn_right) {
			showShortToast("fix me");
		}
	}

	/**
	 * Branches on the action string given to each ActionResponseHandler. The detail branch and any
	 * unknown action return early. The assessment and bind-card branches return only when they
	 * show a dialog; otherwise they fall through to the confirm-screen launch at the end.
	 */
	@Override
	public void onActionCompleted(RequestParams data, String action) {
		if ("doQueryDJSProductDetail".equals(action)) {
			// Replaced on every detail reply, including the re-query that onResume sends after an
			// assessment.
			productDetail = new DJSProductDetailVo(data);
			if(!productDetail.isSFFX()){
				shareBtn.setVisibility(View.GONE);
			} else {
				shareBtn.setVisibility(View.VISIBLE);
			}
			riskLevel = productDetail.getCPFXDJ();
			// A blank level becomes "5", the strictest value here: it shows a single star, and
			// every integer assessment rank of 4 or below fails the suitability check.
			riskLevel = CheckUtils.isBlank(riskLevel) ? "5" : riskLevel;
			productNameText.setText(productDetail.getCPMC());
			// The share button, risk level and name are set on every reply. The remaining views
			// are filled only when the rate field is non-blank; otherwise they keep their previous
			// content.
			if (!CheckUtils.isBlank(productDetail.getCPLL())) {
				//1-立即购买，2-即将开始，3-已售罄，4-募集已结束
				beginHintText.setVisibility(View.GONE);
				// A status outside "1" to "4" leaves the button and its label as they were. Only
				// status "1" enables purchase.
				if (productDetail.getCPZT().equals("1")) {
					purchaseBtn.setEnabled(true);
					purchaseText.setText("立即购买");
					purchaseText.setTextColor(androidx.core.content.ContextCompat.getColor(mActivity, R.color.general_state_title));
				} else if (productDetail.getCPZT().equals("2")) {
					purchaseBtn.setEnabled(false);
					purchaseText.setText("即将开始");
					purchaseText.setTextColor(androidx.core.content.ContextCompat.getColor(mActivity, R.color.white));
					// Chooses the date pattern by length: a 14-character start value is shown with
					// a time of day, any other length as a date only. The collect-start row below
					// always converts from "yyyyMMdd".
					String pattern = productDetail.getMJQSR().length() == 14 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
					beginHintText.setText(new StringBuilder("预计于")
							.append(DateUtils.formatDate(pattern, productDetail.getMJQSR()))
							.append("开始").toString());
					beginHintText.setVisibility(View.VISIBLE);
				} else if (productDetail.getCPZT().equals("3")) {
					purchaseBtn.setEnabled(false);
					purchaseText.setText("已售罄");
					purchaseText.setTextColor(androidx.core.content.ContextCompat.getColor(mActivity, R.color.white));
				} else if (productDetail.getCPZT().equals("4")) {
					purchaseBtn.setEnabled(false);
					purchaseText.setText("募集已结束");
					purchaseText.setTextColor(androidx.core.content.ContextCompat.getColor(mActivity, R.color.white));
				}
				if (!CheckUtils.isBlank(productDetail.getTZCN()))
					investorPromiseLayout.setVisibility(View.VISIBLE);
				else
					investorPromiseLayout.setVisibility(View.GONE);
				if (!CheckUtils.isBlank(productDetail.getCPYS()))
					productPointsLayout.setVisibility(View.VISIBLE);
				else
					productPointsLayout.setVisibility(View.GONE);

				//产品收益率保留两位小数，四舍五入
				double rateDouble = Double.parseDouble(productDetail.getCPLL());
				// The rate text must parse as a number, or Double.parseDouble throws
				// NumberFormatException and the rest of the views stay unfilled.
				rateText.setText(NumberUtils.formatDouble(rateDouble,"0.00",2,RoundingMode.HALF_UP));

				// The start amount goes through MerchantUtils.formatAmountFromCents before the 元
				// suffix is added. The term is shown as it arrives, followed by 天.
				startMoneyText.setText(MerchantUtils.formatAmountFromCents(productDetail.getQSJE()) + "元");
				periodText.setText(productDetail.getZCQX() + "天");

				//按风险等级显示星级，等级数值越小星越多
				switch (riskLevel) {
				case "5":
					starImage1.setImageResource(R.drawable.hlc_icon_starone);
					starImage2.setImageResource(R.drawable.hlc_icon_starempty);
					starImage3.setImageResource(R.drawable.hlc_icon_starempty);
					starImage4.setImageResource(R.drawable.hlc_icon_starempty);
					starImage5.setImageResource(R.drawable.hlc_icon_starempty);
					break;
				case "4.5":
					starImage1.setImageResource(R.drawable.hlc_icon_starone);
					starImage2.setImageResource(R.drawable.hlc_icon_starhalf);
					starImage3.setImageResource(R.drawable.hlc_icon_starempty);
					starImage4.setImageResource(R.drawable.hlc_icon_starempty);
					starImage5.setImageResource(R.drawable.hlc_icon_starempty);
					break;
				case "4":
					starImage1.setImageResource(R.drawable.hlc_icon_starone);
					starImage2.setImageResource(R.drawable.hlc_icon_starone);
					starImage3.setImageResource(R.drawable.hlc_icon_starempty);
					starImage4.setImageResource(R.drawable.hlc_icon_starempty);
					starImage5.setImageResource(R.drawable.hlc_icon_starempty);
					break;
				case "3.5":
					starImage1.setImageResource(R.drawable.hlc_icon_starone);
					starImage2.setImageResource(R.drawable.hlc_icon_starone);
					starImage3.setImageResource(R.drawable.hlc_icon_starhalf);
					starImage4.setImageResource(R.drawable.hlc_icon_starempty);
					starImage5.setImageResource(R.drawable.hlc_icon_starempty);
					break;
				case "3":
					starImage1.setImageResource(R.drawable.hlc_icon_starone);
					starImage2.setImageResource(R.drawable.hlc_icon_starone);
					starImage3.setImageResource(R.drawable.hlc_icon_starone);
					starImage4.setImageResource(R.drawable.hlc_icon_starempty);
					starImage5.setImageResource(R.drawable.hlc_icon_starempty);
					break;
				case "2.5":
					starImage1.setImageResource(R.drawable.hlc_icon_starone);
					starImage2.setImageResource(R.drawable.hlc_icon_starone);
					starImage3.setImageResource(R.drawable.hlc_icon_starone);
					starImage4.setImageResource(R.drawable.hlc_icon_starhalf);
					starImage5.setImageResource(R.drawable.hlc_icon_starempty);
					break;
				case "2":
					starImage1.setImageResource(R.drawable.hlc_icon_starone);
					starImage2.setImageResource(R.drawable.hlc_icon_starone);
					starImage3.setImageResource(R.drawable.hlc_icon_starone);
					starImage4.setImageResource(R.drawable.hlc_icon_starone);
					starImage5.setImageResource(R.drawable.hlc_icon_starempty);
					break;
				case "1.5":
					starImage1.setImageResource(R.drawable.hlc_icon_starone);
					starImage2.setImageResource(R.drawable.hlc_icon_starone);
					starImage3.setImageResource(R.drawable.hlc_icon_starone);
					starImage4.setImageResource(R.drawable.hlc_icon_starone);
					starImage5.setImageResource(R.drawable.hlc_icon_starhalf);
					break;
				case "1":
					starImage1.setImageResource(R.drawable.hlc_icon_starone);
					starImage2.setImageResource(R.drawable.hlc_icon_starone);
					starImage3.setImageResource(R.drawable.hlc_icon_starone);
					starImage4.setImageResource(R.drawable.hlc_icon_starone);
					starImage5.setImageResource(R.drawable.hlc_icon_starone);
					break;
				// An unlisted level leaves the stars as they were, either from the layout or from
				// an earlier reply.
				default:
					break;
				}

				// The four schedule dates are converted from "yyyyMMdd" to "yyyy-MM-dd", with a
				// label line above each.
				collectStartText.setText(new StringBuilder("募集开始\n")
						.append(DateUtils.convertDateFormat("yyyyMMdd", "yyyy-MM-dd", productDetail.getMJQSR()))
						.toString());
				collectEndText.setText(new StringBuilder("募集结束\n")
						.append(DateUtils.convertDateFormat("yyyyMMdd", "yyyy-MM-dd", productDetail.getMJJZR()))
						.toString());
				valueStartText.setText(new StringBuilder("起息日\n")
						.append(DateUtils.convertDateFormat("yyyyMMdd", "yyyy-MM-dd", productDetail.getQXRQ()))
						.toString());
				valueEndText.setText(new StringBuilder("到期日\n")
						.append(DateUtils.convertDateFormat("yyyyMMdd", "yyyy-MM-dd", productDetail.getDQRQ()))
						.toString());
				investMaxText.setText(productDetail.getTZRSX() + "人");
				capitalDateText.setText(DateUtils.convertDate("yyyyMMdd", "yyyy-MM-dd", productDetail.getSYSHRQ()));
				interestDateText.setText(productDetail.getHKFS());
			}
			// Loading details never leads to the confirm screen. Only the assessment and bind-card
			// branches below reach it.
			return;
		} else if ("doQueryLCFXExamResult".equals(action)) {
			// A blank remaining-attempt count becomes "3" and a blank assessment rank becomes "1".
			// Both are parsed later, so both must arrive as integer text.
			String syCount = data.getString("SYPCCS");
			syCount = CheckUtils.isBlank(syCount) ? "3" : syCount;
			String lcRiskRank = data.getString("LCFGLX");
			lcRiskRank = CheckUtils.isBlank(lcRiskRank) ? "1" : lcRiskRank;
			String validDate = data.getString("PCYXQZ");	//测评结果有效期
			//未返回有效期时不判断过期
			if (!CheckUtils.isBlank(validDate)) {
				// The expiry is compared with today's date at offset 0. A result that expires
				// today is not before today, so it still counts as valid. An expired result stops
				// the purchase at this point, with a dialog that leads to a new assessment.
				if (DateUtils.parseDate("yyyyMMdd", validDate).before(DateUtils.parseDate("yyyyMMdd", DateUtils.offsetDate("yyyyMMdd", 0)))) {
					new MessageDialog(mActivity).showOkDialog("", "", "您的风险测评结果已经过期，请重新测评",
						"去测评", new MessageDialog.OkButtonListener() {
						@Override
						public void onOkListener() {
							needRefresh = true;
							// The assessment page URL is PayConfig.agreementText followed by the
							// user id and account, joined with "/".
							AgreementH5Activity.launchWithUrl(mActivity, 10010, PayConfig.agreementText + "/" + UserSession.userIdCopy + "/" + UserSession.account);
						}});
					return ;
				}
			}

			// The user's rank is parsed as an integer, but the product level is parsed as a double
			// so that half-step levels such as "3.5" work. An assessment rank sent as "3.5" would
			// throw here.
			int maxExamCount = Integer.parseInt(syCount);
			int appraisalCount = Integer.parseInt(lcRiskRank);
			double productRiskRank = Double.parseDouble(riskLevel);
			MessageDialog dialog = new MessageDialog(mActivity);

			// The user is blocked when their rank is below the product level. For example, rank 2
			// against level 3.5 is blocked (2 < 3.5), while rank 4 against level 3.5 passes and
			// falls through to the confirm screen.
			if (appraisalCount < productRiskRank) {
				// With zero attempts left, only "choose other products" is offered. Otherwise a
				// second button lets the user take the assessment again.
				if (maxExamCount == 0) {
					new MessageDialog(mActivity).showOkDialog("", "",
						new StringBuilder("该理财产品适合")
								.append(PayConfig.bankSubtypeNames.get(riskLevel))
								.append("用户购买，您的风险承受能力测评为")
								.append(PayConfig.bankSubtypeNames.get(lcRiskRank))
								.append(",请选择其他产品").toString(),
						"选择其他产品", new MessageDialog.OkButtonListener() {
							@Override
							public void onOkListener() {
								// Opens the product list for the same merchant and organization,
								// with list type 2, then closes this screen.
								RequestParams params = new RequestParams();
								params.put("LCSH", merchantCode);
								params.put("LCJG", orgId);
								FinanceProduct financeProduct = new FinanceProduct(2, params);
								DJSFinanceListActivityAip.start(mActivity, financeProduct);
								finish();
							}});
				} else {
					dialog.showTwoButtonDialog("", "",
						new StringBuilder("该理财产品适合")
								.append(PayConfig.bankSubtypeNames.get(riskLevel))
								.append("用户购买，您的风险承受能力测评为")
								.append(PayConfig.bankSubtypeNames.get(lcRiskRank))
								.append(",请重新进行测评或者选择其他产品").toString(),
						"选择其他产品", "重新测评",
						new MessageDialog.DoubleButtonListener() {
							@Override
							public void onLeftBtnListener() {
								RequestParams params = new RequestParams();
								params.put("LCSH", merchantCode);
								params.put("LCJG", orgId);
								FinanceProduct financeProduct = new FinanceProduct(2, params);
								DJSFinanceListActivityAip.start(mActivity, financeProduct);
								finish();
							}

							@Override
							public void onRightBtnListener() {
								// The flag is set before the assessment page opens, so the details
								// are loaded again when this screen resumes.
								needRefresh = true;
								AgreementH5Activity.launchWithUrl(mActivity, 10010, PayConfig.agreementText + "/" + UserSession.userIdCopy + "/" + UserSession.account);
							}});
				}
				return;
			}
		} else if ("doQueryLatestBindBankCard".equals(action)) {
			//无卡或者卡不支持时提示绑卡
			String bankCardNo = data.getString("YHKH");
			// With no card number the user goes to AddCardActivity, which receives this class's
			// simple name as the screen to return to. A non-blank card number falls through to the
			// confirm screen.
			if (CheckUtils.isBlank(bankCardNo)) {
				new MessageDialog(mActivity).showOkDialog("", "", "您尚未绑卡或者绑定的卡不支持，请先完成绑卡",
					"确认", new MessageDialog.OkButtonListener() {
					@Override
					public void onOkListener() {
						Bundle bundle = new Bundle();
						bundle.putString("account", UserSession.account);
						bundle.putString("CJF_SHBH", merchantCode);
						bundle.putString("toBackActivity", DJSProductDetailActivityAip.class.getSimpleName());
						toActivity(AddCardActivity.class, bundle, false);
					}});
				return ;
			}
		} else {
			return;
		}
		// Reached only after a passed assessment check or a non-blank card number. It hands over
		// the productDetail loaded earlier.
		DJSProductConfirmActivityAip.start(mActivity, merchantCode, orgId, productDetail);
	}

	@Override
	public void onActionFailed(RequestParams data, String action) {
		// Every failed request, whatever its action, shows the reply's "message" text in a dialog.
		// The screen's state is left unchanged.
		MessageDialog.showMessage(mActivity, data.getString("message"));
	}

	@Override
	public void onResume() {
		// The flag is cleared before the query goes out, so one return from the assessment page
		// triggers exactly one refresh.
		if (needRefresh) {
			needRefresh = false;
			queryProductDetail();
		}
		super.onResume();
	}

	@Override
	public void onStartReq() {
		// This hook and onFinishReq bracket each request with the loading dialog.
		showLoadingDialog();
	}

	@Override
	public void onFinishReq() {
		dismissLoadingDialog();
	}

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_djs_product_detail, FLAG_TITLE_LINEARLAYOUT);
	}

	@Override
	public void init() {
		// Without extras, nothing below runs: no views are bound, no listeners are set and no
		// detail query is sent.
		if(getIntent().getExtras() == null) return ;
		productName = getIntent().getStringExtra("CPMC");
		productCode = getIntent().getStringExtra("CPDM");
		productType = getIntent().getStringExtra("CPLX");
		orgId = getIntent().getStringExtra("JGID");
		merchantCode = getIntent().getStringExtra("SHBH");
		getTitlebarView().setTitleText("定期理财");
		shareBtn = getTitlebarView().getRightBtn();
		// Changes the title bar's right button size in place to a 24dp square and turns it into
		// the share button. Its clicks reach onClick.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shareBtn.getLayoutParams();
		params.width = DensityUtils.dpToPx(mActivity, 24.0F);
		params.height = DensityUtils.dpToPx(mActivity, 24.0F);
		shareBtn.setBackgroundResource(R.drawable.ios_hxf_share);
		shareBtn.setOnClickListener(this);

		productNameText = (TextView) findViewById(R.id.tv_product_name);
		rateText = (TextView) findViewById(R.id.tv_product_rate);
		startMoneyText = (TextView) findViewById(R.id.tv_start_money);
		periodText = (TextView) findViewById(R.id.tv_product_period);
		riskIcon = (ImageView) findViewById(R.id.iv_risk_icon);
		riskIcon.setOnClickListener(this);
		starImage1 = (ImageView) findViewById(R.id.iv_start_I);
		starImage2 = (ImageView) findViewById(R.id.iv_start_II);
		starImage3 = (ImageView) findViewById(R.id.iv_start_III);
		starImage4 = (ImageView) findViewById(R.id.iv_start_IV);
		starImage5 = (ImageView) findViewById(R.id.iv_start_V);
		collectStartText = (TextView) findViewById(R.id.tv_collect_start);
		collectEndText = (TextView) findViewById(R.id.tv_collect_end);
		valueStartText = (TextView) findViewById(R.id.tv_value_start);
		valueEndText = (TextView) findViewById(R.id.tv_value_end);
		investMaxText = (TextView) findViewById(R.id.tv_invest_max);
		capitalDateText = (TextView) findViewById(R.id.tv_capital_date);
		interestDateText = (TextView) findViewById(R.id.tv_interest_date);
		beginHintText = (TextView) findViewById(R.id.tv_begin_hint);
		purchaseText = (TextView) findViewById(R.id.tv_purchase);

		projectIntroLayout = (RelativeLayout) findViewById(R.id.rl_project_introduce);
		purchaseBtn = (Button) findViewById(R.id.btn_purchase);
		purchaseBtn.setOnClickListener(this);
		projectIntroLayout.setOnClickListener(this);

		supportBankLayout = (RelativeLayout) findViewById(R.id.rl_support_bank);
		supportBankLayout.setOnClickListener(this);
		riskIntroLayout = (RelativeLayout) findViewById(R.id.rl_risk_introduce);
		riskIntroLayout.setOnClickListener(this);
		investorPromiseLayout = (RelativeLayout) findViewById(R.id.rl_investor_promise);
		investorPromiseLayout.setOnClickListener(this);
		productPointsLayout = (RelativeLayout) findViewById(R.id.rl_product_points);
		productPointsLayout.setOnClickListener(this);
		faqLayout = (RelativeLayout) findViewById(R.id.rl_faq);
		faqLayout.setOnClickListener(this);
		// The first detail query runs only after every view is bound, because the reply writes
		// straight into them.
		queryProductDetail();
	}
}
