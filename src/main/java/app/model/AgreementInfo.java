/*
 * Holds one direct-debit agreement parsed from a RequestParams response. The constructor copies
 * each string or long field by key, and the flags bound, selected and currentCard start false for
 * callers to set.
 */
package app.model;

import app.action.json.RequestParams;

import java.io.Serializable;

/**
 * 代扣协议信息实体类
 *
 */
public class AgreementInfo implements Serializable {

  public String userId; // 用户 ID

  public long debitLimit;

  public long monthAvailable;

  public String agreementTerms; // 代扣协议条款

  public String agreementType; // 代扣协议类型

  public String agreementName; // 代扣协议名称

  public String agreementDate; // 代扣协议时间

  public String cardNo; // 银行账户卡号

  public String bankLabel;

  public String phoneNo; // 银行预留手机号

  public boolean bound = false;
  public boolean selected = false;
  public boolean currentCard = false; // 理财宝当前绑定的卡
  public String displayName; // 展示用的银行名称
  /**
   * 构建实例对象
   *
   */
  public AgreementInfo(RequestParams r) {
    this.userId = r.getString("YHID");
    this.debitLimit = r.getLong("DBXE", 0L);
    long dymr = r.getLong("MYXE", 0L);
    this.monthAvailable = r.getLong("MRXE", 0L);
    String xebz = r.getString("SJMW");
    this.agreementTerms = r.getString("TLXY");
    String xyyh = r.getString("XYYH");
    this.agreementType = r.getString("QKLX");
    this.agreementName = r.getString("QKMC");
    this.agreementDate = r.getString("XYSJ");
    this.cardNo = r.getString("YHKH"); // 银行账户卡号
    this.displayName = r.getString("SYMC"); // 与 bankLabel 同一名称
    String xypx = r.getString("XYPX");
    String shzf = r.getString("SHZF");
    this.bankLabel = r.getString("SYMC");
    this.phoneNo = r.getString("SJHM");

  }

}
