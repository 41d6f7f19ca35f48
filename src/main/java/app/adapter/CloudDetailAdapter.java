/*
 * Binds TradeRecord objects to ListView rows. Each new row inflates item_list_line_cloud_detail
 * once and caches its views in a CloudDetailViewHolder stored as the view's tag. A record's type
 * picks the row shape. Type 2 is a transaction row with a name, status label, reformatted time and
 * signed amount. Type 1 is a header row that puts tradeId, merchantName and payerName into the
 * month, income and expenses texts. The statusNames map, filled in the constructor, turns status
 * code strings into display labels.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvinia.sdkwallet.R;

import app.finance.fragment.MerchantUtils;
import app.helper.DateUtils;
import app.model.TradeRecord;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudDetailAdapter extends BaseAdapter {
    
    /**
     * Keys are the status codes "0" to "5" as strings. A code outside that set makes get return
     * null.
     */
    public Map<String, String> statusNames = new HashMap<String, String>();
    
    public List<TradeRecord> details = null;
    public Context context = null;
    
    public class CloudDetailViewHolder {
        public RelativeLayout rootLayout = null;
        public TextView monthView = null;
        public TextView incomeView = null;
        public TextView expensesView = null;
        public TextView typeView = null;
        public TextView stateView = null;
        public TextView valueView = null;
        public TextView amountView = null;
        public LinearLayout detailBlockOne = null;
        public LinearLayout detailBlockTwo = null;
        public LinearLayout detailBlockThree = null;
    }
    
    /**
     * The list is kept by reference. It must be non-null because getCount calls size() on it.
     */
    public CloudDetailAdapter(Context context, List<TradeRecord> details){
        this.context = context;
        this.details = details;
        statusNames.put("0", "挂起");
        statusNames.put("1", "交易失败");
        statusNames.put("2", "交易成功");
        statusNames.put("3", "已冲正");
        statusNames.put("4", "已取消");
        statusNames.put("5", "退货");
    }
    
    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CloudDetailViewHolder holder = null;
        
        // A holder is created only when the view is freshly inflated, and is then stored as the
        // tag. A recycled view gets its holder back from the tag, which avoids repeating the
        // findViewById calls.
        if(convertView == null){
            holder = new CloudDetailViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_line_cloud_detail, null);
            holder.detailBlockOne = (LinearLayout) convertView.findViewById(R.id.ime_cloud_detail_001);
            holder.detailBlockTwo = (LinearLayout) convertView.findViewById(R.id.ime_cloud_detail_002);
            holder.detailBlockThree = (LinearLayout) convertView.findViewById(R.id.ime_cloud_detail_004);
            holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.ime_cloud_detail_003);
            
            holder.monthView = (TextView) convertView.findViewById(R.id.ime_cloud_detail_month);
            holder.incomeView = (TextView) convertView.findViewById(R.id.ime_cloud_detail_income);
            holder.expensesView = (TextView) convertView.findViewById(R.id.ime_cloud_detail_expenses);
            
            holder.typeView = (TextView) convertView.findViewById(R.id.ime_cloud_detail_type);
            holder.stateView = (TextView) convertView.findViewById(R.id.ime_cloud_detail_state);
            holder.valueView = (TextView) convertView.findViewById(R.id.ime_cloud_detail_value);
            holder.amountView = (TextView) convertView.findViewById(R.id.ime_cloud_detail_amount);
            
            convertView.setTag(holder);
        } else {
            holder = (CloudDetailViewHolder) convertView.getTag();
        }
        TradeRecord detail = details.get(position);
        // Transaction rows hide the header layout and show blocks one and three. Block two is
        // hidden in both row shapes.
        if(detail.type == 2){
            holder.rootLayout.setVisibility(View.GONE);
            holder.detailBlockOne.setVisibility(View.VISIBLE);
            holder.detailBlockTwo.setVisibility(View.GONE);
            holder.detailBlockThree.setVisibility(View.VISIBLE);
            
            holder.typeView.setText(detail.tradeName);
            
            String status = statusNames.get(detail.tradeStatus);
            // A successful status ("2") on trade type B0071 is relabelled as a successful refund
            // instead of the generic success label.
            if("2".equals(detail.tradeStatus) &&
                    "B0071".equals(detail.tradeType)){
                status = "退款成功";
            }
            holder.stateView.setText(status);
            // tradeTime is read as yyyyMMddHHmmss and shown as yyyy-MM-dd HH:mm:ss.
            holder.valueView.setText(DateUtils.
                    convertDate("yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss", detail.tradeTime));
            
            // settled chooses the sign and colour: true gives "-" with ime_text_color0, and false
            // gives "+" with ime_text_color_y. In both cases the amount becomes a string, goes
            // through formatAmountFromCents, and the unit 元 is appended.
            if (detail.settled) {
                holder.amountView.setText("-" + MerchantUtils.formatAmountFromCents(detail.amount+"") + "元");
                holder.amountView.setTextColor(context.getResources().getColor(R.color.ime_text_color0));
            } else {
                holder.amountView.setText("+" + MerchantUtils.formatAmountFromCents(detail.amount+"") + "元");
                holder.amountView.setTextColor(context.getResources().getColor(R.color.ime_text_color_y));
            }
        } else if(detail.type == 1){
            holder.rootLayout.setVisibility(View.VISIBLE);
            holder.detailBlockOne.setVisibility(View.GONE);
            holder.detailBlockTwo.setVisibility(View.GONE);
            holder.detailBlockThree.setVisibility(View.GONE);
            
            holder.monthView.setText(detail.tradeId);
            holder.incomeView.setText(detail.merchantName);
            holder.expensesView.setText(detail.payerName);
        }
        return convertView;
    }
}
