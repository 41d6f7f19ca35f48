/*
 * Declares a pair of callbacks, one for show and one for dismiss events.
 */
package app.picker;

public interface ActionListener {
	void onShow();
	void onDismiss();
}
