/*
 * Handles item clicks for a distance selection view. When the view has a select listener, the
 * clicked position picks a label, which is stored as the view's shown text and applied as the tab
 * selection of the activity that the listener holds.
 */
package app.picker;

import android.view.View;

import app.adapter.ChoiceAdapter;
import app.listener.CategoryActivityHolder;
import com.evvinia.sdkwallet.activity.PayCodeMerchantCategoryActivityAip;
import com.evvinia.sdkwallet.ui.DistanceSelectView;

public class CategoryItemClickListener2 implements ChoiceAdapter.OnItemClickListener2 {
    public final DistanceSelectView host;

    public CategoryItemClickListener2(DistanceSelectView host) {
        this.host = host;
    }

    @Override
    public void onItemClick(View view, int position) {
        DistanceSelectView.OnSelectListener listener = this.host.listener;
        if (listener != null) {
            // position must be a valid index into labels; with no listener set, the click changes
            // nothing.
            this.host.showText = this.host.labels[position];
            // The listener must be a CategoryActivityHolder, or this cast throws
            // ClassCastException.
            PayCodeMerchantCategoryActivityAip activity = ((CategoryActivityHolder) listener).activity;
            PayCodeMerchantCategoryActivityAip.applyTabSelection(activity, activity.viewkoubei, this.host.showText);
        }
    }
}
