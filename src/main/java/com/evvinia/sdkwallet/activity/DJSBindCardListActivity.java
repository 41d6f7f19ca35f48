/*
 * Shows the user's bound cards as a list to pick from. On every onResume it sends a card-list
 * query carrying merchantNo, and onActionCompleted rebuilds bankCards from the "CARD" array.
 * bankCards is the same list the adapter was built on, so each clear or add must be followed by
 * notifyDataSetChanged. Tapping a row returns that AgreementInfo as the RESULT_OK result and
 * closes the screen. The title-bar button opens AddCardActivity.
 */
package com.evvinia.sdkwallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import app.action.RequestListener;
import app.action.ActionResponseHandler;
import app.action.NetworkRequests;
import app.action.json.JsonArray;
import app.action.json.RequestParams;
import app.adapter.BankCardListAdapter;
import app.helper.RealmExtensionsKt;
import app.model.AgreementInfo;
import app.model.UserSession;
import app.dialog2.MessageDialog;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;

import java.util.ArrayList;
import java.util.List;

public class DJSBindCardListActivity extends BaseActivity2 implements View.OnClickListener, AdapterView.OnItemClickListener, RequestListener {

    /**
     * Backing list shared with cardAdapter; it is changed in place and never reassigned, so the
     * adapter always reads the current contents.
     */
    public List<AgreementInfo> bankCards = new ArrayList<AgreementInfo>();
    /**
     * Filled from the "SHBH" extra in init; it is sent as "SHBH" in each query and handed on as
     * "CJF_SHBH" when adding a card.
     */
    public String merchantNo = "";

    public BankCardListAdapter cardAdapter;
    public ListView cardListView;

    @Override
    public void onResume() {
        super.onResume();
        // The query is sent on every resume rather than once at creation, so the list is reloaded
        // each time this screen comes back to the front. The "doQueryQuickPayCardList" tag is what
        // onActionCompleted matches to recognise the response.
        RequestParams params = new RequestParams();
        params.put("SHBH",merchantNo);
        params.put("XYLX","02");
        params.put("YHBH",UserSession.userId);
        NetworkRequests.sendProductWallet(mActivity, "1007_0001_23_00003_02", params, new ActionResponseHandler(this, "doQueryQuickPayCardList"));
    }

    @Override
    public void init() {

        getTitlebarView().setTitle("银行卡");


        final Bundle bundle = getIntent().getExtras();

        // The extra is read only when the intent carries extras at all; otherwise merchantNo keeps
        // its empty default.
        if (bundle != null) {
            merchantNo = getIntent().getStringExtra("SHBH");
        }
        Button rightBtn = getTitlebarView().getRightBtn();
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setBackgroundResource(R.drawable.btn_add_img);
        rightBtn.setOnClickListener(this);

        cardListView = (ListView) findViewById(R.id.lv_djs_card_list);
        // The adapter is given bankCards itself, so later updates work by changing that list
        // rather than building a new adapter.
        cardAdapter = new BankCardListAdapter(mActivity,  bankCards);
        cardListView.setAdapter(cardAdapter);
        cardListView.setOnItemClickListener(this);
    }




    @Override
    public void onActionCompleted(RequestParams params, String requestMethod) {
        // Responses tagged with any other method name are ignored.
        if ("doQueryQuickPayCardList".equals(requestMethod)) {
            JsonArray array = params.getJsonArray("CARD");
            // When isBlank reports the array blank, the list is emptied and the method returns.
            if (RealmExtensionsKt.isBlank(array)) {
                bankCards.clear();
                cardAdapter.notifyDataSetChanged();
                return;
            }
            // Clearing before the loop makes each response replace the rows, so repeated resumes
            // do not pile up duplicates.
            bankCards.clear();

            for (int i = 0; i < array.length(); i++) {
                AgreementInfo bankCard = new AgreementInfo(array.getObject(i));
                bankCards.add(bankCard);
            }
            cardAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActionFailed(RequestParams params, String interfaceName) {
        // Only the response's "message" text is shown; the list keeps whatever it held before the
        // failed request.
        MessageDialog.showMessage(mActivity, params.getString("message"));
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.btn_right) {  //添加新卡
            Bundle bundle = new Bundle();
            bundle.putString("account",UserSession.account);
            bundle.putString("CJF_SHBH",merchantNo);
            bundle.putString("toBackActivity",DJSBindCardListActivity.class.getName());
            toActivity(AddCardActivity.class,bundle,false);
        }
    }


    @Override
    public void onFinishReq() {
        dismissLoadingDialog();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // position indexes bankCards directly, which matches the rows because the adapter draws
        // from this same list.
        intent.putExtra("item",bankCards.get(position));
        setResult(RESULT_OK, intent );
        finish();

    }

    @Override
    public void onStartReq() {
        // onStartReq and onFinishReq wrap each request in the loading dialog.
        showLoadingDialog();

    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_djs_bind_card_list, FLAG_TITLE_LINEARLAYOUT);
    }


}
