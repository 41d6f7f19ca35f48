/*
 * Interface for the payment presenter that adds nothing to VoidCallback.
 */
package pay;

import app.pay.listener.VoidCallback;

public interface PayHost extends VoidCallback {

}
