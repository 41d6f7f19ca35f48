/*
 * Contract for the card-binding screen. setPresenter casts to CardBindHost and forwards to
 * setHost, so any other type throws ClassCastException.
 */
package bankcard;

import android.os.Bundle;

import app.pay.listener.ResultCallback;

public interface CardBindView extends ResultCallback<CardBindHost> {
  void setHost(CardBindHost host);

  @Override
  default void setPresenter(Object presenter) {
    setHost((CardBindHost) presenter);
  }


  void setLoading(boolean visible);

  void showError(String message);

  void showCardInfo(Bundle bundle);

  void showSmsSent(Bundle bundle);
}
