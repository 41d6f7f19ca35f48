/*
 * Lists red bonus records, one OrderInfo per row, reusing rows through a RedBonusViewHolder kept
 * as the view's tag. Each bind sets a text from sourceSystem and a type label taken from PayConfig
 * name maps, falling back to the record's own remark. It also sets an amount whose format depends
 * on subTradeType.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.R;

import app.helper.TextUtil;
import app.finance.fragment.MerchantUtils;
import app.model.OrderInfo;
import app.pay.settings.PayConfig;
import app.util.StringHelper;

import java.util.List;

public class RedBonusRecordAdapter extends BaseAdapter {
    
    public Context context;
    public List<OrderInfo> records;

    public RedBonusRecordAdapter(Context context, List<OrderInfo> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        RedBonusViewHolder viewHolder;

        if(convertView == null) {
            // Inflated without a parent, so the row root's XML layout parameters are ignored.
            view = LayoutInflater.from(context).inflate(R.layout.item_red_bonus_record,null);
            viewHolder = new RedBonusViewHolder();
            viewHolder.timeView = (TextView) view.findViewById(R.id.tv_get_bonus_time);
            viewHolder.typeView = (TextView) view.findViewById(R.id.tv_bonus_type);
            viewHolder.unitView = (TextView) view.findViewById(R.id.tv_bonus_amount_unit);
            viewHolder.amountView = (TextView) view.findViewById(R.id.tv_bonus_amount);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (RedBonusViewHolder) view.getTag();
        }

        OrderInfo orderInfo = records.get(position);
        StringHelper.appendAndSetText(StringHelper.newBuilderOf(""), orderInfo.sourceSystem, viewHolder.timeView);

        // Trade type 2 looks its label up in transStatusNames by subTradeType; any other type
        // looks it up in refundStatusNames by tradeType. A blank or missing label falls back to
        // orderInfo.remark.
        String remark;
        long orderType = orderInfo.tradeType;
        if(2 == orderType){
            remark = PayConfig.transStatusNames.get(orderInfo.subTradeType);
        } else {
            remark = PayConfig.refundStatusNames.get(orderInfo.tradeType);
        }
        if(TextUtil.isBlank(remark)) {
            remark = orderInfo.remark;
        }

        viewHolder.typeView.setText(remark);

        long subType = orderInfo.subTradeType;
        // Only sub type 16 passes orderAmount through formatAmountFromCents. Sub type 17 and every
        // other sub type show the raw orderAmount as appended to the builder. The unit text is
        // empty in every case.
        if(16 == subType) {

            viewHolder.unitView.setText("");
            viewHolder.amountView.setText(MerchantUtils.formatAmountFromCents(StringHelper.newBuilderOf("")
                    .append(orderInfo.orderAmount).toString()));
        }else if(17 == subType) {
            viewHolder.unitView.setText("");
            viewHolder.amountView.setText(new StringBuilder().append("")
                    .append(orderInfo.orderAmount).toString());
        }else {
            viewHolder.unitView.setText("");
            viewHolder.amountView.setText(new StringBuilder().append("")
                    .append(orderInfo.orderAmount).toString());
        }

        return view;
    }

    /**
     * Views found once per inflated row and reused via the tag.
     */
    public class RedBonusViewHolder {
        public TextView timeView;
        public TextView typeView;
        public TextView unitView;
        public TextView amountView;
    }
}
