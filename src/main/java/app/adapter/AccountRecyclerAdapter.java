/*
 * Shows payment accounts in a RecyclerView, one card per AccountsInfoVo. onBindViewHolder builds
 * the name text, greys out and flags unusable accounts, toggles the selected tick, picks an icon
 * by account type and attaches an AccountClickListener that reports taps through the public
 * listener field. When a row view attaches, onViewAttachedToWindow uses the expanded flag to
 * choose which positions get the staggered fade-and-slide-in from animateItem. The accounts list
 * is read on every bind and count, so callers that change it must notify the adapter.
 */
package app.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.vo.AccountsInfoVo;

import app.util.AppUtils;
import app.helper.DeviceUtils;
import app.pay.settings.PayConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付账户列表适配器
 */
public class AccountRecyclerAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder> {

    public interface OnPayStyleClickListener {
        void onAccountSelected(AccountsInfoVo account, int position);
    }

    /**
     * Set by the host. AccountClickListener reads it at click time, so it can be set or replaced
     * after rows are bound.
     */
    public OnPayStyleClickListener listener;

    public List<AccountsInfoVo> accounts = new ArrayList<>();

    /**
     * Chooses which rows animate on attach: false animates positions 0 to 5, and true animates
     * positions 4 and above.
     */
    public boolean expanded = false;

    public Context context;

    public LayoutInflater inflater;

    /**
     * position is copied in onBindViewHolder so the attach callback and animateItem know the row
     * index. animated stops one holder from running the entry animation twice.
     */
    public class PayStyleViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        public int position;
        public boolean animated;

        public CardView container;
        public TextView nameView;
        public ImageView selectedIcon;
        public TextView unusableView;
        public ImageView styleIcon;

        public PayStyleViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.pay_code_style_container);
            nameView = view.findViewById(R.id.tv_pay_style_name);
            selectedIcon = view.findViewById(R.id.img_selected_pay_style);
            unusableView = view.findViewById(R.id.tv_account_unusable);
            styleIcon = view.findViewById(R.id.img_selected_pay_style_icon);
        }
    }
    
    public AccountRecyclerAdapter(Context context, List<AccountsInfoVo> accounts) {

        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.accounts = accounts;
    }

    @Override
    public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.tl_adapter_item_for_pay_code_style_2, parent, false);
        return new PayStyleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
        PayStyleViewHolder payStyleViewHolder = (PayStyleViewHolder) holder;
        payStyleViewHolder.position = position;
        AccountsInfoVo account = accounts.get(position);

        // Account types 3, 4, 7 and 8 show the label, a space, the bank display name for the card
        // type and the masked account number in parentheses. Other types show the label alone.
        if (account.getaType() == 4 ||account.getaType()==3||account.getaType()==7||8==account.getaType()) {
            payStyleViewHolder.nameView.setText(
                    account.getLable()+" "+ PayConfig.getBankDisplayName(account.getCardType())+" ("+AppUtils.maskAccountNo(account.getAccountNo())+")");
        }else{
            payStyleViewHolder.nameView.setText( account.getLable());
        }

        // An account is usable only if its available state is set, a type 1 account also has
        // isExits true, and a type 4 account does not need SMS pay verification. Otherwise the
        // name is greyed and the unusable tag is shown. Both branches set colour and visibility
        // because recycled holders keep the last row's state.
        if (account.isAvailableState() &&(1!=account.getaType()||account.isExits())&&(4!=account.getaType()||!account.isSmsPayVerify())) {
            payStyleViewHolder.unusableView.setVisibility(View.GONE);
            payStyleViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.ime_select_color));
        } else {
            payStyleViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.text_color_hint));
            payStyleViewHolder.unusableView.setVisibility(View.VISIBLE);
        }

        if (account.isSelected()) {
            payStyleViewHolder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            payStyleViewHolder.selectedIcon.setVisibility(View.GONE);
        }

        // Types 4, 1, 2 and 12 get their own icons, and the bank card logo comes from the style
        // looked up by bank code. Any other type falls back to the default logo.
        int resId;
        if (account.getaType() == 4) {//银行卡
            resId = BankCardAdapter2.getStyle(account.getBankCode()).logoRes;
        } else if (account.getaType() == 1) {//资金账户
            resId = R.drawable.me_zzc_icon_walletbalance;
        } else if (account.getaType() == 2) {//积分
            resId = R.drawable.me_zzc_icon_integral;
        } else if (account.getaType() == 12) {//返利金
            resId = R.drawable.me_icon_fljf;
        }
        else {
            resId = R.drawable.tl_logo;
        }
        payStyleViewHolder.styleIcon.setImageResource(resId);

        payStyleViewHolder.container.setOnClickListener(new AccountClickListener(this, account, position));
    }

    @Override
    public void onViewAttachedToWindow(androidx.recyclerview.widget.RecyclerView.ViewHolder holder) {
        PayStyleViewHolder viewHolder = (PayStyleViewHolder) holder;
        super.onViewAttachedToWindow(viewHolder);

        // With expanded false, maxCount stays 6 and rows 0 to 5 animate. With expanded true,
        // maxCount becomes 4 and only rows at position 4 or later animate.
        int maxCount = 6;
        if (expanded) {
            maxCount = 4;
            if (viewHolder.position > maxCount - 1) {
                animateItem(viewHolder);
            }
        } else {
            if (viewHolder.position < maxCount) {
                animateItem(viewHolder);
            }
        }
    }

    /**
     * Runs at most once per holder. It starts the item fully transparent and 40 dp above its
     * place, then fades and slides it in over 400 ms after a delay of 150 ms per position, so row
     * 3 starts after 450 ms.
     */
    public final void animateItem(PayStyleViewHolder viewHolder) {
        if (!viewHolder.animated) {
            viewHolder.animated = true;
            viewHolder.itemView.setAlpha(0);

            ObjectAnimator anim1 = ObjectAnimator.ofFloat(viewHolder.itemView, "alpha", 0, 1);
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(viewHolder.itemView, "translationY", -DeviceUtils.dipToPx(context,40), 0);

            AnimatorSet set = new AnimatorSet();
            set.playTogether(anim1, anim2);
            set.setStartDelay(viewHolder.position * 150);
            set.setDuration(400);
            set.start();
        }
    }

    @Override
    public void onViewDetachedFromWindow(androidx.recyclerview.widget.RecyclerView.ViewHolder holder) {
        PayStyleViewHolder viewHolder = (PayStyleViewHolder) holder;
        super.onViewDetachedFromWindow(viewHolder);
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    @Override
    public void onAttachedToRecyclerView(androidx.recyclerview.widget.RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
