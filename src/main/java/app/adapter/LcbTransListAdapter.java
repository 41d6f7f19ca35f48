/*
 * Backs a ListView of transaction records, one row per LCBTransListVo, and reuses row views
 * through a holder kept in each view's tag. Each bind sets four fields. The name comes from the
 * JYLX type code and the amount from JYJE formatted from cents. The time is reformatted from a
 * compact timestamp, and the balance line comes from DDZT. The amount's colour is chosen by its
 * sign.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.vo.LCBTransListVo;

import app.finance.fragment.MerchantUtils;
import app.helper.DateUtils;
import app.helper.StringUtils;

import java.util.List;

/**
 * 类描述 LCB交易列表
 */
public class LcbTransListAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public Context context;
    public List<LCBTransListVo> items;

    public LcbTransListAdapter(Context context, List<LCBTransListVo> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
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
        LcbTransViewHolder holder;
        // A new row is inflated and its four text views are looked up once; recycled rows get them
        // back from the tag.
        if (convertView == null) {
            holder = new LcbTransViewHolder();
            convertView = inflater.inflate(R.layout.item_lcb_trans_list, null);
            holder.balanceText = (TextView) convertView.findViewById(R.id.tv_balance);
            holder.moneyText = (TextView) convertView.findViewById(R.id.tv_trans_money);
            holder.transName = (TextView) convertView.findViewById(R.id.tv_trans_name);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_trans_time);

            convertView.setTag(holder);
        } else {
            holder = (LcbTransViewHolder) convertView.getTag();
        }

        LCBTransListVo item = items.get(position);

        holder.transName.setText(item.getTransTypeName(item.getJYLX()));
        holder.moneyText.setText(MerchantUtils.formatAmountFromCents(item.getJYJE()));
        // JYJE is a string, so a negative amount is found by looking for a minus sign: "-1500"
        // gets ime_text_color_y and "1500" gets ime_text_color0.
        if(item.getJYJE().contains("-")){
            holder.moneyText.setTextColor(context.getResources().getColor(R.color.ime_text_color_y));
        }else{
            holder.moneyText.setTextColor(context.getResources().getColor(R.color.ime_text_color0));
        }
        // Turns a timestamp written as yyyyMMddHHmmss into the yyyy-MM-dd HH:mm:ss form for
        // display.
        holder.timeText.setText(DateUtils.convert("yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss", item.getJYSJ()));
        // The balance view gets the DDZT order-state text only when the blank check on the KYYE
        // value passes.
        if(!StringUtils.isBlank(Long.valueOf(item.getKYYE()))){
             holder.balanceText.setText(item.getOrderState(item.getDDZT()));
        }

        return convertView;
    }

    public class LcbTransViewHolder {
        public TextView transName;
        public TextView moneyText;
        public TextView timeText;
        public TextView balanceText;
    }
}
