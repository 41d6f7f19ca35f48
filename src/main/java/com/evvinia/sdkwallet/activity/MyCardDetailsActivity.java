/*
 * Shows the user's bound bank cards from the list passed to start(), and lets the user open the
 * card-binding screen from the title-bar button, delete a card after a confirm dialog, or open the
 * supported-card list. A confirmed delete records the row in selectedPosition and sends an unbind
 * request. On success, that row is removed locally and queryAccountInfo runs, whose reply rebuilds
 * cardList from "BANKCARD" under "ZHXX". Both replies come back to onActionCompleted, keyed by the
 * tag given to RequestCallback. The static refreshOnResume, needUpdate, hintMsg and helpText can
 * be set before this screen resumes, and each is consumed once.
 */
package com.evvinia.sdkwallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import lib.common.text.builder.StringBuilderUtils;
import app.adapter.BankCardAdapter2;
import app.dialog2.MessageDialog;
import app.model.UserSession;
import app.action.NetworkRequests;
import app.action.RequestCallback;
import app.action.ResponseListener;
import app.action.json.JsonArray;
import app.action.json.RequestParams;
import app.helper.EmptyUtils;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.vo.AccountsInfoVo;

import java.io.Serializable;
import java.util.List;

/**
 * 我的银行卡列表详情页
 */
public class MyCardDetailsActivity extends BaseActivity2 implements View.OnClickListener, AdapterView.OnItemClickListener, ResponseListener {

