/*
 * Click handler bound to one row of AccountRecyclerAdapter: it keeps the row's account and
 * bind-time position and passes both to the adapter's listener on click. The listener is read at
 * click time and the click is ignored when it is null.
 */
package app.adapter;

import android.view.View;

import com.evvinia.sdkwallet.vo.AccountsInfoVo;

public class AccountClickListener implements View.OnClickListener{
    public final AccountRecyclerAdapter adapter;
    public final AccountsInfoVo account;
    public final int position;

    public AccountClickListener(AccountRecyclerAdapter adapter, AccountsInfoVo account, int position) {
      this.adapter = adapter;
      this.account = account;
      this.position = position;
   }

    @Override
    public void onClick(View v) {
        AccountRecyclerAdapter.OnPayStyleClickListener listener = this.adapter.listener;
        if (listener != null) {
            listener.onAccountSelected(account, position);
        }
    }
}
