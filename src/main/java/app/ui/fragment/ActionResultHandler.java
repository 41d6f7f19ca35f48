/*
 * Opens a wallet function from a function code, a set of parameters or a view id, and handles the
 * results of the requests this starts. launchByCode asks the server to map a code to parameters;
 * the reply comes back in onActionCompleted under "doFunctionMappingParams" and goes on to
 * launchFunction. launchWithParams and launchById build a FunctionParams locally and call
 * launchFunction directly. launchFunction either starts a screen or sends another request, and
 * each such request's result returns here under its own action key. The functionCode and params
 * fields carry state from the launch to the later response, and onStartReq and onFinishReq show
 * and hide the host's loading dialog.
 */
package app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;

import app.action.ActionResponseHandler;
import app.action.ApiResponseHandler;
import app.action.RequestFactory;
import app.action.RequestListener;
import app.action.json.JsonArray;
import app.action.json.RequestParams;
import app.dialog2.MessageDialog;
import app.finance.fragment.MerchantUtils;
import app.helper.DateUtils;
import app.helper.DensityUtils;
import app.model.UserSession;
import app.pay.settings.PayConfig;
import app.util.AppUtils;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.AgreementH5Activity;
import com.evvinia.sdkwallet.activity.BillCountActivityAip;
import com.evvinia.sdkwallet.activity.CashOutActivity;
import com.evvinia.sdkwallet.activity.LcFragmentActivity;
import com.evvinia.sdkwallet.activity.MerchantWebActivity;
import com.evvinia.sdkwallet.activity.ResettingBySafetyVerificationActivity;
import com.evvinia.sdkwallet.activity.ResettingBySecuritySmsActivity;
import com.evvinia.sdkwallet.activity.quick.OilRechargeActivity;
import com.evvinia.sdkwallet.activity.quick.PhoneRechargeActivity;
import com.evvinia.sdkwallet.activity.trans.TransAccountActivity;
import com.evvinia.sdkwallet.activity.utilities.UtilityEntranceActivity;
import com.evvinia.sdkwallet.activity.utilities.UtilityHistoryActivity;
import com.evvinia.sdkwallet.base.BaseActivity2;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import static app.helper.StringUtil.isBlank;

/**
 * @description launches wallet functions by function code or view id and handles the request results
 */
public class ActionResultHandler implements RequestListener {

    /**
     * Set before the mapping request is sent; the mapping response handler copies it over whatever
     * code the response itself carried.
     */
    public String functionCode;
    /**
     * Last FunctionParams given to launchFunction; the "doGetTagsById" branch reads its areaName
     * when the tag query answers, so it must still hold the values from that launch.
     */
    public FunctionParams params;
    public BaseActivity2 activity;

    /**
     * functionCode starts as "" rather than null, and params stays null until the first
     * launchFunction call.
     */
    public ActionResultHandler(BaseActivity2 host) {
        functionCode = "";
        activity = host;
    }

    /**
     * @param functionCode GNBH
     */
    public void launchByCode(String functionCode, String subFunctionCode) {

        // A blank code shows a toast and returns without sending a request, leaving functionCode
        // unchanged.
        if (isBlank(functionCode)) {
            activity.showShortToast("功能码不能为空");
            return;
        } else {
            // Recorded now because the response handler reads it back.
            this.functionCode = functionCode;
            RequestParams params = new RequestParams();
            params.put("YHBH", UserSession.userId);
            params.put("GNBH", functionCode);
            // ZGNBH is sent only when a non-blank sub code is given; otherwise the request carries
            // just YHBH and GNBH.
            if (!isBlank(subFunctionCode))
                params.put("ZGNBH", subFunctionCode);

            // The action key given here is the one onActionCompleted and onActionFailed switch on
            // to recognise this reply.
            RequestFactory.sendProductWallet(activity, "1006_0004_44_00003_02", params, new ActionResponseHandler(this, "doFunctionMappingParams"));
        }
    }

