/*
 * Lists the user's quick-pay cards, marks the one already bound to 理财宝, and submits a request to
 * move the binding to a card the user selects. init parses the asset JSON and binds the list view
 * to cardList, and onResume fetches the cards when needLoadCards allows it. onItemClick records
 * the choice in selectedCardNo and selectedAgreementCode, and the next button sends both with the
 * old card's TLXY and YHKH. A successful apply hands off to LCBChangeCardStartActivityAip and
 * closes this page.
 */
package com.evvinia.sdkwallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.RequestListener;
import app.action.json.JsonArray;
import app.action.json.JsonParseException;
import app.action.json.RequestParams;
import app.adapter.BankCardListAdapter;
import app.helper.RealmExtensionsKt;
import app.dialog2.MessageDialog;
import app.model.AgreementInfo;
import app.model.UserSession;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.vo.LCBUserAssetVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 理财宝换卡second
 */

public class LCBChangeCardSecondActivity extends BaseActivity2 implements View.OnClickListener, AdapterView.OnItemClickListener, RequestListener {
    public ListView cardListView;
    public BankCardListAdapter cardAdapter;
    public LinearLayout addCardLayout;
    /**
     * Shared with cardAdapter. The list is cleared and refilled in place, then
     * notifyDataSetChanged redraws the view.
     */
    public List<AgreementInfo> cardList = new ArrayList<>();
    public Button nextButton;
    public String merchantCode = "";
    public String orgCode;
    public String assetJson;
    public LCBUserAssetVo userAsset;
    /**
     * Static, so all instances share it. init sets it true and onResume clears it before fetching,
     * so later resumes do not refetch unless it is set true again.
     */
    public static boolean needLoadCards = true;
    public String selectedCardNo;
    public String selectedAgreementCode;

    public static void start(Activity activity, String merchantCode, String orgCode, String assetJson) {
        Intent intent = new Intent(activity, LCBChangeCardSecondActivity.class);
        intent.putExtra("SHBH", merchantCode);
        intent.putExtra("JGBH", orgCode);
        intent.putExtra("LCBUserAsset", assetJson);
        activity.startActivity(intent);
    }

