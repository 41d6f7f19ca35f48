package app.listener;

import com.evvinia.sdkwallet.activity.PayCodeMerchantCategoryActivityAip;
import com.evvinia.sdkwallet.ui.CategoryPickerView;

/**
 * Selection listener of the category picker (first tab) of PayCodeMerchantCategoryActivityAip; the picker's row click
 * reads the activity from it and applies the chosen label to that tab.
 */
public class CategorySelectListener implements CategoryPickerView.OnCategorySelectListener {

    public PayCodeMerchantCategoryActivityAip activity;

    public CategorySelectListener(PayCodeMerchantCategoryActivityAip activity) {
        this.activity = activity;
    }
}
