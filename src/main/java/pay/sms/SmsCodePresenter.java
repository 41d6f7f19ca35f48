/*
 * Marker type for the SMS-code presenter, adding nothing to VoidCallback.
 */
package pay.sms;

import app.pay.listener.VoidCallback;

public interface SmsCodePresenter extends VoidCallback {
}
