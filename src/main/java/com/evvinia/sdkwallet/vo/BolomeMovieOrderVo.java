/*
 * Maps one order entry from a RequestParams object into a title, amount, time, status code and
 * status name, and a detail string. Plain getters and setters then expose these fields.
 */
package com.evvinia.sdkwallet.vo;

import app.action.json.RequestParams;

public class BolomeMovieOrderVo {
    public String titleName;
    public long money;
    public String orderTime;
    public String statusCode;
    public String statusName;
    public String detailUrl;

    public BolomeMovieOrderVo(RequestParams json) {
        titleName = json.getString("DDMC");
        // Unlike the bill list amount, DDJE is kept as read with no sign change, and 0 is passed
        // as its fallback.
        money = json.getLong("DDJE", 0);
        orderTime = json.getString("DDSJ");
        // Status is kept twice, as the raw code under DDZT and a ready label under DDZTMC, so no
        // lookup from code to name happens here.
        statusCode = json.getString("DDZT");
        statusName = json.getString("DDZTMC");
        detailUrl = json.getString("DDYM");
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public long getMoney() {
        return money;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setMoney(long money) {
        this.money = money;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }
}
