/*
 * Loads a paged product list for the id passed in the "EJYID" extra and shows it in a
 * pull-to-refresh list. requestProducts sends the page number, the continuation key from the last
 * reply, and the activity id. onActionCompleted stores the next key, the title, the id and the
 * "SFJS" flag, then replaces or extends the products list that the adapter shares. The paging
 * fields are public, and the scroll and item-click listeners are given this activity.
 */
package com.evvinia.sdkwallet.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.RequestListener;
import app.action.json.JsonArray;
import app.action.json.RequestParams;
import app.adapter.NativeProductAdapter;
import app.dialog2.MessageDialog;
import app.helper.RealmExtensionsKt;
import app.model.UserSession;
import app.pay.settings.PayConfig;

import app.wallet.core.listener.ProductItemClickListener;
import app.wallet.core.listener.ProductScrollListener;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.ui.PullToRefreshBase;
import com.evvinia.sdkwallet.ui.TlPullToRefreshListView;
import com.evvinia.sdkwallet.vo.NativeProductVo;

import java.util.ArrayList;
import java.util.List;

public class HJPSecondActivity extends BaseActivity2 implements RequestListener {

    public TlPullToRefreshListView listView;
    public NativeProductAdapter productAdapter;
    public List<NativeProductVo> products;

    /**
     * Starts at 1; pulling down resets it to 1, and a failure lowers it by one but never below 1.
     */
    public int page = 1;
    /**
     * Filled from "JSHH" in each reply and sent back as "QSHH"; null means start from the
     * beginning.
     */
    public String pageKey = null;
    /**
     * True only when the last reply's "SFJS" was exactly "1".
     */
    public boolean hasMore = true;

    public boolean isRefreshing = false;
    /**
     * True from the start of requestProducts until onFinishReq.
     */
    public boolean isLoading = false;

    public String activityId = "";

    public PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Clearing pageKey together with page makes the reload start from the first page
            // instead of continuing.
            page = 1;
            pageKey = null;
            requestProducts();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        }
    };

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_hjp_second, FLAG_TITLE_LINEARLAYOUT);
    }

    @Override
    public void init() {

        if(getIntent() != null){
            activityId = getIntent().getStringExtra("EJYID");
        }

        listView = findViewById(R.id.prlv_native_product);

        products = new ArrayList<>();
        productAdapter = new NativeProductAdapter(this, products);
        productAdapter.itemClickListener = new ProductItemClickListener(this);
        listView.setAdapter(productAdapter);
        listView.setShowIndicator(false);
        // Only the pull-from-start gesture is enabled, which is why the pull-up callback is empty.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(refreshListener);
        ProductScrollListener scrollListener = new ProductScrollListener(this);
        listView.setOnScrollListener(scrollListener);

        requestProducts();
    }

    public final void requestProducts() {

        isLoading = true;

        RequestParams params = new RequestParams();

        params.put("YHBH", UserSession.userId);
        params.put("XTLX", "android");
        params.putInt("DQYM", page);
        params.putInt("YEDX", 25);

        // The key is sent only when the last reply gave a non-blank one.
        if (!RealmExtensionsKt.isBlank(pageKey)){
            params.put("QSHH", pageKey);
        }

        params.put("EJYID",activityId);

        String merchantId = PayConfig.merchantId;
        if(merchantId != null){
            // "JGDM" is left out entirely when PayConfig.merchantId is null.
            params.put("JGDM", merchantId);
        }

        RequestFactory.sendProductWallet(this, "1006_0004_37_00003_02", params, new ActionResponseHandler(this, "getCharacterShopping"));
    }

    @Override
    public void onActionCompleted(RequestParams params, String actionFlag) {

        if ("getCharacterShopping".equals(actionFlag)) {
            dismissLoadingDialog();
            listView.onRefreshComplete();

            pageKey = params.getString("JSHH");
            String title = params.getString("EJYMC");
            if(RealmExtensionsKt.isBlank(title)){
                // A blank server title falls back to a fixed heading.
                getTitlebarView().setTitle("活动详情");
            }else{
                getTitlebarView().setTitle(title);
            }

            // Later requests use the id returned by the server rather than the one from the
            // intent.
            activityId = params.getString("EJYID");

            hasMore = "1".equals(params.getString("SFJS"));
            JsonArray array = params.getArray("BKLB");
            // Page 1 replaces the list; other pages append to it. This runs before the blank-array
            // check, so an empty first page still empties the list on screen.
            if (page == 1) {
                products.clear();
            }
            if (RealmExtensionsKt.isBlank(array)) {
                productAdapter.notifyDataSetChanged();
                return;
            }
            for (int i = 0; i < array.length(); i++) {
                products.add(new NativeProductVo(array.getObject(i)));
            }
            productAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActionFailed(RequestParams params, String actionFlag) {
        if ("getCharacterShopping".equals(actionFlag)) {
            listView.onRefreshComplete();
            // Lowering page by one lets the next request ask for the page before the failed one.
            if (page > 1) {
                page--;
            }
            MessageDialog.showMessage(this, params.getString("message"));
        }
    }

    @Override
    public void onStartReq() {
        showLoadingDialog();
    }

    @Override
    public void onFinishReq() {
        isLoading = false;
        dismissLoadingDialog();
    }

    /**
     * Both start overloads store the id under "EJYID", which init reads into activityId.
     */
    public static void start(Context context, int type, String productId) {
        Intent intent = new Intent(context, HJPSecondActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("EJYID", productId);
        context.startActivity(intent);
    }

    public static void start(Context context, String ID) {
        Intent intent = new Intent(context, HJPSecondActivity.class);
        intent.putExtra("EJYID", ID);
        context.startActivity(intent);
    }
}
