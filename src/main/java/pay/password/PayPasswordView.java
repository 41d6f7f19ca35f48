/*
 * View side of the payment-password screen, adding nothing to ResultCallback.
 */
package pay.password;

import app.pay.listener.ResultCallback;

public interface PayPasswordView extends ResultCallback<PayPasswordPresenter2> {
	
}
