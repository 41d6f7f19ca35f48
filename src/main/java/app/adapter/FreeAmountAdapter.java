/*
 * Shows FreeAmountItem rows in a ListView, each with a label and a check icon visible only for
 * selected items. The first and last rows get their own background drawables. Every other row gets
 * back the background its view was inflated with, which the holder keeps for that purpose.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvinia.sdkwallet.R;

import java.util.List;

public class FreeAmountAdapter extends BaseAdapter {
    
    public List<FreeAmountItem> items = null;
    public Context context = null;
    
    public class FreeAmountViewHolder {
        public TextView textView = null;
        public ImageView iconView = null;
        /**
         * The freshly inflated row's background, kept so a middle row can return to it after a
         * recycled view had a first or last background.
         */
        public Drawable background = null;
    }
    
    public FreeAmountAdapter(Context context, List<FreeAmountItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FreeAmountViewHolder holder = null;
        if (null == convertView) {
            holder = new FreeAmountViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_free_amount_list_line, null);
            holder.textView = (TextView)convertView.findViewById(R.id.item_line_tv);
            holder.iconView = (ImageView)convertView.findViewById(R.id.item_line_iv);
            holder.background = convertView.getBackground();
            convertView.setTag(holder);
        } else {
            holder = (FreeAmountViewHolder)convertView.getTag();
        }
        FreeAmountItem item = items.get(position);
        // Order matters: in a one-item list, position 0 is also the last position, but the first
        // branch wins and it gets ime_bg_02. With three items, positions 0, 1 and 2 get ime_bg_02,
        // the saved background and ime_bg_03.
        if(position == 0) {
            convertView.setBackgroundResource(R.drawable.ime_bg_02);
        } else if(position == getCount()-1) {
            convertView.setBackgroundResource(R.drawable.ime_bg_03);
        } else {
            convertView.setBackgroundDrawable(holder.background);
        }
        holder.textView.setText(item.label);
        if(item.selected) {
            holder.iconView.setVisibility(View.VISIBLE);
        } else {
            holder.iconView.setVisibility(View.GONE);
        }
        return convertView;
    }

}
