/*
 * Shows a grid of keys taken from a string array. setKeyboardKeys must run first: it inflates the
 * keyboard layout, binds the adapter, and hands this view to a KeyboardItemClickListener for
 * clicks. The adapter reads keys directly. It gives "delete" its own layout, gives "ok" a blank
 * view kept out of recycling, and shows every other key's text through a ViewHolder. keyListener
 * is only stored here, where a click listener holding this view can reach it.
 */
package com.evvinia.sdkwallet.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.picker.KeyboardItemClickListener;

import com.evvinia.sdkwallet.R;

public class Keyboard extends RelativeLayout {

	public OnClickKeyboardListener keyListener;

	public Context context;

	public String[] keys;

	public GridView keyboardGrid;

	public Keyboard(Context context) {
		this(context, null);
	}

	public Keyboard(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Keyboard(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public void setKeyboardKeys(String[] keys) {
		this.keys = keys;

		// The layout is inflated into this view the first time keys are set.
		if (keyboardGrid == null)
			View.inflate(context, R.layout.tl_pay_view_keyboard, this);
		this.keyboardGrid = (GridView) findViewById(R.id.gv_keyboard);

		keyboardGrid.setAdapter(adapter);

		keyboardGrid.setOnItemClickListener(new KeyboardItemClickListener(this));
	}

	public BaseAdapter adapter = new BaseAdapter() {

		@Override
		public Object getItem(int position) {
			return keys[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		// 0: plain key, 1: delete key; the ok key has no layout and is not recycled
		@Override
		public int getItemViewType(int position) {
			String key = keys[position];

			if ("delete".equals(key))
				return 1;
			else if ("ok".equals(key))
				return IGNORE_ITEM_VIEW_TYPE;

			return 0;
		}

		@Override
		public int getCount() {
			return keys.length;
		}

		// IGNORE_ITEM_VIEW_TYPE makes the list never recycle the blank "ok" view. That is why only
		// two recyclable types are reported even though there are three cases.
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				switch (getItemViewType(position)) {
					case 1:
						view = LayoutInflater.from(context).inflate(R.layout.tl_pay_item_grid_keyboard_delete, parent, false);
						break;
					case IGNORE_ITEM_VIEW_TYPE:
						view = new View(context);
						break;
					default:
						view = LayoutInflater.from(context).inflate(R.layout.tl_pay_item_grid_keyboard, parent, false);
						// The holder tags itself onto the view, so recycled plain keys already
						// carry it when the cast below reads the tag.
						new ViewHolder(view);
						break;
				}
			}

			if (getItemViewType(position) == 0) {
				ViewHolder holder = (ViewHolder) view.getTag();
				holder.keyText.setText(keys[position]);
			}

			return view;
		}
	};

	public void setOnClickKeyboardListener(final OnClickKeyboardListener listener) {
		this.keyListener = listener;
	}

	public interface OnClickKeyboardListener {
		void onKeyClick(int keyCode, String keyValue);
	}

	public static class ViewHolder {
		public TextView keyText;

		public ViewHolder(View view) {
			keyText = (TextView) view.findViewById(R.id.tv_keyboard_keys);
			view.setTag(this);
		}
	}
}
