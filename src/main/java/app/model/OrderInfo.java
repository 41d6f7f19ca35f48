/*
 * Maps an order response into public fields for source system, amount, remark and the two trade
 * types, with each long falling back to 0 when its key is absent.
 */
package app.model;

import app.action.json.RequestParams;

/**
 * 订单信息实体类
 * 
 */
public class OrderInfo {
  public String sourceSystem;
  public long orderAmount; // 订单金额
  public String remark; // 交易备注
  public long subTradeType; // 子交易类型
  public long tradeType; // 交易类型

  /**
   * r is dereferenced at once with no blank check, so it must be non-null. tradeType and
   * subTradeType come from camel-case keys, while amount and remark come from upper-case ones.
   */
  public OrderInfo(RequestParams r) {
    this.sourceSystem = r.getString("SCSJ");
    r.getString("DDBH");
    this.orderAmount = r.getLong("DDJE", 0L);
    r.getLong("DDZT", 0L);
    r.getLong("source", 0L);
    r.getString("phone");
    this.remark = r.getString("JYBZ");
    r.getString("DDLX");
    r.getString("YWLX");
    r.getString("YWZL");
    r.getString("description");
    r.getString("payTime");
    r.getString("deliveryTime");
    r.getString("confirmTime");
    r.getString("memberUuid");
    r.getString("targetUuid");
    this.subTradeType = r.getLong("subTradeType", 0L);
    r.getLong("memberId", 0L);
    r.getString("memberName");
    r.getLong("targetMemberId", 0L);
    String orgNo = r.getString("orgNo");
    r.getString("memberNo");
    r.getString("DFHY");
    this.tradeType = r.getLong("tradeType", 0L);
    r.getString("DFMC");
    r.getString("extendInfo");
    r.getString("memberIp");
    r.getString("merchantOrderNo");
    r.getString("orderName");
    r.getLong("transactionType", 0L);
    String serialNum = r.getString("outSerialNumber");
    String qrCode = r.getString("qrCode");
    r.getString("bankName");
  }
}
