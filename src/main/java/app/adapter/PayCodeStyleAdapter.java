/*
 * Item adapter for FinanceProduct rows. It passes everything to ItemListAdapter, whose getView
 * casts to this class.
 */
package app.adapter;

import android.content.Context;

import app.model.FinanceProduct;

import java.util.List;

public class PayCodeStyleAdapter   extends ItemListAdapter<FinanceProduct> {

    public PayCodeStyleAdapter(Context context, List<FinanceProduct> items, int layoutRes) {
        super(context,items,layoutRes);
    }




}
