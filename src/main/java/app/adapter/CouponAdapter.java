/*
 * Lists coupon records as ListView rows. The name, category and start date appear only when
 * non-blank, and the amount and condition text depend on whether accountType is "01" or "02". The
 * static mode sets the overall look: in mode 1, a row with status "1" and a product code gets a
 * colored background and a use button that launches that product through ActionResultHandler,
 * while modes 2 and 3 draw a gray card with a used or expired stamp. Rows are recycled through a
 * ViewHolder kept in the view's tag.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;

import java.util.List;

import app.finance.fragment.MerchantUtils;
import app.helper.DateUtils;
import app.helper.RealmExtensionsKt;
import app.model.CreditQuota;
import app.ui.fragment.ActionResultHandler;
import app.util.StringBuilderUtils;

public class CouponAdapter extends BaseAdapter {
	/**
	 * Used both to inflate rows and to build the ActionResultHandler when the use button is
	 * tapped.
	 */
	public BaseActivity2 context;
	public List<CreditQuota> coupons;
	public class ViewHolder {
		public TextView valueView;
		public TextView unitView;
		public TextView conditionView;
		public TextView nameView;
		public TextView infoView;
		public TextView timeView;
		public TextView useView;
		public View lineView;
		public ImageView statusView;
	}
	
	// 1: usable, 2: used, 3: expired
	public static int mode = 1;
	
	public CouponAdapter(BaseActivity2 context,List<CreditQuota> coupons){
		this.context = context;
		this.coupons = coupons;
	}
	
	@Override
	public int getCount() {
		return coupons.size();
	}

	@Override
	public Object getItem(int i) {
		return coupons.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		// Final so the click listeners created below can capture the coupon of this bind.
		final CreditQuota coupon;
		ViewHolder holder;
		if(view == null){
			holder  = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_evvinia_coupon, null);
			holder.conditionView = (TextView) view.findViewById(R.id.tv_condition);
			holder.infoView = (TextView) view.findViewById(R.id.tv_info);
			holder.nameView = (TextView) view.findViewById(R.id.tv_name);
			holder.timeView = (TextView) view.findViewById(R.id.tv_time);
			holder.useView = (TextView) view.findViewById(R.id.tv_use);
			holder.valueView = (TextView) view.findViewById(R.id.tv_value);
			holder.unitView = (TextView) view.findViewById(R.id.tv_unit);
			holder.lineView = view.findViewById(R.id.v_horizontal_line);
			holder.statusView = (ImageView) view.findViewById(R.id.iv_status);
			view.setTag(holder);
		}else{
			holder  = (ViewHolder) view.getTag();
		}
		coupon = coupons.get(position);
		// name
		if(RealmExtensionsKt.isBlank(coupon.subject)){
			holder.nameView.setVisibility(View.GONE);
		}else{
			holder.nameView.setVisibility(View.VISIBLE);
			holder.nameView.setText(coupon.subject);
		}
		// info
		if(RealmExtensionsKt.isBlank(coupon.category)){
			holder.infoView.setVisibility(View.GONE);
		}else{
			holder.infoView.setVisibility(View.VISIBLE);
			holder.infoView.setText(coupon.category);
		}
		// time
		if(RealmExtensionsKt.isBlank(coupon.startTime)){
			holder.timeView.setVisibility(View.GONE);
		}else{
			holder.timeView.setVisibility(View.VISIBLE);
			holder.timeView.setText(StringBuilderUtils.newBuilderOf("").append(DateUtils.formatDate("", "yyyy.MM.dd", coupon.startTime)).toString());
		}
		// other
		if("01".equals(coupon.accountType)){
			holder.valueView.setText(MerchantUtils.formatRate(""+coupon.usedAmount, false));
			holder.unitView.setText("");
			// A zero threshold hides the condition line entirely.
			if(0 == coupon.thresholdAmount){
				holder.conditionView.setVisibility(View.GONE);
			}else{
				holder.conditionView.setVisibility(View.VISIBLE);
				holder.conditionView.setText(StringBuilderUtils.newBuilderOf("").append(MerchantUtils.formatRate(StringBuilderUtils.newBuilderOf("").append(coupon.thresholdAmount).toString(), false)).append("").toString());
			}
		}else if("02".equals(coupon.accountType)){
			holder.valueView.setText(MerchantUtils.formatRate(""+coupon.usedAmount*100, true));
			holder.unitView.setText("");
			// The amount is divided by ten only when it divides evenly, so 80 becomes 8 and 800
			// becomes 80, while 85 stays 85.
			long tempUsedAmount = coupon.usedAmount;
			if(tempUsedAmount % 10 == 0){
			    tempUsedAmount = tempUsedAmount / 10;
			}
			holder.conditionView.setVisibility(View.VISIBLE);
			// When bankQuota is zero, the condition uses the threshold and the trimmed amount;
			// otherwise the formatted bank quota takes the amount's place.
			if(0 == coupon.bankQuota){
				holder.conditionView.setText(StringBuilderUtils.appendLongAndString(StringBuilderUtils.newBuilderOf("").append(MerchantUtils.formatRate(StringBuilderUtils.newBuilderOf("").append(coupon.thresholdAmount).toString(), false)).append(""), tempUsedAmount, ""));
			}else{
				holder.conditionView.setText(StringBuilderUtils.newBuilderOf("").append(MerchantUtils.formatRate(StringBuilderUtils.newBuilderOf("").append(coupon.thresholdAmount).toString(), false)).append("").append(MerchantUtils.formatRate(""+coupon.bankQuota, false)).append("").toString());
			}
		}
		
		switch (mode) {
		case 1:
			if("01".equals(coupon.accountType)){
				// A coupon is shown as unusable when its status is not "1" or it has no product
				// code; such rows get the plain background and no use button.
				if(!"1".equals(coupon.status) || RealmExtensionsKt.isBlank(coupon.productCode)){
					view.setBackgroundResource(R.drawable.me_pic_coupon04);
					holder.useView.setVisibility(View.GONE);
					holder.lineView.setVisibility(View.GONE);
				}else{
					view.setBackgroundResource(R.drawable.me_pic_coupon02);
					holder.useView.setVisibility(View.VISIBLE);
					holder.lineView.setVisibility(View.VISIBLE);
					// Set again on every bind so that a recycled row launches this coupon's
					// product codes, not those of the coupon it showed before.
					holder.useView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ActionResultHandler result = new ActionResultHandler(context);
							result.launchByCode(coupon.productCode, coupon.parentProductCode);
						}
					});
				}
			}else if("02".equals(coupon.accountType)){
				if(!"1".equals(coupon.status) || RealmExtensionsKt.isBlank(coupon.productCode)){
					view.setBackgroundResource(R.drawable.me_pic_coupon03);
					holder.useView.setVisibility(View.GONE);
					holder.lineView.setVisibility(View.GONE);
				}else{
					view.setBackgroundResource(R.drawable.me_pic_coupon01);
					holder.useView.setVisibility(View.VISIBLE);
					holder.lineView.setVisibility(View.VISIBLE);
					holder.useView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ActionResultHandler result = new ActionResultHandler(context);
							result.launchByCode(coupon.productCode, coupon.parentProductCode);
						}
					});
				}
			}
			// Hidden in mode 1 because a recycled row may still show a stamp from an earlier bind.
			holder.statusView.setVisibility(View.GONE);
			break;
		case 2:
			// Used and expired coupons share one gray background and differ only in the stamp
			// image.
			view.setBackgroundResource(R.drawable.me_pic_coupongray);
			holder.useView.setVisibility(View.GONE);
			holder.lineView.setVisibility(View.GONE);
			holder.statusView.setVisibility(View.VISIBLE);
			holder.statusView.setImageResource(R.drawable.me_stamp_used);
			break;
		case 3:
			view.setBackgroundResource(R.drawable.me_pic_coupongray);
			holder.useView.setVisibility(View.GONE);
			holder.lineView.setVisibility(View.GONE);
			holder.statusView.setVisibility(View.VISIBLE);
			holder.statusView.setImageResource(R.drawable.me_stamp_expired);
			break;
		}
		return view;
	}
}
