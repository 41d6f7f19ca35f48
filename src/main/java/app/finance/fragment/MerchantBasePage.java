/*
 * Gives merchant pages a fragment base that ignores taps and request results by default and keeps
 * a loading dialog up from the start to the end of each request.
 */
package app.finance.fragment;

import android.view.View;

import app.action.RequestListener;
import app.action.json.RequestParams;
import app.model.FinanceProduct;
import app.ui.fragment.BaseFragment2;

public class MerchantBasePage extends BaseFragment2 implements View.OnClickListener, RequestListener {

    /**
     * Static, so one value is shared by every instance and subclass.
     */
    public static FinanceProduct adapter;

    /** Pages built on this one handle their own taps. */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void onActionCompleted(RequestParams params, String action) {
    }

    @Override
    public void onActionFailed(RequestParams params, String action) {
    }

    @Override
    public void onStartReq() {
        showLoadingDialog();
    }

    @Override
    public void onFinishReq() {
        dismissLoadingDialog();
    }

}
