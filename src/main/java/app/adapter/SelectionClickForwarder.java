/*
 * Reads SelectionAdapter's itemClickListener on each click. When it is set, casts it to
 * ItemClickHandler and passes the clicked view to onItemClick, so that listener must be an
 * ItemClickHandler.
 */
package app.adapter;

import android.view.View;

import app.finance.fragment.ItemClickHandler;

public class SelectionClickForwarder implements View.OnClickListener {
        public final SelectionAdapter adapter;

        public SelectionClickForwarder(SelectionAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            SelectionAdapter.OnItemClickListener itemClickListener = adapter.itemClickListener;
            if (itemClickListener != null) {
                ((ItemClickHandler) itemClickListener).onItemClick(v);
            }
        }
    }
