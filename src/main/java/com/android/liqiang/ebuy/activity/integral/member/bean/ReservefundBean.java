/*
 * Plain holder for one money movement record: each field is public and has a matching getter and
 * setter, with no checks or derived values. Strings start null and numbers start at 0, so an unset
 * field reads back as null or 0. With no equals or hashCode override, two records holding the same
 * values compare equal only if they are the same object.
 */
package com.android.liqiang.ebuy.activity.integral.member.bean;

public class ReservefundBean {
  public   String createTime=null;
  /**
   * isAdd is a plain int; no setter limits it to particular values.
   */
  public   int isAdd=0;
  public   String jfType=null;
  public   String logId=null;
   public  int mallId=0;
   /**
    * Amounts are doubles, so arithmetic on them carries binary rounding, e.g. 0.1 + 0.2 gives
    * 0.30000000000000004.
    */
   public  double operateMoney=0;
   public  String operateType=null;
    public  double originalMoney=0;
    public  String remarks =null;
    public  double resultMoney=0;
    public  String targetId =null;

    public String getCreateTime() {
        return createTime;
    }

    public int getIsAdd() {
        return isAdd;
    }

    public String getJfType() {
        return jfType;
    }

    public String getLogId() {
        return logId;
    }

    public int getMallId() {
        return mallId;
    }

    public double getOperateMoney() {
        return operateMoney;
    }

    public String getOperateType() {
        return operateType;
    }

    public double getOriginalMoney() {
        return originalMoney;
    }

    public String getRemarks() {
        return remarks;
    }

    public double getResultMoney() {
        return resultMoney;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setIsAdd(int isAdd) {
        this.isAdd = isAdd;
    }

    public void setJfType(String jfType) {
        this.jfType = jfType;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public void setMallId(int mallId) {
        this.mallId = mallId;
    }

    public void setOperateMoney(double operateMoney) {
        this.operateMoney = operateMoney;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    public void setOriginalMoney(double originalMoney) {
        this.originalMoney = originalMoney;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setResultMoney(double resultMoney) {
        this.resultMoney = resultMoney;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }
}
