/*
 * Marker type for the payment-result presenter, adding nothing to VoidCallback.
 */
package pay.result;

import app.pay.listener.VoidCallback;

public interface PayResultPresenter extends VoidCallback {
}
