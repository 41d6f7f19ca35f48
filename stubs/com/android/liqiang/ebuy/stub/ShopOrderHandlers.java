// Stand-in for the shop's invoicing side (the part of service.mall.example that issues an order's
// e-invoice and serves its PDF), added to ShopServer. The cart, order, payment, refund, review and
// invoice-title endpoints of the order jobs are ShopScreensHandlers'; this class adds what the
// seller's side does after an invoice is applied for: issueInvoice(orderId) makes the order's
// invoice (status 2 "已开票", the title's data, an invoiceUrl) and a one-page PDF of it served as a
// download at that url. Issuing needs a title on the order and a paid order (shop-order.json: the
// statuses that may be invoiced).
// WeChat Pay and Alipay stay outside services: nothing here pays an order.
package com.android.liqiang.ebuy.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ShopOrderHandlers {
    private final ShopServer server;
    final ObjectNode rules;

    private ShopOrderHandlers(ShopServer server) {
        this.server = server;
        try (InputStream in = ShopOrderHandlers.class.getResourceAsStream("shop-order.json")) {
            rules = (ObjectNode) new ObjectMapper().readTree(in);
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("shop-order.json cannot be read", e);
        }
    }

    /** Adds the invoicing side to the server. */
    public static ShopOrderHandlers install(ShopServer s) {
        return new ShopOrderHandlers(s);
    }

    /** What the seller's invoicing does for an order with an invoice title: issues it; returns the PDF's url. */
    public String issueInvoice(String orderId) throws ShopServer.Failure {
        synchronized (server) {
            ObjectNode order = null;
            for (JsonNode o : server.screens.shop.withArray("orders")) if (o.path("orderId").asText().equals(orderId)) order = (ObjectNode) o;
            if (order == null) throw new ShopServer.Failure("1401", "订单不存在");
            boolean invoiceable = false;
            for (JsonNode st : rules.path("invoiceableStatus")) invoiceable |= st.asInt() == order.path("orderStatus").asInt();
            if (!invoiceable) throw new ShopServer.Failure("1601", "订单未支付，不能开票");
            JsonNode title = null;
            for (JsonNode t : server.screens.shop.with("invoices").withArray(order.path("userId").asText())) {
                if (t.path("id").asInt() == order.path("invoiceId").asInt()) title = t;
            }
            if (title == null) throw new ShopServer.Failure("1503", "发票抬头不存在");
            String path = rules.path("filePath").asText() + order.path("goodsOrderNo").asText() + ".pdf";
            ObjectNode invoice = title.deepCopy();
            invoice.put("status", 2);
            invoice.put("invoiceUrl", server.url() + path);
            invoice.put("invoiceMoney", order.path("payAmount").asDouble());
            order.set("invoice", invoice);
            List<String> lines = new ArrayList<>();
            lines.add(rules.path("pdfTitle").asText());
            lines.add("No. " + order.path("goodsOrderNo").asText());
            lines.add("Tax no. " + title.path("taxnumber").asText());
            lines.add(String.format("Amount %.2f", order.path("payAmount").asDouble()));
            server.file(path, pdf(lines));
            return server.url() + path;
        }
    }

    /** A one-page PDF showing the lines (ASCII text, Helvetica). */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 20 180 Td 16 TL");
        for (String l : lines) text.append(" (").append(l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*");
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 200] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
        }
        int start = out.size();
        write(out, xref + "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
        out.write(b, 0, b.length);
    }
}
