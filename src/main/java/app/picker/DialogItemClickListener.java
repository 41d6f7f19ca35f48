/*
 * Reports a clicked list row to an OnChoiceClickListener, then closes the dialog and returns focus
 * to the list.
 */
package app.picker;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public final class DialogItemClickListener implements AdapterView.OnItemClickListener {
	public final String label;
	public final OnChoiceClickListener listener;
	public final Dialog dialog;
	public final ListView listView;

	public DialogItemClickListener(String label, OnChoiceClickListener listener, Dialog dialog, ListView listView) {
		this.label = label;
		this.listener = listener;
		this.dialog = dialog;
		this.listView = listView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With a non-empty label, positions from 1 up are reported one lower (position 3 gives 2).
		// Position 0, and every position when there is no label, is passed through unchanged.
		if (label!=null&&!label.equals("") && position - 1 >= 0) {
			listener.onClick(position - 1);
		} else {

			listener.onClick(position);
		}
		dialog.dismiss();
		listView.requestFocus();
	}
}
