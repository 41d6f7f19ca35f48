/*
 * Lists accounts to pay with, one AccountsInfoVo per row, reusing rows through an
 * AccountViewHolder kept as the view's tag. Type 1 rows show the label and a spendable balance.
 * Other rows hide the balance and show the bank name, card type name and masked account number.
 * Each bind also sets the lock notice and the selected tick.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.vo.AccountsInfoVo;

import app.finance.fragment.MerchantUtils;
import app.util.AppUtils;
import app.pay.settings.PayConfig;
import app.util.StringHelper;

import java.util.List;

public class SelectPayAccountAdapter extends BaseAdapter {

	public List<AccountsInfoVo> accounts;
	public Context context;

	public SelectPayAccountAdapter(Context context, List<AccountsInfoVo> accounts) {
		this.accounts = accounts;
		this.context=context;
	}

	@Override
	public int getCount() {
		return accounts.size();
	}

	@Override
	public Object getItem(int position) {
		return accounts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		AccountViewHolder accountViewHolder;
		if (convertView == null) {
			accountViewHolder = new AccountViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_select_pay_account, null);
			accountViewHolder.infoView = (TextView) view.findViewById(R.id.tv_account_info);
			accountViewHolder.amountView = (TextView) view.findViewById(R.id.tv_account_amount);
			accountViewHolder.stateView = (TextView) view.findViewById(R.id.tv_account_state);
			accountViewHolder.selectedIcon = (ImageView) view.findViewById(R.id.iv_selected_icon);
			view.setTag(accountViewHolder);
		} else {
			view = convertView;
			accountViewHolder = (AccountViewHolder) convertView.getTag();
		}

		AccountsInfoVo accountsInfoVo = accounts.get(position);
		if (1 == accountsInfoVo.getaType()) { // 钱包余额
			accountViewHolder.amountView.setVisibility(View.VISIBLE);
			accountViewHolder.infoView.setText(accountsInfoVo.getLable());
			// The spendable balance is amount minus freezeAmount in cents, turned into a string
			// before formatting: 10000 and 2500 give 7500 cents.
			accountViewHolder.amountView.setText(StringHelper.newBuilderOf("")
					.append(MerchantUtils.formatAmountFromCents(StringHelper.newBuilderOf("")
					.append(accountsInfoVo.getAmount().longValue() - accountsInfoVo.getFreezeAmount().longValue()).toString()))
					.append("").toString());// 资金余额单位为分

		} else { // 银行卡
			accountViewHolder.amountView.setVisibility(View.GONE);
			// Built as bank name, display name for the card type, masked account number and a
			// closing parenthesis.
			accountViewHolder.infoView.setText(accountsInfoVo.getBankName() + PayConfig.getBankDisplayName(accountsInfoVo.getCardType())
					+ "" + AppUtils.maskAccountNo(accountsInfoVo.getAccountNo()) + ")");
		}

		// Both lock and selection set visibility in each branch because a reused row keeps the
		// previous account's state.
		if (accountsInfoVo.isLock()) { // 锁定，不可用状态
			accountViewHolder.stateView.setVisibility(View.VISIBLE);
		} else {
			accountViewHolder.stateView.setVisibility(View.GONE);
		}


		if (accountsInfoVo.isSelected()) {//选中
			accountViewHolder.selectedIcon.setVisibility(View.VISIBLE);
		} else {
			accountViewHolder.selectedIcon.setVisibility(View.GONE);
		}

		return view;
	}

	/**
	 * Views found once per inflated row and reused via the tag.
	 */
	public class AccountViewHolder {
		public TextView infoView;
		public TextView amountView;
		public TextView stateView;
		public ImageView selectedIcon;
	}
}
