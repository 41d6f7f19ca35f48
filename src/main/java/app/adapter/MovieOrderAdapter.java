/*
 * Binds a list of movie order records to list rows, each showing the title, the status, a prefixed
 * paid amount and the order time as local date-time text. Each row's view is inflated once, and
 * its text views are cached in a holder kept as the view's tag, so a recycled row only has its
 * text rebound.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.vo.BolomeMovieOrderVo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.finance.fragment.MerchantUtils;
import app.helper.RealmExtensionsKt;
import app.util.AppUtils;

public class MovieOrderAdapter extends BaseAdapter {
    public Context context;
    /**
     * Held by reference, not copied, so later changes to the list appear only after the adapter is
     * told its data changed.
     */
    public List<BolomeMovieOrderVo> orders;

    public MovieOrderAdapter(Context context, List<BolomeMovieOrderVo> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MovieOrderViewHolder viewHolder = null;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // four text views are looked up once here.
        if (null == convertView) {
            viewHolder = new MovieOrderViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_boluomi_movie, null);
            viewHolder.titleNameText = (TextView) convertView.findViewById(R.id.tv_order_name);
            viewHolder.statusText = (TextView) convertView.findViewById(R.id.tv_order_status);
            viewHolder.amountText = (TextView) convertView.findViewById(R.id.tv_order_amount);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_order_time);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row carries the holder that was attached when it was first inflated.
            viewHolder = (MovieOrderViewHolder) convertView.getTag();
        }
        BolomeMovieOrderVo vo = orders.get(position);
        viewHolder.titleNameText.setText(vo.getTitleName());
        viewHolder.statusText.setText(vo.getStatusName());
        // The amount goes to the cents formatter as its decimal string; for example, 1250 is
        // passed as "1250".
        long money = vo.getMoney();
        viewHolder.amountText.setText(AppUtils.newBuilderOf("付款金额：")
                .append(MerchantUtils.formatAmountFromCents("" + money)).toString());
        // order time is a millisecond timestamp string
        String orderTime = vo.getOrderTime();
        String timeText = "";
        // A null, blank or non-numeric order time leaves the time text empty.
        if (orderTime != null && !RealmExtensionsKt.isBlank(orderTime)) {
            try {
                Date date = new Date();
                // The text is read as epoch milliseconds; for example, "0" becomes the epoch start
                // shown in the device's default time zone.
                date.setTime(Long.parseLong(orderTime));
                timeText = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
            } catch (NumberFormatException e) {
                timeText = "";
            }
        }
        viewHolder.timeText.setText(timeText);
        return convertView;
    }

    /**
     * Caches the row's four text views so getView skips findViewById on recycled rows.
     */
    public class MovieOrderViewHolder {
        public TextView titleNameText;
        public TextView statusText;
        public TextView amountText;
        public TextView timeText;
    }
}