    @Override
    public void init() {
        getTitlebarView().setTitle("更换绑定银行卡");
        if (getIntent().getExtras() != null) {
            merchantCode = getIntent().getStringExtra("SHBH");
            orgCode = getIntent().getStringExtra("JGBH");
        }
        assetJson = getIntent().getStringExtra("LCBUserAsset");
        // A blank asset returns before the views and adapter are set up. cardAdapter then stays
        // null, and onResume never fetches cards.
        if (RealmExtensionsKt.isBlank(assetJson)) return;
        try {
            userAsset = new LCBUserAssetVo(new RequestParams(assetJson));
        } catch (JsonParseException e) {
            // On a parse failure userAsset stays null, and setup continues.
            showShortToast("解析数据有误");
        }
        cardListView = (ListView) findViewById(R.id.lv_added_cards);
        cardListView.setOnItemClickListener(this);
        addCardLayout = (LinearLayout) findViewById(R.id.ll_bind_new_card);
        addCardLayout.setOnClickListener(this);
        nextButton = (Button) findViewById(R.id.btn_change_next);
        nextButton.setOnClickListener(this);
        cardAdapter = new BankCardListAdapter(mActivity, cardList);
        cardListView.setAdapter(cardAdapter);
        needLoadCards = true;
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_lcb_change_card_second, FLAG_TITLE_LINEARLAYOUT);
    }

    @Override
    public void onStartReq() {
        showLoadingDialog();
    }

    @Override
    public void onFinishReq() {
        dismissLoadingDialog();
    }

    @Override
    public void onActionCompleted(RequestParams result, String requestCode) {
        if ("doQueryQuickPayCardList".equals(requestCode)) {
            JsonArray array = result.getJsonArray("CARD");
            // A blank CARD array returns early and leaves the previous list untouched.
            if (RealmExtensionsKt.isBlank(array)) return;
            cardList.clear();
            for (int i = 0; i < array.size(); i++) {
                AgreementInfo agreementInfo = new AgreementInfo(array.get(i));

                // Cards are matched on their last four characters only. For example, a bound YHKH
                // ending "1234" marks every listed card ending "1234" as current. If either number
                // has fewer than four characters, the flag keeps the AgreementInfo default.
                if (userAsset.getYHKH().length() >= 4 && agreementInfo.cardNo.length() >= 4) {
                    String boundCardEnd = userAsset.getYHKH().substring(userAsset.getYHKH().length() - 4);
                    String cardEnd = agreementInfo.cardNo.substring(agreementInfo.cardNo.length() - 4);
                    agreementInfo.currentCard = false;
                    if (boundCardEnd.equals(cardEnd)) {
                        agreementInfo.currentCard = true;
                    }
                }
                cardList.add(agreementInfo);
            }
            cardAdapter.notifyDataSetChanged();
        } else if ("doLCBApplyChangeCard".equals(requestCode)) {
            // after sending request that applying for change card
            LCBChangeCardStartActivityAip.start(mActivity, orgCode, merchantCode, assetJson);
            // Closing here means back navigation from the status page does not return to this
            // list.
            finish();
        }
    }

    @Override
    public void onActionFailed(RequestParams result, String requestCode) {
        MessageDialog.showMessage(mActivity, result.getString("message"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_change_next) {

            // onItemClick sets and clears both values together, so either one being blank means no
            // usable card is chosen.
            if (RealmExtensionsKt.isBlank(selectedCardNo) || RealmExtensionsKt.isBlank(selectedAgreementCode)) {
                // no card is selected
                MessageDialog.showMessage(mActivity, "请选择一张可用的新卡");
                return;
            }
            // a card is selected
            RequestParams params = new RequestParams();
            params.put("YHBH", UserSession.userIdCopy);
            params.put("SHBH", merchantCode);
            params.put("JGBH", orgCode);
            params.put("LKXY", userAsset.getTLXY());
            params.put("LKKH", userAsset.getYHKH());//理财宝所绑定的银行卡卡号
            params.put("XKXY", selectedAgreementCode);// 新卡的协议编号
            params.put("XKKH", selectedCardNo);//新卡的银行卡卡号
            // Sends the old agreement and card with the new agreement and card. Success comes back
            // as doLCBApplyChangeCard.
            RequestFactory.sendServiceCode1007_32(mActivity, params, new ActionResponseHandler(this, "doLCBApplyChangeCard"));

        } else if (v.getId() == R.id.ll_bind_new_card) {
            Bundle bundle = new Bundle();
            bundle.putString("account", UserSession.account);
            bundle.putString("CJF_SHBH", merchantCode);
            bundle.putString("JGID", orgCode);
            bundle.putString("merberCode", "LCB");
            // Passes this page's simple name to AddCardActivity under toBackActivity.
            bundle.putString("toBackActivity", "LCBChangeCardSecondActivity");
            toActivity(AddCardActivity.class, bundle, false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every selection is cleared first, so at most one card is marked selected.
        for (AgreementInfo agreementInfo : cardList) {
            agreementInfo.selected = false;
        }
        AgreementInfo selectedCard = cardList.get(position);
        if (!selectedCard.currentCard) {
            selectedCard.selected = true;
            selectedCardNo = selectedCard.cardNo;
            selectedAgreementCode = selectedCard.agreementTerms;
        } else {
            selectedCardNo = null;
            selectedAgreementCode = null;
        }
        cardAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needLoadCards && cardAdapter != null) {
            // The flag is cleared before sending, so a resume while the request is in flight does
            // not send it again.
            needLoadCards = false;
            RequestParams params = new RequestParams();
            params.put("SHBH", merchantCode);
            params.put("XYLX", "02");
            params.put("YHBH", UserSession.userIdCopy);
            RequestFactory.sendProductWallet(mActivity, "1007_0001_23_00003_02",
                    params, new ActionResponseHandler(this, "doQueryQuickPayCardList"));
        }
    }
}
