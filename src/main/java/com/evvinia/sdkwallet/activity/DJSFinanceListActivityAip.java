/*
 * Lists fixed-term finance products and sends the user on to one of them. init requires launch
 * extras, sends a product-list request and leaves filling the list to onActionCompleted, which
 * builds finances from the "LCCP" array. start() supplies the extra that init checks for. Tapping
 * a product opens either a web page or the product detail screen, depending on its dailyRedeem
 * flag.
 */
package com.evvinia.sdkwallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.action.RequestListener;
import app.action.ActionResponseHandler;
import app.action.NetworkRequests;
import app.action.json.JsonArray;
import app.action.json.RequestParams;
import app.adapter.PayCodeStyleAdapter;
import app.helper.RealmExtensionsKt;
import app.model.FinanceProduct;
import app.dialog2.MessageDialog;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;

import java.util.ArrayList;
import java.util.List;

public class DJSFinanceListActivityAip extends BaseActivity2 implements AdapterView.OnItemClickListener, RequestListener {
    /**
     * Putting the product under "finance" makes the launched screen's extras non-null, so init
     * goes on to send the request instead of finishing.
     */
    public static void start(Activity activity, FinanceProduct finance) {
        Intent intent = new Intent(activity, DJSFinanceListActivityAip.class);
        intent.putExtra("finance", finance);
        activity.startActivity(intent);
    }

    public ListView financeListView;
    public PayCodeStyleAdapter financeAdapter;
    /**
     * Backing list for financeAdapter; it is refilled in place, so the adapter always sees current
     * data.
     */
    public List<FinanceProduct> finances = new ArrayList<>();

    @Override
    public void init() {
        getTitlebarView().setTitle("定期理财");

        financeListView = (ListView) findViewById(R.id.ll_finance_list_all);
        // The adapter is built on finances together with the item layout used for each product
        // row.
        financeAdapter = new PayCodeStyleAdapter(mActivity, finances,R.layout.item_djs_finance_list);
        financeListView.setAdapter(financeAdapter);
        financeListView.setOnItemClickListener(this);


        // Without extras the screen closes at once and no request is sent.
        if (getIntent().getExtras() != null) {
            FinanceProduct finance = (FinanceProduct) getIntent().getSerializableExtra("finance");

            RequestParams params = new RequestParams();
            NetworkRequests.sendProductWallet(mActivity, "1007_0002_01_00003_02", params, new ActionResponseHandler(this, "doGetDJSFinanceList"));

        } else {
            finish();
        }
    }


    @Override
    public void onActionCompleted(RequestParams params, String requestMethod) {


        JsonArray finanArray = params.getJsonArray("LCCP");
        // A missing or empty "LCCP" array shows a dialog and leaves the existing rows untouched;
        // only a non-empty array clears and rebuilds the list.
        if (RealmExtensionsKt.isBlank(finanArray) || finanArray.length() <= 0) {
            MessageDialog.showMessage(mActivity, "返回数据为空");
        } else {

            finances.clear();
            for (int i = 0; i < finanArray.length(); i++) {
                // Each JSON element becomes a FinanceProduct built with the constant 2, and rows
                // keep the response order.
                FinanceProduct financeProduct = new FinanceProduct(2, finanArray.getObject(i));
                finances.add(financeProduct);
            }
            financeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActionFailed(RequestParams params, String interfaceName) {
        // On failure the response's "message" text is shown and the list is left as it was.
        MessageDialog.showMessage(mActivity, params.getString("message"));
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FinanceProduct finance = finances.get(position);

        // When dailyRedeem is false, MerchantWebActivity opens with guaranteeText; when it is
        // true, the detail screen gets the tapped product's name, code, type, price text and
        // review status.
        if (!finance.dailyRedeem) {
            MerchantWebActivity.start(mActivity, finance.guaranteeText);

        } else {
            DJSProductDetailActivityAip.start(mActivity, finances.get(position).productName, finances.get(position).productCode,
                    finances.get(position).productType, finances.get(position).priceText,finances.get(position).reviewStatus);
        }
    }

    @Override
    public void onStartReq() {
        // The loading dialog covers the request and is dismissed in onFinishReq.
        showLoadingDialog();
    }

    @Override
    public void onFinishReq() {
        dismissLoadingDialog();

    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_djs_finance_list, FLAG_TITLE_LINEARLAYOUT);

    }
}
