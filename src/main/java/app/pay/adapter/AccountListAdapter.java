/*
 * Binds a list of AccountsInfoVo rows to the combination-payment list, turning each row into a
 * header, an account entry, an add-bank-card entry or a blank spacer according to its vType.
 * getView inflates one layout per new view, caches its widgets in a ViewHolder stored as the
 * view's tag, resets the loading, fee and limit views, then switches first on vType and then on
 * aType. Account rows show an icon from resourceIds through getIconRes, or from
 * PayConfig.bankLogoResIds for bank cards. They also show a balance converted from fen, and
 * selection, lock, fee and limit state read from the row. The list is held by reference, and
 * setAccounts swaps it without redrawing. showLimitHint is read on every bind, and listener is
 * read when the limit-detail link is clicked.
 */
package app.pay.adapter;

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

import app.finance.fragment.MerchantUtils;
import app.helper.StringUtil;
import app.pay.combination.CombinationFragment;
import app.pay.settings.PayConfig;
import app.helper.TextUtil;
import app.util.AppUtils;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.vo.AccountsInfoVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 组合支付列表适配器
 */
public class AccountListAdapter extends BaseAdapter {
    /** 数据 */
    public List<AccountsInfoVo> accounts = null;
    /** 上下文 */
    public Context context = null;
    /** 点击监听 */
    public CombinationClickListener listener;
    /**支付方式资源集合*/
    public Map<Integer, Integer> resourceIds = new HashMap<>();
    /**显示限额提示*/
    public boolean showLimitHint = false;

    /**子条目显示控件*/
    public class ViewHolder {
        // 标题布局
        public LinearLayout titleLayout = null;
        // 左标题
        public TextView titleText = null;
        /**
         * Shown only on a header row labelled 快捷支付 while showLimitHint is true; its click is
         * forwarded to the listener's onLimitDetailClick.
         */
        public TextView limitDetailText = null;
        // 详细布局
        public LinearLayout detailLayout = null;
        // 名称
        public TextView nameText = null;
        // 卡尾数
        public TextView formText = null;
        // 卡余额
        public TextView numText = null;
        // 支付布局
        public LinearLayout payLayout = null;
        // 支付金额
        public TextView payAmountText = null;
        // 支付金额名称
        public TextView payText = null;
        // 手续费
        public RelativeLayout feeLayout = null;
        //费率
        public TextView feeRateText = null;
        // 手续费信息
        public TextView feeInfoText = null;
        // 账户状态
        public TextView accountStateText = null;
        /** 加载 */
        public ImageView loadingIcon = null;
        /** 限额 */
        public TextView limitHintText = null;
        /** logo */
        public ImageView logoIcon = null;
        /** 状态 */
        public ImageView statusIcon = null;
    }


    /**
     * Keeps the given list by reference, so later changes to it show up once the adapter is
     * refreshed; accounts must be non-null before the list asks for a count. Fills resourceIds
     * with an icon for each aType key.
     */
    public AccountListAdapter(Context context, List<AccountsInfoVo> accounts) {
        super();
        this.context = context;
        this.accounts = accounts;
        /* 钱包 */
        resourceIds.put(1, R.drawable.me_zzc_icon_walletbalance);
        /* 积分 */
        resourceIds.put(2, R.drawable.me_zzc_icon_integral);
        // Keys 12, 3, 7, 5 and 8 each get their own icon; aType 6 is shown in the balance branch
        // of getView but has no entry here, so getIconRes returns 0 for it.
        resourceIds.put(12, R.drawable.me_icon_fljf);
        resourceIds.put(3, R.drawable.me_zzc_icon_wscard);
        resourceIds.put(7, R.drawable.me_zzc_icon_onescard);
        resourceIds.put(5, R.drawable.me_zzc_icon_game);
        resourceIds.put(8, R.drawable.me_zzc_icon_healthcard);
        /* 银行卡 */
        resourceIds.put(4, R.drawable.me_zzc_icon_bankcard);
        /* 会员权益*/
        resourceIds.put(9, R.drawable.me_zzc_icon_membership);
        //优惠券
        resourceIds.put(10, R.drawable.me_icon_coupon);
        //微信支付
        resourceIds.put(14, R.drawable.icon_wechatpay);

    }

    /**
     * Looks up the icon drawable for an aType and returns 0 instead of unboxing a null when the
     * key is missing; for example aType 4 gives the bank-card icon and aType 6 gives 0.
     */
    public final int getIconRes(int aType) {
        Integer result = resourceIds.get(aType);
        if (result == null) {
            return 0;
        }
        return result;
    }


