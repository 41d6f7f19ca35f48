/*
 * Renders a mixed list of payment accounts, where each record is either a section header (vType 1)
 * or an account entry (vType 0), and entries are laid out by their aType. The groups are the
 * balance accounts 1, 2, 5, 6 and 12, the numbered accounts 3, 4, 7 and 8, and type 10. One
 * inflated layout holds both the header and the entry views, so each bind first resets the parts a
 * recycled row may have changed, then shows or hides parts for the current record. Selection, lock
 * state and amounts are only read from each record, never written here. The one outward callback,
 * OnSubItemClickListener, fires when the limit-detail text of the 快捷支付 header is tapped.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.vo.AccountsInfoVo;

import java.util.List;

import app.account.AccountFormatUtils;
import app.finance.fragment.MerchantUtils;
import app.helper.RealmExtensionsKt;
import app.pay.settings.PayConfig;
import app.util.AppUtils;

public class PayAccountAdapter extends BaseAdapter {

    /**
     * Held by reference and read on every getCount and getView call; the adapter never changes it.
     */
    public List<AccountsInfoVo> accounts = null;
    public Context context = null;
    /**
     * Must be set by the caller before a 快捷支付 header row can be tapped, since the click handler
     * calls it directly.
     */
    public OnSubItemClickListener listener;

    /**
     * Receives the tapped limit-detail view itself, not the row position or the account record.
     */
    public interface OnSubItemClickListener {
        void OnSubItemClicked(View view);
    }

    public PayAccountAdapter(Context context, List<AccountsInfoVo> listData) {
        this.context = context;
        this.accounts = listData;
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
        // The row position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PayAccountViewHolder viewHolder = null;
        // Without a view to reuse, the combined header and detail layout is inflated, and every
        // part any row type might touch is looked up once and cached.
        if (convertView == null) {
            viewHolder = new PayAccountViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_pay_combination_pinned, null);
            viewHolder.titleLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_pay_combination_title);
            viewHolder.titleText = (TextView) convertView
                    .findViewById(R.id.tv_pay_combination_title);
            viewHolder.limitDetailText = (TextView) convertView
                    .findViewById(R.id.tv_limit_detail);
            viewHolder.detailLayout = (LinearLayout) convertView
                    .findViewById(R.id.rl_pay_combination_detail002);
            viewHolder.detailNameText = (TextView) convertView
                    .findViewById(R.id.tv_pay_combination_detail002_name);
            viewHolder.detailFormText = (TextView) convertView
                    .findViewById(R.id.tv_pay_combination_detail002_form);
            viewHolder.detailNumText = (TextView) convertView
                    .findViewById(R.id.tv_pay_combination_detail002_num);
            viewHolder.detailPayLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_pay_combination_detail002_pay);
            viewHolder.detailPayAmountText = (TextView) convertView
                    .findViewById(R.id.tv_pay_combination_detail002_pay_amount);
            viewHolder.detailPayText = (TextView) convertView
                    .findViewById(R.id.tv_pay_combination_detail002_pay);
            viewHolder.feeLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_fee_info);
            viewHolder.feeRateText = (TextView) convertView
                    .findViewById(R.id.tv_fee_rate);
            viewHolder.feeInfoText = (TextView) convertView
                    .findViewById(R.id.tv_fee_info);
            viewHolder.accountStateText = (TextView) convertView
                    .findViewById(R.id.tv_account_state);
            viewHolder.amountAnimImage = (ImageView) convertView
                    .findViewById(R.id.iv_get_amout_animotion);
            viewHolder.limitHintText = (TextView) convertView
                    .findViewById(R.id.tv_acc_limit_hint);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row reuses the holder set when it was first inflated, but its views still
            // show whatever the previous record left.
            viewHolder = (PayAccountViewHolder) convertView.getTag();
        }

        // These resets run before any branch because convertView may be recycled; without them a
        // previous row's spinner, fee block or limit hint would carry over, as would a pay label
        // that type 10 hid.
        AccountsInfoVo account = accounts.get(position);
        viewHolder.amountAnimImage.setVisibility(View.GONE);
        viewHolder.feeLayout.setVisibility(View.GONE);
        viewHolder.limitHintText.setVisibility(View.GONE);
        viewHolder.detailPayText.setVisibility(View.VISIBLE);
        ((AnimationDrawable) viewHolder.amountAnimImage.getDrawable()).stop();
        // A header row shows only the title part, with the label as its text.
        if (account.getvType() == 1) {
            viewHolder.titleLayout.setVisibility(View.VISIBLE);
            viewHolder.detailLayout.setVisibility(View.GONE);
            viewHolder.titleText.setText(account.getLable());
            // Only the header labelled 快捷支付 shows the limit-detail link, and each bind replaces
            // its click listener with a new one.
            if ("快捷支付".equals(account.getLable())) {
                viewHolder.limitDetailText.setVisibility(View.VISIBLE);
                viewHolder.limitDetailText
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                listener.OnSubItemClicked(v);
                            }
                        });
            } else {
                viewHolder.limitDetailText.setVisibility(View.GONE);
            }
        } else if (account.getvType() == 0) {
            viewHolder.titleLayout.setVisibility(View.GONE);
            // Balance accounts show a balance line and no form text.
            if (1 == account.getaType() || 2 == account.getaType()
                    || 5 == account.getaType() || 6 == account.getaType()
                    || 12 == account.getaType()) {
                viewHolder.detailLayout.setVisibility(View.VISIBLE);
                viewHolder.detailNumText.setVisibility(View.VISIBLE);
                viewHolder.detailNameText.setText(account.getLable());
                // The amount covers three cases: 0 or more is a balance to show, -1 shows the
                // loading animation instead, and any other negative value, such as -2, shows a
                // dash placeholder.
                if (account.getAmount() >= 0) {
                    // Types 1, 2, 6 and 12 subtract the frozen amount before display; for example,
                    // an amount of 10000 with a freeze of 2500 sends "7500" to the formatter.
                    if (1 == account.getaType() || 2 == account.getaType()
                            || 6 == account.getaType()
                            || 12 == account.getaType()) {
                        viewHolder.detailNumText.setText(AppUtils
                                .newBuilderOf("余额")
                                .append(MerchantUtils.formatAmountFromCents(AppUtils
                                        .newBuilderOf("")
                                        .append(account.getAmount()
                                                - account.getFreezeAmount()).toString()))
                                .append("元").toString());
                    } else {
                        // Only type 5 reaches here, and its raw amount is shown without
                        // subtracting a freeze.
                        viewHolder.detailNumText.setText(AppUtils
                                .newBuilderOf("余额")
                                .append(MerchantUtils.formatAmountFromCents(AppUtils
                                        .newBuilderOf("").append(account.getAmount())
                                        .toString()))
                                .append("元").toString());
                    }
                } else if (account.getAmount() == -1) {
                    viewHolder.detailNumText.setVisibility(View.GONE);
                    // The spinner takes the place of the balance text; it was hidden and stopped
                    // at the top, so it runs only on -1 rows.
                    viewHolder.amountAnimImage.setVisibility(View.VISIBLE);
                    ((AnimationDrawable) viewHolder.amountAnimImage
                            .getDrawable()).start();
                } else {
                    viewHolder.detailNumText.setText("余额 ---");
                }
                viewHolder.detailFormText.setVisibility(View.GONE);
                // A locked account is drawn greyed out, with no pay part or fee, and the state
                // text gives the reason.
                if (account.isLock()) {
                    viewHolder.detailPayLayout.setVisibility(View.GONE);
                    viewHolder.feeLayout.setVisibility(View.GONE);
                    viewHolder.detailLayout
                            .setBackgroundResource(R.drawable.pay_selectbg_nor);
                    viewHolder.detailNameText.setTextColor(context
                            .getResources().getColor(R.color.hint_gray));
                    viewHolder.detailNumText.setTextColor(context
                            .getResources().getColor(R.color.hint_gray));
                    viewHolder.accountStateText.setVisibility(View.VISIBLE);
                    // Order matters: a zero balance after the freeze is taken off wins first. Over
                    // the limit applies only to aType 1 whose boxed available limit is non-null
                    // and 0; the null test comes first because unboxing null would throw. Anything
                    // else reads 不可用.
                    if (AppUtils.subtractFreezeAmount(account, account.getAmount()) == 0) {
                        viewHolder.accountStateText.setText("余额不足");
                    } else if (account.getAvailableLimit() != null && account.getAvailableLimit() == 0 &&
                            1 == account.getaType()) {
                        viewHolder.accountStateText.setText("超出支付限额");
                    } else {
                        viewHolder.accountStateText.setText("不可用");
                    }
                } else {
                    // An unlocked account gets normal colours and no state text, and its selection
                    // then decides the background and pay part.
                    viewHolder.detailLayout
                            .setBackgroundResource(R.drawable.pay_selectbg_nor);
                    viewHolder.detailNameText.setTextColor(context
                            .getResources().getColor(R.color.ime_text_color));
                    viewHolder.detailNumText.setTextColor(context
                            .getResources().getColor(R.color.text_color_hint));
                    viewHolder.accountStateText.setVisibility(View.GONE);
                    // A selected account shows the clicked background and its chosen amount in the
                    // pay part.
                    if (account.isSelected()) {
                        viewHolder.detailLayout
                                .setBackgroundResource(R.drawable.pay_selectbg_clicked);
                        viewHolder.detailPayLayout.setVisibility(View.VISIBLE);
                        viewHolder.detailPayAmountText
                                .setText(MerchantUtils.formatAmountFromCents(
                                        AppUtils
                                                .newBuilderOf("")
                                                .append(account
                                                        .getSelectAmount())
                                                .toString()));

                        // The fee block shows only for a non-null fee above 0, and both the rate
                        // and the fee text go through the same cents formatter.
                        if (account.getFee() == null || account.getFee() <= 0) {
                            viewHolder.feeLayout.setVisibility(View.GONE);
                        } else {
                            viewHolder.feeLayout.setVisibility(View.VISIBLE);
                            viewHolder.feeRateText.setText(AppUtils
                                    .newBuilderOf("手续费比例")
                                    .append(MerchantUtils.formatAmountFromCents(account.getHandlingRate()))
                                    .toString());
                            viewHolder.feeInfoText.setText(AppUtils
                                    .newBuilderOf("手续费")
                                    .append(MerchantUtils.formatAmountFromCents(AppUtils
                                            .newBuilderOf("")
                                            .append(account.getFee())
                                            .toString()))
                                    .append("元").toString());
                        }
                        // The limit hint shows only when a day limit is set, the available limit
                        // is known, and the selected amount equals it. The .equals compares the
                        // boxed values, where == would compare references. For example, a day
                        // limit of 500000 with 120000 available and 120000 selected shows both
                        // figures.
                        if (account.getDayLimit() != 0 && account.getAvailableLimit() != null && account.getSelectAmount().equals(account.getAvailableLimit())) {
                            viewHolder.limitHintText.setVisibility(View.VISIBLE);
                            viewHolder.limitHintText.setText(AppUtils
                                    .newBuilderOf("单日交易限额")
                                    .append(MerchantUtils.formatAmountFromCents("" + account.getDayLimit()))
                                    .append("元，本日还可支付")
                                    .append(MerchantUtils.formatAmountFromCents("" + account.getAvailableLimit()))
                                    .append("元").toString());
                        }
                    } else {
                        // An unselected account hides the pay part and the fee block.
                        viewHolder.detailLayout
                                .setBackgroundResource(R.drawable.pay_selectbg_nor);
                        viewHolder.detailPayLayout.setVisibility(View.GONE);
                        viewHolder.feeLayout.setVisibility(View.GONE);
                    }
                }
            } else if (4 == account.getaType() || 3 == account.getaType() || 7 == account.getaType() || 8 == account.getaType()) {
                // Numbered accounts always show form text built from the formatted account number.
                viewHolder.detailLayout.setVisibility(View.VISIBLE);
                viewHolder.detailNameText.setText(account.getLable());
                viewHolder.detailFormText.setVisibility(View.VISIBLE);
                // Type 4 has no balance line; its form text joins the bank name looked up from the
                // card type with the number in parentheses.
                if (4 == account.getaType()) {
                    viewHolder.detailNumText.setVisibility(View.GONE);
                    viewHolder.detailFormText.setText(PayConfig
                            .getBankDisplayName(account.getCardType())
                            + " ("
                            + AccountFormatUtils
                            .formatAccountNo(account.getAccountNo())
                            + ")");
                } else if (3 == account.getaType()) {
                    // Type 3 uses the same three amount cases as the balance group and subtracts
                    // the freeze amount as types 1, 2, 6 and 12 do.
                    if (account.getAmount() >= 0) {
                        viewHolder.detailNumText.setVisibility(View.VISIBLE);
                        viewHolder.detailNumText.setText(AppUtils
                                .newBuilderOf("余额")
                                .append(MerchantUtils.formatAmountFromCents(AppUtils.newBuilderOf("").append(account.getAmount() - account.getFreezeAmount()).toString()))
                                .append("元").toString());
                    } else if (account.getAmount() == -1) {
                        viewHolder.detailNumText.setVisibility(View.GONE);
                        viewHolder.amountAnimImage.setVisibility(View.VISIBLE);
                        ((AnimationDrawable) viewHolder.amountAnimImage.getDrawable()).start();
                    } else {
                        viewHolder.detailNumText.setVisibility(View.VISIBLE);
                        viewHolder.detailNumText.setText("余额 ---");
                    }
                    viewHolder.detailFormText
                            .setText("(" + AccountFormatUtils.formatAccountNo(account.getAccountNo()) + ")");
                } else if (7 == account.getaType()) {
                    // Type 7 uses the same amount cases but shows the raw amount, with no freeze
                    // taken off.
                    if (account.getAmount() >= 0) {
                        viewHolder.detailNumText.setVisibility(View.VISIBLE);
                        viewHolder.detailNumText.setText(AppUtils
                                .newBuilderOf("余额")
                                .append(MerchantUtils.formatAmountFromCents(AppUtils.newBuilderOf("").append(account.getAmount()).toString()))
                                .append("元").toString());
                    } else if (account.getAmount() == -1) {
                        viewHolder.detailNumText.setVisibility(View.GONE);
                        viewHolder.amountAnimImage.setVisibility(View.VISIBLE);
                        ((AnimationDrawable) viewHolder.amountAnimImage
                                .getDrawable()).start();
                    } else {
                        viewHolder.detailNumText.setVisibility(View.VISIBLE);
                        viewHolder.detailNumText.setText("余额 ---");
                    }
                    viewHolder.detailFormText
                            .setText("("
                                    + AccountFormatUtils
                                    .formatAccountNo(account.getAccountNo())
                                    + ")");
                } else if (8 == account.getaType()) {
                    // Type 8 is handled exactly like type 7.
                    if (account.getAmount() >= 0) {
                        viewHolder.detailNumText.setVisibility(View.VISIBLE);
                        viewHolder.detailNumText.setText(AppUtils
                                .newBuilderOf("余额")
                                .append(MerchantUtils.formatAmountFromCents(AppUtils.newBuilderOf("").append(account.getAmount()).toString()))
                                .append("元").toString());
                    } else if (account.getAmount() == -1) {
                        viewHolder.detailNumText.setVisibility(View.GONE);
                        viewHolder.amountAnimImage.setVisibility(View.VISIBLE);
                        ((AnimationDrawable) viewHolder.amountAnimImage
                                .getDrawable()).start();
                    } else {
                        viewHolder.detailNumText.setVisibility(View.VISIBLE);
                        viewHolder.detailNumText.setText("余额 ---");
                    }
                    viewHolder.detailFormText
                            .setText("("
                                    + AccountFormatUtils
                                    .formatAccountNo(account.getAccountNo())
                                    + ")");
                }
                // Locking greys out the name and the form text and hides the pay part and the fee.
                if (account.isLock()) {
                    viewHolder.detailPayLayout.setVisibility(View.GONE);
                    viewHolder.feeLayout.setVisibility(View.GONE);
                    viewHolder.detailLayout
                            .setBackgroundResource(R.drawable.pay_selectbg_nor);
                    viewHolder.detailNameText.setTextColor(context
                            .getResources().getColor(R.color.hint_gray));
                    viewHolder.detailFormText.setTextColor(context
                            .getResources().getColor(R.color.hint_gray));
                    viewHolder.accountStateText.setVisibility(View.VISIBLE);
                    // Unlike the balance group, this test uses the raw amount, not the
                    // freeze-adjusted one, and it never applies to type 4, which shows no balance.
                    if (account.getAmount() == 0 && account.getaType() != 4) {
                        viewHolder.accountStateText.setText("余额不足");
                    } else {
                        viewHolder.accountStateText.setText("不可用");
                    }
                } else {
                    viewHolder.detailLayout
                            .setBackgroundResource(R.drawable.pay_selectbg_nor);
                    viewHolder.detailNameText.setTextColor(context
                            .getResources().getColor(R.color.ime_text_color));
                    viewHolder.detailFormText.setTextColor(context
                            .getResources().getColor(R.color.ime_text_color));
                    viewHolder.detailNumText.setTextColor(context
                            .getResources().getColor(R.color.text_color_hint));
                    viewHolder.accountStateText.setVisibility(View.GONE);
                    // Selection here shows only the pay amount; the fee block and limit hint stay
                    // hidden from the resets at the top.
                    if (account.isSelected()) {
                        viewHolder.detailLayout
                                .setBackgroundResource(R.drawable.pay_selectbg_clicked);
                        viewHolder.detailPayLayout.setVisibility(View.VISIBLE);
                        viewHolder.detailPayAmountText
                                .setText(MerchantUtils.formatAmountFromCents(AppUtils
                                        .newBuilderOf("")
                                        .append(account.getSelectAmount())
                                        .toString()));
                    } else {
                        viewHolder.detailLayout
                                .setBackgroundResource(R.drawable.pay_selectbg_nor);
                        viewHolder.detailPayLayout.setVisibility(View.GONE);
                        viewHolder.feeLayout.setVisibility(View.GONE);
                    }
                }
            } else if (10 == account.getaType()) {
                // Type 10 hides the balance, form, fee and hint parts and the pay label, leaving
                // the name, pay amount and state text.
                viewHolder.detailLayout.setVisibility(View.VISIBLE);
                viewHolder.detailFormText.setVisibility(View.GONE);
                viewHolder.detailNumText.setVisibility(View.GONE);
                viewHolder.detailPayText.setVisibility(View.GONE);
                viewHolder.amountAnimImage.setVisibility(View.GONE);
                viewHolder.feeLayout.setVisibility(View.GONE);
                viewHolder.limitHintText.setVisibility(View.GONE);
                viewHolder.detailNameText.setText(account.getLable());
                // A blank getXLH() shows the row unselected, with getYHBT() as the state text;
                // otherwise it is shown selected, with getYHJE() formatted as the pay amount.
                if (RealmExtensionsKt.isBlank(account.getXLH())) {
                    viewHolder.detailLayout
                            .setBackgroundResource(R.drawable.pay_selectbg_nor);
                    viewHolder.detailPayLayout.setVisibility(View.GONE);
                    viewHolder.accountStateText.setVisibility(View.VISIBLE);
                    viewHolder.accountStateText.setText(account.getYHBT());
                } else {
                    viewHolder.detailLayout
                            .setBackgroundResource(R.drawable.pay_selectbg_clicked);
                    viewHolder.detailPayLayout.setVisibility(View.VISIBLE);
                    viewHolder.accountStateText.setVisibility(View.GONE);
                    viewHolder.detailPayAmountText.setText(MerchantUtils.formatAmountFromCents(AppUtils
                            .newBuilderOf("")
                            .append(account.getYHJE())
                            .toString()));
                }
            }
        }
        // A record whose vType is neither 0 nor 1, or an entry whose aType is in none of the
        // groups, gets only the resets from the top of this method.
        return convertView;
    }

    /**
     * Caches every part of the combined layout, both header and entry, so any row type can be
     * rebound from one holder.
     */
    public class PayAccountViewHolder {
        public TextView limitDetailText;
        public ImageView amountAnimImage;
        public TextView limitHintText;
        public LinearLayout titleLayout = null;
        public TextView titleText = null;
        public LinearLayout detailLayout = null;
        public TextView detailNameText = null;
        public TextView detailFormText = null;
        public TextView detailNumText = null;
        public RelativeLayout detailPayLayout = null;
        public TextView detailPayAmountText = null;
        public TextView detailPayText = null;
        public RelativeLayout feeLayout = null;
        public TextView feeRateText = null;
        public TextView feeInfoText = null;
        public TextView accountStateText = null;
    }
}
