package com.evvinia.sdkwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import app.model.FinanceProduct;

import com.evvinia.sdkwallet.activity.BYBProductDetailActivityAip;
import com.evvinia.sdkwallet.activity.BYBTransferInOutActivityAip;
import com.evvinia.sdkwallet.activity.DJSFinanceListActivityAip;
import com.evvinia.sdkwallet.activity.DJSProductConfirmActivityAip;
import com.evvinia.sdkwallet.activity.DJSProductDetailActivityAip;
import com.evvinia.sdkwallet.activity.ScanningResultActivityAip;
import com.evvinia.sdkwallet.activity.XLBChangeCardActivityAip;
import com.evvinia.sdkwallet.activity.XLBHomeActivityAip;
import com.evvinia.sdkwallet.activity.XLBMyFinanceActivityAip;
import com.evvinia.sdkwallet.activity.XLBProductInfoActivityAip;
import com.evvinia.sdkwallet.activity.XLBTransferInOutActivityAip;
import com.evvinia.sdkwallet.common.GridPasswordView;
import com.evvinia.sdkwallet.facade.TlWalletSdk;
import com.evvinia.sdkwallet.stub.WalletFixedHandlers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The wealth product screens, each opened by the intent its calling screen sends, after the
 * caller's verifyWallet (the wallet home it asked for is left unopened).
 */
@RunWith(RobolectricTestRunner.class)
public class WealthProductsTest {
    private Wallet2Flow flow;

    @Before
    public void start() throws Exception {
        flow = new Wallet2Flow();
        app.dialog2.MessageDialog.sShowing = false; // a new process shows no dialog
        TlWalletSdk.toMyWalletActivity(flow);
        flow.started();
    }

    @After
    public void stop() {
        flow.stop();
    }

