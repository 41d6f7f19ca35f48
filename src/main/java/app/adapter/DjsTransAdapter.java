/*
 * Lists DJSTransInfoVo records in a ListView. Rows are inflated from item_djs_trans_list through
 * an inflater created once in the constructor, and views are reused through a DjsViewHolder tag.
 * The state code from getDQZT drives the income caption, the pay-time row and the visible state
 * label. Amounts from getGMJE and getYJSY go through MerchantUtils.formatAmountFromCents. Dates
 * from getGMRQ and getDQRQ are formatted as yyyy.MM.dd.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.vo.DJSTransInfoVo;

import app.finance.fragment.MerchantUtils;
import app.helper.DateUtils;

import java.util.List;

/**
 * 交易列表adapter
 */
public class DjsTransAdapter extends BaseAdapter {

    public LayoutInflater  inflater = null;
    public List<DJSTransInfoVo> djsTransList = null;
    
    public class DjsViewHolder {
        public TextView nameView = null;
        public TextView stateView = null;
        public TextView moneyView = null;
        public TextView bonusView = null;
        public TextView timeView = null;
        public TextView dueDateView = null;
        public TextView finalIncomeView = null;
        public RelativeLayout payTimeLayout = null;
    }
    
    /**
     * Only the inflater is taken from the context. The list is stored by reference and must be
     * non-null for getCount.
     */
    public DjsTransAdapter(Context context, List<DJSTransInfoVo> djsTransList){
        inflater = LayoutInflater.from(context);
        this.djsTransList = djsTransList;
    }
    
    @Override
    public int getCount() {
        return djsTransList.size();
    }

    @Override
    public Object getItem(int position) {
        return djsTransList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        DjsViewHolder holder;
        
        if(convertView == null){
            holder = new DjsViewHolder();
             convertView = inflater.inflate(R.layout.item_djs_trans_list, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.stateView = (TextView) convertView.findViewById(R.id.tv_state);
            holder.moneyView = (TextView) convertView.findViewById(R.id.tv_money);
            holder.bonusView = (TextView) convertView.findViewById(R.id.tv_bonus);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.dueDateView = (TextView) convertView.findViewById(R.id.tv_due_date);
            holder.finalIncomeView = (TextView) convertView.findViewById(R.id.tv_final_invennue);
            holder.payTimeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_pay_time);
            convertView.setTag(holder);
        } else {
            holder = (DjsViewHolder) convertView.getTag();
        }
        
        DJSTransInfoVo trans = djsTransList.get(position);
        // State "4" switches the caption to actual income and hides the pay-time row. Any other
        // value, null included, shows the expected-income caption and the row.
        if("4".equals(djsTransList.get(position).getDQZT())){
            holder.finalIncomeView.setText("实际收益（元）");
            holder.payTimeLayout.setVisibility(View.GONE);
        } else {
            holder.finalIncomeView.setText("预期收益（元）");
            holder.payTimeLayout.setVisibility(View.VISIBLE);
        }
        holder.nameView.setText(trans.getCPMC());
        String state = trans.getDQZT();
        TextView st = holder.stateView;
        // Codes 1, 2 and 3 map to accepted, investing and subscription failed, and make the label
        // visible. Any other code, "4" included, hides the label and clears its text. So a state 4
        // row shows the actual-income caption with no state label.
        if("1".equals(state)){
            st.setVisibility(View.VISIBLE);
            state = "已受理";
        } else if("2".equals(state)){
            st.setVisibility(View.VISIBLE);
            state = "投资中";
        } else if("3".equals(state)){
            st.setVisibility(View.VISIBLE);
            state = "申购失败";
        } else {
            st.setVisibility(View.GONE);
            state = "";
        }
        st.setText(state);
        // Each value is concatenated with an empty string first because formatAmountFromCents
        // takes a String.
        holder.moneyView.setText(MerchantUtils.formatAmountFromCents(trans.getGMJE()+""));
        holder.bonusView.setText(MerchantUtils.formatAmountFromCents(trans.getYJSY()+""));
        holder.timeView.setText(DateUtils.formatDate("yyyy.MM.dd", trans.getGMRQ()));
        holder.dueDateView.setText(DateUtils.formatDate("yyyy.MM.dd", trans.getDQRQ()));
       
        return convertView;
    }

}
