/*
 * RecyclerView adapter that inflates one layout per row and leaves filling the row to the
 * subclass's bind. After bind, if listener is set, the detail and delete buttons get click
 * listeners built from this adapter and the row's holder. bind runs first, so a subclass can
 * assign detailButton and deleteButton on the holder before they are wired; buttons left null get
 * no listener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Card list whose rows have a detail and a delete button; both report the row to listener
 * (BankCardClickListener, TransDetailClickListener). Subclasses fill a row in bind.
 */
public abstract class CardAdapter extends RecyclerView.Adapter<CardAdapter.ItemHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public View detailButton;
        public View deleteButton;

        public ItemHolder(View itemView) {
            super(itemView);
        }
    }

    public Context context;
    public int layoutId;
    /**
     * Raw list indexed by adapter position; it must not be null, since getItemCount calls size on
     * it.
     */
    public List list;
    public OnItemClickListener listener;

    public CardAdapter(Context context, int layoutId, List list) {
        this.context = context;
        this.layoutId = layoutId;
        this.list = list;
    }

    public abstract void bind(ItemHolder holder, Object item);

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is not attached to its parent here; the RecyclerView adds it itself.
        return new ItemHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        bind(holder, list.get(position));
        // Listeners are attached only if listener is set when a row is bound, so setting it later
        // affects only rows bound after that; each bind gives the buttons new listener objects.
        if (listener != null) {
            if (holder.detailButton != null) {
                holder.detailButton.setOnClickListener(new BankCardClickListener(this, holder));
            }
            if (holder.deleteButton != null) {
                holder.deleteButton.setOnClickListener(new TransDetailClickListener(this, holder));
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
