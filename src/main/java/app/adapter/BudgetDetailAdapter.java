/*
 * Feeds a ListView with budget rows taken from a caller-supplied list of BudgetItem, inflating one
 * shared row layout and reusing it through a view holder stored as the view's tag. Each item's
 * viewType picks which sections of that layout are visible. Types 0 and 2 show an entry line with
 * trade name, amount, balance and a date formatted as yyyy-MM-dd, while type 1 shows a month
 * header prefixed by the current year. The list is held by reference, so the caller owns its
 * contents and the list view must re-query the adapter after it changes.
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
import app.model.BudgetItem;

import java.util.Calendar;
import java.util.List;

/**
 * 功能描述：预算额度ListView ListItem
 *
 */
public class BudgetDetailAdapter extends BaseAdapter {

	public List<BudgetItem> budgetList = null;
	public Context context = null;
	/**
	 * Read once from the device calendar in the constructor, so every month header drawn by this
	 * adapter uses the year that was current when it was created.
	 */
	public String year = null;
    public BudgetDetailAdapter(Context context, List<BudgetItem> budgetList) {
		this.context = context;
		this.budgetList = budgetList;
        year =String.valueOf(Calendar.getInstance().get(Calendar.YEAR))+"";
	}

	@Override
	public int getCount() {
		// The list is not null-checked anywhere, so a null budgetList throws here and in every
		// other accessor.
		return budgetList.size();
	}

	@Override
	public Object getItem(int position) {
		return budgetList.get(position);
	}

    public long getItemId(int position) {
		// The position doubles as the id, so ids identify places in the list rather than
		// particular items.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		BudgetDetailViewHolder holder = null;

		if (null == convertView) {

			holder = new BudgetDetailViewHolder();

			// Inflating with a null parent means the list view supplies the layout params when the
			// row is attached, and the holder is built only for fresh views.
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_list_line_budget_detail, null);

			holder.incomeLayout= ((LinearLayout) convertView.findViewById(R.id.ime_budget_detail_001));
            holder.expenseLayout = ((LinearLayout) convertView.findViewById(R.id.ime_budget_detail_002));
            holder.detailLayout= ((RelativeLayout) convertView.findViewById(R.id.ime_budget_detail_003));
            holder.footerLayout= ((LinearLayout) convertView.findViewById(R.id.ime_budget_detail_004));


            holder.typeText= (TextView) convertView.findViewById(R.id.ime_budget_detail_type);
            holder.amountText = (TextView) convertView.findViewById(R.id.ime_budget_detail_amount);
            holder.balanceText= (TextView) convertView.findViewById(R.id.ime_budget_detail_balance);

            holder.monthText= (TextView) convertView.findViewById(R.id.ime_budget_detail_month);
			holder.valueText= (TextView) convertView.findViewById(R.id.ime_budget_detail_value);
            holder.unitText= (TextView) convertView.findViewById(R.id.ime_budget_detail_unit);

			convertView.setTag(holder);

		} else {
			holder = (BudgetDetailViewHolder) convertView.getTag();
		}
		// A recycled row may last have shown a different viewType, so each branch below sets the
		// visibility of every section it depends on.
		BudgetItem item = this.budgetList.get(position);
		if(item.viewType==0){
            holder.detailLayout.setVisibility(View.GONE);
            holder.incomeLayout.setVisibility(View.VISIBLE);
            holder.expenseLayout.setVisibility(View.GONE);
            holder.footerLayout.setVisibility(View.VISIBLE);
            holder.unitText.setVisibility(View.VISIBLE);
            holder.unitText.setText("");
            holder.typeText.setText(item.tradeName);
            holder.valueText.setText(MerchantUtils.formatAmount(item.amount));
            holder.amountText.setText(MerchantUtils.formatAmount(item.balance));
            holder.balanceText.setText(DateUtils.formatDate("", "yyyy-MM-dd", item.tradeDate));
            // The sign test runs on the raw amount string, and a null amount throws here. For
            // example, "12.5" is redrawn with a leading "+" in ime_text_color_y, while "-3" keeps
            // the formatted text from above in amount_color.
            if(!item.amount.contains("-")){
                holder.valueText.setTextColor(context.getResources().getColor(R.color.ime_text_color_y));
                holder.valueText.setText(new StringBuilder().append("+").append(MerchantUtils.formatAmount(item.amount)).toString());
            }else{
                holder.valueText.setTextColor(context.getResources().getColor(R.color.amount_color));
            }
        }else if(item.viewType==1){
            holder.detailLayout.setVisibility(View.VISIBLE);
            holder.incomeLayout.setVisibility(View.GONE);
            holder.expenseLayout.setVisibility(View.GONE);
            holder.footerLayout.setVisibility(View.GONE);
            holder.unitText.setVisibility(View.GONE);
            // The year string and monthLabel are joined with no separator.
            holder.monthText.setText(new StringBuilder().append(year).append(item.monthLabel).toString());
        }else if(item.viewType==2){
            holder.detailLayout.setVisibility(View.GONE);
            holder.incomeLayout.setVisibility(View.VISIBLE);
            holder.expenseLayout.setVisibility(View.GONE);
            holder.footerLayout.setVisibility(View.VISIBLE);

            holder.typeText.setText(item.tradeName);
            // Unlike type 0, amount and balance are shown exactly as stored, with no formatting
            // and no "+" prefix. The colour still follows the same minus-sign test.
            holder.valueText.setText(item.amount);
            holder.amountText.setText(item.balance);
            holder.balanceText.setText(DateUtils.formatDate("", "yyyy-MM-dd", item.tradeDate));
            holder.unitText.setVisibility(View.VISIBLE);
            holder.unitText.setText("");
            if(item.amount.contains("-"))
                holder.valueText.setTextColor(context.getResources().getColor(R.color.amount_color));
            else
                holder.valueText.setTextColor(context.getResources().getColor(R.color.ime_text_color_y));

        }
		return convertView;
	}

	/*
	 * 内部ViewHolder类
	 */
	public class BudgetDetailViewHolder {
		/**
		 * Caches the row's child views once per inflation so getView does not repeat findViewById
		 * on every bind.
		 */
		public RelativeLayout detailLayout = null;
		public TextView monthText = null;
		public TextView typeText = null;
		public TextView valueText = null;
		public TextView balanceText=null;
        public TextView unitText=null;
        public TextView amountText=null;

        /**
         * The three linear sections are toggled per viewType, and expenseLayout is hidden in every
         * branch of getView.
         */
        public LinearLayout incomeLayout=null;
        public LinearLayout expenseLayout=null;
        public LinearLayout footerLayout=null;


	}
}