    /**
     * @param functionCode GNBH
     * @param merchantNo   SHBH
     * @param areaName     已知区域名称
     */
    public void launchWithParams(String functionCode, String merchantNo, String areaName) {
        // A blank code only shows a toast; nothing is launched and functionCode is unchanged.
        if (isBlank(functionCode)) {
            activity.showShortToast("功能码不能为空");
        } else {
            this.functionCode = functionCode;
            // No request is sent; viewId stays -1, so launchFunction resolves the view id from
            // functionCode.
            FunctionParams params = new FunctionParams();
            params.functionCode = functionCode;
            // merchantNo and areaName are set only when non-blank and otherwise stay null.
            if (!isBlank(merchantNo))
                params.merchantNo = merchantNo;
            if (!isBlank(areaName))
                params.areaName = areaName;
            launchFunction(params);
        }
    }

    @Override
    public void onActionCompleted(final RequestParams result, String actionKey) {

        // Each key below matches the one passed to the handler when its request was sent; an
        // unknown key does nothing.
        if ("doFunctionMappingParams".equals(actionKey)) {
            // Fields come from the response, but the function code is then replaced by the one
            // stored when the request was sent.
            FunctionParams basicParams = new FunctionParams(result);
            basicParams.functionCode = functionCode;
            launchFunction(basicParams);
        } else if ("doGetTagsById".equals(actionKey)) {
            // Ends true only when any history has a non-blank billKey. A history with no tag
            // items leaves the flag false. For example, [{tagItems: []}]
            // gives false.
            JsonArray historys = result.getJsonArray("historys");
            boolean hasTags = false;
            if (historys.length() != 0) {
                hasTags = false;
                for (int i = 0; i < historys.length(); i++) {
                    JsonArray tagItems = historys.getObject(i).getJsonArray("tagItems");
                    for (int j = 0; j < tagItems.length(); j++) {
                        String billKey = tagItems.getObject(j).getString("billKey");

                        if (!isBlank(billKey)) {
                            hasTags = true;
                            break;
                        }
                        hasTags = false;
                    }
                    if (hasTags)
                        break;
                }
            }

            // The default literal is kept unless params exists and its areaName is a non-blank
            // String other than the placeholder "选择城市"; a null params or a non-String areaName
            // keeps the default.
            String areaName = "上海市";
            if (params != null && !isBlank(params.areaName) && !"选择城市".equals(params.areaName) && params.areaName instanceof String)
                areaName = (String) params.areaName;

            // Both branches store SDMAreaName and an empty SDMAreaId; only the entrance screen
            // also gets the area through the mAreaName and mAreaId extras.
            if (hasTags) {
                // The launch is posted to the activity's UI thread with runOnUiThread rather than
                // started inline.
                activity.runOnUiThread(new LaunchActivityTask(ActionResultHandler.this, UtilityHistoryActivity.class, false));

                DensityUtils.putString(this.activity, "SDMAreaName", areaName);
                DensityUtils.putString(this.activity, "SDMAreaId", "");
            } else {
                Bundle extras = new Bundle();

                DensityUtils.putString(this.activity, "SDMAreaName", areaName);
                DensityUtils.putString(this.activity, "SDMAreaId", "");
                extras.putString("mAreaName", areaName);
                extras.putString("mAreaId", "");

                activity.runOnUiThread(new LaunchActivityWithExtrasTask(ActionResultHandler.this, UtilityEntranceActivity.class, extras, false));
            }
        } else if ("getDianDianDaiUrl".equals(actionKey)) {
            // The url field of the response is opened as is in MerchantWebActivity.
            String dddUrl = result.getString("url");
            MerchantWebActivity.startWithUrl(activity, dddUrl);
        } else if ("getMASHANGDAIToken".equals(actionKey)) {
            String visitToken = result.getString("visitToken");
            String merchantRedirectUrl = PayConfig.encodedReturnUrl;
            StringBuilder builder = new StringBuilder();
            // The scheme, path, visit token and parameter name go to the builder first, and the
            // encoded return URL is appended after them.
            AppUtils.appendFour(builder, PayConfig.appScheme, "/outer/index?visitToken=", visitToken, "&redirect_url=");
            String url = builder.append(merchantRedirectUrl).toString();
            MerchantWebActivity.startWithUrl(activity, url);
        } else if ("getServerTime".equals(actionKey)) {

            // Parsing HTSJ, formatting it to HH:mm and parsing that again keeps only hour and
            // minute, so the checks below compare time of day alone; for example a server time
            // ending in 23:30:59 becomes 23:30.
            Date date = DateUtils.parse("HH:mm", DateUtils.format("HH:mm", DateUtils.parse("yyyy-MM-dd HH:mm:ss", result.getString("HTSJ"))));

            //提现开放时间7:00--23:30
            Date dateStart = DateUtils.parse("HH:mm", "7:00");
            Date dateEnd = DateUtils.parse("HH:mm", "23:30");
            //如果服务器时间不在开放时间内
            if (date.before(dateStart) || date.after(dateEnd))
            {
                String msg = "试运营阶段提现开放时间\n7:00-23:30";
                // The OK listener is empty, so no navigation follows this dialog.
                new MessageDialog(activity).showOkDialogWithTitle("", "", msg, "知道了", new MessageDialog.OkButtonListener() {
                    @Override
                    public void onOkListener() {

                    }
                });
            }
            //开放时间内跳转提现页面
            else {
                // Because before and after are strict, 7:00 and 23:30 themselves count as open and
                // reach this branch, while 23:31 or 6:59 shows the dialog instead.
                CashOutActivity.start(this.activity);
            }
        } else if ("getPwdBankCard".equals(actionKey)) {
            // The mobileNo from the response is used when present; a blank value falls back to the
            // session account a few steps below.
            String account = result.getString("mobileNo");
            Bundle extras = new Bundle();
            extras.putString("bankname", AppUtils.putAndGetString(result, "cardNo", extras, "bankcard", "bankName"));
            extras.putString("bankcode", AppUtils.putAndGetString(result, "accountType", extras, "banktype", "orgCode"));
            extras.putString("name", UserSession.idcardName);
            account = isBlank(account) ? UserSession.account : account;
            extras.putString("phone", account);

            activity.runOnUiThread(new LaunchActivityWithExtrasTask(ActionResultHandler.this, ResettingBySafetyVerificationActivity.class, extras, false));
        } else if ("sendSM".equals(actionKey)) {
            Bundle extras = new Bundle();
            // The FSLS value is forwarded unchanged under the same key.
            String securitySms = result.getString("FSLS");
            extras.putString("FSLS", securitySms);

            activity.runOnUiThread(new LaunchActivityWithExtrasTask(ActionResultHandler.this, ResettingBySecuritySmsActivity.class, extras, false));
        }
    }

