/*
 * Binds BillSelectInfoVo entries to rows made of a color swatch and a filter name. Inflated rows
 * are reused through a ViewHolder kept in the view's tag. The swatch color comes from each entry's
 * color code string.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.vo.BillSelectInfoVo;

import java.util.List;

public class BillSelectAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public List<BillSelectInfoVo> bills;

    public BillSelectAdapter(Context context, List<BillSelectInfoVo> bills) {
        inflater = LayoutInflater.from(context);
        this.bills = bills;
    }

    @Override
    public int getCount() {
        return bills.size();
    }

    @Override
    public Object getItem(int position) {
        return bills.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation happens only when no recycled view is offered. Otherwise the holder cached in
        // the tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_bill_count_select, null);
            holder.colorView = convertView.findViewById(R.id.v_color);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BillSelectInfoVo vo = bills.get(position);

        // Color.parseColor throws on a string it cannot read. Any such code falls back to the
        // ime_text_color resource, so the row still binds.
        try {
            holder.colorView.setBackgroundColor(Color.parseColor(vo.getColorCode()));
        } catch (Exception e) {
            holder.colorView.setBackgroundResource(R.color.ime_text_color);
        }

        holder.nameView.setText(bills.get(position).getFilterName());
        return convertView;
    }

    public class ViewHolder {
        public View colorView;
        public TextView nameView;
    }
}
