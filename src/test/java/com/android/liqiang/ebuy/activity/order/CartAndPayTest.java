package com.android.liqiang.ebuy.activity.order;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Cart, confirm order and pay, balance-payment password. */
@RunWith(RobolectricTestRunner.class)
public class CartAndPayTest extends OrderFlow {

    /**
     * Home tab 3 is where a member meets the cart, but home stops before it shows: its pager builds all five tabs and
     * MineFragment's grid reads its icon arrays, which the first commit empties (intArrayOf()).
     */
    @Test
    public void homeStopsAtMineFragmentsEmptiedIconArrays() throws Exception {
        signedIn();
        Activity splash = launch();
        try {
            next(splash);
            throw new AssertionError("home came up");
        } catch (ArrayIndexOutOfBoundsException e) {
            assertTrue(java.util.Arrays.toString(e.getStackTrace()).contains("MineFragment.getMines"));
        }
    }

    /**
     * Goods detail cart icon: the cart lists what the member added; "+" raises a quantity on the server; checkout previews
     * both lines (on a phone's screen: the pay screen's list takes the room its many other views leave).
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void cartShowsWhatWasAddedAndChecksOut() throws Exception {
        Activity detail = goods("3002");
        tap(detail, "ll_cart");
        Activity cart = next(detail);
        assertEquals("CartActivity", name(cart));
        String text = screenText(cart);
        assertTrue(text, text.contains("A4复印纸 70g 500张") && text.contains("中性笔 0.5mm 12支"));
        assertTrue(text, findText(row(cart, "A4复印纸 70g 500张"), "¥169") != null); // the member's price: scale "10" is a ratio of 1
        View penRow = row(cart, "中性笔 0.5mm 12支");
        penRow.findViewById(cart.getResources().getIdentifier("tv_add", "id", cart.getPackageName())).performClick();
        settle();
        androidx.recyclerview.widget.RecyclerView lines = view(cart, "rv_cart");
        boolean raised = false; // the changed row is bound anew (its old view may still be on the way out)
        for (int i = 0; i < lines.getChildCount(); i++) {
            View line = lines.getChildAt(i);
            TextView num = line.findViewById(cart.getResources().getIdentifier("tv_num", "id", cart.getPackageName()));
            raised |= findText(line, "中性笔 0.5mm 12支") != null && "2".contentEquals(num.getText());
        }
        assertTrue(screenText(cart), raised);
        assertEquals(4, post("/api/v1/goodscar/goodsNum", "{}").asInt());

        tap(cart, "tv_settle");
        assertEquals("请选择要结算的商品", lastToast());
        tap(cart, "cb_all");
        tap(cart, "tv_settle");
        Activity pay = next(cart);
        assertEquals("PayActivity", name(pay));
        String preview = screenText(pay);
        assertTrue(preview, preview.contains("A4复印纸 70g 500张") && preview.contains("中性笔 0.5mm 12支") && preview.contains("张三"));
    }

    /** Goods detail → cart → pay, its pay types and its password keypad's delete key as drawn: each shows its word. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void cartAndPayShowTheirControls() throws Exception {
        Activity detail = goods("3002");
        tap(detail, "ll_cart");
        Activity cart = next(detail);
        View penRow = row(cart, "中性笔 0.5mm 12支");
        showsWord(penRow, "中性笔 0.5mm 12支");
        showsWord(penRow.findViewById(cart.getResources().getIdentifier("tv_add", "id", cart.getPackageName())), "+");
        showsWord(penRow.findViewById(cart.getResources().getIdentifier("tv_sub", "id", cart.getPackageName())), "-");
        String[][] cartControls = {{"topTitle", "购物车"}, {"cb_all", "全选"}, {"tv_delete", "删除"}, {"tv_settle", "结算"}};
        for (String[] c : cartControls) showsWord(view(cart, c[0]), c[1]);
        tap(cart, "cb_all");
        tap(cart, "tv_settle");
        Activity pay = next(cart);
        String[][] payControls = {{"topBack", "返回"}, {"rlAddress", "收货地址"}, {"payName", "张三"}, {"rlPay", "支付方式"}, {"payText", "微信支付"},
                {"rl_invoice", "发票"}, {"tvPayNowMoney", "元"}, {"payNow", "提交订单"}};
        for (String[] c : payControls) showsWord(view(pay, c[0]), c[1]);
        tap(pay, "rlPay");
        for (String word : new String[]{"关闭", "微信支付", "余额支付"}) showsWord(dialog(), word);
        tapText(dialog(), "余额支付");
        tap(pay, "payNow");
        next(next(pay));
        showsWord(dialog(), "删除");
    }

    /** Goods detail "buy now": the order is made on the server; WeChat Pay (a stand-in with no WeChat app) leaves it unpaid. */
    @Test
    public void buyNowMakesAnOrderThatWeChatLeavesUnpaid() throws Exception {
        Activity pay = buyNow();
        assertEquals("PayActivity", name(pay));
        assertTrue(screenText(pay), screenText(pay).contains("微信支付"));
        tap(pay, "payNow");
        assertEquals("请先安装微信", lastToast());
        JsonNode unpaid = post("/api/v1/myOrder/noPay", "{\"pageNum\":1,\"pageSize\":10}").path("list");
        assertEquals(1, unpaid.size());
        assertEquals("中性笔 0.5mm 12支", unpaid.get(0).path("goodsName").asText());
    }

