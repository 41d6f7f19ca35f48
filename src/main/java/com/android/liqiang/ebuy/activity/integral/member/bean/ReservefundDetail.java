/*
 * Value object for one money movement detail with order, platform and user text, compared by
 * value: equals, hashCode and toString walk the same nine fields in the same order, so the three
 * stay consistent. jfUserRemarks is the one field left out of all three, so two details differing
 * only there are equal, hash alike and print alike. Fields have no initialisers, so strings start
 * null and numbers 0.
 */
package com.android.liqiang.ebuy.activity.integral.member.bean;

public class ReservefundDetail {

 public    String createTime  ;
    public String goodsOrderNo  ;
  public   int isAdd ;
  public String jfType  ;
 public    double operateMoney ;
  public String platformType;
   public String remarks  ;
    public double resultMoney ;
   public String username ;

    /**
     * Excluded from equals, hashCode and toString; changing it never changes how an instance
     * compares or hashes.
     */
    public String jfUserRemarks ;

    public String getJfUserRemarks() {
        return jfUserRemarks;
    }

    public void setJfUserRemarks(String jfUserRemarks) {
        this.jfUserRemarks = jfUserRemarks;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getGoodsOrderNo() {
        return goodsOrderNo;
    }

    public int getIsAdd() {
        return isAdd;
    }

    public String getJfType() {
        return jfType;
    }

    public double getOperateMoney() {
        return operateMoney;
    }

    public String getPlatformType() {
        return platformType;
    }

    public String getRemarks() {
        return remarks;
    }

    public double getResultMoney() {
        return resultMoney;
    }

    public String getUsername() {
        return username;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setGoodsOrderNo(String goodsOrderNo) {
        this.goodsOrderNo = goodsOrderNo;
    }

    public void setIsAdd(int isAdd) {
        this.isAdd = isAdd;
    }

    public void setJfType(String jfType) {
        this.jfType = jfType;
    }

    public void setOperateMoney(double operateMoney) {
        this.operateMoney = operateMoney;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setResultMoney(double resultMoney) {
        this.resultMoney = resultMoney;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ReservefundDetail.class != o.getClass()) return false;

        ReservefundDetail that = (ReservefundDetail) o;

        if (isAdd != that.isAdd) return false;
        // Double.compare instead of == makes NaN equal to NaN and 0.0 unequal to -0.0, which
        // matches the bit-based hashing below.
        if (Double.compare(that.operateMoney, operateMoney) != 0) return false;
        if (Double.compare(that.resultMoney, resultMoney) != 0) return false;
        // Each string check treats two nulls as equal and a null against a non-null as different.
        if (createTime != null ? !createTime.equals(that.createTime) : that.createTime != null)
            return false;
        if (goodsOrderNo != null ? !goodsOrderNo.equals(that.goodsOrderNo) : that.goodsOrderNo != null)
            return false;
        if (jfType != null ? !jfType.equals(that.jfType) : that.jfType != null) return false;
        if (platformType != null ? !platformType.equals(that.platformType) : that.platformType != null)
            return false;
        if (remarks != null ? !remarks.equals(that.remarks) : that.remarks != null) return false;
        return username != null ? username.equals(that.username) : that.username == null;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        result = createTime != null ? createTime.hashCode() : 0;
        result = 31 * result + (goodsOrderNo != null ? goodsOrderNo.hashCode() : 0);
        result = 31 * result + isAdd;
        result = 31 * result + (jfType != null ? jfType.hashCode() : 0);
        // A double is folded by XOR of its high and low 32 bits; for 1.0 the bits are
        // 0x3FF0000000000000, the XOR gives 0x3FF000003FF00000, and the int cast keeps 0x3FF00000,
        // while 0.0 contributes 0.
        temp = Double.doubleToLongBits(operateMoney);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (platformType != null ? platformType.hashCode() : 0);
        result = 31 * result + (remarks != null ? remarks.hashCode() : 0);
        temp = Double.doubleToLongBits(resultMoney);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (username != null ? username.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("ReservefundDetail{");
        builder.append("createTime='").append(createTime).append('\'');
        builder.append(", goodsOrderNo='").append(goodsOrderNo).append('\'');

        builder.append(", isAdd=")
                .append(isAdd);
        builder.append(", jfType='").append(jfType).append('\'');
        builder.append(", operateMoney=")
                .append(operateMoney);
        builder.append(", platformType='").append(platformType).append('\'');
        builder.append(", remarks='").append(remarks).append('\'');
        builder.append(", resultMoney=")
                .append(resultMoney);
        builder.append(", username='").append(username).append('\'');
        builder.append('}');
        return builder.toString();
    }
}
