/*
 * View side of the payment-result screen, adding nothing to ResultCallback.
 */
package pay.result;

import app.pay.listener.ResultCallback;

public interface PayResultView extends ResultCallback<PayResultPresenter> {
	
}
