/*
 * Lets the user choose a new quick-pay card to replace the card recorded in a user-asset JSON, and
 * submits the change request. init reads the merchant and institution numbers and the asset JSON
 * from the Intent, then wires the views and the adapter over the shared cards list. onResume sends
 * the card-list query. onActionCompleted refills cards and marks the card whose last four digits
 * match the asset's card. onItemClick records one selectable card, and onClick submits the old and
 * new card pair. A successful submission opens the next screen and closes this one.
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

import lib.wallet.core.adapter.QuickPayCardAdapter;
import lib.wallet.core.model.AccountInfo;
import lib.wallet.core.model.QuickPayCard;
import lib.wallet.core.net.WalletHttp;
import lib.wallet.core.net.WalletRequest;
import lib.wallet.core.net.json.JsonData;
import lib.wallet.core.net.json.JsonDataArray;
import lib.wallet.core.net.json.JsonDataException;
import lib.wallet.core.tips.Tips;
import app.helper.StringUtil;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity;
import com.evvinia.sdkwallet.vo.LCBUserAssetVo;

import java.util.ArrayList;
import java.util.List;

public class LcbChangeCardSecondActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener ,WalletRequest.Listener {

    public ListView lvAddedCards;
    public LinearLayout llBindNewCard;
    public Button btnChangeNext;
    public List<QuickPayCard> cards = new ArrayList();
    public QuickPayCardAdapter adapter;
    public String merchantNo = "";
    public String selectedCardNo;
    public String selectedBankCode;
    public String institutionCode;
    public LCBUserAssetVo userAsset;
    public String userAssetJson;
    /**
     * Static, so every instance shares it. init sets it true and onResume clears it before
     * querying, so the list is queried once and again only when something sets it back to true.
     */
    public static boolean needQuery = true;

    /**
     * The extra keys used here must match those read back in init.
     */
    public static void startChangeCardSecond(Activity launcher,
                                             String SHBH,
                                             String JGBH,
                                             String LCBUserAsset) {
        Intent intent = new Intent(launcher, LcbChangeCardSecondActivity.class);
        intent.putExtra("SHBH", SHBH);
        intent.putExtra("JGBH", JGBH);
        intent.putExtra("LCBUserAsset", LCBUserAsset);
        launcher.startActivity(intent);
    }

    @Override
    public void init() {
        getTitlebarView().setTitle("更换绑定银行卡");
        //处理Intent传递过来的数据
        if (null != getIntent().getExtras()) {
            //商户编号;
            merchantNo = getIntent().getStringExtra("SHBH");
            //机构编号
            institutionCode = getIntent().getStringExtra("JGBH");
        }
        //用户资产信息
        userAssetJson = getIntent().getStringExtra("LCBUserAsset");
        // Returning here leaves the views unbound and adapter null; onResume checks adapter, so no
        // card query is sent in that case.
        if (StringUtil.isEmpty(userAssetJson))return;
        try {
            userAsset = new LCBUserAssetVo(new JsonData(userAssetJson));
        } catch (JsonDataException e) {
            showShortToast("解析数据有误");
        }
        lvAddedCards = (ListView) findViewById(R.id.lv_added_cards);
        lvAddedCards.setOnItemClickListener(this);
        llBindNewCard = (LinearLayout) findViewById(R.id.ll_bind_new_card);
        llBindNewCard.setOnClickListener(this);
        btnChangeNext = (Button) findViewById(R.id.btn_change_next);
        btnChangeNext.setOnClickListener(this);
        adapter = new QuickPayCardAdapter(mActivity, cards);
        lvAddedCards.setAdapter(adapter);
        // Makes the resume that follows this init send the card query.
        needQuery = true;
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_lcb_change_card_second, 3);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Clears every flag first so at most one card is marked selected.
        for (QuickPayCard item : cards) {
            item.selected = false;
        }
        QuickPayCard item = cards.get(position);
        // Reset before the check, so tapping the card already in use leaves nothing selected and
        // Next shows the prompt.
        selectedCardNo = null;
        selectedBankCode = null;
        if (!item.currentCard) {
            item.selected = true;
            selectedCardNo = item.cardNo;
            // The card's agreement number is stored as the bank code and sent as XKXY on submit.
            selectedBankCode = item.agreementNo;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Opens card binding with the account, merchant and institution numbers and a
        // return-target name for this screen.
        if (id == R.id.ll_bind_new_card) {
            Bundle bundle = new Bundle();
            bundle.putString("account", AccountInfo.account);
            bundle.putString("CJF_SHBH", merchantNo);
            bundle.putString("JGID", institutionCode);
            bundle.putString("merberCode", "LCB");
            //返回到LCB变更银行卡界面
            bundle.putString("toBackActivity", "LCBChangeCardSecondActivity");
            toActivity(AddCardActivity.class, bundle, false);
        } else if (id == R.id.btn_change_next) {
            // Both values are set only by onItemClick for a card that is not the current one.
            if (StringUtil.isEmpty(selectedCardNo) || StringUtil.isEmpty(selectedBankCode)) {
                Tips.show(mActivity, "请选择一张可用的新卡");
            } else {
                JsonData req = new JsonData();
                req.putValue("YHBH", AccountInfo.userNo);
                req.putValue("SHBH", merchantNo);
                req.putValue("JGBH", institutionCode);
                req.putValue("LKXY", userAsset.getTLXY());//现用银行协议号
                req.putValue("LKKH", userAsset.getYHKH());//现用银行卡号
                req.putValue("XKXY", selectedBankCode);//新用银行协议号
                req.putValue("XKKH", selectedCardNo);//新用银行卡号
                // The action string routes the response to the matching branch in
                // onActionCompleted.
                WalletHttp.Api.applyLcbChangeCard(mActivity, req, new WalletHttp.ResponseHandler(this, "doLCBApplyChangeCard"));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter is null only when init returned early, so this also guards against unbound
        // views.
        if (needQuery && adapter != null) {
            // Cleared before sending so later resumes do not repeat the query.
            needQuery = false;
            JsonData req = new JsonData();
            req.putValue("SHBH", merchantNo);
            req.putValue("XYLX", "02");
            req.putValue("YHBH", AccountInfo.userNo);
            WalletHttp.Api.request(mActivity, "1007_0001_23_00003_02", req, new WalletHttp.ResponseHandler(LcbChangeCardSecondActivity.this, "doQueryQuickPayCardList"));
        }
    }

    @Override
    public void onActionCompleted(JsonData resp, String act) {
        if ("doQueryQuickPayCardList".equals(act)) {
            // 查询签约列表信息返回
            JsonDataArray array = resp.getArray("CARD");
            // An empty or absent array keeps the list already shown.
            if (StringUtil.isEmpty(array)) {
                return;
            }
            cards.clear();
            for (int i = 0; i < array.length(); i++) {
                QuickPayCard model = new QuickPayCard(array.getObject(i));
                // Matches by the last four digits: an asset card ending 1234 and a listed card
                // ending 1234 marks that entry as current, so it cannot be selected. If either
                // number is shorter than four characters, the flag is left as the model built it.
                if (userAsset.getYHKH().length() >= 4 && model.cardNo.length() >= 4) {
                    String endCardNo = userAsset.getYHKH().substring(userAsset.getYHKH().length() - 4);
                    String endBindCardNo = model.cardNo.substring(model.cardNo.length() - 4);
                    model.currentCard = false;
                    if (endCardNo.equals(endBindCardNo)) {
                        model.currentCard = true;
                    }
                }
                cards.add(model);
            }
            adapter.notifyDataSetChanged();
        }else if("doLCBApplyChangeCard".equals(act)){
            //用户变更银行卡申请提交成功
            LCBChangeCardStartActivityAip.start(mActivity,institutionCode,merchantNo,userAssetJson);
            // Closing this screen means Back does not return to a completed change form.
            finish();
        }
    }

    @Override
    public void onActionFailed(JsonData resp, String act) {
        // Every failed request, query or submit, shows the server's message field.
        Tips.show(mActivity, resp.getString("message"));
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
