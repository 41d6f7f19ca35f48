/*
 * Wraps one merchant category entry from request params: two names, two codes and two counts, all
 * copied by the constructor through the setters. Counts use 0 as the getLong fallback, so absent
 * counts read as 0 rather than null right after construction.
 */
package com.evvinia.sdkwallet.vo;

import app.action.json.RequestParams;

import java.io.Serializable;

public class MerchantCategoryVo implements Serializable {

    public String virtualTypeName;//商户分类名称
    public String virtualTypeCode;//商户分类编码
    public Long groupCount;//商户分类个数
    public String firstTypeName;//商户首选分类名称
    public String firstTypeCode;//商户首选分类编码
    public Long mCount;//商户个数

    /**
     * There is no blank check, so item must be non-null or the first getString call throws
     * NullPointerException.
     */
    public MerchantCategoryVo(RequestParams item) {
        setVirtualTypeName(item.getString("virtualTypeName"));
        setVirtualTypeCode(item.getString("virtualTypeCode"));
        setGroupCount(item.getLong("groupCount", 0L));
        setFirstTypeName(item.getString("firstTypeName"));
        setFirstTypeCode(item.getString("firstTypeCode"));
        setmCount(item.getLong("mCount",0L));

    }

    public String getVirtualTypeName() {
        return virtualTypeName;
    }

    public void setVirtualTypeName(String virtualTypeName) {
        this.virtualTypeName = virtualTypeName;
    }

    public String getVirtualTypeCode() {
        return virtualTypeCode;
    }

    public void setVirtualTypeCode(String virtualTypeCode) {
        this.virtualTypeCode = virtualTypeCode;
    }

    public Long getGroupCount() {
        return groupCount;
    }

    /**
     * Takes a boxed Long, so a caller can store null, and unboxing getGroupCount() afterwards
     * would then throw NullPointerException.
     */
    public void setGroupCount(Long groupCount) {
        this.groupCount = groupCount;
    }

    public String getFirstTypeName() {
        return firstTypeName;
    }

    public void setFirstTypeName(String firstTypeName) {
        this.firstTypeName = firstTypeName;
    }

    public String getFirstTypeCode() {
        return firstTypeCode;
    }

    public void setFirstTypeCode(String firstTypeCode) {
        this.firstTypeCode = firstTypeCode;
    }

    public Long getmCount() {
        return mCount;
    }

    /**
     * Boxed like groupCount, so the same null rule applies to mCount.
     */
    public void setmCount(Long mCount) {
        this.mCount = mCount;
    }
}
