package com.evvinia.sdkwallet;

import static com.android.liqiang.ebuy.activity.ShopFlow.drawn;
import static com.android.liqiang.ebuy.activity.ShopFlow.showsWord;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import app.adapter.AccountRecyclerAdapter;
import app.dialog2.PaycodeChoosePopup;
import app.finance.fragment.MerchantUtils;

import com.evvinia.sdkwallet.common.GridPasswordView;
import com.evvinia.sdkwallet.facade.TlWalletSdk;
import com.evvinia.sdkwallet.ui.TlPullToRefreshListView;
import com.evvinia.sdkwallet.vo.AccountsInfoVo;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The asset and points homes, opening the balance, recharge, adding a bank card,
 * the payment code and its cloud quick-pay entry.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletPayJobsTest extends WalletJobs {

    /**
     * The asset home and the points home show the balance account, and the balances the gateway answers for the
     * red-packet account, the ST card and the health card; the drawn asset list's balance cell opens the balance.
     */
    @Test
    public void assetAndPointsHomesShowTheBalance() throws Exception {
        int asked = gateway.received.size();
        TlWalletSdk.toMyTlkWalletActivity(walletUser());
        Activity assets = first();
        assertEquals("MyTlkWalletActivity", assets.getClass().getSimpleName());
        assertTrue(screenText(assets), screenText(assets).contains(MerchantUtils.formatAmountFromCents("4000")));
        View list = ((TlPullToRefreshListView) view(assets, "prlv_total_assets")).getRefreshableView();
        String rows = rows(list); // the balance cell, the prepaid cards' cell with their sum, the other accounts
        assertTrue(rows, rows.contains("钱包余额\n") && rows.contains("通联卡\n" + MerchantUtils.formatAmountFromCents("36800") + " 元"));
        assertOtherAccounts(rows, asked);
        View cell = find(list, "钱包余额");
        while (cell.getId() != R.id.layout_left) cell = (View) cell.getParent();
        assertTrue(cell.getWidth() > 0 && cell.getHeight() > 0);
        cell.performClick();
        assertEquals("BalanceAccountActivity", next(assets).getClass().getSimpleName());
        asked = gateway.received.size();
        TlWalletSdk.toMyPointsWalletActivity(caller);
        Activity points = first();
        assertEquals("MyPointsWalletActivity", points.getClass().getSimpleName());
        assertTrue(screenText(points), screenText(points).contains(MerchantUtils.formatAmountFromCents("4000")));
        assertOtherAccounts(rows(((TlPullToRefreshListView) view(points, "prlv_total_assets")).getRefreshableView()), asked);
    }

    /**
     * The asset and points homes and the payment code as a phone draws them (720×1280): the asset list leaves
     * room for the entries after it, each entry shows its word; the pay password screen shows its button under its title
     * bar, and the payment code its choices.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void walletScreensShowTheirControls() throws Exception {
        TlWalletSdk.toMyTlkWalletActivity(walletUser());
        Activity assets = first();
        drawn(assets);
        showsWord(((TlPullToRefreshListView) view(assets, "prlv_total_assets")).getRefreshableView(), "钱包余额");
        String[][] entries = {{"SETT0013", "账单统计"}, {"btn_view_detail", "查看详情"}, {"cb_year_limit_hint", "年度限额说明"},
                {"rel_bank_card_count", "银行卡"}, {"rl_account_real_name", "实名认证"}, {"rl_call_phone", "联系客服"},
                {"rl_retrieve_pwd", "找回支付密码"}, {"rl_setting", "免密支付设置"}, {"rll_banner_amount", "开通钱包余额"},
                {"rll_tlk", "通联"}, {"rll_wallet", "钱包余额"}};
        for (String[] e : entries) showsWord(view(assets, e[0]), e[1]);
        TlWalletSdk.toMyPointsWalletActivity(caller);
        Activity points = first();
        drawn(points);
        for (String[] e : entries) showsWord(view(points, e[0]), e[1]);

        TlWalletSdk.toPayMentCodeActivity(caller);
        Activity password = first();
        drawn(password);
        showsWord(view(password, "btn_left"), "返回");
        showsWord(view(password, "pay_password_btn"), "下一步");
        WalletFacadeJobsTest.enter(view(password, "pay_password_001"), "123456");
        tap(password, "pay_password_btn");
        Activity paycode = next(password);
        drawn(paycode);
        showsWord(view(paycode, "scan_code_layout"), "扫一扫");
        showsWord(view(paycode, "shouyinbao_layout"), "收银宝");
        showsWord(view(paycode, "ll_bottom_coup"), "优惠活动");
    }

    /** The asset list pulled down loads again, and its refresh spinner stops once the answer is in */
    @Test
    public void pulledAssetListStopsRefreshingOnceLoaded() throws Exception {
        TlWalletSdk.toMyTlkWalletActivity(walletUser());
        Activity assets = first();
        TlPullToRefreshListView list = view(assets, "prlv_total_assets");
        int asked = gateway.received.size();
        pull(list);
        assertTrue(list.isRefreshing());
        settle();
        assertTrue(gateway.received.size() > asked);
        assertFalse(list.isRefreshing());
    }

    /** A digit taken back with the keypad's delete key is typed again in its own box, so the code is right */
    @Test
    public void digitDeletedOnTheKeypadIsTypedAgainInItsBox() throws Exception {
        TlWalletSdk.toPayMentCodeActivity(walletUser());
        Activity password = first();
        GridPasswordView grid = view(password, "pay_password_001");
        grid.boxes.get(0).performClick(); // the keypad comes up on the first box
        for (String key : new String[]{"001", "002", "004", "010", "003", "004", "005", "006"}) {
            windowView(password, "qs_number_keyboard_" + key).performClick();
        }
        tap(password, "pay_password_btn");
        assertEquals("PaycodeActivityAip", next(password).getClass().getSimpleName());
    }

    /** a finger pulls the list down from its top, past its header, and lets go */
    private static void pull(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 10f, 0));
        int step = 0;
        for (float y : new float[]{40f, 44f, 50f, 60f, 80f, 120f, 200f, 900f}) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * ++step, MotionEvent.ACTION_MOVE, 100f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * ++step, MotionEvent.ACTION_UP, 100f, 900f, 0));
    }

    /** the asset list as it is drawn: it makes its rows, then takes them back and makes them again */
    private static String rows(View list) {
        for (int pass = 0; pass < 2; pass++) {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 1280);
        }
        return textOf(list);
    }

    /** the red-packet, ST-card and health-card cells show what the gateway answered to the home's requests since then */
    private static void assertOtherAccounts(String rows, int asked) {
        StringBuilder actions = new StringBuilder();
        synchronized (gateway.received) {
            for (JSONObject r : gateway.received.subList(asked, gateway.received.size())) {
                actions.append(r.optString("action")).append(' ').append(r.optString("STKH")).append(r.optString("BDKH")).append(';');
            }
        }
        assertTrue(actions.toString(), actions.indexOf("1006_0006_23_00003_02 HK100020001;") >= 0
                && actions.indexOf("1006_0006_21_00003_02 3101000088001234;") >= 0 && actions.indexOf("1006_0006_01_00003_02 ;") >= 0);
        assertTrue(rows, rows.contains("礼金账户\n" + MerchantUtils.formatAmountFromCents("2600") + " 元")
                && rows.contains("事通卡\n" + MerchantUtils.formatAmountFromCents("8850") + " 元")
                && rows.contains("健康卡\n" + MerchantUtils.formatAmountFromCents("12000") + " 元"));
    }

    /** An empty amount is refused; 100 yuan from the bound card, after the pay password, reaches the balance. */
    @Test
    public void rechargeFromTheCardReachesTheBalance() throws Exception {
        TlWalletSdk.toRechargeActivity(walletUser());
        Activity recharge = first();
        assertEquals("RechargeActivityNew", recharge.getClass().getSimpleName());
        assertEquals("招商银行", text(recharge, "tv_bank_name"));
        tap(recharge, "btn");
        assertEquals(recharge.getString(R.string.recharge_hint), lastToast());
        type(recharge, "cash_out_amount_tv", "100");
        tap(recharge, "btn");
        WalletFacadeJobsTest.enter((GridPasswordView) windowView(recharge, "pay_password_alert_001"), "123456");
        settle();
        assertEquals("StateActivity", next(recharge).getClass().getSimpleName());
        assertEquals(15000L, account("U10002").optLong("YE"));
    }

    /** With two decimals typed, a digit typed before the amount's first digit goes in, and the order is for that amount */
    @Test
    public void rechargeAmountTakesADigitTypedAtItsStart() throws Exception {
        TlWalletSdk.toRechargeActivity(walletUser());
        Activity recharge = first();
        type(recharge, "cash_out_amount_tv", "1.23");
        android.widget.EditText amount = view(recharge, "cash_out_amount_tv");
        amount.setSelection(0); // the user puts the cursor before the 1 and types 9 on the keyboard
        amount.onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("9", 1);
        assertEquals("91.23", amount.getText().toString());
        int asked = gateway.received.size();
        tap(recharge, "btn");
        JSONObject order = null;
        synchronized (gateway.received) {
            for (JSONObject r : gateway.received.subList(asked, gateway.received.size())) {
                if (order == null && "1006_0004_02_00003_02".equals(r.optString("action"))) order = r;
            }
        }
        assertEquals("the order made", 9123L, order == null ? -1L : order.optLong("DDJE"));
    }

    /** A card of an unknown bank is refused; a known one is bound with the SMS code sent to its phone. */
    @Test
    public void bankCardIsBoundWithTheSmsCode() throws Exception {
        TlWalletSdk.toMyWalletActivity(as("13800000005", "shop-user-5", "tok-user-5"));
        Activity home = first();
        assertEquals("未绑卡", text(home, "txt_bank_card_count"));
        tap(home, "rel_bank_card_count");
        Activity add = next(home);
        assertEquals("AddCardActivity", add.getClass().getSimpleName());
        type(add, "add_card_name", "孙明");
        type(add, "add_card_card", "6222000000001111");
        tap(add, "btn");
        assertTrue(dialogText(), dialogText().contains("暂不支持该银行卡"));
        tapDialogButton("确认");
        type(add, "add_card_card", "6225881234567890");
        tap(add, "btn");
        type(add, "add_card_idcard", "11010519491231002X");
        type(add, "add_card_phone", "13800000005");
        ((CheckBox) view(add, "cb_agree")).setChecked(true);
        tap(add, "btn_to_sms");
        type(add, "ime_sms_verify_et", gateway.lastSmsCode("13800000005"));
        tap(add, "last_confirm");
        assertEquals("FaceVerificationActivity", next(add).getClass().getSimpleName());
        JSONArray cards = gateway.data.getJSONArray("cards");
        assertEquals("6225881234567890", cards.getJSONObject(cards.length() - 1).optString("YHKH"));
        assertEquals("U10004", cards.getJSONObject(cards.length() - 1).optString("YHBH"));
    }

    /** Opening the balance asks to tick the agreement first; then the gateway opens the balance account. */
    @Test
    public void walletBalanceIsOpenedAfterTheAgreement() throws Exception {
        TlWalletSdk.toMyWalletActivity(as("13800000005", "shop-user-5", "tok-user-5"));
        Activity home = first();
        tap(home, "btn_open");
        Activity agreement = next(home);
        assertEquals("WalletBalanceAgreementActivity", agreement.getClass().getSimpleName());
        tap(agreement, "btn_open_wallet");
        tapDialogButton("确定");
        assertEquals("0", account("U10004").optString("KTZT"));
        tap(agreement, "btn_open_wallet");
        assertEquals("钱包余额开通成功", lastToast());
        assertEquals("1", account("U10004").optString("KTZT"));
    }

    /** First use asks for the pay password, then the payment code screen asks the gateway with its emptied service codes. */
    @Test
    public void paymentCodeStopsAtTheEmptiedServiceCodes() throws Exception {
        paymentCode();
        JSONObject last = gateway.received.get(gateway.received.size() - 1);
        assertEquals("", last.optString("action"));
    }

    /**
     * The cloud quick-pay entry of the payment code stays hidden (PayConfig.yunQuickPayEnabled is set by nothing);
     * the screen it opens opens the quick-pay account with a bound card.
     */
    @Test
    public void cloudQuickPayEntryStaysHiddenOnThePaymentCode() throws Exception {
        Activity paycode = paymentCode();
        assertEquals(android.view.View.GONE, view(paycode, "yun_quick_pay_layout").getVisibility());

        // the screen the entry opens: the real-name user binds a card of hers; a wrong bank phone is refused first
        Activity open = open(new android.content.Intent(paycode,
                com.evvinia.sdkwallet.activity.paycode.OpenYunQuickAccountActivityAip.class));
        tap(open, "go_to_open_yun_account");
        type(open, "et_bankcard_no", "6225880000001234");
        type(open, "et_phone_no", "13800000009");
        tap(open, "cb_bind_card");
        tap(open, "open_yun_quick_check");
        assertEquals("", gateway.user("YHBH", "U10002").optString("quickPayAccount"));
        type(open, "et_phone_no", "13800000002");
        tap(open, "open_yun_quick_check");
        Activity settings = next(open);
        assertEquals("YunQuickPaySettingActivityAip", settings.getClass().getSimpleName());
        assertEquals("YQ100021234", gateway.user("YHBH", "U10002").optString("quickPayAccount"));
    }

    /** A row of the payment code's account list, tapped, hands its account to the list's listener */
    @Test
    public void tappedAccountRowReachesTheListener() {
        AccountsInfoVo account = new AccountsInfoVo(0, "钱包余额");
        AccountRecyclerAdapter adapter = new AccountRecyclerAdapter(host, new ArrayList<>(Arrays.asList(account)));
        AccountsInfoVo[] picked = new AccountsInfoVo[1];
        adapter.listener = (a, position) -> picked[0] = a;
        AccountRecyclerAdapter.PayStyleViewHolder row =
                (AccountRecyclerAdapter.PayStyleViewHolder) adapter.onCreateViewHolder(new FrameLayout(host), 0);
        adapter.onBindViewHolder(row, 0);
        row.container.performClick();
        assertEquals(account, picked[0]);
    }

    /** The union-pay account popup shows the accounts it is opened with */
    @Test
    public void unionPayPopupShowsItsAccounts() {
        PaycodeChoosePopup popup = new PaycodeChoosePopup(host, "6225880000005678",
                Arrays.asList(new AccountsInfoVo(0, "钱包余额")), null);
        String rows = rows(popup.recyclerView);
        assertTrue(rows, rows.contains("钱包余额"));
    }

    /** toPayMentCodeActivity: the first use checks the pay password, then shows the payment code */
    private Activity paymentCode() throws Exception {
        TlWalletSdk.toPayMentCodeActivity(walletUser());
        Activity password = first();
        assertEquals("PayPasswordActivity", password.getClass().getSimpleName());
        WalletFacadeJobsTest.enter(view(password, "pay_password_001"), "123456");
        tap(password, "pay_password_btn");
        Activity paycode = next(password);
        assertEquals("PaycodeActivityAip", paycode.getClass().getSimpleName());
        return paycode;
    }

    private JSONObject account(String userNo) throws Exception {
        JSONArray accounts = gateway.data.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            if (userNo.equals(accounts.getJSONObject(i).optString("YHBH"))) return accounts.getJSONObject(i);
        }
        throw new AssertionError("no account of " + userNo);
    }
}
