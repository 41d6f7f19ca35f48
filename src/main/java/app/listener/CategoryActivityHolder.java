package app.listener;

import com.evvinia.sdkwallet.activity.PayCodeMerchantCategoryActivityAip;
import com.evvinia.sdkwallet.ui.DistanceSelectView;

/**
 * Selection listener of the distance/sort picker (third tab) of PayCodeMerchantCategoryActivityAip; the picker's row click
 * reads the activity from it and applies the chosen label to that tab.
 */
public class CategoryActivityHolder implements DistanceSelectView.OnSelectListener {

    public PayCodeMerchantCategoryActivityAip activity;

    public CategoryActivityHolder(PayCodeMerchantCategoryActivityAip activity) {
        this.activity = activity;
    }
}
