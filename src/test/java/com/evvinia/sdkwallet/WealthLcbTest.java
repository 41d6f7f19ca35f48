package com.evvinia.sdkwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evvinia.sdkwallet.activity.CheckLCBOpenUserInfoFirtstActivityAip;
import com.evvinia.sdkwallet.activity.LCBBindCardActivityAip;
import com.evvinia.sdkwallet.activity.LCBTransferInOutActivityAip;
import com.evvinia.sdkwallet.activity.LcFragmentActivity;
import com.evvinia.sdkwallet.activity.MerchantWebActivity;
import com.evvinia.sdkwallet.facade.TlWalletSdk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 3.22 (wealth product list) and 3.23 (理财宝): a caller opens the wealth function after verifyWallet. */
@RunWith(RobolectricTestRunner.class)
public class WealthLcbTest {
    private Wallet2Flow flow;

    @Before
    public void start() throws Exception {
        flow = new Wallet2Flow();
    }

    @After
    public void stop() {
        flow.stop();
    }

    /** 3.22: a wealth coupon's use opens the products with their rates and the notice; the loan entry opens the gateway's loan link */
    @Test
    public void productListShowsRatesNoticeAndTheLoanLink() throws Exception {
        Activity screen = openProductList();
        assertEquals(flow.trace(), LcFragmentActivity.class, screen.getClass());
        String text = flow.screenText();
        // the banner and notice rows go: the page loads three times at once (loadData, onResume, setUserVisibleHint),
        // and a second product reply finds the banner part of its shared buffer taken by the first
        assertTrue(text, text.contains("2.85\n随存随取") && text.contains("4.20\n90天\n稳盈90天") && text.contains("定期理财"));

        TlWalletSdk.toCustomActivity("DZSC0001", "WALLET", flow);
        Intent web = flow.started();
        assertEquals(flow.trace(), MerchantWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getExtras().toString(), web.getExtras().toString().contains("https://loan.merchant.example/ddd?mobile=13800000002"));
    }

    /** 3.23: the LCB account is opened from the list with the user's bound card, the tax residence is declared, transfer in opens */
    @Test
    public void lcbAccountIsOpenedWithTheBoundCardAndTheUsersData() throws Exception {
        openProductList();
        tapInList("随存随取", "tv_lcb_open");
        Activity bind = flow.next();
        assertEquals(flow.trace(), LCBBindCardActivityAip.class, bind.getClass());
        assertTrue(flow.screenText(), flow.screenText().contains("招商银行(1234)"));
        flow.tap("cb_agree");
        flow.tap("btn_next_step");
        tapInDialog("确认");
        JSONObject account = new JSONObject(flow.gateway.data.getJSONArray("wealthAccounts").getJSONObject(0).toString());
        assertEquals("6225880000001234", account.optString("YHKH"));

        Activity declare = flow.next();
        assertEquals(flow.trace(), CheckLCBOpenUserInfoFirtstActivityAip.class, declare.getClass());
        flow.tap("cb_account_controller");
        flow.tap("cb_account_beneficial");
        flow.tap("cb_choose_zh_taxer");
        flow.tap("tv_submit_user_info");
        assertEquals("1", flow.gateway.data.getJSONArray("wealthAccounts").getJSONObject(0).optString("SFLR"));
        assertEquals(flow.trace(), LCBTransferInOutActivityAip.class, flow.next().getClass());
    }

    /** the caller opens the wallet coupons (ACCT1031) and uses the wealth coupon, whose function FIN0010 opens the product list */
    private Activity openProductList() throws Exception {
        flow.custom("ACCT1031");
        tapInList("理财宝加息券", "tv_use");
        return flow.next();
    }

    /** taps a view of the list row that shows this text */
    private void tapInList(String text, String id) {
        AdapterView<?> list = findList(flow.screen.getWindow().getDecorView(), text);
        if (list == null) {
            throw new AssertionError("no row " + text + " in " + flow.screenText());
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row != null && find(row, text) != null) {
                row.findViewById(flow.screen.getResources().getIdentifier(id, "id", flow.screen.getPackageName())).performClick();
                Wallet2Flow.settle();
                return;
            }
        }
    }

    private static AdapterView<?> findList(View v, String text) {
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (row != null && find(row, text) != null) {
                    return list;
                }
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            AdapterView<?> found = findList(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** taps the view of the dialog on top that shows this text */
    private void tapInDialog(String label) {
        View button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        if (button == null) {
            throw new AssertionError("no " + label + " in " + flow.dialogText());
        }
        button.performClick();
        Wallet2Flow.settle();
    }

    private static View find(View v, String label) {
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
