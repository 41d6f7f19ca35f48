/*
 * Drives bank-card binding for a CardBindView. It attaches itself to the view, sends one request
 * per execute, and turns the answer into a Bundle or an error message. The action label given to
 * RequestCallback lets onActionCompleted tell the bound-card answer from the SMS answer.
 * onStartReq and onFinishReq switch the view's loading state around each request.
 */
package bankcard;

import android.content.Context;
import android.os.Bundle;

import app.action.RequestCallback;
import app.action.RequestFactory;
import app.action.ResponseListener;
import app.action.json.RequestParams;
import app.helper.EmptyUtils;
import app.model.UserSession;

import outline.OutlineHelper;

public class CardBindPresenter implements CardBindHost, ResponseListener {

  public Context context;
  public CardBindView view;

  public CardBindPresenter(Context context, CardBindView view) {
    this.context = context;
    this.view = view;
    this.view.attach(this);
  }

  @Override public void execute() {
    // The static UserSession.authenticated flag is read on each call. Authenticated sessions fetch
    // the bound card, and others request an SMS send.
    if (UserSession.authenticated) {
      final RequestParams requestParams = new RequestParams();
      requestParams.put("userId", UserSession.userId);
      RequestFactory.sendMemberV2(context, requestParams, "appservice/R4001_0001_12",
          new RequestCallback(this, "getPwdBankCard"));
    } else {
      RequestParams requestParams = new RequestParams();
      requestParams.put("SJHM", UserSession.account);
      requestParams.put("DXLX", "qb24");
      requestParams.put("YHBH", UserSession.userId);
      RequestFactory.sendProductWallet(context, "1013_0000_01_00003_02", requestParams, new RequestCallback(this, "sendSM"));
    }
  }

  @Override public void onActionCompleted(RequestParams response, String action) {
    if ("getPwdBankCard".equals(action)) {
      String phone = response.getString("MOBILE_NO");
      Bundle bundle = new Bundle();
      bundle.putString("bankname",
          OutlineHelper.putAndGetString(response, "cardNo", bundle, "bankcard", "bankName"));
      bundle.putString("bankcode",
          OutlineHelper.putAndGetString(response, "accountType", bundle, "banktype", "orgCode"));
      bundle.putString("name", UserSession.idcardName);
      // A blank MOBILE_NO falls back to the session account.
      bundle.putString("phone", EmptyUtils.isBlank(phone) ? UserSession.account : phone);
      view.showCardInfo(bundle);
    } else if ("sendSM".equals(action)) {
      Bundle bundle = new Bundle();
      bundle.putString("FSLS", response.getString("FSLS"));
      view.showSmsSent(bundle);
    }
  }

  /**
   * Either request's failure shows only the response message, and the action is not consulted.
   */
  @Override public void onActionFailed(RequestParams response, String action) {
    view.showError(response.getString("message"));
  }

  @Override public void onFinishReq() {
    view.setLoading(false);
  }

  @Override public void onStartReq() {
    view.setLoading(true);
  }
}
