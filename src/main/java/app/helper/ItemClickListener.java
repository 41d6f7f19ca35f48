package app.helper;

import android.view.View;

/**
 * Click on one row of the card lists (BankCardListAdapter).
 */
public interface ItemClickListener {
    void onItemClick(View view, int position);
}
