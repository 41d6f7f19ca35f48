/*
 * Replaces the region picker's sub-area list with the group stored for the clicked index, then
 * refreshes the second list's adapter.
 */
package app.picker;

import android.view.View;

import app.adapter.ChoiceAdapter;

import com.evvinia.sdkwallet.ui.RegionPickerView;

public class SubCategoryClickListener implements ChoiceAdapter.OnItemClickListener2 {
	public final RegionPickerView owner;

	public SubCategoryClickListener(RegionPickerView owner) {
		this.owner=owner;
	}

	@Override
	public void onItemClick(View view, int index) {
		// Indices at or beyond the size of areaItemsMap leave the list unchanged.
		if (index<owner.areaItemsMap.size()) {
			owner.subAreas.clear();
			owner.subAreas.addAll(owner.areaItemsMap.get(index));
			owner.secondAdapter.notifyDataSetChanged();
		}
	}
}
