/*
 * Forwards a tap on a row's content view to the adapter's items handler, together with the row's
 * position at the moment of the click.
 */
package app.adapter;

import android.view.View;

public class ItemClickListener implements View.OnClickListener {
    public final ItemRecyclerAdapter.ViewHolder holder;
    public final ItemRecyclerAdapter adapter;

    public ItemClickListener(ItemRecyclerAdapter adapter, ItemRecyclerAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Read at click time, so the position reflects any moves made after the row was bound.
        int position = holder.getLayoutPosition();
        adapter.items.onItemClick(holder.contentView, position);
    }
}
