package app.model;

import java.io.Serializable;

/**
 * 银行账户信息实体类
 *
 */
public class BankAccountInfo implements Serializable {

  public String name; // 用户姓名
  public String accountNo; // 账户号
  public Long balance; // 账户余额
  public String type; // 账户类型
  public String title; // 标题
  public String remark; // 备注
  public String status; // 状态
  public String code; // 字典代码
  public String yhkh; // 银行卡号
  public String sjh; // 手机号
  public String yhmc; // 银行名称

  public boolean selected = false;

  public BankAccountInfo() {

  }

}
