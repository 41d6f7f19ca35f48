/*
 * Runs a wallet payment for a PayView. execute sends a trade-rule request or opens card binding,
 * depending on the view's pay state. Other methods send the payment, a pay-channel query or a
 * WeChat payment request. Each answer reaches onActionCompleted or onActionFailed with the action
 * label passed to RequestCallback, and that label selects the branch. The payApply answer stores
 * orderId, mobileNumber and smsRequired for requestPay and the verification callbacks, while
 * resultCode, resultMsg and payAmount keep the outcome.
 */
package pay;

import android.app.Activity;
import android.os.Bundle;

import app.action.RequestCallback;
import app.action.RequestFactory;
import app.action.ResponseListener;
import app.action.json.JsonArray;
import app.action.json.JsonParseException;
import app.action.json.RequestParams;
import app.helper.Base64Util;
import app.helper.EmptyUtils;
import app.model.UserSession;
import app.risk.verify.RiskInfo;
import app.risk.verify.RiskVerifyController;
import app.risk.verify.VerifyCallback;
import app.pay.settings.PayConfig;
import app.util.AppUtils;

import outline.OutlineHelper;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class PayPresenter2 implements PayHost, ResponseListener {
  public Activity activity;
  public PayView view;
  /**
   * Filled from ZFDD of the payApply answer and sent by requestPay, and stays null before that.
   */
  public String orderId;
  public String mobileNumber;
  /**
   * Sent as ZFMM by requestPay. This class never assigns it, so it stays empty unless a caller
   * sets it.
   */
  public String payPassword = "";
  public boolean smsRequired;
  public RiskVerifyController smsVerifier;
  /**
   * Passed to sendProductWalletWithKey in requestPay, and stays empty unless a caller sets it.
   */
  public String payUrl = "";
  /**
   * Stays "-1" until a pay answer succeeds and then becomes "0000". Failures leave it unchanged.
   */
  public String resultCode = "-1";
  public String payAmount;
  /** Text of the last payment answer (its message), handed back to the caller with resultCode. */
  public String resultMsg = "";

  @Override public void execute() {
    // State 0 starts the flow with the trade-rule request and state 1 opens card binding. Every
    // other state sends nothing.
    if (view.getPayState() == 0) {
      RequestParams requestParams = new RequestParams();
      requestParams.put("YHBH", UserSession.userId);
      requestParams.put("YWLX", view.getBusinessType());
      requestParams.put("YWZL", view.getBusinessCategory());
      requestParams.put("DDLX", view.getOrderType());
      // A blank merchant number from the view falls back to the session's default merchant. SEID
      // and SPBH are added only when non-blank.
      requestParams.put("SHBH",
          EmptyUtils.isBlank(view.getMerchantNo()) ? UserSession.tlqbSh : view.getMerchantNo());
      if (!EmptyUtils.isBlank(view.getSeid())) requestParams.put("SEID", view.getSeid());
      if (!EmptyUtils.isBlank(view.getProductId())) requestParams.put("SPBH", view.getProductId());
      requestParams.put("TLDD", view.getOrderNo());
      RequestFactory.sendProductWallet(activity, "1006_0004_05_00003_02", requestParams,
          new RequestCallback(this, "getTradeRule"));
    } else if (1 == view.getPayState()) {
      view.openCardBinding();
    } else if (2 == view.getPayState()) {

    } else if (3 == view.getPayState()) {

    } else if (4 == view.getPayState()) {

    } else {
      view.getPayState();
    }
  }

  /**
   * Builds a WeChat app payment request from the view's order and amount plus PayConfig values.
   * The answer is handled in the doWxPay branch.
   */
  public void requestWxPay() {
    RequestParams requestParams = new RequestParams();
    requestParams.put("TLDD", view.getOrderNo());
    requestParams.put("SHBH", PayConfig.merchantId);
    requestParams.put("JYJE", view.getAmount());
    requestParams.put("ZDIP", AppUtils.getLocalIp(activity));
    requestParams.put("ZFMS", "3");
    requestParams.put("GZZH", PayConfig.wxPayParams.getMerchantWxAppId());
    requestParams.put("YHBH", UserSession.userId);
    requestParams.put("SYLX", "W03");
    requestParams.put("ZFFS", "41");
    requestParams.put("APPPKG", activity.getPackageName());
    requestParams.put("APPNAME", PayConfig.wxPayParams.getMerchantAppName());
    requestParams.put("APPLX", "AD");
    requestParams.put("SPID", view.getOrderNo());
    requestParams.put("ZDIP", AppUtils.getLocalIp(activity));
    RequestFactory.sendProductWallet(activity, "1018_0001_04_00003_02", requestParams, new RequestCallback(this, "doWxPay"));
  }

  /**
   * smsCode may be empty, as in the voice-retry callback, and payMode is sent as ZQFS.
   */
  public void requestPay(String smsCode, int payMode) {
    final RequestParams requestParams = new RequestParams();
    requestParams.put("YHBH", UserSession.userId);
    requestParams.put("TLDD", view.getOrderNo());
    requestParams.put("DXYZ", smsCode);
    requestParams.put("ZFDD", orderId);
    requestParams.put("ZQFS", payMode);
    // With a login password set, the payment password is sent only when the amount plus the daily
    // used value exceeds UserSession.mmedValue. With a limit of 1000, 300 plus 800 gives 1100, so
    // it is sent. 200 plus 800 gives 1000, which is not above the limit, so it is left out.
    // Without a login password it is always sent.
    if (UserSession.loginPwdSet) {
      long x = view.getAmount();
      if (x + view.getDailyUsed() > UserSession.mmedValue) {
        requestParams.put("ZFMM", payPassword);
      }
    } else {
      requestParams.put("ZFMM", payPassword);
    }
    RequestFactory.sendProductWalletWithKey(activity, "1006_0005_04_00003_02", payUrl, requestParams, new RequestCallback(this, "pay"));
  }

  /**
   * The caller picks the action label and so picks the answer's branch. The face-verify callback
   * passes payApply, so that answer runs the payApply branch again and builds a new controller.
   */
  public void queryPayChannel(String action) {
    final RequestParams requestParams = new RequestParams();
    requestParams.put("YHBH", UserSession.userId);
    requestParams.put("TLDD", view.getOrderNo());
    requestParams.put("ZFXXLB", view.getPayChannelInfo());
    requestParams.put("SHBH",
        EmptyUtils.isBlank(view.getMerchantNo()) ? UserSession.tlqbSh : view.getMerchantNo());
    RequestFactory.sendProductWallet(activity, "1006_0005_03_00003_02", requestParams, new RequestCallback(this, action));
  }

  public PayPresenter2(Activity activity, PayView view) {
    this.activity = activity;
    this.view = view;
    this.view.attach(this);
  }

  @Override public void onActionCompleted(RequestParams requestParams, String action) {

    if ("doWxPay".equals(action)) {
      // WXCS arrives Base64 encoded. After decoding, backslashes are removed before parsing as
      // JSON, and the parsed fields fill the SDK PayReq.
      String JsonCSWX = requestParams.getString("WXCS");
      byte[] bJsonCSWX = Base64Util.decode(JsonCSWX);
      String strJsonCSWX = new String(bJsonCSWX);
      RequestParams wxRequestParams = null;
      try {
        wxRequestParams = new RequestParams(strJsonCSWX.replace("\\", ""));
      } catch (JsonParseException e) {
        e.printStackTrace();
      }
      // The SDK is registered with PayConfig's merchant app id before sendReq, and the activity
      // finishes right after sending without waiting for a reply.
      IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
      api.registerApp(PayConfig.wxPayParams.getMerchantWxAppId());

      PayReq request = new PayReq();
      request.appId = wxRequestParams.getString("appid");
      request.partnerId = wxRequestParams.getString("partnerid");
      request.prepayId = wxRequestParams.getString("prepayid");
      request.packageValue = "Sign=WXPay";
      request.nonceStr = wxRequestParams.getString("noncestr");
      request.timeStamp = wxRequestParams.getString("timestamp");
      request.sign = wxRequestParams.getString("sign");
      api.sendReq(request);
      activity.finish();
    }
    else if ("getTradeRule".equals(action)) {
      // A blank ZHXX stops with a toast. If the view needs a bank card and BANKCARD is missing or
      // empty, merchant pay opens. Every other case shows the trade rule with the whole answer.
      RequestParams accountInfo = requestParams.getObject("ZHXX");
      if (EmptyUtils.isBlank(accountInfo)) {
        view.showToast2("返回账户信息为空");
        return;
      }
      JsonArray bankCards = accountInfo.getArray("BANKCARD");
      if (view.needsBankCard() && (EmptyUtils.isBlank(bankCards) || bankCards.size() <= 0))
        view.openMerchantPay(view.getMerchantNo());
      else
        view.showTradeRule(requestParams);
    }

    else if ("payApply".equals(action)) {
      // These values feed later calls, and smsRequired is true only when ZQFS is "1".
      orderId = requestParams.getString("ZFDD");
      smsRequired = "1".equals(requestParams.getString("ZQFS"));
      mobileNumber = requestParams.getString("SJHM");

      view.setLoading(false);
      // Each payApply answer replaces the previous controller, and handleRiskInfo receives that
      // answer wrapped in RiskInfo.
      smsVerifier = new RiskVerifyController(activity, new VerifyCallback() {

        @Override public void onFaceVerifySelected() {
          view.setLoading(true);
          queryPayChannel("payApply");
        }

        // When smsRequired is true, the failure view gets the kept phone number or the session
        // account. Otherwise pay is sent with an empty code, and since smsRequired is false on
        // that path the mode is always 3.
        @Override public void onVoiceVerifyRetry() {
          if (smsRequired) {
            view.setLoading(false);
            view.showPayFailure(EmptyUtils.isBlank(mobileNumber) ? UserSession.account : mobileNumber);
          } else {
            view.setLoading(true);
            requestPay("", smsRequired ? 1 : 3);
          }
        }
      });
      smsVerifier.handleRiskInfo(new RiskInfo(requestParams));
    }

    else if ("pay".equals(action)) {
      view.setLoading(false);
      // csjf stays -1 unless the answer's text contains CSJF, and is then read with 0 as the
      // default. payAmount is built from csjf when it is above 0 and from the whole answer
      // otherwise.
      Long csjf = -1L;
      if (requestParams.toString().contains("CSJF")) csjf = requestParams.getLong("CSJF", 0L);

      resultCode = "0000";
      resultMsg = requestParams.getString("message");
      payAmount = OutlineHelper.newBuilderOf("").append(csjf > 0 ? csjf : requestParams).toString();
      view.showPayResult(resultCode, payAmount);
    }

    else if ("rePayApply".equals(action)) {
      // The code goes to whatever number the last payApply answer stored, which is null if none
      // arrived.
      view.setLoading(false);
      view.resendSmsCode(mobileNumber);
    }

    else if ("getPwdBankCard".equals(action)) {
      view.setLoading(false);
      final String phone = requestParams.getString("MOBILE_NO");
      final Bundle bundle = new Bundle();
      bundle.putString("bankname",
          OutlineHelper.putAndGetString(requestParams, "CARD_NO", bundle, "bankcard", "BANK_NAME"));
      bundle.putString("banktype", requestParams.getString("ACCOUNT_TYPE"));
      bundle.putString("name", UserSession.idcardName);
      bundle.putString("phone", EmptyUtils.isBlank(phone) ? UserSession.account : phone);
    }

    else if ("sendSM".equals(action)) {
      view.setLoading(false);
      final Bundle bundle = new Bundle();
      bundle.putString("FSLS", requestParams.getString("FSLS"));
    }
  }

  @Override public void onActionFailed(RequestParams requestParams, String action) {
    // resultMsg is overwritten on every failure. Only doWxPay failures go to showPayError, and all
    // others become a toast.
    resultMsg = requestParams.getString("message");
    if ("doWxPay".equals(action)) {
      view.showPayError(requestParams.getString("message"));
    }
    else {
      view.showToast2(requestParams.getString("message"));
    }
  }

  @Override public void onFinishReq() {
    view.setLoading(false);
  }

  @Override public void onStartReq() {
    view.setLoading(true);
  }
}
