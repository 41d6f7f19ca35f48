package com.evvinia.sdkwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.evvinia.sdkwallet.activity.BillCountActivityAip;
import com.evvinia.sdkwallet.activity.GetRedBonusActivity;
import com.evvinia.sdkwallet.activity.HJPSecondActivity;
import com.evvinia.sdkwallet.activity.MSActivity;
import com.evvinia.sdkwallet.activity.MerchantWebActivity;
import com.evvinia.sdkwallet.activity.MyCouponsListActivity;
import com.evvinia.sdkwallet.activity.RedBonusRecordActivity;
import com.evvinia.sdkwallet.activity.TonglianCardActivity;
import com.evvinia.sdkwallet.activity.TonglianCardTransActivity;
import com.evvinia.sdkwallet.activity.TradingDetailLCActivityAip;
import com.evvinia.sdkwallet.activity.TradingParticularRefundActivity;
import com.evvinia.sdkwallet.activity.TradingParticularsDetailActivity;
import com.evvinia.sdkwallet.activity.TradingParticularsDetailActivityAip;

import com.evvinia.sdkwallet.stub.WalletPayHandlers;
import com.evvinia.sdkwallet.ui.PullToRefreshBase;

import app.action.json.RequestParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A caller opens a wallet function by its code (toCustomActivity) after verifyWallet. */
@RunWith(RobolectricTestRunner.class)
public class Wallet2FunctionsTest {
    private Wallet2Flow flow;

    @Before
    public void start() throws Exception {
        flow = new Wallet2Flow();
    }

    @After
    public void stop() {
        flow.stop();
    }

    /**
     * A code the gateway maps to a merchant page opens it; a function under maintenance is refused; every code the
     * wallet routes opens its screen
     */
    @Test
    public void customEntryOpensTheMappedPageAndRefusesAFunctionUnderMaintenance() throws Exception {
        Intent web = null;
        com.evvinia.sdkwallet.facade.TlWalletSdk.toCustomActivity("LIFE0101", "WALLET", flow);
        web = flow.started();
        assertEquals(MerchantWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getExtras().toString(), web.getExtras().toString().contains("https://movie.merchant.example/index"));

        assertNull(flow.custom("LIFE0102"));
        assertEquals("该功能维护中", flow.errors.get(flow.errors.size() - 1));

        // each code the wallet routes to a screen of its own reaches it (cash-out within its opening hours)
        String[][] routes = {{"ACCT0002", "RechargeActivityNew"}, {"ACCT1029", "BudgetDetailActivity"},
                {"ACCT1030", "BudgetDetailActivity"}, {"ACCT1006", "MyCardDetailsActivity"}, {"ACCT0008", "AddCardActivity"},
                {"ACCT1003", "AddShitongCardActivity"}, {"ACCT1013", "MyAuthenticationRevisionActivity"},
                {"ACCT1007", "BalanceAccountActivityNew"}, {"ACCT0003", "CashOutActivityNew"},
                {"ACCT1019", "ResettingBySafetyVerificationActivity"}, {"ZHAQ0001", "PayCodeSettingActivity"},
                {"LIFE0014", null}, {"DZSC0002", "MerchantWebActivity"}};
        for (String[] route : routes) {
            com.evvinia.sdkwallet.facade.TlWalletSdk.toCustomActivity(route[0], "WALLET", flow);
            web = flow.started();
            if (web == null && "ACCT0003".equals(route[0])) {
                assertTrue(flow.dialogText(), flow.dialogText().contains("7:00-23:30"));
                continue;
            }
            assertEquals(route[0] + " " + flow.trace(), route[1], web == null ? null : web.getComponent().getClassName()
                    .substring(web.getComponent().getClassName().lastIndexOf('.') + 1));
        }
        assertEquals(1, flow.errors.size());
    }

    /** The partner loan (DZSC0002) asks for its visit token with the user's own name and ID number */
    @Test
    public void partnerLoanTokenIsAskedWithTheUsersIdentity() throws Exception {
        com.evvinia.sdkwallet.facade.TlWalletSdk.toCustomActivity("DZSC0002", "WALLET", flow);
        flow.started();
        org.json.JSONObject ask = flow.requests("userservice/getmsxftoken").get(0);
        assertEquals(flow.trace(), "王* 310101198806061234", ask.optString("name") + " " + ask.optString("idCard"));
    }

