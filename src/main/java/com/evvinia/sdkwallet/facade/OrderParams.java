/*
 * Holds the integrating app's order as twelve string fields, each with a getter that returns
 * exactly what its setter stored. Nothing here checks, trims or converts a value, and every field
 * stays null until it is set. Any rule about required fields or formats must therefore be enforced
 * by whatever reads the object.
 */
package com.evvinia.sdkwallet.facade;

/**
 * 接入方的订单参数 (金额单位: 分)
 */
public class OrderParams {
    private String orderId;
    /**
     * Holds a whole number of cents as a string, so one yuan is "100". No parsing happens here, so
     * a value such as "1.00" is stored and returned unchanged.
     */
    private String amount;
    private String timestamp;
    private String merchantId;
    private String remarks;
    private String orderType;
    private String businessType;
    private String subBusinessType;
    private String productName;
    private String clientCallBackAddress;
    private String severCallBackAddress;
    /**
     * Stored exactly as given. This class neither computes nor verifies it, and setting other
     * fields afterwards leaves it unchanged.
     */
    private String sign;

    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getTimestamp() { return timestamp; }
    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
    public String getMerchantId() { return merchantId; }
    public void setMerchantId(String merchantId) { this.merchantId = merchantId; }
    public String getRemarks() { return remarks; }
    public void setRemarks(String remarks) { this.remarks = remarks; }
    public String getOrderType() { return orderType; }
    public void setOrderType(String orderType) { this.orderType = orderType; }
    public String getBusinessType() { return businessType; }
    public void setBusinessType(String businessType) { this.businessType = businessType; }
    public String getSubBusinessType() { return subBusinessType; }
    public void setSubBusinessType(String subBusinessType) { this.subBusinessType = subBusinessType; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public String getClientCallBackAddress() { return clientCallBackAddress; }
    public void setClientCallBackAddress(String clientCallBackAddress) { this.clientCallBackAddress = clientCallBackAddress; }
    /**
     * The getter and setter keep the field's "Sever" spelling, so callers must use these exact
     * method names.
     */
    public String getSeverCallBackAddress() { return severCallBackAddress; }
    public void setSeverCallBackAddress(String severCallBackAddress) { this.severCallBackAddress = severCallBackAddress; }
    public String getSign() { return sign; }
    public void setSign(String sign) { this.sign = sign; }
}