    /** The order's address is chosen from the member's addresses (a second one saved first): the screen takes it. */
    @Test
    public void anotherAddressIsChosenForTheOrder() throws Exception {
        Activity pay = buyNow();
        post("/api/v1/area/saveAddress", "{\"acceptName\":\"李四\",\"mobile\":\"13800000002\",\"provinceId\":\"110000\","
                + "\"cityId\":\"110100\",\"areaId\":\"110108\",\"address\":\"中关村大街2号\"}");
        tap(pay, "rlAddress");
        Activity addresses = next(pay);
        assertEquals("AddressActivity", name(addresses));
        tapText(addresses, "李四");
        returnTo(pay, addresses);
        assertEquals("李四", this.<TextView>view(pay, "payName").getText().toString());
        assertTrue(screenText(pay), screenText(pay).contains("中关村大街2号"));
    }

    /**
     * Balance payment: the pay type dialog, the password step (CheckPassWordActivity finds a password set and opens
     * PayPasswordActivity's keypad), then the request. It stops at the first commit's emptied digest name in
     * ITools.md5Pass (MessageDigest.getInstance("")): the app sends an empty digest, so the server refuses even the
     * right password and the balance stays as it was.
     */
    @Test
    public void balancePayStopsAtTheEmptiedDigestName() throws Exception {
        Activity pay = buyNow();
        tap(pay, "rlPay");
        tapText(dialog(), "余额支付");
        assertTrue(screenText(pay).contains("余额支付"));
        tap(pay, "payNow");
        Activity check = next(pay);
        assertEquals("CheckPassWordActivity", name(check));
        Activity keypad = next(check);
        assertEquals("PayPasswordActivity", name(keypad));
        for (char digit : "147258".toCharArray()) tapText(dialog(), String.valueOf(digit));
        tap(keypad, "tv_next");
        returnTo(check, keypad);
        assertEquals("支付密码错误", lastToast());
        assertEquals("500.00", post("/api/v1/userMember/findTMemberBalanceByMe", "{}").path("userBalance").asText());
        assertEquals(1, post("/api/v1/myOrder/noPay", "{\"pageNum\":1,\"pageSize\":10}").path("list").size());
    }

    /** Balance payment while the shop can't be reached: the password step closes as a cancel, so the pay screen hears of it. */
    @Test
    public void balancePayWithTheShopUnreachableCancels() throws Exception {
        Activity pay = buyNow();
        tap(pay, "rlPay");
        tapText(dialog(), "余额支付");
        tap(pay, "payNow");
        shop.stop(); // the order is made; the password step's balance lookup finds no server
        Activity check = next(pay);
        assertTrue(check.isFinishing());
        assertEquals("取消了支付", lastToast());
    }

    /** The list row (RecyclerView child) showing the text. */
    static View row(Activity a, String text) {
        View v = findText(a.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }

    static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
