/*
 * Describes a bank's transfer limits as a BaseVo. The params constructor fills name, description,
 * first letter and amounts from response keys, and the no-argument constructor leaves every field
 * at its default for callers to fill.
 */
package app.model;

import app.action.json.RequestParams;
import app.picker.model.base.BaseVo;

import java.io.Serializable;

/**
 * 限额说明实体类
 *
 */
public class BankLimit extends BaseVo implements Serializable {

  public String description; // 介绍

  public String bankName; // 银行名称

  public String firstLetter; // 首字母

  public long dayLimitAmount;

  public long singleLimit; // 单笔限额

  public long monthLimitAmount;

  public long dayLimit; // 日限额

  /**
   * 生成对象
   */
  public BankLimit(RequestParams r) {
    String bankCode = r.getString("YHDM"); // 银行代码

    this.bankName = r.getString("YHMC"); // 银行名称

    String quydx = r.getString("QYDX");
    String zfdx = r.getString("ZFDX");

    // dayLimitAmount and monthLimitAmount fall back to 0 when absent, unlike the -1 used for
    // singleLimit and dayLimit below.
    this.dayLimitAmount = r.getLong("DBXE", 0L);
    long zdr = r.getLong("MYXE", 0L);
    this.monthLimitAmount = r.getLong("MRXE", 0L);
    String xebz = r.getString("XEBZ");
    String yhid = r.getString("YHID");
    String yhjb = r.getString("YHJB");

    String level = r.getString("level");
    String name = r.getString("name");
    this.description = r.getString("description"); //描述

    String worgId = r.getString("worgId");

    this.firstLetter = r.getString("firstLetter");

    // The -1 default separates an absent limit from an explicit zero limit.
    this.singleLimit = r.getLong("singleLmt", -1L);
    this.dayLimit = r.getLong("dayLmt", -1L);
  }

  public BankLimit(){
  }
}
