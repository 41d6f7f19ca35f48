package app.helper;

import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.vo.LCBUserAssetVo;

/**
 * Product side of a 理财宝 top-up: LcbTransferPresenter.queryProductDetail hands the loaded asset
 * to the ProductCallback, or toasts on its activity when the query fails.
 */
public class LcbRechargeController {

    public abstract static class ProductCallback implements LcbTransferPresenter.TransferState {
        public final BaseActivity2 activity;

        public ProductCallback(BaseActivity2 activity) {
            this.activity = activity;
        }

        public abstract void onProductLoaded(LCBUserAssetVo asset);
    }
}
