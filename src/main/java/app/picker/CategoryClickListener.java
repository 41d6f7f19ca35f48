/*
 * Handles a click in the category choice list. When the picker has a listener, it stores the
 * chosen category as the picker's showText and applies that text as the selected label of the host
 * activity's viewKwl tab.
 */
package app.picker;

import android.view.View;

import app.adapter.ChoiceAdapter;
import app.listener.CategorySelectListener;

import com.evvinia.sdkwallet.activity.PayCodeMerchantCategoryActivityAip;
import com.evvinia.sdkwallet.ui.CategoryPickerView;

public class CategoryClickListener implements ChoiceAdapter.OnItemClickListener2 {
	public final CategoryPickerView adapter;

	public CategoryClickListener(CategoryPickerView adapter) {
		this.adapter=adapter;
	}

	@Override
	public void onItemClick(View view, int index) {
		if (null!=adapter.listener) {
			adapter.showText= adapter.categories.get(index);

			String tag=adapter.options[index];
			String labelText= adapter.showText;
			// Throws ClassCastException unless the picker's listener is a CategorySelectListener.
			PayCodeMerchantCategoryActivityAip activity = ((CategorySelectListener) adapter.listener).activity;
			PayCodeMerchantCategoryActivityAip.applyTabSelection(activity, activity.viewKwl, labelText);
		}
	}
}
