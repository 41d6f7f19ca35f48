/*
 * Lists refund channels, one RequestParams per row, reusing rows through a RefundViewHolder stored
 * as the view's tag. Each bind reads name, tradeMoney, refundStatus and updateDate from the params
 * and shows the money as formatted cents with a plus sign. It maps the status through
 * PayConfig.payModeNames and writes the four values to the info log.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.R;

import app.action.json.RequestParams;
import app.finance.fragment.MerchantUtils;
import app.pay.settings.PayConfig;
import app.util.StringHelper;

import java.util.List;

public class RefundDetailAdapter extends BaseAdapter {

    /**
     * Log tag used for the per-row field dumps in getView.
     */
    public final static String TAG = RefundDetailAdapter.class.getSimpleName();

    public Context context;
    public List<RequestParams> refunds;

    public RefundDetailAdapter(Context context, List<RequestParams> refunds) {
        this.context = context;
        this.refunds = refunds;
    }

    @Override
    public int getCount() {
        return refunds.size();
    }
    @Override
    public Object getItem(int position) {
        return refunds.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        RefundViewHolder viewHolder;

        if(convertView == null) {
            viewHolder = new RefundViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_refund_detail_info, null);

            viewHolder.nameView = (TextView) view.findViewById(R.id.tv_refund_channel_name);
            viewHolder.amountView = (TextView) view.findViewById(R.id.tv_refund_channel_amount);
            viewHolder.stateView = (TextView) view.findViewById(R.id.tv_refund_channel_state);
            viewHolder.timeView = (TextView) view.findViewById(R.id.tv_refund_channel_time);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (RefundViewHolder) convertView.getTag();
        }

        RequestParams requestParams = refunds.get(position);
        viewHolder.nameView.setText(requestParams.getString("name"));
        // A missing tradeMoney reads as 0, so the amount becomes "+" followed by
        // formatAmountFromCents("0").
        viewHolder.amountView.setText(StringHelper.newBuilderOf("+").append(MerchantUtils.formatAmountFromCents(requestParams.getLong("tradeMoney", 0) + "")).toString());
        // refundStatus defaults to 0 when absent, and the shown text is whatever payModeNames maps
        // that number to.
        viewHolder.stateView.setText(PayConfig.payModeNames.get(requestParams.getLong("refundStatus", 0)));

        viewHolder.timeView.setText(requestParams.getString("updateDate"));

        // These run on every bind, so scrolling logs each row again each time it is shown.
        Log.i(TAG, StringHelper.newBuilderOf("name:").append(requestParams.getString("name")).toString());
        Log.i(TAG, StringHelper.newBuilderOf("tradeMoney:").append(requestParams.getLong("tradeMoney", 0)).toString());
        Log.i(TAG, StringHelper.newBuilderOf("refundStatus:").append(requestParams.getLong("refundStatus", 0)).toString());
        Log.i(TAG, StringHelper.newBuilderOf("updateDate:").append(requestParams.getString("updateDate")).toString());
        return view;
    }

    public class RefundViewHolder {
        public TextView nameView;
        public TextView amountView;
        public TextView stateView;
        public TextView timeView;
    }
}
