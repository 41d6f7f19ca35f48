/*
 * Click listener that BankCardListAdapter creates for each row, holding the adapter and the row
 * position it was bound at; onClick reads the adapter's itemListener.
 */
package app.helper;

import android.view.View;

public class CardItemClickListener implements View.OnClickListener {
    public final BankCardListAdapter adapter;
    public final int position;

    public CardItemClickListener(BankCardListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ItemClickListener listener = adapter.itemListener;
    }
}
