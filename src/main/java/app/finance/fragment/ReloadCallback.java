package app.finance.fragment;

import app.helper.DialogUtils;

public class ReloadCallback implements DialogUtils.ConfirmListener {
    public final FinanceListFragment fragment;

    public ReloadCallback(FinanceListFragment financeListFragment2) {
        fragment = financeListFragment2;
    }

    @Override
    public void onConfirm() { fragment.openNotificationSettings(); }
}
