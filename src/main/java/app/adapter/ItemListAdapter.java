/*
 * Base ListView adapter over a list of items with one layout resource, whose getView binds finance
 * product rows. Each row's views live in a ListItemHolder kept as the row view's tag, so a reused
 * row skips inflation and cached lookups skip findViewById. getView first hides the optional
 * parts, then colours the text by productState. It then shows a remaining-amount bar, a start-date
 * badge or a grey state badge, and finally sets the common texts.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.R;

import app.util.AppUtils;
import app.helper.DateUtils;
import app.helper.TextUtil;
import app.model.FinanceProduct;

import java.math.RoundingMode;
import java.util.List;

/**
 * item列表适配器，同时进行页面上各控件数据的赋值
 */
public abstract class ItemListAdapter<T> extends BaseAdapter {

    public List<T> items;

    public Context context;

    /**
     * Layout inflated for every new row through ListItemHolder.
     */
    public int layoutRes;

    public ItemListAdapter(Context context, List<T> items, int layoutRes){
        LayoutInflater.from(context);
        this.items = items;
        this.context=context;
        this.layoutRes = layoutRes;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ListItemHolder viewHolder = null;
        int  layoutRes=this.layoutRes;
        if (contentView == null) {
            viewHolder = new ListItemHolder(parent.getContext(), parent, layoutRes);
        } else {
            // Reuse relies on ListItemHolder having set itself as the tag of the view it inflated.
            viewHolder = (ListItemHolder) contentView.getTag();
        }
        T  item=items.get(position);
        // These casts require the adapter to be a PayCodeStyleAdapter and each item to be a
        // FinanceProduct; any other subclass or item type throws ClassCastException here. The
        // context used for colours comes from this cast.
        PayCodeStyleAdapter payCodeStyleAdapter = (PayCodeStyleAdapter) this;
        // 产品
        FinanceProduct  financeProduct = (FinanceProduct)item;
        TextView tv_title_name = (TextView) viewHolder.findView(R.id.tv_title_name);
        TextView tv_body_qrsy = (TextView) viewHolder.findView(R.id.tv_body_qrsy);
        TextView tv_qrsy_per = (TextView) viewHolder.findView(R.id.tv_qrsy_per);
        TextView tv_body_qrts = (TextView) viewHolder.findView(R.id.tv_body_qrts);
        TextView tv_body_name = (TextView) viewHolder.findView(R.id.tv_body_name);
        TextView tv_body_tag = (TextView) viewHolder.findView(R.id.tv_body_tag);
        ImageView iv_state = (ImageView) viewHolder.findView(R.id.iv_state);
        TextView tv_state = (TextView) viewHolder.findView(R.id.tv_state);
        
        LinearLayout ll_surplus_fund = (LinearLayout) viewHolder.findView(R.id.ll_surplus_fund);
        ProgressBar pb_surplus_fund = (ProgressBar) viewHolder.findView(R.id.pb_surplus_fund);
        TextView tv_surplus_fund = (TextView) viewHolder.findView(R.id.tv_surplus_fund);

        // Reset first so a reused row does not keep the bar or badge of the product it showed
        // before.
        ll_surplus_fund.setVisibility(View.GONE);
        iv_state.setVisibility(View.GONE);
        tv_state.setVisibility(View.GONE);

        // States 1 and 2 use normal colours with the yield in red. Every other state, including
        // null, turns all texts to the hint colour.
        if("1".equals(financeProduct.productState) || "2".equals(financeProduct.productState)){ // 投资中,即将开始
            //修改状态
            tv_title_name.setTextColor(androidx.core.content.ContextCompat.getColor(payCodeStyleAdapter.context, R.color.ime_text_color));
            tv_body_qrsy.setTextColor(androidx.core.content.ContextCompat.getColor(payCodeStyleAdapter.context, R.color.red));
            tv_qrsy_per.setTextColor(androidx.core.content.ContextCompat.getColor(payCodeStyleAdapter.context, R.color.red));
            tv_body_name.setTextColor(androidx.core.content.ContextCompat.getColor(payCodeStyleAdapter.context, R.color.ime_text_color));
            tv_body_tag.setTextColor(androidx.core.content.ContextCompat.getColor(payCodeStyleAdapter.context, R.color.ime_text_color));
            tv_state.setTextColor(androidx.core.content.ContextCompat.getColor(payCodeStyleAdapter.context, R.color.ime_text_color0));
        }else { //其他状态全部为灰色字体
            tv_title_name.setTextColor(androidx.core.content.ContextCompat.getColor(payCodeStyleAdapter.context, R.color.text_color_hint));
            tv_body_qrsy.setTextColor(androidx.core.content.ContextCompat.getColor(payCodeStyleAdapter.context, R.color.text_color_hint));
            tv_qrsy_per.setTextColor(androidx.core.content.ContextCompat.getColor(payCodeStyleAdapter.context, R.color.text_color_hint));
            tv_body_name.setTextColor(androidx.core.content.ContextCompat.getColor(payCodeStyleAdapter.context, R.color.text_color_hint));
            tv_body_tag.setTextColor(androidx.core.content.ContextCompat.getColor(payCodeStyleAdapter.context, R.color.text_color_hint));
            tv_state.setTextColor(androidx.core.content.ContextCompat.getColor(payCodeStyleAdapter.context, R.color.text_color_hint));
        }

        if("1".equals(financeProduct.productState)){ // 投资中
            // 修改剩余额度
            if(financeProduct.maxAmount > 0 && financeProduct.maxAmount >= financeProduct.remainingAmount) { //判断越界
                ll_surplus_fund.setVisibility(View.VISIBLE);
                pb_surplus_fund.setMax((int)financeProduct.maxAmount);
                pb_surplus_fund.setProgress((int)(financeProduct.maxAmount - financeProduct.remainingAmount));
                tv_surplus_fund.setText(financeProduct.remainingAmount*100/financeProduct.maxAmount+"%");
            }

        }else if("2".equals(financeProduct.productState)){ // 即将开始
            iv_state.setVisibility(View.VISIBLE);
            tv_state.setVisibility(View.VISIBLE);
            iv_state.setImageResource(R.drawable.hlc_pic_blue);
            // The start text is formatted only when it is 8 or 14 characters long. A blank text or
            // any other length leaves the state text empty.
            String str="";
            if (!TextUtil.isBlank(financeProduct.startText)) {
                if (financeProduct.startText.length() == 8) {
                    str=DateUtils.formatDate(str,"",financeProduct.startText)+"";
                }else if (financeProduct.startText.length() == 14) {
                    str=DateUtils.formatDate(str,"",financeProduct.startText)+"";
                }
            }
            tv_state.setText(str);
        }else if("3".equals(financeProduct.productState)){
            iv_state.setVisibility(View.VISIBLE);
            tv_state.setVisibility(View.VISIBLE);
            iv_state.setImageResource(R.drawable.hlc_pic_gray);
            tv_state.setText("");
        }else if("4".equals(financeProduct.productState)){
            iv_state.setVisibility(View.VISIBLE);
            tv_state.setVisibility(View.VISIBLE);
            iv_state.setImageResource(R.drawable.hlc_pic_gray);
            tv_state.setText("");
        }else{
            iv_state.setVisibility(View.GONE);
        }

        tv_title_name.setText(financeProduct.productName);
        // The yield is formatted with pattern "0.00", scale 2 and half-up rounding.
        tv_body_qrsy.setText(AppUtils.formatWithScale(financeProduct.yieldRate, "0.00", 2, RoundingMode.HALF_UP));
        tv_body_qrts.setText(financeProduct.getYieldNote());
        tv_body_name.setText(financeProduct.getSubtitle());
        tv_body_tag.setText(financeProduct.tagOne+"  "+financeProduct.getTagTwo());

        // The holder's inflated view is returned whether new or reused, so the tag set at
        // inflation stays with it.
        return viewHolder.itemView;
    }
}
