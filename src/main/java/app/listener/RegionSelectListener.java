package app.listener;

import com.evvinia.sdkwallet.activity.PayCodeMerchantCategoryActivityAip;
import com.evvinia.sdkwallet.ui.RegionPickerView;

/**
 * Selection listener of the area picker (second tab) of PayCodeMerchantCategoryActivityAip; the picker's row click
 * reads the activity from it and applies the chosen label to that tab.
 */
public class RegionSelectListener implements RegionPickerView.OnRegionSelectListener {

    public PayCodeMerchantCategoryActivityAip activity;

    public RegionSelectListener(PayCodeMerchantCategoryActivityAip activity) {
        this.activity = activity;
    }
}