    /** the user taps the OK button of the message dialog shown last */
    private void ok() {
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.alert_ok_btn).performClick();
        Wallet2Flow.settle();
    }

    /** types the pay password into the password popup the screen shows */
    private void payPassword(String digits) {
        GridPasswordView grid = WalletJobs.windowView(flow.screen, "pay_password_alert_001");
        WalletFacadeJobsTest.enter(grid, digits);
        Wallet2Flow.settle();
    }

    /**
     * The user holds 3000元 of 半月宝; its detail (as the LCB page opens it) with its rate and lock period; a
     * transfer out (above the amount that may go out first) with the pay password goes to the gateway once, and its
     * no-risk answer has the order's status asked for.
     */
    @Test
    public void halfMonthTransferOutIsSentOnceAndItsOrderStatusAsked() throws Exception {
        flow.gateway.data.getJSONArray("wealthAccounts").put(new org.json.JSONObject("{'YHBH': 'U10002', 'JGBH': 'JG0003', "
                + "'ZHZT': '1', 'SFLR': '1', 'CYZC': 300000, 'YHKH': '6225880000001234', 'YHMC': '招商银行', 'KHSJ': '13800000002'}"));
        BYBProductDetailActivityAip.start(flow.host, "半月宝", "BYB015", "G", "JG0003", "M365001");
        Activity detail = flow.next();
        assertEquals(flow.trace(), BYBProductDetailActivityAip.class, detail.getClass());
        assertTrue(flow.screenText(), flow.screenText().contains("3.457%") && flow.screenText().contains("15天"));
        flow.tap("tv_product_rate"); // the product info page (its figures are read under emptied extra keys)
        assertEquals(XLBProductInfoActivityAip.class, flow.next().getClass());
        flow.screen = detail;
        flow.tap("btn_byb_redeem");
        assertEquals(BYBTransferInOutActivityAip.class, flow.next().getClass());
        flow.type("etv_transfer_money_amount", "4000");
        flow.tap("btn_transfer_inout");
        assertTrue(flow.dialogText(), flow.dialogText().contains("请输入正确的金额"));
        ok();
        flow.type("etv_transfer_money_amount", "1000");
        flow.tap("btn_transfer_inout");
        payPassword("123456");
        java.util.List<org.json.JSONObject> transfers = flow.requests("1007_0001_31_00003_02");
        assertEquals(flow.trace(), "WH 100000 1", transfers.get(0).optString("KHCZ") + " " + transfers.get(0).optString("DDJE")
                + " " + transfers.size());
        assertEquals(1, flow.requests("1007_0001_36_00003_02").size());
    }

    /**
     * The fixed-term list, a product's detail and its project text, the risk test passed, the purchase; the
     * purchase is paid from the 理财宝 account only, which the confirm screen picks out of the product list by a code
     * the first commit empties (PayConfig.privacyUrl): the account is never found and the purchase stops there.
     */
    @Test
    public void fixedTermPurchaseStopsAtTheEmptiedLcbProductCode() throws Exception {
        DJSFinanceListActivityAip.start(flow.host, new FinanceProduct(2));
        Activity list = flow.next();
        assertEquals(flow.trace(), DJSFinanceListActivityAip.class, list.getClass());
        assertTrue(flow.screenText(), flow.screenText().contains("稳盈90天") && flow.screenText().contains("4.20"));
        ListView products = (ListView) flow.view("ll_finance_list_all");
        products.performItemClick(null, 0, 0);
        Activity detail = flow.next();
        assertEquals(DJSProductDetailActivityAip.class, detail.getClass());
        assertTrue(flow.screenText(), flow.screenText().contains("4.20") && flow.screenText().contains("到期一次还本付息"));

        flow.tap("rl_project_introduce");
        assertEquals(ScanningResultActivityAip.class, flow.next().getClass());
        assertTrue(flow.screenText(), flow.screenText().contains("本产品投向银行存款及货币市场工具"));

        flow.screen = detail;
        flow.tap("btn_purchase");
        Activity confirm = flow.next();
        assertEquals(flow.trace(), DJSProductConfirmActivityAip.class, confirm.getClass());
        assertTrue(flow.dialogText(), flow.dialogText().contains("查询不到理财宝信息"));
        ok();
        flow.type("etv_invest_amount", "50");
        flow.tap("cb_agreement");
        flow.tap("btn_confrim_purchase");
        assertTrue(flow.dialogText(), flow.dialogText().contains("投资金额过小"));
        ok();
        flow.type("etv_invest_amount", "2000.00"); // whole yuan are read with an emptied suffix (MerchantUtils.toYuanDigits)
        flow.tap("btn_confrim_purchase");
        assertTrue(flow.dialogText(), flow.dialogText().contains("本产品仅支持理财宝余额支付，请先开通理财宝并充值"));
        assertEquals(0, flow.requests("1007_0001_29_00003_02").size());
        assertEquals(0, flow.requests("1006_0004_02_00003_02").size());
    }

    /**
     * "my finance" sends its query under the emptied service code; the bank wealth home (opened as that
     * screen opens it) shows the fund; its bound card is changed by SMS code, and a transfer in (below the minimum
     * first) moves 500元 into it with the pay password.
     */
    @Test
    public void bankWealthTransferInMovesTheAmountIntoTheFund() throws Exception {
        flow.open(new Intent(flow.host, XLBMyFinanceActivityAip.class));
        assertEquals(flow.trace(), 2, flow.requests("").size()); // its asset query and its risk-test query
        ok();

        XLBHomeActivityAip.start(flow.host);
        assertEquals(XLBHomeActivityAip.class, flow.next().getClass());
        // amounts are formatted by MerchantUtils.formatAmountFromCents, whose decimal separator is an emptied string
        assertTrue(flow.screenText(), flow.screenText().contains("120000") && flow.screenText().contains("2.531%"));
        flow.tap("btn_in");
        Activity transfer = flow.next();
        assertEquals(XLBTransferInOutActivityAip.class, transfer.getClass());
        assertTrue(flow.screenText(), flow.screenText().contains("招商银行(1234)"));

        flow.tap("btn_trans_changcard"); // the bound card is changed first, with the SMS code the gateway sent
        assertEquals(XLBChangeCardActivityAip.class, flow.next().getClass());
        flow.type("et_cardno", "4367421234567890");
        flow.type("et_phoneno", "13900000009");
        flow.tap("btn_next_one");
        flow.tap("btn_send_sms_code");
        flow.type("et_sms_code", flow.gateway.lastSmsCode(Wallet2Flow.PHONE));
        flow.tap("btn_next_two");
        assertEquals(flow.trace() + flow.dialogText(), 1, flow.requests("1007_0001_21_00003_02").size());
        assertEquals("建设银行", flow.gateway.data.getJSONObject("fixed").getJSONArray("xlbAssets").getJSONObject(0).optString("YHMC"));
        flow.screen = transfer;

        flow.type("etv_transfer_inout_amount", "50");
        flow.tap("btn_trans");
        assertTrue(flow.dialogText(), flow.dialogText().contains("投资金额过小，100元起购"));
        ok();
        flow.type("etv_transfer_inout_amount", "500.00"); // whole yuan: see MerchantUtils.toYuanDigits
        flow.tap("btn_trans");
        payPassword("123456");
        assertEquals(flow.trace(), 1, flow.requests("1007_0001_52_00003_02").size());
        assertEquals(170000L, WalletFixedHandlers.xlbBalance(flow.gateway, "U10002"));
        assertTrue(transfer.isFinishing());
    }

    /** An amount with one decimal place (500.5元) goes into the bank wealth fund whole */
    @Test
    public void bankWealthTransferInTakesOneDecimalPlace() throws Exception {
        XLBHomeActivityAip.start(flow.host);
        flow.next();
        flow.tap("btn_in");
        flow.next();
        flow.type("etv_transfer_inout_amount", "500.5");
        flow.tap("btn_trans");
        payPassword("123456");
        assertEquals(flow.trace(), 1, flow.requests("1007_0001_52_00003_02").size());
        assertEquals(170050L, WalletFixedHandlers.xlbBalance(flow.gateway, "U10002"));
    }
}
