/*
 * Marker type for the payment-password presenter, adding nothing to VoidCallback.
 */
package pay.password;

import app.pay.listener.VoidCallback;

public interface PayPasswordPresenter2 extends VoidCallback {
}
