package com.android.liqiang.ebuy.activity.order;

import android.app.Activity;
import android.widget.EditText;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * My orders, order detail, delivery tracking, refund, review, each from the
 * order list a buyer reaches after paying (see {@link OrderFlow#myOrders()}): the new unpaid pen order and the
 * member's shipped order 5001 (line 6001, parcel SF1234567890) of the shop server's data.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends OrderFlow {

    /** The unpaid order is cancelled with a reason from the reason dialog; the server marks it cancelled. */
    @Test
    public void unpaidOrderIsCancelledWithAReason() throws Exception {
        Activity orders = myOrders();
        String text = screenText(orders);
        assertTrue(text, text.contains("待付款") && text.contains("支付成功"));
        tapText(orders, "取消订单");
        viewIn(dialog(), "rl1").performClick();
        viewIn(dialog(), "submit").performClick();
        settle();
        JsonNode all = post("/api/v1/appOrder/all", "{\"pageNum\":1,\"pageSize\":10}").path("list");
        assertEquals(20, all.get(0).path("orderStatus").asInt());
        assertTrue(screenText(orders).contains("已取消"));
    }

    /** The order list, its cancel sheet, an order's detail and its receipt confirmation as drawn: each control shows its word. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void ordersShowTheirControls() throws Exception {
        Activity orders = myOrders();
        for (String word : new String[]{"全部", "待付款", "待发货", "待收货"}) showsWord(view(orders, "topLayout"), word);
        showsWord(view(orders, "topBack"), "返回");
        for (String word : new String[]{"取消订单", "立即支付", "申请退款", "订单编号：E20240301000001"}) showsWord(orders.getWindow().getDecorView(), word);
        tapText(orders, "取消订单");
        for (String word : new String[]{"不想要了", "确定"}) showsWord(dialog(), word);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        tapText(orders, "订单编号：E20240301000001");
        Activity detail = next(orders);
        String[][] controls = {{"back_ispl", "返回"}, {"orderStatusText", "卖家已发货"}, {"ll_back", "申请退款"}, {"tv_button_l", "申请退款"}, {"tv_button_r", "确认收货"}};
        for (String[] c : controls) showsWord(view(detail, c[0]), c[1]);
        tap(detail, "tv_button_r");
        for (String word : new String[]{"确认已收到该商品吗?", "确认收货", "尚未收到"}) showsWord(dialog(), word);
    }

    /** A shipped line's detail: "确认收货" and its confirmation; the server marks the line received. */
    @Test
    public void orderDetailConfirmsReceipt() throws Exception {
        Activity orders = myOrders();
        tapText(orders, "待收货");
        tapText(orders, "订单编号：G20240301000001");
        Activity detail = next(orders);
        assertEquals("OrderDetailActivity", name(detail));
        assertTrue(screenText(detail), screenText(detail).contains("卖家已发货"));
        // a line's detail: the three-button bar in place of the two-button one, no invoice row (the order is not completed)
        assertTrue(view(detail, "tv_button_03").isShown() && !view(detail, "tv_button_r").isShown() && !view(detail, "tv_invoice").isShown());
        tapText(detail, "确认收货");
        tapText(dialog(), "确认收货");
        JsonNode received = post("/api/v1/appOrder/received", "{\"pageNum\":1,\"pageSize\":10}").path("list");
        assertEquals("6001", received.get(0).path("orderGoodsId").asText());
    }

    /** "查看物流" on a shipped line: the carrier and its trace. */
    @Test
    public void deliveryTraceOfAShippedLine() throws Exception {
        Activity orders = myOrders();
        tapText(orders, "待收货");
        tapText(orders, "查看物流");
        Activity trace = next(orders);
        assertEquals("LogisticalActivity", name(trace));
        String text = screenText(trace);
        assertTrue(text + lists(trace.getWindow().getDecorView()), text.contains("顺丰速运") && text.contains("快件已到达朝阳营业点，派送中"));
    }

    /** "申请退款" on the paid order: a reason, the goods, apply; the server holds the refund and the list opens on its refund tab. */
    @Test
    public void refundOfAPaidOrder() throws Exception {
        Activity orders = myOrders();
        tapText(orders, "申请退款");
        Activity refund = next(orders);
        assertEquals("RefundActivity", name(refund));
        tapText(refund, "商品买错了（颜色、型号、数量等弄错了）");
        tap(refund, view(refund, "tv_single_apply").isShown() ? "tv_single_apply" : "tv_multi_apply");
        JsonNode refunds = post("/api/v1/myOrder/refund", "{\"pageNum\":1,\"pageSize\":10}").path("list");
        assertEquals("5001", refunds.get(0).path("orderId").asText());
        assertEquals(11, refunds.get(0).path("refundStatus").asInt());
        Activity back = next(refund);
        assertEquals("OrderActivity", name(back));
    }

    /** The paid order's line of 2, refunded for 1 typed in its quantity field: the request carries the typed 1. */
    @Test
    public void refundCarriesTheTypedQuantity() throws Exception {
        Activity orders = myOrders();
        tapText(orders, "申请退款");
        Activity refund = next(orders);
        EditText quantity = view(refund, "et_applynum");
        assertTrue(quantity.isShown() && "2".equals(quantity.getText().toString()));
        // the user taps into the field (Robolectric keeps the activity's current focus apart) and types
        quantity.requestFocus();
        org.robolectric.Shadows.shadowOf(refund).setCurrentFocus(quantity);
        quantity.setText("1");
        tapText(refund, "商品买错了（颜色、型号、数量等弄错了）");
        tap(refund, "tv_single_apply");
        JsonNode goods = shop.screens.refundGoodsOf("5001");
        assertEquals(goods.toString(), "6001", goods.path(0).path("orderGoodsId").asText());
        assertEquals(goods.toString(), "1", goods.path(0).path("num").asText());
    }

    /** The shipped order's detail (by order, from the all tab): its line's own refund button opens the order's refund. */
    @Test
    public void refundFromALineOfTheOrderDetail() throws Exception {
        Activity orders = myOrders();
        tapText(orders, "订单编号：E20240301000001");
        Activity detail = next(orders);
        android.view.View back = view(detail, "ll_back");
        assertTrue(texts(back), back.isShown() && back.getWidth() > 0 && texts(back).contains("申请退款"));
        back.performClick();
        assertEquals("RefundActivity", name(next(detail)));
    }

    /** "去评价" on a received line: an empty review is refused by the screen, a written one is saved. */
    @Test
    public void reviewOfAReceivedLine() throws Exception {
        Activity orders = myOrders();
        tapText(orders, "待收货");
        tapText(orders, "确认收货");
        tapText(dialog(), "确认收货");
        tapText(orders, "已收货");
        tapText(orders, "去评价");
        Activity review = next(orders);
        assertEquals("CommentOrderActivity", name(review));
        tap(review, "tv_complete");
        assertEquals("请输入评论", lastToast());
        ((android.view.ViewGroup) view(review, "rb_ratingbar")).getChildAt(4).performClick();
        type(review, "et_comment", "笔芯顺滑");
        tap(review, "tv_complete");
        assertEquals("评论成功", lastToast());
        JsonNode comments = post("/api/v1/comment/selectGoodsCommentList", "{\"param\":3002,\"pageEntity\":{\"pageNum\":1,\"pageSize\":10}}");
        assertTrue(comments.toString(), comments.toString().contains("笔芯顺滑"));
    }
}
