package com.evvinia.sdkwallet;

import static com.android.liqiang.ebuy.activity.ShopFlow.drawn;
import static com.android.liqiang.ebuy.activity.ShopFlow.showsWord;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evvinia.sdkwallet.activity.newpay.logic.CombinationPayActivity;
import com.evvinia.sdkwallet.activity.quick.OilRechargeActivity;
import com.evvinia.sdkwallet.activity.quick.PhoneRechargeActivity;
import com.evvinia.sdkwallet.activity.trans.TransAccountActivity;
import com.evvinia.sdkwallet.activity.trans.TransAccountResultActivity;
import com.evvinia.sdkwallet.activity.trans.TransToAccountActivity;
import com.evvinia.sdkwallet.activity.trans.TransToCardActivity;
import com.evvinia.sdkwallet.activity.utilities.UtilityCompanyListActivity;
import com.evvinia.sdkwallet.activity.utilities.UtilityEntranceActivity;
import com.evvinia.sdkwallet.activity.utilities.UtilityEntranceDetailActivity;
import com.evvinia.sdkwallet.activity.utilities.UtilityHistoryActivity;
import com.evvinia.sdkwallet.activity.utilities.UtilityQueryBillsActivity;
import com.evvinia.sdkwallet.facade.OrderParams;
import com.evvinia.sdkwallet.facade.TlWalletSdk;
import com.evvinia.sdkwallet.stub.WalletPayHandlers;
import com.evvinia.sdkwallet.ui.CustomExpandableListView;

import app.finance.fragment.MerchantUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The cashier as a caller opens it, and the top-up and bill screens behind function codes. */
@RunWith(RobolectricTestRunner.class)
public class Wallet2PayTest {
    private Wallet2Flow flow;

    @Before
    public void start() throws Exception {
        flow = new Wallet2Flow();
    }

    @After
    public void stop() {
        flow.stop();
    }

    /** A merchant's signed order (amount 3000) for a member card, as a caller hands it to the cashier. */
    static OrderParams signedOrder(String id) {
        OrderParams order = new OrderParams();
        order.setOrderId(id);
        order.setAmount("3000");
        order.setOrderType("1");
        order.setBusinessType("05");
        order.setSubBusinessType("0526");
        order.setProductName("会员月卡");
        order.setSign("SIGN-OF-THE-MERCHANT");
        return order;
    }

