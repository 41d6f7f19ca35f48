/*
 * Presents recharge options from a list of PhonePayVo, each drawn from one recycled layout with a
 * tag-stored view holder. The shelf flag and the selection flag together choose one of three
 * background and colour sets. The aType value then decides which amounts fill the face-value and
 * pay-amount texts, with separate handling for phone, flow and the two oil types and a fixed
 * placeholder for anything else. The adapter only reads the list, so the selection state lives in
 * the value objects.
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
import com.evvinia.sdkwallet.vo.PhonePayVo;

import app.finance.fragment.MerchantUtils;
import app.helper.StringUtils;

import java.util.List;

public class PhoneRechargeAdapter extends BaseAdapter {

    public Context context;
    public List<PhonePayVo> phonePayList;
    /**
     * Created once from the constructor's context and reused by every getView call, instead of
     * looking up an inflater for each row.
     */
    public LayoutInflater inflater;

    public PhoneRechargeAdapter(Context context, List<PhonePayVo> phonePayList) {
        this.context=context;
        this.phonePayList=phonePayList;
        this.inflater= LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return phonePayList.size();
    }

    @Override
    public Object getItem(int i) {
        return phonePayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup viewGroup) {
        PhoneRechargeViewHolder holder = null;
        if(null==convertView){
            holder=new PhoneRechargeViewHolder();
            convertView=inflater.inflate(R.layout.item_phone_recharge,null);
            holder.upperBackground=(RelativeLayout)convertView.findViewById(R.id.rl_up_bg);
            holder.moneyText=(TextView) convertView.findViewById(R.id.tv_money);
            holder.unitText=(TextView)convertView.findViewById(R.id.tv_unit);
            holder.payMoneyText=(TextView)convertView.findViewById(R.id.tv_pay_money);
            convertView.setTag(holder);
        }else{
            holder = (PhoneRechargeViewHolder) convertView.getTag();
        }
        PhonePayVo vo = phonePayList.get(pos);
        // An option that is off the shelf gets the "no" drawables and the recharge_item_no colour
        // whatever its selection flag says. Only options on the shelf distinguish between the
        // clicked and the normal look.
        if(!vo.isShelfFlag()) {
            holder.upperBackground.setBackgroundResource(R.drawable.recharge_up_no);
            holder.payMoneyText.setBackgroundResource(R.drawable.recharge_down_no);
            holder.moneyText.setTextColor(context.getResources().getColor(R.color.recharge_item_no));
            holder.unitText.setTextColor(context.getResources().getColor(R.color.recharge_item_no));
            holder.payMoneyText.setTextColor(context.getResources().getColor(R.color.recharge_item_no));
        }else{
            if(vo.isSelected()) {
                holder.upperBackground.setBackgroundResource(R.drawable.recharge_up_click);
                holder.payMoneyText.setBackgroundResource(R.drawable.recharge_down_click);
                holder.moneyText.setTextColor(context.getResources().getColor(R.color.recharge_item_clicked));
                holder.unitText.setTextColor(context.getResources().getColor(R.color.recharge_item_clicked));
                holder.payMoneyText.setTextColor(context.getResources().getColor(R.color.recharge_item_clicked));
            } else {
                holder.upperBackground.setBackgroundResource(R.drawable.recharge_up_nor);
                holder.payMoneyText.setBackgroundResource(R.drawable.recharge_down_nor);
                holder.moneyText.setTextColor(context.getResources().getColor(R.color.recharge_item_nor));
                holder.unitText.setTextColor(context.getResources().getColor(R.color.recharge_item_nor));
                holder.payMoneyText.setTextColor(context.getResources().getColor(R.color.recharge_item_nor));
            }
        }
        if(PhonePayVo.PHONE_PAY==vo.getaType()) {
            // The recharge amount is turned into a string via StringBuilder so it can be trimmed
            // character by character.
            String money = new StringBuilder().append(vo.getRechargeMoney()).toString();
            // The nested conditional keeps values of up to two characters as they are, cuts at the
            // last "." when one is present, and otherwise drops the last two characters. For
            // example, "50" shows as "50", "100.00" becomes "100" and "5000" becomes "50". A blank
            // string is shown as "0".
            holder.moneyText.setText(StringUtils.isBlank(money) ? "0"
                    : money
                    .length() <= 2 ? ""+money: money.substring(0, money
                    .contains(".") ? money
                    .lastIndexOf(".") : money
                    .length() - 2));

            holder.unitText.setText("");
            holder.payMoneyText.setText(new StringBuilder()
                    .append(MerchantUtils.formatAmount(
                            new StringBuilder()
                                    .append(vo.getPayMoney())
                                    .toString())).append("")
                    .toString());
        }else if(PhonePayVo.FLOW_PAY==vo.getaType()){
            // Flow options show getV exactly as supplied, and their pay text uses getInprice
            // rather than getPayMoney.
            holder.moneyText.setText(vo.getV());
            holder.unitText.setText("");
            holder.payMoneyText.setText(new StringBuilder()
                    .append(MerchantUtils.formatAmount(
                            new StringBuilder()
                                    .append(vo.getInprice())
                                    .toString())).append("")
                    .toString());
        }else if(PhonePayVo.SHIYOU_OIL_PAY == vo.getaType() || PhonePayVo.SHIHUA_OIL_PAY == vo.getaType()){
            // The two oil types share one branch and show the recharge amount untrimmed, unlike
            // phone recharges, while still formatting the pay amount.
            holder.moneyText.setText(new StringBuilder().append(vo.getRechargeMoney()).toString());

            holder.unitText.setText("");
            holder.payMoneyText.setText(new StringBuilder()
                    .append(MerchantUtils.formatAmount(
                            new StringBuilder()
                                    .append(vo.getPayMoney())
                                    .toString())).append("")
                    .toString());
        } else {
            // An unrecognised aType shows a fixed "0.00" face value and clears the pay text.
            holder.moneyText.setText("0.00");
            holder.unitText.setText("");
            holder.payMoneyText.setText("");
        }
        return convertView;
    }

    public class PhoneRechargeViewHolder{
        /**
         * The upper block's background is swapped with the up_* drawables, while payMoneyText
         * carries the matching down_* drawable as its own background.
         */
        public RelativeLayout upperBackground;
        public TextView moneyText;
        public TextView payMoneyText;
        public TextView unitText;
    }
}
