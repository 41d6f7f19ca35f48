package app.adapter;

import android.view.View;

public class TransDetailClickListener implements View.OnClickListener {

    public final CardAdapter.ItemHolder holder;
    public final CardAdapter owner;

    public TransDetailClickListener( CardAdapter owner, CardAdapter.ItemHolder itemHolder) {
        this.owner = owner;
        this.holder = itemHolder;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getLayoutPosition();
        owner.listener.onItemClick(holder.deleteButton, position);
    }
}