    @Override
    public void onActionFailed(RequestParams request, String actionKey) {

        // For a failed mapping request, a message that starts with "http" is opened as a page in
        // AgreementH5Activity with request code 10010; a blank or any other message is shown in a
        // dialog.
        if ("doFunctionMappingParams".equals(actionKey)) {
            String message = request.getString("message");

            if (isBlank(message) || !message.startsWith("http"))
                MessageDialog.showMessage(activity, message);
            else
                AgreementH5Activity.launchWithUrl(activity, 10010, message);
        } else {
            // Every other failed action simply shows the server message.
            MessageDialog.showMessage(activity, request.getString("message"));
        }
    }

    @Override
    public void onFinishReq() {
        // Paired with onStartReq so the loading dialog spans each request.
        activity.dismissLoadingDialog();
    }

    @Override
    public void onStartReq() {
        activity.showLoadingDialog();
    }

    /**
     * The view id is given directly, so the resource lookup is skipped and functionCode stays
     * null.
     */
    public void launchById(int viewId) {
        FunctionParams param = new FunctionParams();
        param.viewId = viewId;
        launchFunction(param);
    }

    public void launchFunction(FunctionParams functionParams) {

        // Stored before dispatch so a later "doGetTagsById" response can read this launch's area.
        params = functionParams;
        //判断是否是现有的功能
        int id = functionParams.viewId;
        // -1 means no view id was given; getIdentifier then looks functionCode up as an id
        // resource name and returns 0 when none exists, so an unknown code matches no branch below
        // and falls through to the url checks.
        if (-1 == id) {
            id = activity.getResources().getIdentifier(functionParams.functionCode, "id", activity.getPackageName());
        }

        // Caller types "1" and "2" are checked before any view id, so they override an id match.
        if ("1".equals(params.callerType) || "2".equals(params.callerType)) {
            if (params.callerUrl != null && params.callerUrl.length() > 0) {
                MerchantWebActivity.startWithUrl(activity, params.callerUrl);
            } else {
                MessageDialog.showMessage(activity, "对不起，当前版本不支持该功能");
            }
        }
        else if (id == R.id.LIFE0008) {
            PhoneRechargeActivity.launch(activity, functionParams.merchantNo);
        } else if (id == R.id.LIFE0021) {//加油卡充值
            OilRechargeActivity.launch(activity, functionParams.merchantNo);
        } else if (id == R.id.LIFE0030) {//生活缴费
            // merchantNo is stored under this key before the tag query, whose result returns as
            // "doGetTagsById".
            DensityUtils.putString(activity, "SDM _SYSID", functionParams.merchantNo);

            Map<String, Object> req = new HashMap<>();
            req.put("userId", UserSession.uuid);
            MerchantUtils.queryTagsById(activity, req, new ApiResponseHandler(this, "doGetTagsById"));
        } else if (id == R.id.LIFE0031) {
            Bundle extras = new Bundle();
            extras.putInt("webviewLoadingTyep", 1015);
            activity.runOnUiThread(new LaunchActivityWithExtrasTask(ActionResultHandler.this, MerchantWebActivity.class, extras, false));
        } else if (id == R.id.SETT0013) {
            activity.runOnUiThread(new LaunchActivityTask(ActionResultHandler.this, BillCountActivityAip.class, false));
        } else if (id == R.id.LIFE0003) {
            TransAccountActivity.launch(activity);
        } else if (id == R.id.DZSC0001) {
            RequestParams params = new RequestParams();
            params.put("userId", UserSession.userId);
            params.put("mobile", UserSession.account);
            // The response returns as "getDianDianDaiUrl" and opens the returned url.
            RequestFactory.sendMemberV2(activity, params, "userservice/getDddUrl", new ActionResponseHandler(this, "getDianDianDaiUrl"));
        } else if (id == R.id.DZSC0002) {
            RequestParams params = new RequestParams();
            params.put("userId", UserSession.userId);
            params.put("name", UserSession.idcardName);
            params.put("idCard", UserSession.idcardNo);
            params.put("mobile", UserSession.account);
            // The response returns as "getMASHANGDAIToken", which builds the page URL from the
            // visit token.
            RequestFactory.sendMemberV2(activity, params, "userservice/getmsxftoken", new ActionResponseHandler(this, "getMASHANGDAIToken"));

        } else if (id == R.id.FIN0010) {
            // This activity is started directly rather than through runOnUiThread.
            activity.startActivity(new Intent(activity, LcFragmentActivity.class));
        } else if (!isBlank(params.merchantNo) && !isBlank(params.url)) {
            if (params.serviceType.equals("3")) {
                MerchantWebActivity.startWithUrl(activity, params.url);
            } else
                MerchantWebActivity.startMerchant(activity, params.merchantNo, params.url, params.serviceName, params.functionName, params.controlParams);
        } else if (!isBlank(params.url)) {
            MerchantWebActivity.startWithUrl(activity, params.url);
        }
    }
}
