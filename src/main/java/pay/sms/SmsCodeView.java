/*
 * View side of the SMS-code screen, adding nothing to ResultCallback.
 */
package pay.sms;

import app.pay.listener.ResultCallback;

public interface SmsCodeView extends ResultCallback<SmsCodePresenter> {
	
}
