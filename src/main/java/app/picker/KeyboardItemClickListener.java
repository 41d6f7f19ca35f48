/*
 * Forwards a click on a keyboard grid cell to the keyboard's key listener, passing the position
 * and the key stored at that position.
 */
package app.picker;

import android.view.View;
import android.widget.AdapterView;

import com.evvinia.sdkwallet.ui.Keyboard;

public class KeyboardItemClickListener implements AdapterView.OnItemClickListener {
	public final Keyboard keyboard;

	public KeyboardItemClickListener(Keyboard keyboard) {
		this.keyboard=keyboard;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
		// The position must also be below keys.length, or the array lookup throws.
		if (null != keyboard.keyListener && position >= 0) {
			keyboard.keyListener.onKeyClick(position, keyboard.keys[position]);
		}
	}
}