    /**
     * A null argument is ignored, so the adapter keeps its current list; notifyDataSetChanged is
     * not called here, so the caller has to trigger the redraw.
     */
    public void setAccounts(List<AccountsInfoVo> accounts) {
        if (accounts != null) {
            this.accounts = accounts;
        }
    }

    /**
     * Reads the held list directly, so accounts must be non-null here.
     */
    public int getCount() {
        return accounts.size();
    }

    public Object getItem(int position) {
        return accounts.get(position);
    }

    /**
     * Uses the position as the id, so ids do not stay with a row when rows are inserted or
     * removed.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView when one is given, then binds the row at position by vType: 1 is a
     * header, 0 an account, 2 the add-card entry and 3 an invisible row that still takes its
     * space. Each branch sets the visibility of the views it uses.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // 如果缓存convertView为空，则需要创建View
        if (null == convertView) {
            // A new view is inflated only when none can be reused; every child view is looked up
            // once here and cached in the holder, so later binds skip findViewById.
            holder = new ViewHolder();
            // 根据自定义的Item布局加载布局
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pay_combination_pinned_new, null);
            /* 标题布局 */
            holder.titleLayout = (LinearLayout) convertView.findViewById(R.id.ll_pay_combination_title);
            // 左标题
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_pay_combination_title);
            // 限额详情
            holder.limitDetailText = (TextView) convertView.findViewById(R.id.tv_limit_detail);
            // 详细布局
            holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.rl_pay_combination_detail002);
            // 支付方式
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_pay_combination_detail002_name);
            // 支付方式后四
            holder.formText = (TextView) convertView.findViewById(R.id.tv_pay_combination_detail002_form);
            // 余额
            holder.numText = (TextView) convertView.findViewById(R.id.tv_pay_combination_detail002_num);
            // 支付布局
            holder.payLayout = (LinearLayout) convertView.findViewById(R.id.rl_pay_combination_detail002_pay);
            // 支付金额
            holder.payAmountText = (TextView) convertView.findViewById(R.id.tv_pay_combination_detail002_pay_amount);
            // 支付金额名称
            holder.payText = (TextView) convertView.findViewById(R.id.tv_pay_combination_detail002_pay);
            // 手续费布局
            holder.feeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_fee_info);
            // 费率
            holder.feeRateText = (TextView) convertView.findViewById(R.id.tv_fee_rate);
            // 手续费信息
            holder.feeInfoText = (TextView) convertView.findViewById(R.id.tv_fee_info);
            // 账户状态
            holder.accountStateText = (TextView) convertView.findViewById(R.id.tv_account_state);
            // 加载
            holder.loadingIcon = (ImageView) convertView.findViewById(R.id.iv_get_amout_animotion);
            //限额
            holder.limitHintText = convertView.findViewById(R.id.tv_acc_limit_hint);
            //logo
            holder.logoIcon = convertView.findViewById(R.id.iv_account_logo);
            // 状态
            holder.statusIcon = convertView.findViewById(R.id.iv_pay_status);

            // The holder travels with the view as its tag; the else branch depends on every
            // recycled view having been tagged here.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // This local shadows the accounts field, which is why the list is read through
        // this.accounts.
        AccountsInfoVo accounts = this.accounts.get(position);
        // A recycled view may still show the loading, fee or limit views of the row it last held,
        // so these three are hidden before each bind and only the branches that need them turn
        // them on again.
        holder.loadingIcon.setVisibility(View.GONE);
        holder.feeLayout.setVisibility(View.GONE);
        holder.limitHintText.setVisibility(View.GONE);
        // Assumes the loading icon's drawable is an AnimationDrawable. Its animation is stopped
        // here so a spinner started for an earlier row does not keep running, and the branches for
        // a -1 amount start it again.
        AnimationDrawable anim = (AnimationDrawable) holder.loadingIcon.getDrawable();
        anim.stop();

        if (accounts.getvType() == 1) {
            // 显示标题
            holder.titleLayout.setVisibility(View.VISIBLE);
            // 隐藏项目
            holder.detailLayout.setVisibility(View.GONE);
            // 标题名称
            holder.titleText.setText(accounts.getLable());

            //显示限额详情入口
            if ("快捷支付".equals(accounts.getLable()) && showLimitHint) {
                // The link stays visible and the method returns at once; the click casts listener
                // to CombinationFragment, so listener must be that fragment when this header is
                // shown.
                holder.limitDetailText.setVisibility(View.VISIBLE);
                holder.limitDetailText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((CombinationFragment) listener).onLimitDetailClick(view);
                    }
                });
                return convertView;
            }
            // Every other header hides the link, which is needed because a recycled view may have
            // shown it for the 快捷支付 header.
            holder.limitDetailText.setVisibility(View.GONE);

        } else if (accounts.getvType() == 0) {
            /* 隐藏标题 */
            holder.titleLayout.setVisibility(View.GONE);
            // Balance-type accounts: aTypes 1, 2, 5, 6 and 12 share one layout with icon, name and
            // a balance instead of a card tail.
            if (1 == accounts.getaType() || 2 == accounts.getaType() || 5 == accounts.getaType()
                    || 6 == accounts.getaType() || 12 == accounts.getaType()) {
                // 显示项目
                holder.detailLayout.setVisibility(View.VISIBLE);
                //显示余额
                holder.numText.setVisibility(View.VISIBLE);
                // 显示图标
                holder.logoIcon.setImageResource(getIconRes(accounts.getaType()));
                // 显示名称
                holder.nameText.setText(accounts.getLable());
                // 余额不为空
                if (0 <= accounts.getAmount()) {
                    // 金额字符串
                    String coinStr;
                    // 部分账户需要减去冻结金额
                    if (1 == accounts.getaType() || 2 == accounts.getaType() || 6 == accounts.getaType()
                            || 12 == accounts.getaType()) {
                        // Frozen money is removed for aTypes 1, 2, 6 and 12 but not for 5. For
                        // example, amount 12345 and freezeAmount 345 pass "12000" to fenToYuan,
                        // and the text gets 元 appended.
                        coinStr = StringUtil.fenToYuan(Long.toString(accounts.getAmount() - accounts.getFreezeAmount()));
                    } else {
                        coinStr = StringUtil.fenToYuan(Long.toString(accounts.getAmount()));
                    }
                    holder.numText.setText(coinStr + "元");
                } else if (-1 == accounts.getAmount()) {
                    // 隐藏余额
                    holder.numText.setVisibility(View.GONE);
                    /* 显示加载 */
                    holder.loadingIcon.setVisibility(View.VISIBLE);
                    // An amount of exactly -1 swaps the balance for the loading animation, which
                    // is restarted here after the stop at the start of the bind.
                    AnimationDrawable anim2 = (AnimationDrawable) holder.loadingIcon.getDrawable();
                    anim2.start();
                } else {
                    // Any other negative amount, such as -2, shows the placeholder text in the
                    // balance field.
                    holder.numText.setText("---");
                }
                // 隐藏卡尾数
                holder.formText.setVisibility(View.GONE);
                // 是否为锁定账户
                if (accounts.isLock()) {
                    // 锁定账户
                    // 隐藏支付金额和手续费
                    holder.payLayout.setVisibility(View.GONE);
                    holder.feeLayout.setVisibility(View.GONE);
                    // 隐藏账户状态图标
                    holder.statusIcon.setVisibility(View.GONE);
                    // 显示灰色名称
                    holder.nameText.setTextColor(context.getResources().getColor(R.color.hint_gray));
                    // 显示灰色余额
                    holder.numText.setTextColor(context.getResources().getColor(R.color.hint_gray));
                    //当返回的可用额度为0并且账户为钱包时显示限额
                    if(null != accounts.getAvailableLimit() && accounts.getAvailableLimit() == 0 && 1 == accounts.getaType()){
                        // A locked wallet row (aType 1) whose availableLimit is present and equal
                        // to 0 shows the over-limit text; the null check comes first so the
                        // unboxing in the comparison cannot fail.
                        holder.accountStateText.setVisibility(View.VISIBLE);
                        holder.accountStateText.setText("超出支付限额");
                    }else{
                        holder.accountStateText.setVisibility(View.GONE);
                    }
                } else {
                    // 显示选中状态
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    // 显示原生色名称
                    holder.nameText.setTextColor(context.getResources().getColor(R.color.ime_text_color));
                    // 显示原生色余额
                    holder.numText.setTextColor(context.getResources().getColor(R.color.text_color_hint));
                    // 隐藏账户状态
                    holder.accountStateText.setVisibility(View.GONE);
                    // 账户被选中
                    if (accounts.isSelected()) {
                        // 账户状态的图标设置为被选中图标
                        holder.statusIcon.setImageResource(R.drawable.hlc_icon_choice_clicked);
                        // 显示支付金额和手续费
                        holder.payLayout.setVisibility(View.VISIBLE);
                        // payText may have been hidden by a coupon or WeChat row that used this
                        // view before, so it is shown again here.
                        holder.payText.setVisibility(View.VISIBLE);
                        // 显示支付金额
                        holder.payAmountText.setText(StringUtil.fenToYuan(accounts.getSelectAmount() + ""));
                        // 设置手续费信息并显示手续费
                        if (accounts.getFee() != null && accounts.getFee() > 0) {
                            // The fee block needs a fee that is present and above 0. For instance,
                            // fee 150 produces 手续费 followed by fenToYuan("150") and 元, and the
                            // rate text is built by MerchantUtils.formatAmountFromCents from
                            // handlingRate.
                            holder.feeLayout.setVisibility(View.VISIBLE);
                            // 费率
                            holder.feeRateText.setText("手续费比例" + MerchantUtils.formatAmountFromCents(accounts.getHandlingRate()));
                            // 手续费信息
                            String fee = accounts.getFee() + "";
                            holder.feeInfoText.setText("手续费" + StringUtil.fenToYuan(fee) + "元");
                        } else {
                            holder.feeLayout.setVisibility(View.GONE);
                        }
                        //所选金额与剩余额度相等时显示限额提示信息
                        if(accounts.getDayLimit() != 0 && null != accounts.getAvailableLimit() && accounts.getSelectAmount().equals(accounts.getAvailableLimit())){
                            // The hint needs a nonzero dayLimit, a present availableLimit and a
                            // selectAmount equal to it. With dayLimit 500000, availableLimit 20000
                            // and selectAmount 20000, it shows both limits through fenToYuan. When
                            // the test fails, the hint stays hidden from the reset at the top.
                            holder.limitHintText.setVisibility(View.VISIBLE);
                            String limitStr = "单日交易限额" + StringUtil.fenToYuan("" + accounts.getDayLimit())  + "元，本日还可支付" + StringUtil.fenToYuan("" + accounts.getAvailableLimit()) + "元";
                            holder.limitHintText.setText(limitStr);
                        }
                    } else {
                        // 账户未被选中
                        // 账户状态的图标设置为不被选中图标
                        holder.statusIcon.setImageResource(R.drawable.hlc_icon_choice_nor);
                        // 隐藏支付金额和手续费
                        holder.payLayout.setVisibility(View.GONE);
                        // 隐藏手续费
                        holder.feeLayout.setVisibility(View.GONE);
                    }
                }

            } else if (4 == accounts.getaType() || 3 == accounts.getaType() || 7 == accounts.getaType()
                    || 8 == accounts.getaType()) {
                // 显示项目
                holder.detailLayout.setVisibility(View.VISIBLE);
                // 显示名称
                holder.nameText.setText(accounts.getLable());
                // 显示卡尾数
                holder.formText.setVisibility(View.VISIBLE);
                // Bank cards (aType 4) take their logo from PayConfig.bankLogoResIds by bankCode
                // and fall back to a fixed drawable when the code has no entry. They show no
                // balance, only the card-type name and the card tail.
                if (4 == accounts.getaType()) {
                    // 银行卡
                    // 显示图标
                    String bankCode = accounts.getBankCode();
                    Integer integer = PayConfig.bankLogoResIds.get(bankCode);
                    holder.logoIcon.setImageResource(integer == null ? R.drawable.qcertification_icon_cmblogo_unidentification : integer);
                    // 隐藏余额
                    holder.numText.setVisibility(View.GONE);
                    // Builds the display name of the card type, a space, then the tail from
                    // AppUtils.getCardTail in parentheses.
                    holder.formText.setText((PayConfig.getBankDisplayName(accounts.getCardType())) + " (" + AppUtils.getCardTail(accounts.getAccountNo()) + ")");
                } else if (3 == accounts.getaType()) {
                    // 显示图标
                    holder.logoIcon.setImageResource(getIconRes(accounts.getaType()));
                    // 显示余额，需要减去冻结金额
                    if (0 <= accounts.getAmount()) {
                        // Unlike the balance branch above, this branch sets numText visible
                        // itself, because a bank-card row bound earlier on this view hides it.
                        holder.numText.setVisibility(View.VISIBLE);
                        // 金额字符串
                        String amountStr = StringUtil.fenToYuan(Long.toString(accounts.getAmount() - accounts.getFreezeAmount()));
                        // For aType 3 the frozen amount is subtracted before conversion, as for
                        // the wallet-style accounts.
                        holder.numText.setText(amountStr + "元");
                    } else if (-1 == accounts.getAmount()) {
                        // 隐藏余额
                        holder.numText.setVisibility(View.GONE);
                        /* 显示加载 */
                        holder.loadingIcon.setVisibility(View.VISIBLE);
                        AnimationDrawable anim2 = (AnimationDrawable) holder.loadingIcon.getDrawable();
                        anim2.start();
                    } else {
                        holder.numText.setVisibility(View.VISIBLE);
                        holder.numText.setText("---");
                    }
                    holder.formText.setText("(" + AppUtils.getCardTail(accounts.getAccountNo()) + ")");
                } else if (7 == accounts.getaType() || 8 == accounts.getaType()) {
                    // 显示图标
                    holder.logoIcon.setImageResource(getIconRes(accounts.getaType()));
                    // 显示余额
                    if (0 <= accounts.getAmount()) {
                        // aTypes 7 and 8 show the full amount with no frozen part removed; the -1
                        // and other negative cases behave as for aType 3.
                        holder.numText.setVisibility(View.VISIBLE);
                        // 金额字符串
                        String amountStr = StringUtil.fenToYuan(Long.toString(accounts.getAmount()));
                        holder.numText.setText(amountStr + "元");
                    } else if (-1 == accounts.getAmount()) {
                        // 隐藏余额
                        holder.numText.setVisibility(View.GONE);
                        /* 显示加载 */
                        holder.loadingIcon.setVisibility(View.VISIBLE);
                        AnimationDrawable anim2 = (AnimationDrawable) holder.loadingIcon.getDrawable();
                        anim2.start();
                    } else {
                        holder.numText.setVisibility(View.VISIBLE);
                        holder.numText.setText("---");
                    }
                    // These two types show only the tail in parentheses, with no card-type name.
                    holder.formText.setText("(" + AppUtils.getCardTail(accounts.getAccountNo()) + ")");
                }
                // 是否为锁定账户
                if (accounts.isLock()) {
                    // 锁定账户
                    // 隐藏支付金额和手续费
                    holder.payLayout.setVisibility(View.GONE);
                    // Locked card rows grey the name and tail and hide the status icon and amount,
                    // so no selection is shown for them.
                    holder.feeLayout.setVisibility(View.GONE);
                    // 隐藏账户状态图标
                    holder.statusIcon.setVisibility(View.GONE);
                    // 显示灰色名称
                    holder.nameText.setTextColor(context.getResources().getColor(R.color.hint_gray));
                    // 显示灰色卡尾数
                    holder.formText.setTextColor(context.getResources().getColor(R.color.hint_gray));
                    // 账户状态
                    holder.accountStateText.setVisibility(View.GONE);
                } else {
                    // 显示选中状态
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    // 显示原生色名称
                    holder.nameText.setTextColor(context.getResources().getColor(R.color.ime_text_color));
                    // 显示原生色后四位卡号
                    holder.formText.setTextColor(context.getResources().getColor(R.color.ime_text_color));
                    // Resets the balance colour too, which only shows for aTypes 3, 7 and 8, where
                    // numText is visible.
                    holder.numText.setTextColor(context.getResources().getColor(R.color.text_color_hint));
                    // 隐藏账户状态
                    holder.accountStateText.setVisibility(View.GONE);
                    // 账户被选中
                    if (accounts.isSelected()) {
                        // 账户状态设置为被选中
                        holder.statusIcon.setImageResource(R.drawable.hlc_icon_choice_clicked);
                        // 显示支付金额和手续费
                        holder.payLayout.setVisibility(View.VISIBLE);
                        // Card rows show only the selected amount; this branch never turns on a
                        // fee block or limit hint, so those stay hidden from the reset at the top.
                        holder.payText.setVisibility(View.VISIBLE);
                        // 显示支付金额
                        holder.payAmountText.setText(StringUtil.fenToYuan(accounts.getSelectAmount() + ""));
                    } else {
                        // 账户未被选中
                        // 账户状态的图标设置为不被选中图标
                        holder.statusIcon.setImageResource(R.drawable.hlc_icon_choice_nor);
                        // 隐藏支付金额和手续费
                        holder.payLayout.setVisibility(View.GONE);
                        // 隐藏手续费
                        holder.feeLayout.setVisibility(View.GONE);
                    }
                }
            } else if (10 == accounts.getaType()) {
                // 优惠券
                holder.statusIcon.setVisibility(View.VISIBLE);
                // 显示项目
                holder.detailLayout.setVisibility(View.VISIBLE);
                // 隐藏卡尾数
                holder.formText.setVisibility(View.GONE);
                // 隐藏余额
                holder.numText.setVisibility(View.GONE);
                // Coupon rows hide payText, the loading icon and the fee and limit views, so only
                // name, logo, status and either the amount or the state text remain.
                holder.payText.setVisibility(View.GONE);
                holder.loadingIcon.setVisibility(View.GONE);
                holder.feeLayout.setVisibility(View.GONE);
                holder.limitHintText.setVisibility(View.GONE);
                // 显示名称
                holder.nameText.setText(accounts.getLable());
                holder.nameText.setTextColor(context.getResources().getColor(R.color.ime_text_color));
                holder.logoIcon.setImageResource(getIconRes(accounts.getaType()));
                // When TextUtil.check accepts getXLH(), the row shows the clicked icon and
                // getYHBT() in the state text with no amount. Otherwise it shows the unclicked
                // icon and getYHJE() passed through fenToYuan.
                if (TextUtil.check(accounts.getXLH())) {
                    holder.statusIcon.setImageResource(R.drawable.hlc_icon_choice_clicked);
                    holder.payLayout.setVisibility(View.GONE);
                    holder.accountStateText.setVisibility(View.VISIBLE);
                    holder.accountStateText.setText(accounts.getYHBT());
                } else {
                    holder.statusIcon.setImageResource(R.drawable.hlc_icon_choice_nor);
                    holder.payLayout.setVisibility(View.VISIBLE);
                    holder.accountStateText.setVisibility(View.GONE);
                    holder.payAmountText.setText(StringUtil.fenToYuan("" + accounts.getYHJE()));
                }
            } else if (14 == accounts.getaType()) {
                // 微信
                // 显示图标
                holder.logoIcon.setImageResource(getIconRes(accounts.getaType()));
                // 显示名称
                holder.nameText.setText(accounts.getLable());
                // The WeChat row (aType 14) shows only logo and name: card tail, loading, balance,
                // status, state and amount views are all hidden.
                holder.formText.setVisibility(View.GONE);
                holder.loadingIcon.setVisibility(View.GONE);
                holder.numText.setVisibility(View.GONE);
                holder.statusIcon.setVisibility(View.GONE);
                holder.accountStateText.setVisibility(View.GONE);
                holder.payText.setVisibility(View.GONE);
                holder.payLayout.setVisibility(View.GONE);
                // 锁定账户显示灰色名称
                if (accounts.isLock()) {
                    // The name is greyed when locked and shown in the normal colour otherwise.
                    holder.nameText.setTextColor(context.getResources().getColor(R.color.hint_gray));
                } else {
                    holder.nameText.setTextColor(context.getResources().getColor(R.color.ime_text_color));
                }
            }

        } else if (2 == accounts.getvType()) {
            // 增加银行卡
            holder.titleLayout.setVisibility(View.GONE);
            // The add-card row uses a fixed drawable and its label, and hides every other view so
            // nothing from a recycled account row stays on it.
            holder.detailLayout.setVisibility(View.VISIBLE);
            holder.logoIcon.setImageResource(R.drawable.tl_pay_compay_icon_addbankcard);
            holder.nameText.setText(accounts.getLable());
            holder.nameText.setTextColor(context.getResources().getColor(R.color.ime_text_color));
            holder.formText.setVisibility(View.GONE);
            holder.numText.setVisibility(View.GONE);
            holder.statusIcon.setVisibility(View.GONE);
            holder.payLayout.setVisibility(View.GONE);
            holder.accountStateText.setVisibility(View.GONE);
            holder.loadingIcon.setVisibility(View.GONE);
            holder.feeLayout.setVisibility(View.GONE);
            holder.limitHintText.setVisibility(View.GONE);
        } else if (accounts.getvType() == 3) {
            // 隐藏标题
            holder.titleLayout.setVisibility(View.GONE);
            // 隐藏项目
            holder.detailLayout.setVisibility(View.INVISIBLE);
            // 隐藏手续费
            holder.feeLayout.setVisibility(View.INVISIBLE);

        }
        // A vType 0 row whose aType matches none of the branches gets only the resets from the
        // top, so its other views keep what the previous row on this view set.
        return convertView;
    }

    /**
     * Declares no methods; the only use in this adapter casts listener to CombinationFragment to
     * reach onLimitDetailClick.
     */
    public interface CombinationClickListener {

    }
}