    /** A red-packet code is redeemed to the balance; the records screen lists it */
    @Test
    public void redPacketCodeIsRedeemedToTheBalance() throws Exception {
        Activity screen = flow.custom("ZFZH0001");
        assertEquals(GetRedBonusActivity.class, screen.getClass());
        flow.type("et_bonus_code", "HB2026A");
        flow.tap("btn_true");
        // the amount is formatted by MerchantUtils.formatAmountFromCents, whose decimal separator is an emptied string
        assertTrue(flow.screenText(), flow.screenText().contains("￥888元\n现金红包"));
        assertEquals(5888L, WalletPayHandlers.balance(flow.gateway, "U10002"));
        // the records screen asks for the user's records; it reads their list under a key the first commit empties
        flow.tap("btn_right");
        assertEquals(RedBonusRecordActivity.class, flow.next().getClass());
        assertEquals(flow.trace(), 1, flow.requests("1006_0008_04_00003_02").size());
        assertTrue(flow.dialogText(), !flow.dialogText().contains("未知的交易"));
    }

    /** Pulling the records down, then up, reloads them; no loading dialog stays up and each pull completes */
    @Test
    public void redPacketRecordsPullDownThenUpComplete() throws Exception {
        flow.custom("ZFZH0001");
        flow.tap("btn_right");
        RedBonusRecordActivity records = (RedBonusRecordActivity) flow.next();
        records.cashListView.setRefreshing();
        Wallet2Flow.settle();
        assertFalse(records.getLoadingDialog().isShowing());
        records.cashListView.currentMode = PullToRefreshBase.Mode.PULL_FROM_END;
        records.cashListView.setRefreshing();
        Wallet2Flow.settle();
        assertFalse(records.cashListView.isRefreshing());
    }

    /** Records asked for by the cash tab and answered after the user turned to the other tab stay under the cash tab */
    @Test
    public void redPacketRecordsAnsweredAfterATabSwitchStayUnderTheirTab() throws Exception {
        flow.custom("ZFZH0001");
        // one record under the emptied list key, answered late
        flow.gateway.handlers.put("1006_0008_04_00003_02", (req, call) -> {
            try { Thread.sleep(300); } catch (InterruptedException e) { throw new RuntimeException(e); }
            return new org.json.JSONObject().put("returnValue", new org.json.JSONObject().put("",
                    new org.json.JSONArray().put(new org.json.JSONObject().put("DDBH", "HB1"))));
        });
        RedBonusRecordActivity records = org.robolectric.Robolectric.buildActivity(RedBonusRecordActivity.class,
                new Intent(flow.host, RedBonusRecordActivity.class)).setup().get(); // the cash tab asks
        records.integralTab.performClick(); // before the answer
        Wallet2Flow.settle();
        assertEquals(flow.trace(), 1, records.cashList.size());
        assertEquals(1, records.integralList.size());
    }

    /** The prepaid cards with their balances, then one card's transactions */
    @Test
    public void prepaidCardsShowBalanceAndTransactions() throws Exception {
        Activity screen = flow.custom("ACCT1009");
        assertEquals(TonglianCardActivity.class, screen.getClass());
        assertTrue(flow.screenText(), flow.screenText().contains("8668 0836 6000 0012 345\n2029-12-31\n36800"));
        flow.tapInRow("lv_evvinia_card", 0, "btn_trans_detail");
        Activity trans = flow.next();
        assertEquals(TonglianCardTransActivity.class, trans.getClass());
        assertTrue(flow.screenText(), flow.screenText().contains("-1200元\n交易成功\n消费"));
    }

    /** The usable wallet coupons */
    @Test
    public void walletCouponsListTheUsableOnes() throws Exception {
        Activity screen = flow.custom("ACCT1031");
        assertEquals(MyCouponsListActivity.class, screen.getClass());
        String text = flow.screenText();
        assertTrue(text, text.contains("满50减5") && text.contains("话费立减2元") && !text.contains("已用券"));
    }

    /** The flash-sale activity's products */
    @Test
    public void flashSaleShowsTheActivitysProducts() throws Exception {
        Activity screen = flow.custom("LIFE0037");
        assertEquals(HJPSecondActivity.class, screen.getClass());
        String text = flow.screenText();
        assertTrue(text, text.contains("惠就拼·年货节") && text.contains("距结束") && text.contains("距开始"));
        // the flash sale (as the assets page opens it): its sessions, the one under way open with its products
        flow.open(new Intent(flow.host, MSActivity.class));
        text = flow.screenText();
        assertTrue(text, text.contains("抢购中") && text.contains("即将开始") && text.contains("去抢购"));
        assertEquals(flow.trace(), "MS01", flow.requests("1006_0004_39_00003_02").get(0).optString("EJYID"));
    }

