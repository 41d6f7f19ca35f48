package app.finance.fragment;

import android.view.View;

import app.action.RequestListener;
import app.model.FinanceProduct;
import app.ui.fragment.BaseFragment2;

public class MerchantBasePage extends BaseFragment2 implements View.OnClickListener, RequestListener {

    public static FinanceProduct adapter;

}
