/*
 * Long-click listener that BankCardListAdapter creates for each row, holding the adapter and the
 * bound CommonViewHolder; it reads itemListener and returns false, so the long press is not
 * consumed.
 */
package app.helper;

import android.view.View;

import app.adapter.CommonViewHolder;

public class CardItemLongClickListener implements View.OnLongClickListener {
    public final BankCardListAdapter adapter;
    public final CommonViewHolder item;

    public CardItemLongClickListener(BankCardListAdapter adapter, CommonViewHolder item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {
        ItemClickListener listener = adapter.itemListener;
        return false;
    }
}
