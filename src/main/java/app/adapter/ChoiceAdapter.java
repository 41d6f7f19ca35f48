/*
 * Shows strings from either a List or an array as text rows. The row whose text equals the
 * selected text gets a highlight drawable, and every other row gets the normal background. select
 * records the choice, getView reads it on each bind, and every row shares one click listener.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evvinia.sdkwallet.R;

import java.util.List;

/**
 * 选择适配器
 */
public class ChoiceAdapter extends ArrayAdapter {
	public Context context;
	public String[] itemArray;
	public List<String> items;
	/**
	 * Stays -1 until select is called.
	 */
	public int selectedIndex = -1;
	/**
	 * Highlighting compares text, not index, so duplicate strings all appear selected.
	 */
	public String selectedText = "";
	public Drawable selectedDrawable;
	public int normalBackgroundId;
	public float textSize;
	public View.OnClickListener itemClickListener;
	public OnItemClickListener2 listener;

	public interface OnItemClickListener2 {
		void onItemClick(View view, int position);
	}

	/**
	 * Only one of items and itemArray is set, depending on the constructor, and select and getView
	 * check the list first.
	 */
	public ChoiceAdapter(Context context, List<String> items, int selectedId, int normalId) {
		super(context, 0, items);
		this.context = context;
		this.items = items;
		selectedDrawable = context.getResources().getDrawable(selectedId);
		this.normalBackgroundId = normalId;
		this.itemClickListener = new TagClickListener(this);
	}

	public ChoiceAdapter(Context context, String[] items, int selectedId, int normalId) {
		super(context, 0, items);
		this.context = context;
		this.itemArray = items;
		selectedDrawable = context.getResources().getDrawable(selectedId);
		this.normalBackgroundId = normalId;
		this.itemClickListener = new TagClickListener(this);
	}

	public void select(int position) {
		this.selectedIndex = position;
		// An out-of-range position still updates selectedIndex but leaves selectedText as it was;
		// for example, select(5) on three items changes only the index.
		if (items != null && position < items.size()) {
			selectedText = items.get(position);
		} else if (itemArray != null && position < itemArray.length) {
			selectedText = itemArray[position];
		} else {
			return;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tagView;
		if (convertView == null) {
			tagView = (TextView) LayoutInflater.from(context).inflate(R.layout.choose_item, parent, false);
		} else {
			tagView = (TextView) convertView;
		}

		// The position is stored again as the tag on every bind, because a recycled view would
		// otherwise carry its earlier row's index.
		tagView.setTag(position);

		String text = "";
		if (items != null) {
			if (position < items.size()) {
				text = items.get(position);
			}
		} else if (itemArray != null && position < itemArray.length) {
			text = itemArray[position];
		}
		if (text.contains("")) {
			tagView.setText("");
		} else {
			tagView.setText(text);
		}
		tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		if (selectedText != null && selectedText.equals(text)) {
			tagView.setBackgroundDrawable(selectedDrawable);
		} else {
			tagView.setBackgroundDrawable(context.getResources().getDrawable(normalBackgroundId));
		}
		// These padding values are raw pixels, not dp.
		tagView.setPadding(20, 0, 0, 0);
		tagView.setOnClickListener(itemClickListener);

		return tagView;
	}
}
