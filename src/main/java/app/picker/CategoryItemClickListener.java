/*
 * Handles a click in the region picker's sub-area list. It stores the chosen sub-area and, when a
 * listener is present, applies it as the label of the host activity's viewtime tab.
 */
package app.picker;

import android.view.View;

import app.adapter.ChoiceAdapter;
import app.listener.RegionSelectListener;

import com.evvinia.sdkwallet.activity.PayCodeMerchantCategoryActivityAip;
import com.evvinia.sdkwallet.ui.RegionPickerView;

public class CategoryItemClickListener implements ChoiceAdapter.OnItemClickListener2 {
	public final RegionPickerView owner;

	public CategoryItemClickListener(RegionPickerView owner) {
		this.owner=owner;
	}

	@Override
	public void onItemClick(View view, int index) {
		// Stored before the listener check, so the choice is kept even when no listener is
		// attached.
		owner.selectedText= owner.subAreas.get(index);
		if (null!= owner.listener) {
			String labelText= owner.selectedText;
			PayCodeMerchantCategoryActivityAip activity = ((RegionSelectListener) owner.listener).activity;
			PayCodeMerchantCategoryActivityAip.applyTabSelection(activity, activity.viewtime, labelText);
		}
	}
}
