/*
 * Shows a list of password-free payment limits fetched from the server and submits the one the
 * user picks. init sends the list request, and onActionCompleted turns the "EDLB" array into
 * FreeAmountItem rows, pre-marking the row equal to UserSession.mmedValue. A row tap or the
 * confirm button calls requestSetFree, which sends selectedAmount together with the "pwd" and
 * "random" extras that launch puts in the intent. When "setFree" succeeds, the session is updated,
 * PaycodeActivityAip is flagged to refresh, and the screen closes.
 */
package com.evvinia.sdkwallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.FreeAmountAdapter;
import app.adapter.FreeAmountItem;
import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.RequestListener;
import app.action.json.JsonArray;
import app.action.json.RequestParams;
import app.dialog2.MessageDialog;
import app.finance.fragment.MerchantUtils;
import app.model.UserSession;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.paycode.PaycodeActivityAip;
import com.evvinia.sdkwallet.base.BaseActivity2;

import java.util.ArrayList;
import java.util.List;

public class FreeAmountActivity extends BaseActivity2 implements View.OnClickListener, AdapterView.OnItemClickListener, RequestListener {

    public ListView amountList = null;
    public TextView amountText = null;
    public Button confirmButton = null;

    /**
     * Stays null until a row is pre-marked or tapped; requestSetFree shows a toast and sends
     * nothing while it is null.
     */
    public Long selectedAmount = null;

    /**
     * The adapter is built on this same list, so rows are changed here and then shown by calling
     * notifyDataSetChanged.
     */
    public List<FreeAmountItem> amountItems = new ArrayList<>();
    public FreeAmountAdapter amountAdapter = null;

    @Override
    public void init() {
        getTitlebarView().setTitleRes(R.string.free_title);

        amountList = findViewById(R.id.free_rl_001);
        amountList.setAdapter(amountAdapter = new FreeAmountAdapter(this, amountItems));
        amountList.setOnItemClickListener(this);

        amountText = findViewById(R.id.free_amount_001);
        amountText.setText("1000");

        confirmButton = findViewById(R.id.free_btn_ok);
        confirmButton.setOnClickListener(this);

        RequestParams params = new RequestParams();
        // The response comes back to onActionCompleted or onActionFailed with the flag
        // "getFreeQuotaList".
        RequestFactory.sendProductWallet(mActivity, "1006_0001_11_00003_02", params, new ActionResponseHandler(this, "getFreeQuotaList"));
    }

    public final void requestSetFree() {

        if(selectedAmount == null){
            showShortToast("免密金额未设置");
            return;
        }

        RequestParams params = new RequestParams();
        params.put("YHBH", UserSession.userId);
        params.putInt("SFMM", 1);
        // "pwd" and "random" are only present if the screen was opened through launch; "random" is
        // passed to the request as its key.
        params.put("ZFMM", getIntent().getStringExtra("pwd"));
        params.put("MMED", selectedAmount);

        RequestFactory.sendProductWalletWithKey(mActivity, "1006_0001_09_00003_02", getIntent().getStringExtra("random"), params, new ActionResponseHandler(this, "setFree"));
    }

    @Override
    public void onActionCompleted(RequestParams params, String actionFlag) {

        if ("setFree".equals(actionFlag)) {
            // The session now holds the limit that was just sent, so the next list load pre-marks
            // this amount.
            UserSession.loginPwdSet = true;
            UserSession.mmedValue = selectedAmount;

            PaycodeActivityAip.needRefreshOnResume = true;
            showShortToast("免密金额设置成功。");
            finish();
        } else if ("getFreeQuotaList".equals(actionFlag)) {

            Long currentFreeAmount = UserSession.mmedValue;

            JsonArray array = params.getArray("EDLB");
            // A missing or empty list leaves no rows, so selectedAmount stays null and the confirm
            // button only shows a toast.
            if(array == null || array.length() == 0){
                showShortToast("免密金额未设置，请联系客服。");
                return;
            }

            int count = array.length();
            for (int i = 0;i < count;i++) {
                // An entry without "MMED" becomes 0.
                Long mmed = array.getObject(i).getLong("MMED", 0L);

                FreeAmountItem item = new FreeAmountItem();
                item.label = MerchantUtils.formatAmountFromCents(""+mmed)+"元以下免密支付";
                // The raw amount is kept as text so onItemClick can turn it back into a Long; for
                // example, MMED 50000 gives the hint "50000".
                item.hint = ""+mmed;
                // Long.equals compares values, and a null session limit matches nothing. If
                // several entries match, all are marked and the last one sets selectedAmount.
                if(!mmed.equals(currentFreeAmount)){
                    item.selected = false;
                }else{
                    item.selected = true;
                    selectedAmount = mmed;
                }

                amountItems.add(item);
            }

            amountAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActionFailed(RequestParams params, String actionFlag) {
        // Used for failures of both requests; the server's "message" is shown in a dialog.
        MessageDialog.showMessage(mActivity, params.getString("message"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.free_btn_ok) {
            requestSetFree();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Clearing every row first keeps exactly one row marked.
        int count = amountItems.size();
        for(int i = 0;i < count;i++){
            amountItems.get(i).selected = false;
        }

        amountItems.get(position).selected = true;
        selectedAmount = Long.valueOf(amountItems.get(position).hint);
        amountAdapter.notifyDataSetChanged();

        // A tap submits at once, without waiting for the confirm button.
        requestSetFree();
    }

    public static void launch(Activity activity, String random, String inputPassword) {
        Intent intent = new Intent(activity, FreeAmountActivity.class);
        intent.putExtra("random", random);
        intent.putExtra("pwd", inputPassword);
        activity.startActivity(intent);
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
    public void setLayout() {
        setContentView(R.layout.activity_free_limit_setting, FLAG_TITLE_LINEARLAYOUT);
    }
}
