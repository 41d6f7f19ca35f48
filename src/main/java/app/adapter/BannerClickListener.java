package app.adapter;

import android.view.View;

import app.finance.fragment.ItemClickHandler;

/**
 * Tap on a banner picture of the finance list: handed to the list's click handler like any other
 * product cell.
 */
public class BannerClickListener implements View.OnClickListener {

    public FinanceListAdapter adapter;

    public BannerClickListener(FinanceListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            ((ItemClickHandler) adapter.itemClickListener).customOnClick(v);
        }
    }
}
