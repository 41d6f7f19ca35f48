package app.wallet.core.listener;

import android.view.View;

import app.adapter.NativeProductAdapter;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.HJPSecondActivity;
import com.evvinia.sdkwallet.activity.MerchantWebActivity;
import com.evvinia.sdkwallet.vo.NativeProductVo;

/**
 * Tap on a product of the flash-sale list of HJPSecondActivity: the product's page (BJRDZ) opens
 * in the merchant web page.
 */
public class ProductItemClickListener implements NativeProductAdapter.ItemClickListener {

    public HJPSecondActivity activity;

    public ProductItemClickListener(HJPSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view) {
        Object row = view.getTag(R.id.native_product_one);
        if (!(row instanceof Integer) || (Integer) row >= activity.products.size()) {
            return;
        }
        NativeProductVo vo = activity.products.get((Integer) row);
        MerchantWebActivity.startWithUrl(activity, vo.getBJRDZ());
    }
}
