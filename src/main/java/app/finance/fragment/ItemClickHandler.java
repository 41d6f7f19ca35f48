package app.finance.fragment;

import android.view.View;

/**
 * Click handler behind the finance list adapters: customOnClick for a product cell, onItemClick
 * for a selectable row.
 */
public interface ItemClickHandler {

    void customOnClick(View view);

    void onItemClick(View view);
}
