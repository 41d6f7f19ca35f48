/*
 * Describes one available item with a type, name and status, built either from explicit values or
 * from a RequestParams. The two icon URLs are set only through their setters.
 */
package com.evvinia.sdkwallet.vo;

import app.action.json.RequestParams;
import app.helper.CheckUtil;

public class JiaofeiAvailableItem {
    /**
     * These are boxed types. After the params constructor returns early on empty params, itemType
     * and status stay null, so unboxing them then throws a NullPointerException.
     */
    public Long itemType;
    public Boolean status;
    public String name;
    //可用时图片
    public String ableIconUrl;
    //不可用时图片
    public String disableIconUrl;

    /**
     * The parameters run itemType, name, status, which differs from the field order.
     */
    public JiaofeiAvailableItem(Long itemType, String name, Boolean status) {
        this.itemType = itemType;
        this.status = status;
        this.name = name;
    }

    public JiaofeiAvailableItem(RequestParams params) {
        if (CheckUtil.isEmpty(params)) return;

        this.itemType = params.getLong("itemType", 0L);

        this.status = params.getBoolean("status", false);

        this.name = params.getString("name");

    }

    public Long getItemType() {
        return itemType;
    }

    public void setItemType(Long itemType) {
        this.itemType = itemType;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAbleIconUrl() {
        return ableIconUrl;
    }

    public void setAbleIconUrl(String ableIconUrl) {
        this.ableIconUrl = ableIconUrl;
    }

    public String getDisableIconUrl() {
        return disableIconUrl;
    }

    public void setDisableIconUrl(String disableIconUrl) {
        this.disableIconUrl = disableIconUrl;
    }
}
