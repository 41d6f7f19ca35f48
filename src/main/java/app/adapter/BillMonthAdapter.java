/*
 * Binds a list of BillCountDataVo entries to rows that each show a month, a year and a selection
 * mark. Rows are inflated once and then reused, with their child views cached in a ViewHolder
 * stored in the row's tag. The list is held by reference and read again on every call.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.vo.BillCountDataVo;

import java.util.List;

public class BillMonthAdapter extends BaseAdapter {
    public List<BillCountDataVo> months;
    public Context context;
    public LayoutInflater inflater;

    public BillMonthAdapter(Context context, List<BillCountDataVo> months) {
        this.context = context;
        this.months = months;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return months.size();
    }

    @Override
    public Object getItem(int position) {
        return months.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new row is inflated only when there is no recycled view. Its child lookups go into the
        // holder, so reused rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_bill_select_month, null);
            holder.monthView = (TextView) convertView.findViewById(R.id.tv_select_month);
            holder.yearView = (TextView) convertView.findViewById(R.id.tv_select_year);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.iv_month_selected);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BillCountDataVo vo = months.get(position);
        // The date string is read by position: characters 4 and 5 give the month and the first
        // four give the year. Any exception, such as one from a string shorter than six
        // characters, is dropped, and the rest of the block is skipped for that row.
        try {
            holder.monthView.setText(vo.getDate().substring(4, 6) + "月");
            holder.yearView.setText("/" + vo.getDate().substring(0, 4));
            if (vo.getIsSelected()) {
                holder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selectedIcon.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }

        return convertView;
    }

    public class ViewHolder {
        public TextView monthView;
        public TextView yearView;
        public ImageView selectedIcon;


    }
}
