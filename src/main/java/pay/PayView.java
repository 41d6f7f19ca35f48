/*
 * Contract for the payment screen: it supplies order data, pay state and amounts, and shows
 * loading, results and errors. setPresenter casts to PayHost and forwards to setPayPresenter, so
 * any other type throws ClassCastException.
 */
package pay;

import app.action.json.RequestParams;
import app.pay.listener.ResultCallback;

public interface PayView extends ResultCallback<PayHost> {
  void setPayPresenter(PayHost presenter);

  @Override
  default void setPresenter(Object presenter) {
    setPayPresenter((PayHost) presenter);
  }


  void setLoading(boolean visible);

  /**
   * PayPresenter2 passes resultCode here as message and payAmount as amount.
   */
  void showPayResult(String message, String amount);

  void showToast2(String message);

  void resendSmsCode(String phoneNumber);

  int getPayState();

  String getBusinessType();

  String getBusinessCategory();

  String getOrderType();

  String getMerchantNo();

  String getSeid();

  String getProductId();

  String getOrderNo();

  /**
   * PayPresenter2 adds getAmount and getDailyUsed and compares the sum with UserSession.mmedValue
   * to decide whether the payment password is sent.
   */
  long getAmount();

  long getDailyUsed();

  void openCardBinding();

  void openMerchantPay(String merchant);

  boolean needsBankCard();

  RequestParams getPayChannelInfo();

  void showPayFailure(String message);

  void showPayError(String message);

  void showTradeRule(RequestParams requestParams);

}
