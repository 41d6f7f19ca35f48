/*
 * Abstract RecyclerView adapter that only wires clicks: when items is set, each bound row gets a
 * listener on its content view and, if present, on its action view. Subclasses create the holders
 * and give the item count, and they must call this onBindViewHolder to keep the wiring.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Recycler adapter whose rows have a content area and an action view; both report the row to
 * items (ItemClickListener, ActionClickListener).
 */
public abstract class ItemRecyclerAdapter extends RecyclerView.Adapter<ItemRecyclerAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View contentView;
        public View actionView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The content view defaults to the whole row; a subclass may point it at a smaller
            // area.
            contentView = itemView;
        }
    }

    public OnItemClickListener items;

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // With items null, no listeners are attached.
        if (items != null) {
            holder.contentView.setOnClickListener(new ItemClickListener(this, holder));
            if (holder.actionView != null) {
                holder.actionView.setOnClickListener(new ActionClickListener(this, holder));
            }
        }
    }
}
