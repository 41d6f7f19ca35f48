/*
 * Interface for the card-binding presenter that adds nothing to VoidCallback.
 */
package bankcard;

import app.pay.listener.VoidCallback;

public interface CardBindHost extends VoidCallback {

}
