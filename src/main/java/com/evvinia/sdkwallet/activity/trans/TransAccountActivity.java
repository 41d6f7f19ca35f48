/*
 * Transfer home screen with two entry rows, one to an account and one to a phone contact, plus a
 * list of past transfer counterparts. Each onResume fetches the first 20 counterparts and turns
 * each into a BankAccountInfo, flagged selected when its "balance|name" key is among the keys
 * stored under "notifiTransMoneyKeys" plus the login name. Tapping a counterpart whose balance
 * field is 2 starts a chain: server time checked against 7:00–23:30, then the authentication
 * query, and only then the history or card screen. Tapping a flagged counterpart also removes its
 * key from the stored list.
 */
package com.evvinia.sdkwallet.activity.trans;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.RequestListener;
import app.action.json.JsonArray;
import app.action.json.RequestParams;
import app.adapter.TransHistoryAdapter;
import app.dialog2.MessageDialog;
import app.util.AppUtils;
import app.helper.DateUtils;
import app.helper.EmptyUtil;
import app.model.AccountStatus;
import app.model.BankAccountInfo;
import app.model.Payload;
import app.model.UserSession;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.MyAuthenticationRevisionActivity;
import com.evvinia.sdkwallet.base.BaseActivity2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 转账首页
 */

public class TransAccountActivity extends BaseActivity2 implements OnClickListener, OnItemClickListener, RequestListener {

    public RelativeLayout accountRow;
    public RelativeLayout contactRow;
    public ListView historyList;
    public TransHistoryAdapter historyAdapter;
    /**
     * Bound to historyAdapter in init; onActionCompleted refills this same list in place.
     */
    public List<BankAccountInfo> historyItems = new ArrayList<>();
    /**
     * Set before the server time request, so the authentication response knows which counterpart
     * to open.
     */
    public BankAccountInfo selectedHistory = null;

