/*
 * Handles a tap on one account card in the chooser popup. An account flagged unusable ignores the
 * tap. Otherwise the tap starts the popup's dismiss, marks only the tapped position as selected,
 * and refreshes the list. When the popup has a callback, the chosen account, its label text and
 * its icon are written into the pay-code activity, whose bar refresh timer is then started.
 */
package app.dialog2;

import android.view.View;

import app.adapter.BankCardAdapter2;
import app.util.AppUtils;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.paycode.PaycodeActivityAip;
import com.evvinia.sdkwallet.vo.AccountsInfoVo;

public class AccountClickListener implements View.OnClickListener {
    public final PaycodeChoosePopup.AccountAdapter adapter;
    public final AccountsInfoVo account;
    public final int position;

    public AccountClickListener(PaycodeChoosePopup.AccountAdapter accountAdapter,AccountsInfoVo account,int position) {
        this.adapter = accountAdapter;
        this.account = account;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        //不可用的账户无法点击
        if (!account.isAvailableState()||(1==account.getaType()&&!account.isExits())||(4==account.getaType()&&account.isSmsPayVerify())) {
            return;
        }
        // The first dismiss() call only starts the exit animations, so the selection changes below
        // still reach the visible list before the window closes.
        adapter.popup.dismiss();
        PaycodeChoosePopup popup = adapter.popup;
        // Exactly one entry ends up selected; position is the adapter position captured at bind
        // time, so it indexes popup.accounts directly.
        for(int index=0;index<popup.accounts.size();index++){
            AccountsInfoVo data = popup.accounts.get(index);
            if(index == position){
                data.setSelected(true);
            }else{
                data.setSelected(false);
            }
        }
        popup.adapter.notifyDataSetChanged();

        if(adapter.popup.callback!=null){
            // The popup's callback must be this activity callback type, or the cast throws
            // ClassCastException.
            PaycodeActivityAip.AccountChooseCallback listener = (PaycodeActivityAip.AccountChooseCallback) adapter.popup.callback;
            listener.activity.selectedUnionAccount = account;
            String chooseStyleData;
            if(position==0){
                chooseStyleData = listener.activity.selectedUnionAccount.getLable();
            }else {
                chooseStyleData = listener.activity.selectedUnionAccount.getLable()+" (" + AppUtils.formatAccountNo(listener.activity.selectedUnionAccount.getAccountNo()) + ")";
            }
            listener.activity.tvChoosePayStyleUnionpay.setText(chooseStyleData);
            // Type 4 accounts take the icon of their bank code's card style; every other type uses
            // the fixed logo drawable.
            listener.activity.payStyleIconRes = listener.activity.selectedUnionAccount.getaType() == 4 ? BankCardAdapter2.getStyle(listener.activity.selectedUnionAccount.getBankCode()).iconRes : R.drawable.tl_offline_icon_xdlogo;
            listener.activity.imgBankCardIconUnionpay.setImageResource(listener.activity.payStyleIconRes);
            listener.activity.startBarRefreshTimer(10L);
        }
    }
}
