package com.android.liqiang.ebuy.activity.goods;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.framework.external.ID;
import com.android.liqiang.ebuy.BackgroundWorkTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods list, goods detail and what it leads to, for a member (zhangsan). */
@RunWith(RobolectricTestRunner.class)
public class GoodsJobsTest extends GoodsFlow {

    @Before
    public void logIn() throws Exception {
        member("zhangsan", "123456");
    }

    /** A category's goods list (as a category child opens it) shows the category's goods; a row opens the detail. */
    @Test
    public void goodsListOfACategory() throws Exception {
        Activity list = open(screen("activity.goods.view.GoodsListActivity").putExtra("id", new ID(0, "101")).putExtra("title", "纸品"));
        String text = screenText(list);
        assertTrue(text, text.contains("纸品") && text.contains("A4复印纸 70g 500张") && !text.contains("中性笔"));
        tapRow(list, "listView", 0);
        assertEquals("GoodsDetailActivity", name(next(list)));
    }

    /**
     * A first-level category's goods (as the category page's "more" opens them), more than fit, drawn: the
     * sort tabs show their words; 价格 asks the server for the dearest first, then the cheapest, and the list follows (销量 had the most sold first).
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void goodsListShowsItsSortTabsAndSortsByPrice() throws Exception {
        Activity list = open(screen("activity.goods.view.GoodsListActivity").putExtra("id", new ID(2, "10")).putExtra("title", "办公用品"));
        String[][] tabs = {{"rlJG", "价格"}, {"rlXL", "销量"}, {"rlZG", "最新"}};
        for (String[] t : tabs) showsWord(view(list, t[0]), t[1]);
        assertTrue("more goods than fit", ((androidx.recyclerview.widget.RecyclerView) view(list, "listView")).canScrollVertically(1));
        assertEquals("中性笔 0.5mm 12支", firstRowName(list));
        tap(list, "rlJG");
        assertEquals("A4复印纸 70g 500张", firstRowName(list));
        tap(list, "rlJG"); // the price tab toggles: cheapest first
        assertEquals("便利贴 76x76mm", firstRowName(list));
    }

    private String firstRowName(Activity list) {
        drawn(list);
        androidx.recyclerview.widget.RecyclerView rows = view(list, "listView");
        return ((android.widget.TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(id(list, "name"))).getText().toString();
    }

    /** The detail shows name, prices and comments, the server keeps the visit as a footprint; the seller's licence opens. */
    @Test
    public void goodsDetailShowsGoodsAndSavesFootprint() throws Exception {
        Activity detail = goods("3001", "");
        String text = screenText(detail);
        assertTrue(text, text.contains("A4复印纸 70g 500张") && text.contains("纸张厚实，不卡纸") && text.contains("(2)"));
        assertEquals("3001", api("/api/v1/track/findTGoodsTrackList", "{\"pageNum\":1}", null).path("list").get(0).path("modelId").asText());
        tap(detail, "goods_qualification");
        Activity seller = next(detail);
        assertEquals("QualificationActivity", name(seller));
        assertTrue(screenText(seller).contains("京华纸业"));
    }

    /**
     * A member's goods detail and its spec sheet as drawn: the buy bar, the tabs and the page's own buttons
     * show their words; the visitor's buttons and the custom area's bar are not there.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void goodsDetailShowsItsControls() throws Exception {
        Activity detail = goods("3002", "");
        String[][] controls = {{"addCarts", "加入购物车"}, {"buyNormal", "立即购买"}, {"llService", "客服"}, {"ll_cart", "购物车"},
                {"tl_tablayout", "商品"}, {"tl_tablayout", "评价"}, {"tl_tablayout", "详情"}, {"tl_tablayout", "推荐"},
                {"goodsName", "中性笔"}, {"goods_qualification", "资质证书"}, {"rlRule", "选择规格"}, {"topBack", "返回"}, {"topShare", "购物车"}};
        for (String[] c : controls) showsWord(view(detail, c[0]), c[1]);
        assertTrue(!view(detail, "singleBuy").isShown() && !view(detail, "ll_custom_add").isShown() && !view(detail, "tv_custom_selected").isShown());
        tap(detail, "rlRule");
        View sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        String[][] sheetControls = {{"attrContent", "黑色"}, {"minusTv", "－"}, {"plusTv", "＋"}, {"close", "关闭"}, {"llService", "客服"},
                {"ll_cart", "购物车"}, {"addCarts", "加入购物车"}, {"buyNormal", "立即购买"}};
        for (String[] c : sheetControls) showsWord(sheet.findViewById(id(detail, c[0])), c[1]);
        assertTrue(!sheet.findViewById(id(detail, "singleBuy")).isShown() && !sheet.findViewById(id(detail, "ll_custom_add")).isShown());
    }

    /**
     * The spec row opens the buy sheet: the goods' spec as a radio button and the member's price (scale "10", a
     * ratio of 1); the spec chosen, the sheet's "add to cart" puts it in the server's cart.
     */
    @Test
    public void specSheetChoosesASpecAndAddsItToTheCart() throws Exception {
        Activity detail = goods("3002", "");
        tap(detail, "rlRule");
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.RadioGroup specs = sheet.findViewById(id(detail, "attrContent"));
        android.widget.RadioButton spec = (android.widget.RadioButton) specs.getChildAt(0);
        assertTrue(spec.getText().toString(), spec.getText().toString().contains("黑色"));
        spec.performClick();
        assertTrue(spec.isChecked());
        assertEquals("15.50", ((android.widget.TextView) sheet.findViewById(id(detail, "attrMoney"))).getText().toString());
        sheet.findViewById(id(detail, "addCarts")).performClick();
        settle();
        assertTrue(api("/api/v1/goodscar/goods", "{}", null).toString().contains("3002"));
    }

