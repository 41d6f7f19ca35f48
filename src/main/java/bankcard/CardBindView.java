package bankcard;

import android.os.Bundle;

import app.pay.listener.ResultCallback;

public interface CardBindView extends ResultCallback<CardBindHost> {

  void setLoading(boolean visible);

  void showError(String message);

  /**
   * Always includes name and phone keys.
   */
  void showCardInfo(Bundle bundle);

  void showSmsSent(Bundle bundle);
}
