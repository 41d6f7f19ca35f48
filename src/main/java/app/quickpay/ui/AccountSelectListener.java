/*
 * Handles a tap on an account in the pay-code screen's payment-method popup. The tap is dropped
 * when the account is already selected or fails the checks for its type. Otherwise only that entry
 * is marked selected in the activity's account list, the popup closes, and the shown name and icon
 * are updated. The QR refresh timer is then restarted with 10. The checks read the passed account
 * while the selection uses index, so both must refer to the same entry of activity.accountList.
 */
package app.quickpay.ui;

import android.widget.PopupWindow;

import app.adapter.AccountRecyclerAdapter;
import app.adapter.BankCardAdapter2;
import app.dialog2.MessageDialog;
import app.util.AppUtils;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.MyAuthenticationRevisionActivity;
import com.evvinia.sdkwallet.activity.paycode.PaycodeActivityAip;
import com.evvinia.sdkwallet.vo.AccountsInfoVo;

public class AccountSelectListener implements AccountRecyclerAdapter.OnPayStyleClickListener {

  public final PaycodeActivityAip activity;
  public final AccountRecyclerAdapter accountAdapter;
  public final PopupWindow popupWindow;

  public AccountSelectListener(PaycodeActivityAip activity, AccountRecyclerAdapter accountAdapter, PopupWindow popupWindow) {
    this.activity = activity;
    this.accountAdapter = accountAdapter;
    this.popupWindow = popupWindow;
  }

  @Override public void onAccountSelected(AccountsInfoVo selectedAccount, int index) {
    // 已选中的账户不处理
    if (selectedAccount.isSelected()) return;
    // 钱包余额支付，判断钱包是否开通
    if (1 == selectedAccount.getaType()) {
      // Type 1 is refused with a message when isExits() is false, and the auth limit is checked
      // only after that.
      if (!selectedAccount.isExits()) {
        MessageDialog.showMessage(PaycodeActivityAip.getActivity(activity), "钱包余额 尚未开通");
        return;
      }
      /* 保证钱包余额支付时处于高级状态*/
      if (activity.authQuery != null
          && activity.authQuery.getLimit() < 3) {
        // When authQuery is null this check is skipped and the account can be chosen. A limit of 0
        // to 2 shows this two-button dialog instead.
        final MessageDialog mdialog = new MessageDialog(activity.mActivity);
        mdialog.showDoubleButtonDialogWithTitle("", "",
            "账户未达到实名认证要求，请完成高级认证后使用钱包余额", "取消", "去认证",
            new MessageDialog.DoubleButtonListener() {
              @Override
              public void onLeftBtnListener() {
              }

              @Override
              public void onRightBtnListener() {
                // The right button opens the authentication screen and the left one only closes
                // the dialog. Either way the return below leaves the selection unchanged.
                activity.toActivity(MyAuthenticationRevisionActivity.class,
                    true);
              }
            });
        return;
      }
    }
    // 判断账户状态
    else {
      // Every type other than 1 needs isAvailableState(). Type 4 also stops silently when
      // isSmsPayVerify() is true, so such a card is never selected here.
      if (!selectedAccount.isAvailableState()) return;
      // 如果是银行卡，判断是否需要短信验证
      if (4 == selectedAccount.getaType()) {
        if (selectedAccount.isSmsPayVerify()) return;
      }
    }

    // Clearing every flag first leaves at most one entry selected.
    int childCount = activity.accountList.size();
    for (int i = 0; i < childCount; i++) {
      activity.accountList.get(i).setSelected(false);
    }
    activity.accountList.get(index).setSelected(true);
    activity.selectedAccount = activity.accountList.get(index);
    accountAdapter.notifyDataSetChanged();
    popupWindow.dismiss();

    String displayName;
    // Types 1, 2 and 5 show only the label. Any other type appends the masked account number in
    // parentheses after the label and a space.
    if (activity.selectedAccount.getaType() == 1
        || activity.selectedAccount.getaType() == 2
        || activity.selectedAccount.getaType() == 5) {
      displayName = activity.selectedAccount.getLable();
    } else {
      // 展示用账户名称，带上处理后的账号
      displayName = activity.selectedAccount.getLable() + " ("
          + AppUtils.maskAccountNo(activity.selectedAccount.getAccountNo()) + ")";
    }
    activity.tvChoosePayStyle.setText(displayName);
    // The icon is chosen by type, and type 4 is looked up from the bank code through
    // BankCardAdapter2.getStyle. Unlisted types, including 5, fall back to tl_logo.
    if (activity.selectedAccount.getaType() == 4) {
      // 银行列表获取银行卡品牌图标
      activity.payStyleIconRes = BankCardAdapter2.getStyle(activity.selectedAccount.getBankCode()).iconRes;
    } else if (activity.selectedAccount.getaType() == 1) {
      // 钱包余额
      activity.payStyleIconRes = R.drawable.me_zzc_icon_walletbalance;
    } else if (activity.selectedAccount.getaType() == 2) {
      // 积分
      activity.payStyleIconRes = R.drawable.me_zzc_icon_integral;
    } else if (activity.selectedAccount.getaType() == 12) {
      activity.payStyleIconRes = R.drawable.me_icon_fljf;
    } else {
      activity.payStyleIconRes = R.drawable.tl_logo;
    }
    activity.imgBankCardIcon.setImageResource(activity.payStyleIconRes);

    // The timer is restarted last, after selectedAccount and the display already reflect the new
    // choice.
    activity.startQrRefreshTimer(10L);
  }
}
