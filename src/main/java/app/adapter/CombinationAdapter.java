/*
 * Builds the rows of a payment-combination popup from AccountsInfoVo objects, drawing both group
 * headers and coupon entries from one recycled layout with a tag-stored view holder. A vType of 1
 * makes a header whose label and side lines are tinted by isAvailableState. Any other vType makes
 * a coupon row whose optional texts come from YHBT, YHFB and GJSJ, and whose value and condition
 * lines depend on the YHLX code. Availability decides whether the status icon shows, and
 * isSelected decides the block background, icon image and text colour. The adapter only reads the
 * value objects, so to change a row's selection the caller updates the object and has the list
 * redraw.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.vo.AccountsInfoVo;

import app.finance.fragment.MerchantUtils;
import app.helper.DateUtils;
import app.helper.StringUtils;

import java.util.List;

public class CombinationAdapter extends BaseAdapter {

    /**
     * Held by reference rather than copied, so later changes by the caller show up on the next
     * redraw.
     */
    public List<AccountsInfoVo> accountList;
    public Context context;
    public CombinationAdapter(Context context, List<AccountsInfoVo> accountList){
        this.context=context;
        this.accountList=accountList;
    }

    @Override
    public int getCount() {
        return accountList.size();
    }

    @Override
    public Object getItem(int i) {
        return accountList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup viewGroup) {
        CombinationViewHolder holder = null;
        if (null == convertView) {
            holder = new CombinationViewHolder();
            // The holder is filled only when a new row is inflated; recycled rows reuse the
            // references stored in their tag.
            convertView= LayoutInflater.from(context).inflate(R.layout.popu_item_pay_combination,null);
            holder.groupLayout=(LinearLayout)convertView.findViewById(R.id.ll_group);
            holder.leftLine=convertView.findViewById(R.id.v_left_line);
            holder.rightLine=convertView.findViewById(R.id.v_right_line);
            holder.groupName=(TextView) convertView.findViewById(R.id.tv_group_name);
            holder.couponInfoLayout=(LinearLayout) convertView.findViewById(R.id.ll_coupon_info);
            holder.valueText=(TextView) convertView.findViewById(R.id.tv_value);
            holder.conditionText=(TextView) convertView.findViewById(R.id.tv_condition);
            holder.nameText=(TextView) convertView.findViewById(R.id.tv_name);
            holder.infoText=(TextView) convertView.findViewById(R.id.tv_info);
            holder.timeText=(TextView) convertView.findViewById(R.id.tv_time);
            ImageView lineImg=(ImageView) convertView.findViewById(R.id.iv_line_vertical);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_status);
            convertView.setTag(holder);
        }else {
            holder = (CombinationViewHolder) convertView.getTag();
        }
        // Each branch sets both groupLayout and couponInfoLayout, so a row recycled between a
        // header and a coupon shows only the section for its current type.
        AccountsInfoVo vo = accountList.get(pos);
        if(1 == vo.getvType()) {
            holder.groupLayout.setVisibility(View.VISIBLE);
            holder.couponInfoLayout.setVisibility(View.GONE);
            holder.groupName.setText(vo.getLable());
            // Color resources are accepted as backgrounds, so the side lines and the group name
            // share one tint. That tint is ime_text_color for an unavailable group and
            // ime_text_color0 otherwise.
            if(!vo.isAvailableState()){
                holder.leftLine.setBackgroundResource(R.color.ime_text_color);
                holder.rightLine.setBackgroundResource(R.color.ime_text_color);
                holder.groupName.setTextColor(context.getResources().getColor(R.color.ime_text_color));
            }
            else{
                holder.leftLine.setBackgroundResource(R.color.ime_text_color0);
                holder.rightLine.setBackgroundResource(R.color.ime_text_color0);
                holder.groupName.setTextColor(context.getResources().getColor(R.color.ime_text_color0));
            }
        }
        else{
            holder.groupLayout.setVisibility(View.GONE);
            holder.couponInfoLayout.setVisibility(View.VISIBLE);
            // Each optional line is set to GONE when StringUtils.isBlank reports its field as
            // blank, which removes it from the layout instead of leaving an empty gap.
            if(StringUtils.isBlank(vo.getYHBT())) {
                holder.nameText.setVisibility(View.GONE);
            } else {
                holder.nameText.setVisibility(View.VISIBLE);
                holder.nameText.setText(vo.getYHBT());
            }
            if(StringUtils.isBlank(vo.getYHFB())) {
                holder.infoText.setVisibility(View.GONE);
            } else {
                holder.infoText.setVisibility(View.VISIBLE);
                holder.infoText.setText(vo.getYHFB());
            }
            if(StringUtils.isBlank(vo.getGJSJ())) {
                holder.timeText.setVisibility(View.GONE);
            } else {
                holder.timeText.setVisibility(View.VISIBLE);
                // GJSJ is reformatted to the yyyy.MM.dd pattern by DateUtils.formatDate before
                // display.
                holder.timeText.setText( new StringBuilder().append(DateUtils.formatDate("", "yyyy.MM.dd", vo.getGJSJ())).toString());
            }
            // For code "01", the value line is ZDED formatted with the false flag. The condition
            // line disappears when ZDXF is 0; otherwise it shows ZDXF formatted.
            if("01".equals(vo.getYHLX())) {//满减
                holder.valueText.setText(MerchantUtils.formatAmount(vo.getZDED() + "", false) + "");
                if(0 == vo.getZDXF()){
                    holder.conditionText.setVisibility(View.GONE);
                } else {
                    holder.conditionText.setVisibility(View.VISIBLE);
                    holder.conditionText.setText(new StringBuilder().append(
                            MerchantUtils.formatAmount(
                                    new StringBuilder().append(vo.getZDXF()).toString())).append("")
                            .toString());
                }
            } else if("02".equals(vo.getYHLX())) {//折扣
                // For code "02", the value passed for formatting is ZDED times 100, so a ZDED of
                // 85 becomes "8500". That string is formatted with the true flag.
                holder.valueText.setText(MerchantUtils.formatAmount((100*vo.getZDED()) + "", true) + "");
                // ZDED values that are multiples of 10 are divided by 10 for the condition text.
                // For example, 80 gives 8 while 85 stays 85.
                long xs = vo.getZDED()%10==0?vo.getZDED()/10:vo.getZDED();
                holder.conditionText.setVisibility(View.VISIBLE);

                // When ZDYH is 0, the condition shows formatted ZDXF followed by xs. Otherwise it
                // shows formatted ZDXF followed by formatted ZDYH, and xs is not used.
                if(0 == vo.getZDYH()) {
                    holder.conditionText
                            .setText(new StringBuilder()
                                    .append(
                                            MerchantUtils.formatAmount(
                                                    new StringBuilder().append(vo.getZDXF()).toString()))
                                    .append("").append(xs)
                                    .append("").toString());
                } else {
                    holder.conditionText
                            .setText(new StringBuilder()
                                    .append(
                                            MerchantUtils.formatAmount(
                                                    new StringBuilder().append(vo.getZDXF()).toString()))
                                    .append("").append("")
                                    .append(MerchantUtils.formatAmount("" + vo.getZDYH()))
                                    .append("").toString());
                }
            }
            // Availability only controls whether the icon shows. The selection check below still
            // sets its image, so a hidden icon has the correct image if it later becomes visible.
            if(vo.isAvailableState()) {
                holder.statusIcon.setVisibility(View.VISIBLE);
            } else {
                holder.statusIcon.setVisibility(View.GONE);
            }
            // Selection switches the block background, the icon image and one shared colour for
            // all five texts. Unselected rows use gray_block, compay_icon_nor and ime_text_color,
            // while selected rows use blue_block, com_icon_succ and ime_text_color0.
            if(!vo.isSelected()){
                holder.couponInfoLayout.setBackgroundResource(R.drawable.gray_block);
                holder.statusIcon.setImageResource(R.drawable.compay_icon_nor);
                holder.valueText.setTextColor(context.getResources().getColor(R.color.ime_text_color));
                holder.conditionText.setTextColor(context.getResources().getColor(R.color.ime_text_color));
                holder.nameText.setTextColor(context.getResources().getColor(R.color.ime_text_color));
                holder.infoText.setTextColor(context.getResources().getColor(R.color.ime_text_color));
                holder.timeText.setTextColor(context.getResources().getColor(R.color.ime_text_color));
            }
            else{
                holder.couponInfoLayout.setBackgroundResource(R.drawable.blue_block);
                holder.statusIcon.setImageResource(R.drawable.com_icon_succ);
                holder.valueText.setTextColor(context.getResources().getColor(R.color.ime_text_color0));
                holder.conditionText.setTextColor(context.getResources().getColor(R.color.ime_text_color0));
                holder.nameText.setTextColor(context.getResources().getColor(R.color.ime_text_color0));
                holder.infoText.setTextColor(context.getResources().getColor(R.color.ime_text_color0));
                holder.timeText.setTextColor(context.getResources().getColor(R.color.ime_text_color0));
            }
        }
        return convertView;
    }

    public class CombinationViewHolder {

        // 标题
        public LinearLayout groupLayout;
        // 组的标题
        public TextView groupName;

        /**
         * The side lines beside the group name, tinted together with it according to the group's
         * availability.
         */
        public View leftLine;
        public View rightLine;

        // 优惠信息
        public LinearLayout couponInfoLayout;
        // 价值为大数值
        public TextView valueText;
        /**
         * Holds the spending condition for coupon types "01" and "02".
         */
        public TextView conditionText;
        // 优惠名称
        public TextView nameText;
        /**
         * Shows YHFB and is hidden when that field is blank.
         */
        public TextView infoText;
        // 过期时间
        public TextView timeText;

        // 是否可用
        public ImageView statusIcon;
    }

}