    /** Income and expense by month, the latest month's orders; a tapped order opens its detail, asked under an emptied code */
    @Test
    public void billStatisticsShowMonthsAndOrders() throws Exception {
        Activity screen = flow.custom("SETT0013");
        assertEquals(BillCountActivityAip.class, screen.getClass());
        String text = flow.screenText();
        assertTrue(text, text.contains("收入 200.00") && text.contains("支出 50.00") && text.contains("水费"));
        ((android.widget.ExpandableListView) flow.view("elv_order_list")).performItemClick(null, 1, 0); // the month's first order
        assertEquals(flow.trace(), TradingParticularsDetailActivityAip.class, flow.next().getClass());
        assertEquals(flow.trace(), 1, flow.requests("").size());
    }

    /** An order with both a platform and a merchant discount shows both amounts on the bill's detail */
    @Test
    public void billDetailShowsBothDiscounts() throws Exception {
        flow.custom("SETT0013");
        ((android.widget.ExpandableListView) flow.view("elv_order_list")).performItemClick(null, 1, 0);
        TradingParticularsDetailActivityAip detail = (TradingParticularsDetailActivityAip) flow.next();
        detail.onActionCompleted(new RequestParams("{\"\":[{\"\":300}]}"), "getOrderDetail"); // discounts asked under emptied keys
        assertEquals(detail.evviniaReduceText.getText() + "", detail.merchantReduceText.getText() + "");
        assertTrue(detail.evviniaReduceText.getText().length() > 1 && detail.merchantReduceLayout.isShown());
    }

    /** A combined-pay order (status 10) that lists no payment items shows its amount on the bill's detail */
    @Test
    public void billDetailOfACombinedOrderWithoutItemsShowsItsAmount() throws Exception {
        flow.custom("SETT0013");
        ((android.widget.ExpandableListView) flow.view("elv_order_list")).performItemClick(null, 1, 0);
        TradingParticularsDetailActivityAip detail = (TradingParticularsDetailActivityAip) flow.next();
        detail.onActionCompleted(new RequestParams("{\"\":\"10\",\"DDJE\":500}"), "getOrderDetail");
        assertEquals(app.finance.fragment.MerchantUtils.formatAmountFromFen("500"), detail.finalPaymentText.getText() + "");
    }

    /** The transfer's detail, opened as the transfer history opens it, shows both discounts of an order */
    @Test
    public void transferDetailShowsBothDiscounts() throws Exception {
        TradingParticularsDetailActivity detail = (TradingParticularsDetailActivity) flow.open(
                new Intent(flow.host, TradingParticularsDetailActivity.class).putExtra("orderNo", "D1"));
        detail.onActionCompleted(new RequestParams("{\"\":[{\"\":300}]}"), "getOrderDetail");
        assertEquals(detail.evviniaReduceText.getText() + "", detail.merchantReduceText.getText() + "");
        assertTrue(detail.evviniaReduceText.getText().length() > 1 && detail.merchantReduceLayout.isShown());
    }

    /** The refund detail's customer-service popup, closed by a touch outside it, lifts the page's dimming */
    @Test
    public void refundCallPopupClosedOutsideLiftsTheDimming() throws Exception {
        Activity refund = flow.open(new Intent(flow.host, TradingParticularRefundActivity.class).putExtra("orderNo", "D1"));
        flow.tap("tv_customer_call");
        android.view.View popup = WalletJobs.windowView(refund, "alert_ok_btn").getRootView();
        popup.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        Wallet2Flow.settle();
        assertEquals(1f, refund.getWindow().getAttributes().alpha, 0f);
    }

    /** A fixed-term order paid from two accounts lists both of them */
    @Test
    public void wealthOrderDetailListsEachPaymentAccount() throws Exception {
        TradingDetailLCActivityAip detail = (TradingDetailLCActivityAip) flow.open(
                new Intent(flow.host, TradingDetailLCActivityAip.class).putExtra("orderNo", "D1"));
        detail.onActionCompleted(new RequestParams("{\"TZZT\":\"2\",\"FKXX\":[{\"ZFMC\":\"余额\",\"ZFJE\":1000},"
                + "{\"ZFMC\":\"积分\",\"ZFJE\":500}]}"), "getOrderDetail");
        String text = flow.screenText();
        assertTrue(text, text.contains("余额") && text.contains("积分"));
    }
}