    public static void launch(Context context) {
        Intent intent = new Intent(context, TransAccountActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onActionCompleted(RequestParams response, String yzm) {
        if ("getContractList".equals(yzm)) {
            // Stored keys are kept per login name; a null result is handled by containsKey.
            JsonArray hitedIds = AppUtils.loadArray("notifiTransMoneyKeys" + UserSession.loginName);
            JsonArray concatArray = response.getArray("LXRLB");
            if (concatArray != null) {
                // The list is cleared only when the response has one, so a response without LXRLB
                // keeps the old rows.
                historyItems.clear();
                for (int i = 0; i < concatArray.size(); i++) {
                    BankAccountInfo bi = new BankAccountInfo();
                    RequestParams cp = concatArray.getObject(i);
                    if (!EmptyUtil.isBlank(cp)) {
                        bi.name = cp.getString("YHBH");
                        cp.getString("createTime");
                        bi.yhkh = cp.getString("YHKH");
                        bi.sjh = cp.getString("SJH");
                        cp.getString("updateTime");
                        bi.yhmc = cp.getString("YHMC");
                        bi.accountNo = AppUtils.getAccountNo(cp.getString("YHDM"));
                        // The ZHLX value, 0 when absent, is stored in the balance field;
                        // onItemClick branches on it, and 2 takes the time-window path.
                        bi.balance = cp.getLong("ZHLX", 0L);
                        bi.title = cp.getString("HYMC");
                        cp.getString("accountNoEncrypt");
                        bi.remark = cp.getString("TXDZ");
                        bi.selected = false;
                    }
                    // The key is compared with the stored keys element by element.
                    bi.selected = containsKey(hitedIds, bi.balance + "|" + bi.name);
                    historyItems.add(bi);
                }
                historyAdapter.notifyDataSetChanged();
            }
        } else if ("getServerTime".equals(yzm)) {
            String serverTime = response.getString("HTSJ");
            // Parsing the full timestamp, formatting it as HH:mm and parsing that again drops the
            // date, so only the time of day is compared with the bounds below, which are parsed
            // the same way.
            Date curTime = DateUtils.parse("HH:mm",
                    DateUtils.format("HH:mm", DateUtils.parse("yyyy-MM-dd HH:mm:ss", serverTime)));
            Date sdate = DateUtils.parse("HH:mm", "7:00");
            Date edate = DateUtils.parse("HH:mm", "23:30");
            // For example, a server clock of 23:45 is after 23:30, so the notice shows and the
            // chain stops; 7:00 and 23:30 themselves pass.
            if (curTime.before(sdate) || curTime.after(edate)) {
                new MessageDialog(mActivity).showOkDialogWithTitle("", "", "试运营阶段转账\n开放时间\n7:00-23:30", "知道了",
                        new app.dialog2.MessageDialog.OkButtonListener() {

                            @Override
                            public void onOkListener() {
                            }
                        });
                return;
            }
            RequestParams sp = new RequestParams();
            sp.put("YHBH", UserSession.userId);
            RequestFactory.sendProductWallet(this.mActivity, "1006_0001_08_00003_02", sp, new ActionResponseHandler(
                    this, "authenticationQuery"));
        } else if ("authenticationQuery".equals(yzm)) {
            UserSession.accountStatus = new AccountStatus(response);
            // Below limit 3 the user is offered the authentication screen instead of the transfer,
            // and the chain ends.
            if (UserSession.accountStatus.getLimit() < 3L) {
                new MessageDialog(mActivity).showDoubleButtonDialogWithTitle("", "",
                        "账户尚未达到实名认证要求，请完成高级安全认证后使用钱包余额", "取消", "去认证",
                        new app.dialog2.MessageDialog.DoubleButtonListener() {

                            @Override
                            public void onLeftBtnListener() {

                            }

                            @Override
                            public void onRightBtnListener() {
                                toActivity(MyAuthenticationRevisionActivity.class);
                            }
                        });
                return;
            }
            // selectedHistory was set by the type 2 tap that started this chain.
            if (selectedHistory != null) {
                TransAccountHistoryActivity.start(this, selectedHistory);
            } else {
                toActivity(TransToCardActivity.class);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1001 is the request code onClick uses when it opens ContactPersonActivity.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            if (data != null) {
                Payload contact = (Payload) data.getSerializableExtra("contactPersonData");
                if (contact != null) {
                    Bundle b = new Bundle();
                    // The Payload's content holds the phone number set while contacts were loaded;
                    // it is formatted and passed on as "phoneNum".
                    b.putString("phoneNum", AppUtils.formatPhone(contact.content));
                    toActivity(TransToAccountActivity.class, b, false);
                }
            }
        }
    }

    @Override
    public void onActionFailed(RequestParams requestParams, String requestValue) {
        MessageDialog.showMessage(mActivity, requestParams.getString("message"));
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
    public void init() {
        getTitlebarView().setTitle(R.string.trans_title);
        accountRow = (RelativeLayout) findViewById(R.id.rl_trans_account);
        contactRow = (RelativeLayout) findViewById(R.id.rl_location_contact);
        historyList = (ListView) findViewById(R.id.lv_history_info);
        historyList.setOnItemClickListener(this);
        accountRow.setOnClickListener(this);
        contactRow.setOnClickListener(this);

        historyAdapter = new TransHistoryAdapter(mActivity, historyItems);
        historyList.setAdapter(historyAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the list refreshes whenever the user returns to this screen.
        RequestParams rp = new RequestParams();
        rp.put("YHBH", UserSession.userId); // 钱包用户编号
        rp.putInt("DQYM", 1); // 当前页码
        rp.putInt("MYTS", 20); // 每页条数
        RequestFactory.sendProductWallet(this.mActivity, "1006_0005_11_00003_02", rp, new ActionResponseHandler(this,
                "getContractList"));
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_trans_account, FLAG_TITLE_LINEARLAYOUT);
    }

    @Override
    public void onClick(View v) {
        // The session's safety level is checked locally, with no request, before either row opens
        // anything.
        if (UserSession.safetyLevel < 3L) {
            showUpgradeDialog();
            return;
        }

        int id = v.getId();
        if (id == R.id.rl_trans_account) {
            toActivity(TransToAccountActivity.class);
        } else if (id == R.id.rl_location_contact) {
            Intent intent = new Intent(this, ContactPersonActivity.class);
            startActivityForResult(intent, 1001);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (UserSession.safetyLevel < 3L) {
            showUpgradeDialog();
            return;
        }
        // Type 2 counterparts go through the time window and authentication checks first; others
        // open their history at once.
        if (historyItems.get(position).balance.longValue() == 2L) {
            selectedHistory = historyItems.get(position);
            RequestFactory.sendProductWallet(this.mActivity, "1006_0001_27_00003_02", new RequestParams(),
                    new ActionResponseHandler(this, "getServerTime"));
        } else {
            TransAccountHistoryActivity.start(this, historyItems.get(position));
        }
        // Runs right after the screen is started or the request is sent, clearing the flag so the
        // item stops being marked.
        if (historyItems.get(position).selected) {
            historyItems.get(position).selected = false;
            historyAdapter.notifyDataSetChanged();
            try {
                JsonArray hitedIds = AppUtils.loadArray("notifiTransMoneyKeys" + UserSession.loginName);
                // With nothing stored there is nothing to remove.
                if (hitedIds == null || hitedIds.size() <= 0) {
                    return;
                }
                JsonArray ids = new JsonArray();
                // Uses the same key format as onActionCompleted, so the entry matching this item
                // is the one left out.
                String t = historyItems.get(position).balance + "|" + historyItems.get(position).name;
                for (int i = 0; i < hitedIds.size(); i++) {
                    // This is exact per-element equality, as in the test used when loading.
                    if (t != null && !t.equals(hitedIds.getString(i))) {
                        ids.add(hitedIds.getString(i));
                    }
                }
                // Writes back each stored key except this one; any duplicates of it are removed as
                // well.
                AppUtils.saveArray("notifiTransMoneyKeys" + UserSession.loginName, ids);
            } catch (Exception e) {
                Log.i("TransAccountActivity", e.getMessage());
                // On any failure the stored list is reset to empty instead of being left as it
                // was.
                AppUtils.saveArray("notifiTransMoneyKeys" + UserSession.loginName, new JsonArray());
            }
        }
    }

    /**
     * A null list gives false; otherwise the key must equal an element exactly.
     */
    private static boolean containsKey(JsonArray ids, String key) {
        if (ids == null) {
            return false;
        }
        for (int i = 0; i < ids.size(); i++) {
            if (key.equals(ids.getString(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The left button only closes the dialog; the right one opens the authentication screen.
     */
    public final void showUpgradeDialog() {
        new MessageDialog(mActivity).showDoubleButtonDialogWithTitle("", "",
                "转账功能仅向中级以上认证用户开放 请提升您的认证等级", "取消", "去认证", new app.dialog2.MessageDialog.DoubleButtonListener() {

                    @Override
                    public void onLeftBtnListener() {

                    }

                    @Override
                    public void onRightBtnListener() {
                        toActivity(MyAuthenticationRevisionActivity.class);
                    }
                });
    }
}
