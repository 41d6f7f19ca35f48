/*
 * Renders a list of payment accounts in a RecyclerView. Each row shows a label, an unusable marker
 * and text colour, a selected check mark, and an icon, all chosen from the account's type and
 * flags. Tapping a row's container creates an AccountClickListener2. That listener passes the
 * account and its bound position to the adapter's public `listener` field. The list given to the
 * constructor is kept by reference, so edits to it show once the adapter is notified.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.vo.AccountsInfoVo;

import app.pay.settings.PayConfig;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.PayStyleViewHolder> {

    public Context context;
    public LayoutInflater inflater;
    public List<AccountsInfoVo> accounts = new ArrayList<>();
    /**
     * Public, and assigned by the screen that owns the adapter. AccountClickListener2 reads it at
     * click time, so it may be set or replaced after rows are bound. When it is null, taps do
     * nothing.
     */
    public OnAccountSelectListener listener;

    /**
     * Replaces the field's initial empty ArrayList with the caller's list by reference. The list
     * must be non-null because getItemCount calls size() on it.
     */
    public AccountAdapter(Context context, List<AccountsInfoVo> accounts) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.accounts = accounts;
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull PayStyleViewHolder holder, int position) {
        // The holder stores the position it was bound at, and the click listener below captures
        // the same value. Both refer to the position at bind time, not after later inserts or
        // removals.
        holder.position = position;
        AccountsInfoVo account = accounts.get(position);

        // 这些类型额外显示卡类型和卡号尾号
        if(account.getaType() == 4 || account.getaType() == 3 || 7 == account.getaType() || 8 == account.getaType())
        {
            holder.nameView.setText(account.getLable() + " " + PayConfig.getBankDisplayName(account.getCardType()) + " (" + AppUtils.getTailNumber(account.getAccountNo()) + ")");
        } else {
            holder.nameView.setText(account.getLable());
        }

        // An account shows as unusable (hint colour plus the unusable label) in any of these
        // cases: its availability flag is off; it is type 1 and isExits is false; or it is type 4
        // and isSmsPayVerify is true. For example, an available type 4 account that needs SMS
        // verification is greyed out.
        if (!account.isAvailableState() || (1 == account.getaType() && !account.isExits()) || (4 == account.getaType() && account.isSmsPayVerify()))    // 不可用账户(禁用)
        {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.text_color_hint));
            holder.unusableText.setVisibility(View.VISIBLE);
        } else {
            holder.unusableText.setVisibility(View.GONE);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.ime_select_color));
        }
        // Runs after the availability branch, so a type 103 account always ends with
        // ime_text_color0 whatever colour was set above. Its unusable label keeps what that branch
        // chose.
        if(account.getaType() == 103)
        {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.ime_text_color0));
        }
        // Both branches set visibility explicitly because holders are recycled. Without the else,
        // a row could keep the check mark from a previously bound selected account.
        if (account.isSelected()) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIcon.setVisibility(View.GONE);
        }
        // Type 4 looks up the bank's icon by bank code through BankInfoManager. Types 1, 2, 12 and
        // 103 use fixed drawables, and every other type falls back to tl_logo.
        int res;
        if (account.getaType() == 4) {
            res = BankInfoManager.getBankInfo(account.getBankCode()).iconRes;
        } else if (account.getaType() == 1) {
            res = R.drawable.me_zzc_icon_walletbalance;
        } else if(account.getaType() == 2)
        {
            res = R.drawable.me_zzc_icon_integral;
        } else if(account.getaType() == 12){
            res = R.drawable.me_icon_fljf;
        } else if(account.getaType() == 103){
            res = R.drawable.icon_add_card;
        }else  {
            res = R.drawable.tl_logo;
        }
        holder.selectedIconImage.setImageResource(res);
        // A new listener is created on each bind so it carries this row's account and position.
        holder.container.setOnClickListener(new AccountClickListener2(this, account, position));
    }

    @NonNull
    @Override
    public PayStyleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself. Passing parent
        // still lets the layout's root parameters be resolved against it.
        View rootView = inflater.inflate(R.layout.tl_adapter_item_for_pay_code_style_recharge_2, parent, false);
        return new PayStyleViewHolder(rootView);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull PayStyleViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull PayStyleViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }


    /**
     * A non-static inner class, so each holder references the enclosing adapter. Its views are
     * looked up once here, so binding does not search the view hierarchy again.
     */
    public class PayStyleViewHolder extends RecyclerView.ViewHolder {
        public ImageView selectedIcon;
        public TextView nameView;
        // pay_code_style_container means LinearLayout which wrap all item
        public LinearLayout container;
        public TextView unusableText;
        public int position;
        public ImageView selectedIconImage;


        public PayStyleViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.pay_code_style_container);
            nameView = itemView.findViewById(R.id.tv_pay_style_name);
            selectedIcon = itemView.findViewById(R.id.img_selected_pay_style);
            unusableText = itemView.findViewById(R.id.tv_account_unusable);
            selectedIconImage = itemView.findViewById(R.id.img_selected_pay_style_icon);

        }
    }




    /**
     * Receives the tapped account and the position captured when its row was last bound.
     */
    public interface OnAccountSelectListener {
        void onAccountSelected(AccountsInfoVo accountsInfoVo, int position);
    }
}
