package app.adapter;

import android.widget.BaseAdapter;

/**
 * List adapter whose rows forward clicks (SelectionClickForwarder) to itemClickListener, which
 * also implements ItemClickHandler.
 */
public abstract class SelectionAdapter extends BaseAdapter {

    public interface OnItemClickListener {
    }

    public OnItemClickListener itemClickListener;
}
