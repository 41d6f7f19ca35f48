/*
 * Fills a ListView with one row per AgreementInfo card. getView inflates the row once and keeps
 * its views in a BankCardViewHolder stored as the view's tag; on reuse it only rebinds. Each bind
 * sets the logo, the name built from the bank label and the card's last four digits, the
 * single-payment and remaining limits, and the bound and selected marks.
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
import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.R;

import app.finance.fragment.MerchantUtils;
import app.model.AgreementInfo;
import app.pay.settings.PayConfig;
import app.util.StringHelper;

import java.util.List;

public class BankCardListAdapter extends BaseAdapter {
	public Context context = null;
	public List<AgreementInfo> cards;

	public BankCardListAdapter(Context context, List<AgreementInfo> cards) {
		this.context = context;
		this.cards = cards;
	}

	@Override
	public int getCount() {
		return cards.size();
	}

	@Override
	public Object getItem(int position) {
		return cards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		BankCardViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new BankCardViewHolder();
			// Inflating with a null parent means the root's layout parameters in the XML are not
			// applied.
			view = LayoutInflater.from(context).inflate(
					R.layout.item_djs_bind_card_list, null);
			viewHolder.nameView = (TextView) view
					.findViewById(R.id.tv_bank_name);
			viewHolder.iconView = (ImageView) view
					.findViewById(R.id.iv_bank_card_icon);
			viewHolder.limitView = (TextView) view
					.findViewById(R.id.tv_bank_limit_value);
			viewHolder.bindedMarkView = (ImageView) view
					.findViewById(R.id.iv_binded_mark);
			viewHolder.selectedMarkView = (ImageView) view
					.findViewById(R.id.iv_selected_mark);
			viewHolder.itemLayout = (LinearLayout) view
					.findViewById(R.id.ll_current_item);
			view.setTag(viewHolder);

		} else {
			view = convertView;
			viewHolder = (BankCardViewHolder) convertView.getTag();
		}

		AgreementInfo agreementInfo = cards.get(position);

		// The logo is looked up in PayConfig.bankLogoResIds by the agreement's userId, and a
		// missing entry falls back to the unidentified bank icon.
		if (PayConfig.bankLogoResIds.get(agreementInfo.userId) != null) {
			viewHolder.iconView.setImageResource( PayConfig.bankLogoResIds
			.get(agreementInfo.userId));
		} else {
			viewHolder.iconView
					.setImageResource(R.drawable.qcertification_icon_cmblogo_unidentification);
		}

		// Only a card number longer than four characters yields a suffix: "6222021234" gives
		// "1234", while a four-character number leaves the suffix empty.
		String shortCardNo = "";
		if (agreementInfo.cardNo.length() > 4) {
			shortCardNo = agreementInfo.cardNo.substring(agreementInfo.cardNo
					.length() - 4);
		}
		StringBuilder builder = new StringBuilder();
		StringHelper.appendFour(builder,
				agreementInfo.bankLabel, "", shortCardNo, "");
		StringHelper.appendAndSetText(builder,
				agreementInfo.agreementName, viewHolder.nameView);

		// Both debitLimit and monthAvailable are passed to formatCentsToYuan as decimal strings
		// and joined into one text.
		viewHolder.limitView.setText(StringHelper
				.newBuilderOf("")
				.append(MerchantUtils
						.formatCentsToYuan("" + agreementInfo.debitLimit))
				.append("")//单笔限额
				.append(MerchantUtils.formatCentsToYuan(""
						+ agreementInfo.monthAvailable)).toString());//剩余额度

		// 已绑定的卡半透明显示
		if (agreementInfo.bound) {
			// Every branch sets both visibility and alpha because a reused row keeps the previous
			// card's values.
			viewHolder.bindedMarkView.setVisibility(View.VISIBLE);
			viewHolder.itemLayout.setAlpha(0.8F);
		} else {
			viewHolder.bindedMarkView.setVisibility(View.GONE);
			viewHolder.itemLayout.setAlpha(1.0F);
		}

		if (agreementInfo.selected) {
			viewHolder.selectedMarkView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.selectedMarkView.setVisibility(View.GONE);
		}

		return view;
	}

	/**
	 * Views found once per inflated row and reused through the tag.
	 */
	public class BankCardViewHolder {
		public TextView nameView;
		public TextView limitView;
		public ImageView iconView;
		public ImageView bindedMarkView;
		public ImageView selectedMarkView;
		public LinearLayout itemLayout;
	}

}
