/*
 * Binds a list of product records that mixes title rows and detail rows. A title row shows only
 * its title view, and a detail row shows its rate, texts and tags. Only the final position hides
 * the divider under its row. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.vo.BFLCVo;

import java.math.RoundingMode;
import java.util.List;

import app.util.AppUtils;
import app.util.StringBuilderUtils;

public class FinancialProductAdapter extends BaseAdapter {
	public Context context;
	/**
	 * The caller's list reference is kept, not copied; getView also reads its size to find the
	 * last row.
	 */
	public List<BFLCVo> products;
	

	public FinancialProductAdapter(Context context, List<BFLCVo> products) {
		this.context = context;
		this.products = products;
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int i) {
		return products.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		BFLCVo vo;
		final ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_bflc, null);
			holder.titleView = (TextView) view.findViewById(R.id.tv_title);
			TextView ygdTagView = (TextView) view.findViewById(R.id.tv_ygd_tag);
			holder.yieldView = (TextView) view.findViewById(R.id.tv_body_qrsy);
			holder.percentView = (TextView) view.findViewById(R.id.tv_qrsy_per);
			holder.sumView = (TextView) view.findViewById(R.id.tv_body_qrts);
			holder.totalView = (TextView) view.findViewById(R.id.tv_body_name);
			holder.tagView = (TextView) view.findViewById(R.id.tv_body_tag);
			holder.detailLayout = (LinearLayout) view.findViewById(R.id.ll_detail);
			holder.lineView = view.findViewById(R.id.v_line);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		vo = products.get(position);
		// Both branches switch both views, so a recycled row never keeps the other row kind's
		// layout.
		if (vo.isTitle) {
			holder.titleView.setVisibility(View.VISIBLE);
			holder.detailLayout.setVisibility(View.GONE);
		} else {
			holder.titleView.setVisibility(View.GONE);
			holder.detailLayout.setVisibility(View.VISIBLE);
			// The number and its percent sign go into separate views.
			holder.yieldView.setText(AppUtils.formatDecimal(vo.SYLL, "0.00", 2, RoundingMode.HALF_UP));
			holder.percentView.setText("%");
			holder.sumView.setText(vo.SYWA);
			holder.totalView.setText(vo.CPWA);
			// Both tags share one view: the first tag, two spaces, then the second tag.
			StringBuilderUtils.appendAndSetText(new StringBuilder().append(vo.CPBQ1).append("  "), vo.CPBQ2, holder.tagView);
		}
		// The else branch matters because a recycled row may have been the last row before and
		// still have its divider hidden.
		if (position == products.size() - 1) {
			holder.lineView.setVisibility(View.GONE);
		} else {
			holder.lineView.setVisibility(View.VISIBLE);
		}
		return view;
	}

	/**
	 * Holds a row's child views so that findViewById runs once per inflated row.
	 */
	public class ViewHolder {
		public TextView titleView;
		public TextView totalView;
		public TextView sumView;
		public TextView yieldView;
		public TextView percentView;
		public TextView tagView;
		public LinearLayout detailLayout;
		public View lineView;

	}

}
