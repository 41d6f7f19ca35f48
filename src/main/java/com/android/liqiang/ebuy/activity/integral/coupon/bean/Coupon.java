/*
 * Plain data holder for one coupon record: its name, integer counts and codes, cash amounts, and
 * start, end, create and update times kept as unparsed strings. Every field is public and also has
 * a getter and setter, so values can be set directly or through accessors. equals and hashCode
 * both cover all sixteen fields, which gives value equality and lets instances serve as set
 * members or map keys. toString prints every field, for logging.
 */
package com.android.liqiang.ebuy.activity.integral.coupon.bean;

import java.io.Serializable;

/**
 * Coupon优惠券
 */
public class Coupon implements Serializable {
    /**
     * Fields are public and mutable, so changing any of them after a Coupon has been put in a
     * HashSet or used as a HashMap key changes its hash and the entry can no longer be found.
     */
    public String couponsName;
    public int couponsNum;
    public int couponsScope;
    public int couponsStatus;
    public int couponsType;
    /**
     * Times are held as raw strings, so equals compares their text and two equal instants written
     * in different formats are unequal.
     */
    public String createTime;
    public String endTime;
    public int id;
    public int isDel;
    public int mallId;
    public int platform;
    public int reachCash;
    public int reduceCash;
    public int remainNum;
    public String startTime;
    public String updateTime;

    public String getCouponsName() {
        return couponsName;
    }

    public void setCouponsName(String couponsName) {
        this.couponsName = couponsName;
    }

    public int getCouponsNum() {
        return couponsNum;
    }

    public void setCouponsNum(int couponsNum) {
        this.couponsNum = couponsNum;
    }

    public int getCouponsScope() {
        return couponsScope;
    }

    public void setCouponsScope(int couponsScope) {
        this.couponsScope = couponsScope;
    }

    public int getCouponsStatus() {
        return couponsStatus;
    }

    public void setCouponsStatus(int couponsStatus) {
        this.couponsStatus = couponsStatus;
    }

    public int getCouponsType() {
        return couponsType;
    }

    public void setCouponsType(int couponsType) {
        this.couponsType = couponsType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsDel() {
        return isDel;
    }

    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

    public int getMallId() {
        return mallId;
    }

    public void setMallId(int mallId) {
        this.mallId = mallId;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getReachCash() {
        return reachCash;
    }

    public void setReachCash(int reachCash) {
        this.reachCash = reachCash;
    }

    public int getReduceCash() {
        return reduceCash;
    }

    public void setReduceCash(int reduceCash) {
        this.reduceCash = reduceCash;
    }

    public int getRemainNum() {
        return remainNum;
    }

    public void setRemainNum(int remainNum) {
        this.remainNum = remainNum;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * String fields are wrapped in single quotes and int fields are not; a null string prints as
     * 'null'. For example, the output starts Coupon{couponsName='A', couponsNum=5, and so on.
     */
    @Override
    public String toString() {
        return "Coupon{" +
                "couponsName='" + couponsName + '\'' +
                ", couponsNum=" + couponsNum +
                ", couponsScope=" + couponsScope +
                ", couponsStatus=" + couponsStatus +
                ", couponsType=" + couponsType +
                ", createTime='" + createTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", id=" + id +
                ", isDel=" + isDel +
                ", mallId=" + mallId +
                ", platform=" + platform +
                ", reachCash=" + reachCash +
                ", reduceCash=" + reduceCash +
                ", remainNum=" + remainNum +
                ", startTime='" + startTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                '}';
    }

    /**
     * The int fields are checked first because they are cheap, then the nullable strings; any
     * single mismatch returns false at once.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // The exact class is compared with getClass rather than instanceof, so a subclass instance
        // is never equal to a plain Coupon even when every field matches.
        if (o == null || Coupon.class != o.getClass())
            return false;

        Coupon coupon = (Coupon) o;

        if (couponsNum != coupon.couponsNum)
            return false;
        if (couponsScope != coupon.couponsScope)
            return false;
        if (couponsStatus != coupon.couponsStatus)
            return false;
        if (couponsType != coupon.couponsType)
            return false;
        if (id != coupon.id)
            return false;
        if (isDel != coupon.isDel)
            return false;
        if (mallId != coupon.mallId)
            return false;
        if (platform != coupon.platform)
            return false;
        if (reachCash != coupon.reachCash)
            return false;
        if (reduceCash != coupon.reduceCash)
            return false;
        if (remainNum != coupon.remainNum)
            return false;
        // Null-safe comparison: two nulls count as equal, and one null with one non-null is
        // unequal.
        if (couponsName != null ? !couponsName.equals(coupon.couponsName) : coupon.couponsName != null)
            return false;
        if (createTime != null ? !createTime.equals(coupon.createTime) : coupon.createTime != null)
            return false;
        if (endTime != null ? !endTime.equals(coupon.endTime) : coupon.endTime != null)
            return false;
        if (startTime != null ? !startTime.equals(coupon.startTime) : coupon.startTime != null)
            return false;
        // The last field's comparison is returned directly because every earlier field has already
        // matched.
        return updateTime != null ? updateTime.equals(coupon.updateTime) : coupon.updateTime == null;
    }

    /**
     * Folds the same sixteen fields that equals compares, multiplying by 31 at each step, so equal
     * objects always get equal hashes; a field added to equals must be added here too.
     */
    @Override
    public int hashCode() {
        // A null string contributes 0, so an instance with every int 0 and every string null
        // hashes to 0.
        int result = couponsName != null ? couponsName.hashCode() : 0;
        // Overflow past the int range wraps silently, which is harmless for a hash value.
        result = 31 * result + couponsNum;
        result = 31 * result + couponsScope;
        result = 31 * result + couponsStatus;
        result = 31 * result + couponsType;
        result = 31 * result + (createTime != null ? createTime.hashCode() : 0);
        result = 31 * result + (endTime != null ? endTime.hashCode() : 0);
        result = 31 * result + id;
        result = 31 * result + isDel;
        result = 31 * result + mallId;
        result = 31 * result + platform;
        result = 31 * result + reachCash;
        result = 31 * result + reduceCash;
        result = 31 * result + remainNum;
        result = 31 * result + (startTime != null ? startTime.hashCode() : 0);
        result = 31 * result + (updateTime != null ? updateTime.hashCode() : 0);
        return result;
    }
}
