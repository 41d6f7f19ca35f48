/*
 * Passes a row tap to the adapter's OnAccountSelectListener, with the account and position fixed
 * at bind time. The listener is read from the adapter on each click, so one assigned later still
 * applies, and a null listener makes the tap a no-op.
 */
package app.adapter;

import android.view.View;

import com.evvinia.sdkwallet.vo.AccountsInfoVo;

public class AccountClickListener2 implements View.OnClickListener {
        public final AccountAdapter adapter;
        public final AccountsInfoVo account;
        public final int position;

        public AccountClickListener2(AccountAdapter adapter, AccountsInfoVo account, int position) {
            this.adapter = adapter;
            this.account = account;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            AccountAdapter.OnAccountSelectListener listener = adapter.listener;
            if (listener != null) {
                listener.onAccountSelected(account, position);
            }
        }
    }
