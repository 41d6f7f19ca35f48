/*
 * Routing screen that requests all risk limits for the current user and opens
 * CheckAllLimitsActivity with the answer. Apart from the loading dialog, it shows nothing of its
 * own. The request starts in onCreate with this activity as the listener. On success the response
 * is forwarded and the screen finishes; on failure the server message is shown and the screen
 * finishes once it is dismissed.
 */
package com.evvinia.sdkwallet.activity.face;

import android.content.Intent;
import android.os.Bundle;

import app.dialog2.MessageDialog;
import app.action.RequestListener;
import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.json.RequestParams;
import app.model.UserSession;

import com.evvinia.sdkwallet.activity.CheckAllLimitsActivity;

/**
 * 查看额度的跳转界面
 */

public class CheckAllLimitsRouteActivity extends BaseFaceActivity implements RequestListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RequestParams params = new RequestParams();
        params.put("", UserSession.userId);
        // The handler is created with the action id "getAllRiskLimits" and reports back to this
        // activity.
        ActionResponseHandler handler = new ActionResponseHandler(this, "getAllRiskLimits");
        RequestFactory.sendProductWallet(this, "", params, handler);
    }

    @Override
    public void onActionCompleted(RequestParams bean, String doActionId) {
        Intent mIntent = new Intent(this, CheckAllLimitsActivity.class);
        Bundle bundle = new Bundle();
        // The whole response is passed on in its string form under "allLevelInfo".
        bundle.putString("allLevelInfo", bean.toString());
        mIntent.putExtras(bundle);
        startActivity(mIntent);
        // Finishing keeps this routing screen off the back stack.
        finish();
    }

    @Override
    public void onActionFailed(RequestParams bean, String doActionId) {
        // The OK button finishes the screen, so a failed request never leaves it open and empty.
        new MessageDialog(this).showOkDialog(bean.optString("message"), "", new MessageDialog.OkButtonListener() {
            @Override
            public void onOkListener() {
                CheckAllLimitsRouteActivity.this.finish();
            }
        });
    }

    @Override
    public void onStartReq() {
        showDialog();
    }

    @Override
    public void onFinishReq() {
        dismissDialog();
    }
}
