/*
 * Calls FinanceListFragment.openNotificationSettings when a DialogUtils confirmation is accepted.
 */
package app.finance.fragment;

import app.helper.DialogUtils;

public class ReloadCallback implements DialogUtils.ConfirmListener {
    public final FinanceListFragment fragment;

    public ReloadCallback(FinanceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() { fragment.openNotificationSettings(); }
}
