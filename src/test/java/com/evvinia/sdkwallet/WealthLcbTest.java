package com.evvinia.sdkwallet;

import static com.android.liqiang.ebuy.activity.ShopFlow.showsWord;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.PopupWindow;

import com.evvinia.sdkwallet.activity.CheckLCBOpenUserInfoActivityAip;
import com.evvinia.sdkwallet.activity.CheckLCBOpenUserInfoFirtstActivityAip;
import com.evvinia.sdkwallet.activity.LCBChangeCardSecondActivity;
import com.evvinia.sdkwallet.activity.LCBChangeCardStartActivityAip;
import com.evvinia.sdkwallet.activity.LCBChangeReverseBankPhoneActivityAip;
import com.evvinia.sdkwallet.activity.LCBFinanceInfoActivityAip;
import com.evvinia.sdkwallet.activity.LCBTransDetailActivityAip;
import com.evvinia.sdkwallet.activity.LCBTransListActivityAip;
import com.evvinia.sdkwallet.activity.LCBBindCardActivityAip;
import com.evvinia.sdkwallet.activity.LCBTransferInOutActivityAip;
import com.evvinia.sdkwallet.activity.LcFragmentActivity;
import com.evvinia.sdkwallet.activity.MerchantWebActivity;
import com.evvinia.sdkwallet.facade.TlWalletSdk;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.finance.fragment.FinanceListFragment;
import app.helper.Base64Util;
import app.helper.PayVerifyPopup;
import app.model.FinanceProduct;
import app.pay.settings.PayConfig;
import sdk.wallet.core.activity.PayPopupCallback;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** Wealth product list and 理财宝: a caller opens the wealth function after verifyWallet. */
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

    /** A wealth coupon's use opens the products with their rates and the notice; the loan entry opens the gateway's loan link */
    @Test
    public void productListShowsRatesNoticeAndTheLoanLink() throws Exception {
        Activity screen = openProductList();
        assertEquals(flow.trace(), LcFragmentActivity.class, screen.getClass());
        String text = flow.screenText();
        assertTrue(text, text.contains("2.85\n随存随取") && text.contains("4.20\n90天\n稳盈90天") && text.contains("定期理财"));
        // a pull to refresh loads the page again, and the notice row still shows the notice
        ((SmartRefreshLayout) flow.view("smart_refreshLayout")).autoRefresh();
        Wallet2Flow.settle();
        ListView list = (ListView) flow.view("prlv_info");
        View noticeRow = list.getAdapter().getView(1, null, list); // the notice row shows its first text a moment after it is made
        Wallet2Flow.settle();
        ArrayList<View> notice = new ArrayList<>();
        noticeRow.findViewsWithText(notice, "理财宝七日年化2.85%", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, notice.size());

        TlWalletSdk.toCustomActivity("DZSC0001", "WALLET", flow);
        Intent web = flow.started();
        assertEquals(flow.trace(), MerchantWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getExtras().toString(), web.getExtras().toString().contains("https://loan.merchant.example/ddd?mobile=13800000002"));
    }

    /** The page opens loading twice at once (loadData, onResume), and its notice row stays */
    @Test
    public void productListOpenedKeepsItsNoticeRow() throws Exception {
        openProductList();
        ListView list = (ListView) flow.view("prlv_info");
        View noticeRow = list.getAdapter().getView(1, null, list);
        Wallet2Flow.settle();
        ArrayList<View> notice = new ArrayList<>();
        noticeRow.findViewsWithText(notice, "理财宝七日年化2.85%", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(flow.screenText(), 1, notice.size());
    }

    /** A debenture's sale notice is subscribed once the user turns notifications on in the settings the list opened */
    @Test
    public void subscriptionIsSentOnReturnFromTheNotificationSettings() throws Exception {
        flow.gateway.data.getJSONArray("wealthProducts").put(new JSONObject().put("LCBK", "I").put("CPLX", "I")
                .put("CPDM", "ZQ001").put("CPMC", "收益凭证30天").put("LCJG", "JG0003").put("LCSH", "M365001").put("CPZT", "06"));
        AppOpsManager ops = (AppOpsManager) RuntimeEnvironment.getApplication().getSystemService(Context.APP_OPS_SERVICE);
        int uid = RuntimeEnvironment.getApplication().getApplicationInfo().uid;
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(ops).setMode(AppOpsManager.OPSTR_POST_NOTIFICATION, uid, pkg, AppOpsManager.MODE_IGNORED);
        Activity screen = openProductList();
        tapInList("收益凭证30天", "tv_fund_submit");
        tapInDialog("订阅");
        tapInDialog("去设置");
        Intent settings = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(ops).setMode(AppOpsManager.OPSTR_POST_NOTIFICATION, uid, pkg, AppOpsManager.MODE_ALLOWED);
        shadowOf(screen).receiveResult(settings, Activity.RESULT_CANCELED, null);
        Wallet2Flow.settle();
        assertEquals(flow.trace(), 1, flow.requests("1007_0001_56_00003_02").size());
    }

    /** Each loan product of the list opens its page: 点点贷 the gateway's loan link, 马上贷 the partner page with its visit token */
    @Test
    public void loanProductsOpenTheirPages() throws Exception {
        for (String code : new String[]{PayConfig.dianDianDaiCode, PayConfig.maShangDaiCode}) {
            flow.gateway.data.getJSONArray("wealthProducts").put(new JSONObject().put("LCBK", "L").put("CPLX", "L")
                    .put("CPDM", code).put("CPMC", code).put("LCJG", "JG0004").put("LCSH", "M365004"));
        }
        openProductList();
        tapProduct(PayConfig.dianDianDaiCode);
        Intent web = flow.started();
        assertTrue(flow.trace(), web != null && "https://loan.merchant.example/ddd?mobile=13800000002".equals(web.getStringExtra("serverUrl")));
        tapProduct(PayConfig.maShangDaiCode);
        web = flow.started();
        String token = flow.gateway.user("YHBH", "U10002").optString("msxfToken");
        assertTrue(flow.trace(), web != null && !token.isEmpty() && web.getStringExtra("serverUrl").contains("/outer/index?visitToken=" + token + "&"));
    }

    /**
     * A user without a bound card asks to open a broker product (I) and confirms adding a card: the card is added for the
     * LCB merchant, as the list takes it from the LCB product that carries the configured code (emptied by the first commit)
     */
    @Test
    public void brokerProductWithoutACardAddsOneForTheLcbMerchant() throws Exception {
        flow.gateway.data.getJSONArray("wealthProducts").getJSONObject(0).put("CPDM", PayConfig.privacyUrl);
        flow.gateway.data.getJSONArray("wealthProducts").put(brokerProduct());
        openProductList();
        flow.gateway.data.put("cards", new JSONArray());
        tapProduct("ZQ001");
        tapInDialog("确定");
        tapInDialog("确认");
        Intent addCard = flow.started();
        assertEquals(flow.trace(), "M365001", addCard.getStringExtra("CJF_SHBH"));
    }

    /** An investor's broker product (I) opens the partner page with the signed login, its values read back as sent */
    @Test
    public void brokerProductOpensThePartnerPageWithTheSignedLogin() throws Exception {
        flow.gateway.data.getJSONArray("wealthProducts").put(brokerProduct());
        flow.gateway.data.getJSONArray("wealthAccounts").put(new JSONObject().put("YHBH", "U10002").put("JGBH", "JG0003"));
        openProductList();
        tapProduct("ZQ001");
        String url = flow.started().getStringExtra("serverUrl");
        String xml = URLDecoder.decode(url.substring(url.indexOf("requestXml=") + 11, url.indexOf("&signMsg=")), "UTF-8");
        String request = new String(Base64Util.decode(xml), "UTF-8");
        assertTrue(url, request.contains("<Name>王小明</Name>") && request.endsWith("<UserId>U10002</UserId></Request>"));
    }

    /** The LCB account is opened from the list with the user's bound card, the tax residence is declared, transfer in opens */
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

    /** The LCB overview shows the latest rate; its transactions list the transfer in, whose detail shows its steps */
    @Test
    public void lcbOverviewShowsTheRateAndTheTransactionsWithTheirDetail() throws Exception {
        seedAccount(true);
        Activity info = openOverview();
        assertEquals(flow.trace(), LCBFinanceInfoActivityAip.class, info.getClass());
        assertTrue(flow.screenText(), flow.screenText().contains("2.852%"));
        flow.tap("btn_right");
        assertEquals(flow.trace(), LCBTransListActivityAip.class, flow.next().getClass());
        assertTrue(flow.screenText(), flow.screenText().contains("转入成功"));
        ListView list = (ListView) flow.view("lv_trans_list");
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(flow.trace(), LCBTransDetailActivityAip.class, flow.next().getClass());
        assertTrue(flow.screenText(), flow.screenText().contains("LC202612150001") && flow.screenText().contains("转入成功\n2026-12-15"));
    }

    /** Transfer in opens from the overview; its account query goes out with the emptied service code, so nothing can be sent */
    @Test
    public void lcbTransferInStopsAtTheEmptiedServiceCodeOfItsAccountQuery() throws Exception {
        seedAccount(true);
        openOverview();
        flow.tap("btn_apply_fund");
        assertEquals(flow.trace(), LCBTransferInOutActivityAip.class, flow.next().getClass());
        assertEquals(flow.trace(), 1, flow.requests("").size());
        flow.type("etv_transfer_out_amount", "100");
        flow.tap("btn_transfer_out");
        assertEquals(flow.trace(), 0, flow.requests("1007_0001_31_00003_02").size());
        assertEquals(150000L, flow.gateway.data.getJSONArray("wealthAccounts").getJSONObject(0).optLong("CYZC"));
    }

    /**
     * The transfer's pay-verify popup as its button builds it (the button stops earlier, at the emptied account
     * query), drawn (720×1280): the password step shows its boxes and keypad, whose keys type into the boxes; the SMS step
     * that the screen opens after its terminal check slides in with the masked phone, its keypad and its controls.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void lcbPayVerifyPopupShowsItsPasswordAndSmsSteps() throws Exception {
        PayVerifyPopup popup = transferPayPopup();
        Wallet2Flow.settle();
        View popupView = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        showsWord(popupView.findViewById(R.id.kb_pwd_keyboard_check_pwd), "删除");
        showsWord(popupView.findViewById(R.id.tv_forget_pwd), "忘记密码");
        View boxes = popupView.findViewById(R.id.pet_pay_pwd);
        assertTrue(boxes.isShown() && boxes.getWidth() > 0 && boxes.getHeight() > 0);
        Wallet2Flow.tapKey(popupView.findViewById(R.id.kb_pwd_keyboard_check_pwd), '1');
        Wallet2Flow.tapKey(popupView.findViewById(R.id.kb_pwd_keyboard_check_pwd), '2');
        assertEquals("12", popup.pwdInput.getText());

        popup.showVoiceSmsVerify(true, "13800000002", null); // as the screen does when its terminal check asks for a code
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the slide
        assertEquals(View.GONE, popupView.findViewById(R.id.check_pwd_layout).getVisibility());
        showsWord(popupView.findViewById(R.id.tv_phoneno_hint), "138****0002");
        showsWord(popupView.findViewById(R.id.tv_cancel), "取消");
        showsWord(popupView.findViewById(R.id.tv_complete), "完成");
        showsWord(popupView.findViewById(R.id.kb_pwd_keyboard), "删除");
        Wallet2Flow.tapKey(popupView.findViewById(R.id.kb_pwd_keyboard), '8');
        assertEquals("8", ((TextView) popupView.findViewById(R.id.tv_sms_code)).getText().toString());
    }

    /** The transfer screen's pay-verify popup, shown for 100.00 */
    private PayVerifyPopup transferPayPopup() throws Exception {
        seedAccount(true);
        openOverview();
        flow.tap("btn_apply_fund");
        LCBTransferInOutActivityAip screen = (LCBTransferInOutActivityAip) flow.next();
        PayVerifyPopup popup = new PayVerifyPopup(screen);
        popup.showPayPopup(10000L, null, new PayPopupCallback(screen));
        return popup;
    }

    /** On the transfer's SMS step a voice code is asked for at most once a minute: a second tap at once is refused */
    @Test
    public void lcbVoiceCodeIsAskedForAtMostOnceAMinute() throws Exception {
        PayVerifyPopup popup = transferPayPopup();
        int[] voiceCodes = {0};
        popup.showVoiceSmsVerify(true, "13800000002", new app.helper.SmsVerifyCallback() {
            public void onResendSms() {}
            public void onResendVoice() { voiceCodes[0]++; }
            public void onSmsCodeEntered(String code) {}
        });
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS); // the voice-code link shows once the SMS countdown is under 51 s
        popup.talkSmsView.performClick();
        popup.talkSmsView.performClick();
        assertEquals(1, voiceCodes[0]);
    }

    /** A card change is applied for with another of the user's cards (none chosen first: refused), then withdrawn */
    @Test
    public void lcbCardChangeIsAppliedForWithAnotherCardAndWithdrawn() throws Exception {
        JSONObject account = seedAccount(true);
        flow.custom("ACCT1031");
        LCBChangeCardStartActivityAip.start(flow.screen, "JG0001", "M365001", account.toString());
        assertEquals(flow.trace(), LCBChangeCardStartActivityAip.class, flow.next().getClass());
        assertEquals(View.VISIBLE, flow.view("ll_change_card_layout_01").getVisibility());
        flow.tap("btn_go_change");
        assertEquals(flow.trace(), LCBChangeCardSecondActivity.class, flow.next().getClass());
        flow.tap("btn_change_next");
        assertTrue(flow.dialogText(), flow.dialogText().contains("请选择一张可用的新卡"));
        ListView cards = (ListView) flow.view("lv_added_cards");
        cards.performItemClick(cards.getAdapter().getView(1, null, cards), 1, 1);
        flow.tap("btn_change_next");
        assertEquals(flow.trace(), LCBChangeCardStartActivityAip.class, flow.next().getClass());
        JSONObject change = flow.gateway.data.getJSONArray("wealthCardChanges").getJSONObject(0);
        assertEquals("4367420000002468", change.optString("XKKH"));
        assertEquals(View.VISIBLE, flow.view("ll_change_card_layout_02").getVisibility());
        flow.tap("btn_cancel_verify");
        assertEquals("6", change.optString("SQZT"));
        assertTrue(flow.screen.isFinishing());
    }

    /** The bank-reserved phone changes with the SMS code the gateway sent to the new number (a malformed number first) */
    @Test
    public void lcbReservedPhoneChangesWithTheSmsCodeSentToTheNewNumber() throws Exception {
        JSONObject account = seedAccount(true);
        flow.custom("ACCT1031");
        LCBChangeReverseBankPhoneActivityAip.start(flow.screen, "JG0001");
        assertEquals(flow.trace(), LCBChangeReverseBankPhoneActivityAip.class, flow.next().getClass());
        flow.type("input_new_phone", "1390000");
        flow.tap("get_sms_again");
        assertEquals("手机号码格式不对", ShadowToast.getTextOfLatestToast());
        flow.type("input_new_phone", "13900000009");
        flow.tap("get_sms_again");
        flow.typeKeys("input_sms_content", flow.gateway.lastSmsCode("13900000009"));
        flow.tap("change_bank_phone");
        assertTrue(flow.dialogText(), flow.dialogText().contains("理财宝绑定卡银行预留手机号变更成功"));
        assertEquals("13900000009", account.optString("KHSJ"));
    }

    /** A user not declared yet declares another tax residence, picks places from the gateway's regions, and is refused */
    @Test
    public void lcbDeclarationOfAnotherTaxResidenceIsRefused() throws Exception {
        JSONObject account = seedAccount(false);
        openOtherTaxResidenceDeclaration();
        for (String place : new String[]{"img_choose_born_location", "img_choose_current_location"}) {
            flow.tap(place);
            PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            picker.getContentView().findViewById(flow.screen.getResources().getIdentifier("btn_myinfo_sure", "id", flow.screen.getPackageName())).performClick();
        }
        assertTrue(flow.screenText(), flow.screenText().contains("北京市-东城区"));
        flow.tap("tv_submit_user_info");
        assertTrue(flow.dialogText(), flow.dialogText().contains("该产品仅针对中国税收居民"));
        assertEquals("0", account.optString("SFLR"));
    }

    /**
     * The place picker lists the first province's districts from the gateway (Beijing has three, more than the two
     * provinces); the third one tapped is the place the declaration shows
     */
    @Test
    public void lcbDeclarationTakesTheThirdDistrictTappedInThePlacePicker() throws Exception {
        seedAccount(false);
        openOtherTaxResidenceDeclaration();
        flow.tap("img_choose_born_location");
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView districts = picker.findViewById(R.id.cityView);
        TextView row = (TextView) districts.getChildAt(2 - districts.getFirstVisiblePosition());
        assertTrue(row.isShown() && row.getWidth() > 0 && row.getHeight() > 0);
        assertEquals("朝阳区", row.getText().toString());
        districts.performItemClick(row, 2, districts.getItemIdAtPosition(2));
        Wallet2Flow.settle();
        picker.findViewById(R.id.btn_myinfo_sure).performClick();
        assertTrue(flow.screenText(), flow.screenText().contains("北京市-朝阳区"));
    }

    /** a user not declared yet says from the overview that she is a tax resident elsewhere, and gets the declaration */
    private void openOtherTaxResidenceDeclaration() throws Exception {
        openOverview();
        assertEquals(View.VISIBLE, flow.view("ll_check_user_info_layout").getVisibility());
        flow.tap("tv_lcb_check_user_info");
        assertEquals(flow.trace(), CheckLCBOpenUserInfoFirtstActivityAip.class, flow.next().getClass());
        flow.tap("cb_account_controller");
        flow.tap("cb_account_beneficial");
        flow.tap("cb_choose_un_zh_taxer");
        flow.tap("tv_submit_user_info");
        assertEquals(flow.trace(), CheckLCBOpenUserInfoActivityAip.class, flow.next().getClass());
    }

    /** the user's LCB account at JG0001 (declared or not) with one transfer in, as the gateway keeps them */
    private JSONObject seedAccount(boolean declared) throws Exception {
        JSONObject account = new JSONObject().put("YHBH", "U10002").put("JGBH", "JG0001").put("SHBH", "M365001")
                .put("YHKH", "6225880000001234").put("TLXY", "XY6225880000001234").put("YHID", "CMB").put("YHMC", "招商银行")
                .put("YHLX", "01").put("KHSJ", "13800000002").put("CYZC", 150000).put("LJSY", 1234).put("ZYSY", 12)
                .put("ZHZT", "1").put("SFLR", declared ? "1" : "0");
        flow.gateway.data.getJSONArray("wealthAccounts").put(account);
        flow.gateway.data.getJSONArray("wealthOrders").put(new JSONObject().put("TLDD", "LC202612150001").put("YHBH", "U10002")
                .put("JGBH", "JG0001").put("CPDM", "LCB001").put("JYLX", "1").put("DDJE", "150000").put("JYSJ", "20261215093000")
                .put("DDZT", "S").put("JEBZ", "余额转入").put("TIME", new JSONArray().put(new JSONObject().put("SJBT", "转入成功")
                        .put("SJNR", "2026-12-15").put("SFWC", "1"))));
        return account;
    }

    /** after verifyWallet (the caller opens the coupons), a wallet screen opens the LCB overview as the XLB asset page does */
    private Activity openOverview() throws Exception {
        flow.custom("ACCT1031");
        LCBFinanceInfoActivityAip.open(flow.screen, "JG0001", "M365001", "LCB001");
        return flow.next();
    }

    /** the caller opens the wallet coupons (ACCT1031) and uses the wealth coupon, whose function FIN0010 opens the product list */
    private Activity openProductList() throws Exception {
        flow.custom("ACCT1031");
        tapInList("理财宝加息券", "tv_use");
        return flow.next();
    }

    /** a broker product (I) of JG0003 whose sale has ended */
    private static JSONObject brokerProduct() throws Exception {
        return new JSONObject().put("LCBK", "I").put("CPLX", "I").put("CPDM", "ZQ001").put("CPMC", "收益凭证30天")
                .put("LCJG", "JG0003").put("LCSH", "M365003").put("CPZT", "06");
    }

    /** taps the list's product of this code (also one of a group) as its cell does */
    private void tapProduct(String code) {
        for (Fragment f : ((FragmentActivity) flow.screen).getSupportFragmentManager().getFragments()) {
            for (FinanceProduct p : f instanceof FinanceListFragment ? ((FinanceListFragment) f).mList : new ArrayList<FinanceProduct>()) {
                for (FinanceProduct q : p.subProducts != null ? p.subProducts : Collections.singletonList(p)) {
                    if (code.equals(q.productCode)) {
                        ((FinanceListFragment) f).onItemAction(R.id.ll_child_item, q);
                        Wallet2Flow.settle();
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no product " + code + " in " + flow.screenText());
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
