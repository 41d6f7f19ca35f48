/*
 * Reports the buffered input to the edit text's listener once the buffer holds exactly six
 * characters and the field itself is not empty.
 */
package app.picker;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.evvinia.sdkwallet.ui.PayEditText;

public class PayEditTextWatcher implements TextWatcher {
	public final PayEditText editText;

	public PayEditTextWatcher(PayEditText editText) {
		this.editText=editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void afterTextChanged(Editable editable) {
		// Checked on every text change, so the listener is called again for each change made while
		// the buffer stays at six characters.
		if (null != editText.inputListener && null != editText.inputBuffer && editText.inputBuffer.toString().length() == 6 && !TextUtils.isEmpty(editable.toString())) {
			editText.inputListener.onInputFinished(editText.inputBuffer.toString());
		}
	}
}