    private static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    /**
     * Add to cart puts the goods in the server's cart and says so; the badge's count is then fetched by the
     * IService job "carNumber", which runs once a network is there, and shown on the detail's cart.
     */
    @Test
    public void addToCart() throws Exception {
        Activity detail = goods("3101", "");
        BackgroundWorkTest.networkUp(app);
        tap(detail, "addCarts");
        assertEquals("添加购物车成功", lastToast());
        assertTrue(api("/api/v1/goodscar/goods", "{}", null).toString().contains("3101"));
        android.widget.TextView badge = view(detail, "cartsNumber");
        for (int i = 0; i < 10 && !shown(badge); i++) settle();
        assertEquals(api("/api/v1/goodscar/goodsNum", "{}", null).asText(), badge.getText().toString());
    }

    /** Buy now opens the order confirmation with the goods and quantity. */
    @Test
    public void buyNowOpensPay() throws Exception {
        Activity detail = goods("3002", "");
        tap(detail, "buyNormal");
        Intent pay = shadowOf(detail).peekNextStartedActivity();
        assertEquals("com.android.liqiang.ebuy.activity.order.view.PayActivity", pay.getComponent().getClassName());
        assertEquals("3002", ((ID) pay.getParcelableExtra("id")).getId());
        assertEquals("PayActivity", name(next(detail)));
    }

    /** All comments of a goods (as "see all" opens them). */
    @Test
    public void commentsOfAGoods() throws Exception {
        Activity comments = open(screen("activity.goods.view.CommentActivity").putExtra("id", new ID(0, "3001")));
        String text = screenText(comments);
        assertTrue(text, text.contains("纸张厚实，不卡纸") && text.contains("送货快"));
    }

    /**
     * Customer service from the goods detail (with a network): a seller with a service id gets a chat with
     * that id; goods whose seller has none: the app says so and calls the service line.
     */
    @Test
    public void customerService() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.CALL_PHONE, android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.CAMERA);
        com.android.framework.external.Constance.INSTANCE.setConnected(true); // the network the splash found
        java.util.List<String> chats = cn.xiaoneng.uiapi.Ntalker.getBaseInstance().chats;
        int before = chats.size();
        tap(goods("3001", ""), "llService");
        assertEquals(before + 1, chats.size());
        assertEquals("kf_9001_1", chats.get(before));
        Activity detail = goods("3002", "");
        tap(detail, "llService");
        assertEquals("商家客服未配置", lastToast());
        assertEquals(before + 1, chats.size());
        Intent call;
        do {
            call = shadowOf(detail).getNextStartedActivity();
        } while (call != null && !Intent.ACTION_CALL.equals(call.getAction()));
        assertEquals("tel:400-000-0000", String.valueOf(call == null ? null : call.getData()));
    }

    /** SimilarityGoodsActivity (no screen opens it; extra "id"): a category's goods fill its grid. */
    @Test
    public void similarGoodsFillTheGrid() throws Exception {
        Activity similar = open(screen("activity.goods.view.SimilarityGoodsActivity").putExtra("id", new ID(0, "101")));
        assertTrue(screenText(similar), screenText(similar).contains("A4复印纸 70g 500张"));
        androidx.recyclerview.widget.RecyclerView grid = view(similar, "rv_recyclerview");
        assertTrue(grid.getHeight() > 0 && grid.getChildAt(0).getHeight() > 0);
    }
}
