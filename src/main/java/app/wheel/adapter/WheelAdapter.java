package app.wheel.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Items of a WheelView: subclasses give the count and the text of each item; every row is a
 * centred text of textSize sp.
 */
public abstract class WheelAdapter extends BaseAdapter {

    public Context context;
    public int textSize = 16;

    public WheelAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemCount();

    @Override
    public abstract CharSequence getItem(int index);

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, 16, 0, 16);
        text.setTextSize(textSize);
        text.setText(getItem(position));
        return text;
    }
}