    public ListView cardListView;
    public List<AccountsInfoVo> cardList;
    public BankCardAdapter2 cardAdapter;
    /**
     * Index of the card whose deletion was confirmed; read when the unbind succeeds so the
     * matching row is removed.
     */
    public int selectedPosition = 0;
    /**
     * Static, so it can be set while this screen is in the background; onResume clears it and
     * reloads the cards.
     */
    public static boolean refreshOnResume = false;
    /** Set by AddCardActivity after a card was bound: the list is fetched again with hintMsg shown. */
    public static boolean needUpdate = false;
    /**
     * Shown once as a toast by onResume during a refresh, then reset to "".
     */
    public static String hintMsg = "";

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_card_details, FLAG_TITLE_LINEARLAYOUT);
    }

    @Override
    public void init() {
        getTitlebarView().setTitle(R.string.my_card_details_title);
        Button btn = getTitlebarView().getRightBtn();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btn.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        btn.setText("添加");
        btn.setTextColor(getResources().getColor(R.color.ime_text_color0));
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(this);

        // The title bar is set up before this check, so a missing Intent still finishes after
        // configuring it.
        if (getIntent() == null) {
            showShortToast("卡列表信息为空");
            finish();
            return;
        }

        cardListView = (ListView) findViewById(R.id.lv_bank_card);
        // The list start() put under "accInfos"; later edits to cardList are followed by
        // notifyDataSetChanged so the rows follow them.
        cardList = (List<AccountsInfoVo>) getIntent().getSerializableExtra("accInfos");
        cardAdapter = new BankCardAdapter2(this, cardList);
        cardAdapter.listener = cardActionListener;
        cardListView.setAdapter(cardAdapter);

        cardListView.setOnItemClickListener(this);
    }

    /**
     * Only the title-bar button registers this listener, so no view id is checked before opening
     * AddCardActivity.
     */
    @Override
    public void onClick(View v) {
        Bundle extras = new Bundle();
        extras.putString("toBackActivity", MyCardDetailsActivity.class.getSimpleName());
        extras.putBoolean("isFaceCheck", true);
        toActivity(AddCardActivity.class, extras, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (refreshOnResume || needUpdate) {
            // Both flags are cleared before the request so the next resume only refetches if one
            // is set again.
            refreshOnResume = false;
            needUpdate = false;
            if (hintMsg != null && hintMsg.length() > 0) {
                showShortToast(hintMsg);
                hintMsg = "";
            }
            queryAccountInfo();
        }
    }

    public final void queryAccountInfo() {
        RequestParams params = new RequestParams();
        params.putString("YHBH", UserSession.userId);
        NetworkRequests.sendProductWallet(mActivity, "1006_0003_01_00003_02", params, new RequestCallback(this, "getAccountInfo"));
    }

    @Override
    public void onActionCompleted(RequestParams result, String apiName) {
        if ("unbindBankCard".equals(apiName)) {
            UserSession.remembered = true;
            showShortToast("删除成功");

            // With no list, or only the card just deleted left, the screen closes instead of
            // showing an empty list.
            if (cardList == null || cardList.size() == 1) {
                finish();
                return;
            }

            // The row goes at once and the server list then replaces it; with three cards,
            // deleting index 1 shows two until the reply arrives.
            cardList.remove(selectedPosition);
            cardAdapter.notifyDataSetChanged();

            queryAccountInfo();
        } else if ("getAccountInfo".equals(apiName)) {
            // The whole reply is kept in UserSession.loginInfo even when "ZHXX" turns out blank.
            UserSession.loginInfo = result;
            RequestParams account = result.getObject("ZHXX");
            if (EmptyUtils.isBlank(account)) {
                return;
            }

            JsonArray bankCards = account.getArray("BANKCARD");
            // An absent or empty "BANKCARD" array leaves the current rows as they are instead of
            // clearing them.
            if (bankCards != null && bankCards.length() > 0) {
                cardList.clear();

                for (int i = 0; i < bankCards.length(); i++) {
                    RequestParams bankcard = bankCards.getObject(i);
                    AccountsInfoVo accountsInfoVo = new AccountsInfoVo(0, "银行卡");
                    accountsInfoVo.setBankcard(bankcard);
                    cardList.add(accountsInfoVo);
                }

                cardAdapter.notifyDataSetChanged();
            }

            // helpText is shown at most once, after a query whose "ZHXX" is not blank, and then
            // reset.
            if (!EmptyUtils.isBlank(helpText)) {
                MessageDialog.showMessage(mActivity, StringBuilderUtils.newBuilderOf("亲，该银行卡享受免费转账服务\n").append(helpText).append("为您成长助力加油~~~").toString());
                helpText = "";
            }
        }
    }

    @Override
    public void onActionFailed(RequestParams error, String apiName) {
        // Failures of both the unbind and the account query end here and show the server's
        // "message".
        MessageDialog.showMessage(mActivity, error.getString("message"));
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping a row flips its selected flag; the adapter then redraws the rows.
        if (cardList.get(position).isSelected()) {
            cardList.get(position).setSelected(false);
        } else {
            cardList.get(position).setSelected(true);
        }

        cardAdapter.notifyDataSetChanged();
    }

    public BankCardAdapter2.OnCardButtonListener cardActionListener = new BankCardAdapter2.OnCardButtonListener() {
        @Override
        public void onCardButtonClick(View itemView, final int position) {
            int viewId = itemView.getId();
            if (viewId == R.id.btn_delete_card) {

                MessageDialog dialog = new MessageDialog(mActivity);
                dialog.showDoubleButtonDialogWithTitle("", "", getString(R.string.my_card_del_tip), "保留", "继续删除", new MessageDialog.DoubleButtonListener() {
                    @Override
                    public void onLeftBtnListener() {

                    }

                    @Override
                    public void onRightBtnListener() {
                        // The row index is captured only on confirm, so a "保留" choice leaves
                        // selectedPosition unchanged.
                        selectedPosition = position;
                        unbindCard(cardList.get(position).getId(), cardList.get(position).getContractNo());
                    }
                });
            } else if (viewId == R.id.btn_limit_info) {
                HLCSupportCardListActivity.start(mActivity, "", true);
            }
        }
    };

    /**
     * Sends the user id, card id as YHKH, the fixed "02" for XYLX and SQLX, and the contract
     * number as TLXY; the reply is tagged "unbindBankCard".
     */
    public final void unbindCard(long cardId, String protocolNo) {
        RequestParams params = new RequestParams();
        params.putString("YHBH", UserSession.userId);
        params.putLong("YHKH", cardId);
        params.putString("XYLX", "02");
        params.putString("SQLX", "02");
        params.putString("TLXY", protocolNo);
        NetworkRequests.sendProductWallet(mActivity, "1002_0100_04_00003_02", params, new RequestCallback(this, "unbindBankCard"));
    }

    public static String helpText = "";

    /**
     * The list is cast to Serializable for the extra, so a List type that is not Serializable
     * throws ClassCastException here.
     */
    public static void start(Activity activity, List<AccountsInfoVo> accInfos) {
        Intent intent = new Intent(activity, MyCardDetailsActivity.class);
        intent.putExtra("accInfos", (Serializable) accInfos);
        activity.startActivity(intent);
    }
}