    /** A signed merchant order is paid from the balance (password-free amount) and "0000" goes back to the caller */
    @Test
    public void cashierPaysASignedOrderAndReturnsCode0000() throws Exception {
        TlWalletSdk.toCombinationPayActivity(signedOrder("SHOP-0001"), flow);
        Activity cashier = flow.next();
        assertEquals(flow.trace(), CombinationPayActivity.class, cashier.getClass());
        // amounts are formatted by MerchantUtils.formatAmountFromCents, whose decimal separator is an emptied string
        assertTrue(flow.screenText(), flow.screenText().contains("订单金额 3000元"));

        flow.tap("pcl_confirm_tv_confirm");
        assertEquals(flow.trace(), 1, flow.requests("1006_0005_04_00003_02").size());
        assertEquals(2000L, WalletPayHandlers.balance(flow.gateway, "U10002"));
        flow.tap("tv_complete");
        Intent result = shadowOf(cashier).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(cashier).getResultCode());
        assertEquals("0000", result.getStringExtra("code"));
    }

    /**
     * The cashier as a phone draws it (720×1280): the coupon button, the amount to pay and the account rows
     * show their words, each row only the texts of its kind.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void cashierShowsItsControls() throws Exception {
        TlWalletSdk.toCombinationPayActivity(signedOrder("SHOP-0002"), flow);
        Activity cashier = flow.next();
        drawn(cashier);
        showsWord(flow.view("btn_coupon"), "选择优惠券");
        showsWord(flow.view("pcl_confirm_payment"), "订单金额");
        android.widget.ListView rows = (android.widget.ListView) flow.view("pcl_pinned_section_listview");
        showsWord(rows.getChildAt(0), "易付账户");
        showsWord(rows.getChildAt(1), "添加银行卡");
        assertEquals(flow.trace(), "易付账户\n", WalletJobs.textOf(rows.getChildAt(0)));
    }

    /** A collection QR code opens the transfer to its owner; an amount above the balance is refused */
    @Test
    public void qrTransferFindsThePayeeAndRefusesAnAmountAboveTheBalance() throws Exception {
        assertTrue(TlWalletSdk.QrCodeVerification("https://cashier.pay.example/cqr/9f3a61c2e07b"));
        TlWalletSdk.toQrCodeActivity(flow);
        Activity screen = flow.next();
        assertEquals(flow.trace(), TransToAccountActivity.class, screen.getClass());
        assertTrue(flow.screenText(), flow.screenText().contains("*明"));
        flow.type("et_account_amount", "50.00");
        flow.tap("btn_next_tep");
        assertTrue(flow.dialogText(), flow.dialogText().contains("转账金额超过当前认证等级的累积限额"));
        assertEquals(0, flow.requests("1006_0004_02_00003_02").size());
    }

    /**
     * A transfer within the balance, confirmed with the pay password, reaches the payee; the result screen shows it;
     * the transfer home lists the payee and a transfer to a card shows its fee
     */
    @Test
    public void qrTransferPaysThePayeeAndShowsTheResult() throws Exception {
        assertTrue(TlWalletSdk.QrCodeVerification("https://cashier.pay.example/cqr/9f3a61c2e07b"));
        TlWalletSdk.toQrCodeActivity(flow);
        flow.next();
        flow.type("et_account_amount", "20.00");
        flow.tap("btn_next_tep");
        WalletFacadeJobsTest.enter(WalletJobs.windowView(flow.screen, "pay_password_alert_001"), "123456");
        Activity result = flow.next();
        assertEquals(flow.trace(), TransAccountResultActivity.class, result.getClass());
        // amounts are formatted by MerchantUtils.formatAmountFromCents, whose decimal separator is an emptied string
        assertTrue(flow.screenText(), flow.screenText().contains("2000元"));
        assertEquals(3000L, WalletPayHandlers.balance(flow.gateway, "U10002"));
        assertEquals(127000L, WalletPayHandlers.balance(flow.gateway, "U10001"));

        // the transfer home (as ActionResultHandler opens it) lists the payee; a transfer to a card (the screen it
        // opens) shows the fee of the gateway's rule: 0.1% of 10元, at least 2元
        flow.open(new Intent(flow.host, TransAccountActivity.class));
        assertTrue(flow.screenText(), flow.screenText().contains("李*"));
        flow.open(new Intent(flow.screen, TransToCardActivity.class));
        flow.type("et_account_no", "6225 8800 0000 9999");
        flow.type("tv_check_name", "张三");
        flow.type("et_account_amount", "10.00");
        flow.tap("btn_next_tep");
        assertEquals(flow.trace(), View.VISIBLE, flow.view("ll_trans_card_two").getVisibility());
        assertEquals(MerchantUtils.formatAmountFromCents("200") + "元",
                ((android.widget.TextView) flow.view("tv_payee_fee")).getText().toString());
    }

    /**
     * a transfer to a card whose amount the balance (50元) covers, but not with its fee (0.1% of 49元, at least 2元), is
     * paid from the user's bound card, not from the balance
     */
    @Test
    public void cardTransferTheBalanceCannotCoverWithItsFeeIsPaidFromTheCard() throws Exception {
        flow.custom("LIFE0008");
        flow.open(new Intent(flow.screen, TransToCardActivity.class));
        flow.type("et_account_no", "6225 8800 0000 9999");
        flow.type("tv_check_name", "张三");
        flow.type("et_account_amount", "49.00");
        flow.tap("btn_next_tep");
        flow.tap("cb_agree");
        flow.tap("btn_true");
        WalletFacadeJobsTest.enter(WalletJobs.windowView(flow.screen, "pay_password_alert_001"), "123456");
        Wallet2Flow.settle();
        String paidWith = flow.requests("1006_0005_03_00003_02").get(0).optString("ZFXXLB");
        assertTrue(paidWith, paidWith.contains("\"YHJE\":5100") && !paidWith.contains("YEJE"));
    }

    /**
     * The bill of an account the user saved is queried, its order made and the cashier opened; a bill is no
     * password-free business, so the cashier asks for the pay password, whose check goes out under an emptied service
     * code (PayPasswordPresenterImpl): the payment stops there.
     */
    @Test
    public void utilityBillPaymentStopsAtTheEmptiedPasswordCheckOfTheCashier() throws Exception {
        flow.gateway.data.put("utilityAccounts", new org.json.JSONArray("[{'YHBH': 'U10002', 'tagId': 7, 'tagName': '家', 'tagItems': "
                + "[{'id': 71, 'tagId': 7, 'itemType': '1', 'billKey': '310100123456', 'companyId': 'SHWATER', "
                + "'companyName': '上海城投水务', 'isAddInfo': true}]}]"));
        Activity history = flow.custom("LIFE0030");
        assertEquals(flow.trace(), UtilityHistoryActivity.class, history.getClass());
        ((android.widget.ExpandableListView) flow.view("elv_utility_list")).performItemClick(null, 1, 0); // the saved account
        assertEquals(flow.trace(), UtilityQueryBillsActivity.class, flow.next().getClass());
        ((android.widget.ListView) flow.view("lv_bill_list")).performItemClick(null, 0, 0);
        assertEquals(flow.trace(), CombinationPayActivity.class, flow.next().getClass());
        assertEquals(2580L, flow.requests("1006_0004_02_00003_02").get(0).optLong("DDJE"));
        flow.tap("pcl_confirm_tv_confirm");
        View root = flow.screen.getWindow().getDecorView();
        for (int pass = 0; pass < 2; pass++) { // the keypad makes its keys, then takes them back and makes them again
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
        }
        for (char digit : "123456".toCharArray()) Wallet2Flow.tapKey(root, digit); // the user taps the pad's keys
        Wallet2Flow.settle();
        assertEquals(flow.trace(), 1, flow.requests("").size());
        assertEquals(5000L, WalletPayHandlers.balance(flow.gateway, "U10002"));
    }

    /** the user's saved water account, under a label 公司 that the user made but left without accounts */
    static final String EMPTY_LABEL_FIRST = "[{'YHBH': 'U10002', 'tagId': 6, 'tagName': '公司', 'tagItems': []}, {'YHBH': 'U10002', "
            + "'tagId': 7, 'tagName': '家', 'tagItems': [{'id': 71, 'tagId': 7, 'itemType': '1', 'billKey': '310100123456', "
            + "'companyId': 'SHWATER', 'companyName': '上海城投水务', 'isAddInfo': true}]}]";

    /** The history lists a label without accounts before the saved account; the account's bill is queried when tapped */
    @Test
    public void utilityHistoryOpensTheAccountBelowALabelWithoutAccounts() throws Exception {
        flow.gateway.data.put("utilityAccounts", new org.json.JSONArray(EMPTY_LABEL_FIRST));
        flow.custom("LIFE0030");
        ((android.widget.ExpandableListView) flow.view("elv_utility_list")).performItemClick(null, 2, 0); // 家's account
        assertEquals(flow.trace(), UtilityQueryBillsActivity.class, flow.next().getClass());
    }

    /** An account saved without extra fields opens the bill entry under its label, which stays chosen when a city is picked */
    @Test
    public void utilityAccountWithoutExtraFieldsOpensUnderItsLabel() throws Exception {
        flow.gateway.data.put("utilityAccounts", new org.json.JSONArray(EMPTY_LABEL_FIRST.replace("true", "false")));
        flow.custom("LIFE0030");
        ((android.widget.ExpandableListView) flow.view("elv_utility_list")).performItemClick(null, 2, 0); // 家's account
        UtilityEntranceDetailActivity detail = (UtilityEntranceDetailActivity) flow.next();
        assertEquals(flow.trace(), Long.valueOf(7), detail.selectedTagId);
        assertEquals("家", detail.selectedTagName);
        // laid out again for a city the picker returns, it keeps that label
        detail.onActivityResult(detail.requestSelectArea, Activity.RESULT_OK, new Intent()
                .putExtra("mAreaName", "上海市").putExtra("mAreaId", "310100").putExtra("isCallBack", true));
        Wallet2Flow.settle();
        assertEquals(flow.trace(), Long.valueOf(7), detail.selectedTagId);
    }

    /** A press on the divider under the first label, as the screen is laid out, is no press on an account's row */
    @Test
    public void utilityHistoryPressBetweenRowsTouchesNoAccount() throws Exception {
        flow.gateway.data.put("utilityAccounts", new org.json.JSONArray(EMPTY_LABEL_FIRST));
        flow.custom("LIFE0030");
        View root = flow.screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        CustomExpandableListView list = (CustomExpandableListView) flow.view("elv_utility_list");
        int y = list.getChildAt(0).getBottom(); // the divider's first pixel row
        assertTrue(flow.trace(), list.getChildAt(1).getTop() > y);
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, y, 0));
        assertEquals(null, list.touchedSlideView);
    }

    /** The top-up screen opens for the user's phone; its phone query goes out with the emptied service code */
    @Test
    public void mobileTopUpStopsAtTheEmptiedServiceCode() throws Exception {
        Activity screen = flow.custom("LIFE0008");
        assertEquals(flow.trace(), PhoneRechargeActivity.class, screen.getClass());
        assertTrue(flow.screenText(), flow.screenText().contains("138 0000 0002"));
        assertEquals(flow.trace(), 1, flow.requests("").size());
    }

    /** The top-up screen, opened without a phone number, looks up the user's number that its field shows */
    @Test
    public void mobileTopUpLooksUpTheNumberItShows() throws Exception {
        flow.custom("LIFE0008");
        assertEquals(flow.trace(), "13800000002", flow.requests("").get(0).optString(""));
    }

    /** A fuel card number queries its packages; the answer is dropped at the emptied tag the query is sent under */
    @Test
    public void fuelCardTopUpStopsAtTheEmptiedQueryTag() throws Exception {
        Activity screen = flow.custom("LIFE0021");
        assertEquals(flow.trace(), OilRechargeActivity.class, screen.getClass());
        flow.typeKeys("et_oilcard_no", "1000113300001234567");
        assertEquals(flow.trace(), "1000113300001234567", flow.requests("1004_0004_03_00003_02").get(0).optString("JBHM"));
        assertEquals(View.GONE, flow.view("gv_recharge_info").getVisibility());
    }

    /**
     * Utility bills: the default city is found in the gateway's city list and its kinds of bills are shown; a new
     * water account gets a label and the city's water companies are listed
     */
    @Test
    public void utilityBillsShowTheKindsOfBillsOfTheCity() throws Exception {
        Activity screen = flow.custom("LIFE0030");
        assertEquals(flow.trace(), UtilityEntranceActivity.class, screen.getClass());
        String text = flow.screenText();
        assertTrue(text, text.contains("上海市") && text.contains("水费") && text.contains("燃气费"));

        // a new water account: the bill kind opens, the user's first label is made, the city's water company is chosen
        android.widget.GridView kinds = (android.widget.GridView) flow.view("gv_available_item");
        kinds.performItemClick(kinds.getAdapter().getView(0, null, kinds), 0, 0);
        Activity detail = flow.next();
        assertEquals(flow.trace(), UtilityEntranceDetailActivity.class, detail.getClass());
        assertEquals(flow.trace(), 1, flow.requests("addTag").size());
        flow.tap("rl_select_jiaofei_unit");
        Activity companies = flow.next();
        assertEquals(flow.trace(), UtilityCompanyListActivity.class, companies.getClass());
        // the detail colours the chosen company with Color.parseColor of an emptied string: the choice stops there
        String list = flow.screenText();
        assertTrue(list, list.contains("上海城投水务") && !list.contains("国网上海电力"));
    }
}
