package com.android.liqiang.ebuy.activity.order;

import android.app.Activity;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Invoice titles and view the e-invoice. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTest extends OrderFlow {

    /**
     * Order confirmation "发票": the member's titles; a new electronic title (a 10-digit phone is refused first),
     * saved on the server; a title chosen comes back to the order, which is made with it.
     */
    @Test
    public void invoiceTitleIsAddedAndChosenForTheOrder() throws Exception {
        Activity pay = buyNow();
        tap(pay, "rl_invoice");
        Activity titles = next(pay);
        assertEquals("InvoiceListActivity", name(titles));
        assertTrue(screenText(titles), screenText(titles).contains("zs@example.com"));
        tap(titles, "tv_new_add");
        Activity add = next(titles);
        tap(add, "tv_invoice_electron");
        type(add, "et_invoice_name", "张三");
        type(add, "et_invoice_phone", "1380000000");
        type(add, "et_invoice_email", "zhang@example.com");
        tap(add, "tv_sure");
        assertEquals("手机号输入不正确", lastToast());
        type(add, "et_invoice_phone", "13800000001");
        tap(add, "tv_sure");
        assertEquals("提交成功", lastToast());
        assertEquals(2, post("/api/v1/invoice/selectinvoiceList", "{}").size());

        tapText(titles, "zs@example.com");
        tapText(dialog(), "确定");
        returnTo(pay, titles);
        tap(pay, "payNow");
        String orderId = post("/api/v1/myOrder/noPay", "{\"pageNum\":1,\"pageSize\":10}").path("list").get(0).path("orderId").asText();
        JsonNode order = post("/api/v1/myOrder/orderInfo", "{\"param\":\"" + orderId + "\"}");
        assertEquals("北京张三商贸有限公司", order.path("orderInvoiceResp").path("companyname").asText());
    }

    /** The title screen names its mode: "新增发票抬头" from the list's add button, "编辑发票抬头" from a title's edit. */
    @Test
    public void titleScreenNamesItsMode() throws Exception {
        Activity pay = buyNow();
        tap(pay, "rl_invoice");
        Activity titles = next(pay);
        tap(titles, "tv_new_add");
        assertEquals("新增发票抬头", ((TextView) view(next(titles), "topTitle")).getText().toString());
        viewIn(titles.getWindow().getDecorView(), "rl_edit").performClick();
        settle();
        assertEquals("编辑发票抬头", ((TextView) view(next(titles), "topTitle")).getText().toString());
    }

    /** The invoice of an order shows its recipient's name and phone, each on its own row. */
    @Test
    public void invoiceShowsRecipientNameAndPhone() throws Exception {
        Activity orders = myOrders();
        post("/api/v1/orderInvoice/applyInvoice", "{\"invoiceId\":8001,\"orderGoodsId\":\"6001\"}");
        tapText(orders, "订单编号：E20240301000001");
        Activity detail = next(orders);
        tap(detail, "tv_invoice");
        Activity invoice = next(detail);
        assertTrue(screenText(invoice), screenText(invoice).contains("收票人姓名：张三"));
        assertTrue(screenText(invoice), screenText(invoice).contains("收票人电话：13800000001"));
    }

    /**
     * Order detail "发票" of an order whose invoice the seller issued (the server's invoicing side, a call of the test's
     * own after the member applied with a title): the invoice, then its PDF, downloaded to the code's /sdcard/Download.
     */
    @Test
    public void eInvoiceIsDownloadedAndShown() throws Exception {
        Activity orders = myOrders();
        post("/api/v1/orderInvoice/applyInvoice", "{\"invoiceId\":8001,\"orderGoodsId\":\"6001\"}");
        String url = shop.orders.issueInvoice("5001");
        tapText(orders, "订单编号：E20240301000001");
        Activity detail = next(orders);
        tap(detail, "tv_invoice");
        Activity invoice = next(detail);
        assertEquals("InvoiceDetailActivityActivity", name(invoice));
        assertTrue(screenText(invoice), screenText(invoice).contains("已开票"));
        tap(invoice, "tv_invoice");
        Activity pdf = next(invoice);
        assertEquals("PDFViewActivity", name(pdf));
        File saved = new File("/sdcard/Download/", cn.xiaoneng.utils.MD5Util.encode(java.net.URLEncoder.encode(url, "utf-8")) + ".pdf");
        try {
            assertTrue("pdf not saved (last message: " + lastToast() + ")", saved.length() > 0);
            byte[] head = new byte[5];
            try (java.io.FileInputStream in = new java.io.FileInputStream(saved)) {
                in.read(head);
            }
            assertEquals("%PDF-", new String(head, "ISO-8859-1"));
        } finally {
            saved.delete();
            saved.getParentFile().delete(); // the folders the code made, if nothing else is in them
            saved.getParentFile().getParentFile().delete();
        }
    }
}
