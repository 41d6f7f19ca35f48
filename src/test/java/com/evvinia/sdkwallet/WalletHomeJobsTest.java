package com.evvinia.sdkwallet;

import static com.android.liqiang.ebuy.activity.ShopFlow.drawn;
import static com.android.liqiang.ebuy.activity.ShopFlow.showsWord;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import app.action.json.RequestParams;
import app.finance.fragment.MerchantUtils;
import app.model.UserSession;

import com.evvinia.sdkwallet.activity.BudgetDetailActivity;
import com.evvinia.sdkwallet.activity.TotalAssetsActivity;
import com.evvinia.sdkwallet.vo.PersonalAssetsVo;
import com.evvinia.sdkwallet.facade.TlWalletSdk;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The wallet home (toMyWalletActivity after verifyWallet) and what it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletHomeJobsTest extends WalletJobs {

    private Activity home(WalletJobs.Caller user) throws Exception {
        TlWalletSdk.toMyWalletActivity(user);
        Activity home = first();
        assertEquals("MyWalletActivity", home.getClass().getSimpleName());
        return home;
    }

    /** The home shows the balance less the frozen amount and the number of bound cards. */
    @Test
    public void walletHomeShowsBalanceAndCards() throws Exception {
        Activity home = home(walletUser());
        assertEquals(MerchantUtils.formatAmountFromCents("4000"), text(home, "tv_open_amount"));
        assertEquals("1张", text(home, "txt_bank_card_count"));
    }

    /** The total assets take a wealth reply without an accounts list as no wealth balance */
    @Test
    public void totalAssetsTakeAWealthReplyWithoutAccounts() throws Exception {
        Activity home = home(walletUser());
        TotalAssetsActivity assets = (TotalAssetsActivity) open(new Intent(home, TotalAssetsActivity.class)); // as AccountFragment starts it
        assets.onActionCompleted(new RequestParams(), "queryXLBMyFinance"); // its own query goes out with an emptied service code
        assertEquals(0L, ((PersonalAssetsVo) assets.findItemByType(4).left).getKYYE());
    }

    /** The balance's detail lists the paid recharges as income, newest first, under their months; withdraw goes on. */
    @Test
    public void balanceDetailListsIncome() throws Exception {
        Activity home = home(walletUser());
        tap(home, "tv_open_amount");
        Activity detail = next(home);
        assertEquals("BudgetDetailActivity", detail.getClass().getSimpleName());
        BudgetDetailActivity budget = (BudgetDetailActivity) detail;
        assertEquals(4, budget.incomeAdapter.getCount()); // a month's header above each month's recharges
        String row = textOf(budget.incomeAdapter.getView(1, null, null));
        assertTrue(row, row.contains("+" + MerchantUtils.formatAmount("6000")));
        row = textOf(budget.incomeAdapter.getView(3, null, null));
        assertTrue(row, row.contains("+" + MerchantUtils.formatAmount("20000")));

        // withdraw: the user, real-name with a bound savings card, goes on to cash-out (or its opening hours)
        tap(home, "btn_withdraw");
        android.content.Intent cashOut = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
        assertTrue(lastToast() + dialogText(), cashOut != null
                ? cashOut.getComponent().getClassName().endsWith("CashOutActivityNew") : dialogText().contains("7:00-23:30"));
    }

    /** A lone point typed as the cash-out amount is refused as no amount, and no order is made */
    @Test
    public void cashOutRefusesALonePointAsTheAmount() throws Exception {
        Activity home = home(walletUser());
        tap(home, "btn_withdraw");
        android.content.Intent intent = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
        if (intent == null) { // outside the opening hours (the gateway's clock) the home shows them; within them it sends this
            assertTrue(lastToast() + dialogText(), dialogText().contains("7:00-23:30"));
            intent = new android.content.Intent(home, com.evvinia.sdkwallet.activity.CashOutActivityNew.class);
        }
        Activity cashOut = open(intent);
        assertEquals("CashOutActivityNew", cashOut.getClass().getSimpleName());
        int asked = gateway.received.size();
        type(cashOut, "cash_out_amount_tv", ".");
        tap(cashOut, "btn");
        assertEquals("请输入提现金额", lastToast());
        assertEquals(asked, gateway.received.size());
    }

    /** The card list shows both cards; one is unbound after the confirmation. */
    @Test
    public void myCardsListsAndUnbindsACard() throws Exception {
        Activity home = home(as("13800000004", "shop-user-4", "tok-user-4"));
        assertEquals("2张", text(home, "txt_bank_card_count"));
        tap(home, "rel_bank_card_count");
        Activity cards = next(home);
        assertEquals("MyCardDetailsActivity", cards.getClass().getSimpleName());
        ListView list = view(cards, "lv_bank_card");
        assertEquals(2, list.getAdapter().getCount());
        list.getAdapter().getView(1, null, list).findViewById(R.id.btn_delete_card).performClick();
        tapDialogButton("继续删除");
        assertEquals("删除成功", lastToast());
        assertEquals(1, cardsOf("U10003"));
    }

    /** The security level screen shows the user's level; its limits page shows each level's limits. */
    @Test
    public void securityLevelShowsTheLimits() throws Exception {
        Activity home = home(walletUser());
        tap(home, "rl_account_real_name");
        Activity level = next(home);
        assertEquals("MyAuthenticationRevisionActivity", level.getClass().getSimpleName());
        tap(level, "rl_check_my_rights");
        Activity limits = next(level);
        assertEquals("CheckAllLimitsActivity", limits.getClass().getSimpleName());
        String charge = String.format(limits.getString(R.string.limits_charge_detail), MerchantUtils.formatAmountShort("5000000"));
        assertTrue(screenText(limits), screenText(limits).contains(charge));
    }

    /** The pay password is reset with the SMS code sent to the phone (a wrong code first). */
    @Test
    public void payPasswordIsResetBySmsCode() throws Exception {
        Activity home = home(as("13800000004", "shop-user-4", "tok-user-4"));
        tap(home, "rl_retrieve_pwd");
        Activity sms = next(home);
        assertEquals("ResettingBySecuritySmsActivity", sms.getClass().getSimpleName());
        String code = gateway.lastSmsCode("13800000004");
        type(sms, "et_short_message_identification", code.equals("000000") ? "111111" : "000000");
        tap(sms, "btn_confirm_security_question");
        assertTrue(dialogText(), dialogText().contains("短信验证码不正确"));
        type(sms, "et_short_message_identification", code);
        tap(sms, "btn_confirm_security_question");
        Activity reset = next(sms);
        assertEquals("PayPasswordActivity", reset.getClass().getSimpleName());
        String before = gateway.user("YHBH", "U10003").optString("payPassword");
        WalletFacadeJobsTest.enter(view(reset, "pay_password_001"), "246810");
        tap(reset, "pay_password_btn");
        WalletFacadeJobsTest.enter(view(reset, "pay_password_002"), "246810");
        tap(reset, "pay_password_complete_btn");
        assertEquals(reset.getString(R.string.set_password_success), lastToast());
        assertNotEquals(before, gateway.user("YHBH", "U10003").optString("payPassword"));
    }

    /** Free payment is turned on after the pay password, up to the amount chosen. */
    @Test
    public void freeAmountIsSetAfterThePayPassword() throws Exception {
        Activity home = home(as("13800000004", "shop-user-4", "tok-user-4"));
        tap(home, "rl_setting");
        Activity settings = next(home);
        assertEquals("PayCodeSettingActivity", settings.getClass().getSimpleName());
        tap(settings, "pay_code_setting_01");
        Activity password = next(settings);
        WalletFacadeJobsTest.enter(view(password, "pay_password_001"), "135790");
        tap(password, "pay_password_btn");
        Activity free = next(password);
        assertEquals("FreeAmountActivity", free.getClass().getSimpleName());
        ListView amounts = view(free, "free_rl_001");
        assertEquals(3, amounts.getAdapter().getCount());
        amounts.performItemClick(null, 1, 1);
        settle();
        assertEquals("免密金额设置成功。", lastToast());
        assertEquals(50000L, gateway.user("YHBH", "U10003").optLong("MMED"));
        assertEquals(Long.valueOf(50000L), UserSession.mmedValue);
    }

    /**
     * The wallet home and its bank-card list as a phone draws them (720×1280): each entry shows its word; the
     * list's title bar keeps to its height, so the cards show under it, and a tapped card shows its two buttons.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void walletHomeAndCardListShowTheirControls() throws Exception {
        Activity home = home(as("13800000004", "shop-user-4", "tok-user-4"));
        drawn(home);
        String[][] entries = {{"SETT0013", "账单统计"}, {"btn_recharge", "充值"}, {"btn_view_detail", "查看详情"},
                {"btn_withdraw", "提现"}, {"cb_year_limit_hint", "年度限额说明"}, {"iv_eye", "显示金额"}, {"rel_bank_card_count", "银行卡"},
                {"rl_account_real_name", "实名认证"}, {"rl_call_phone", "联系客服"}, {"rl_retrieve_pwd", "找回支付密码"},
                {"rl_setting", "支付码设置"}, {"rll_banner_amount", "开通钱包余额"}};
        for (String[] e : entries) showsWord(view(home, e[0]), e[1]);
        tap(home, "rel_bank_card_count");
        Activity cards = next(home);
        drawn(cards);
        showsWord(view(cards, "btn_left"), "返回");
        showsWord(view(cards, "btn_right"), "添加");
        ListView list = view(cards, "lv_bank_card");
        showsWord(list.getChildAt(1), "建设银行");
        list.performItemClick(list.getChildAt(0), 0, 0);
        drawn(cards);
        showsWord(list.getChildAt(0).findViewById(R.id.btn_delete_card), "删除");
        showsWord(list.getChildAt(0).findViewById(R.id.btn_limit_info), "限额说明");
    }

    private int cardsOf(String userNo) throws Exception {
        JSONArray cards = gateway.data.getJSONArray("cards");
        int n = 0;
        for (int i = 0; i < cards.length(); i++) {
            if (userNo.equals(cards.getJSONObject(i).optString("YHBH"))) n++;
        }
        return n;
    }
}
