/*
 * Supplies rows for a popup menu in which every row has a type: 0 for a plain item, 1 for the
 * title, 2 for the special entry and 3 for cancel. Rows are laid out as title, items, special,
 * cancel, with each type kept in a parallel array. getView inflates a layout per type, and the
 * title row is not clickable.
 */
package app.picker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvinia.sdkwallet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：弹出菜单Adapter
 */

public class MenuListAdapter extends BaseAdapter {

	public Context context;
	public List<String> items;
	/**
	 * Parallel to items and sized for the plain items plus three slots, so title, special and
	 * cancel always fit; unset slots stay 0.
	 */
	public int[] types;
	public boolean hasTitle = false;

	public MenuListAdapter(Context context, String title, String[] items,
			String specialText, String cancelText) {
		if (items == null || items.length == 0) {
			this.items = new ArrayList<String>();
		} else {
			this.items = new ArrayList<String>();
			for (String item : items) {
				this.items.add(item);
			}
		}
		// Example: two items with a title and cancel give length 5. The title sets types[0] to 1,
		// the items move to rows 1 and 2, and cancel sets types[3] to 3.
		types = new int[this.items.size() + 3];
		this.context = context;
		if (title != null && !title.equals("")) {
			types[0] = 1;
			hasTitle = true;
			this.items.add(0, title);
		}
		if (specialText != null && !specialText.equals("")) {
			// The current size is the row the appended entry will occupy.
			types[this.items.size()] = 2;
			this.items.add(specialText);
		}
		if (cancelText != null && !cancelText.equals("")) {
			types[this.items.size()] = 3;
			this.items.add(cancelText);
		}
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int item) {
		return items.get(item);
	}

	public long getItemId(int id) {
		return 0L;
	}

	public View getView(int index, View convertView, ViewGroup parent) {
		String menu = items.get(index);

		ViewHolder viewHolder;
		int type = types[index];
		// A recycled view is reused only when its holder has the same type; otherwise a layout for
		// this row's type is inflated.
		if (convertView == null || ((ViewHolder) convertView.getTag()).type != type) {
			viewHolder = new ViewHolder();
			if (type == 3) {
				convertView = View.inflate(context, R.layout.alert_dialog_menu_list_layout_cancel, null);
			} else if (type == 0) {

				convertView = View.inflate(context, R.layout.alert_dialog_menu_list_layout, null);
			} else if (type == 1) {
				convertView = View.inflate(context, R.layout.alert_dialog_menu_list_layout_title, null);
			} else if (type == 2) {
				convertView = View.inflate(context, R.layout.alert_dialog_menu_list_layout_special, null);
			}
			viewHolder.textView = ((TextView) convertView.findViewById(R.id.popup_text));

			viewHolder.type = type;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}


		viewHolder.textView.setText(menu);

		return convertView;
	}

	public boolean isEnabled(int position) {
		if (position == 0 && hasTitle) {
			return false;
		}
		return super.isEnabled(position);
	}

	public static class ViewHolder {
		public TextView textView;

		public int type;
	}
}
