/*
 * Holds one filter option with a numeric code, a display name and a color code. It is built either
 * from explicit values or from a RequestParams entry, and is Serializable so whole instances can
 * be passed on.
 */
package com.evvinia.sdkwallet.vo;

import app.action.json.RequestParams;

import java.io.Serializable;

public class BillSelectInfoVo implements Serializable {
    public int filterCode;
    public String filterName;
    public String colorCode;


    public BillSelectInfoVo(int filterCode, String filterName, String colorCode) {
        this.filterCode = filterCode;
        this.filterName = filterName;
        this.colorCode = colorCode;
    }

    public BillSelectInfoVo(RequestParams json) {
        // A missing SXDM falls back to 0 through getInt's default; the name and color are taken as
        // strings without checks.
        filterCode = json.getInt("SXDM", 0);
        filterName = json.getString("SXMC");
        colorCode = json.getString("SXSZ");
    }

    public String getColorCode() {
        return colorCode;
    }

    public int getFilterCode() {
        return filterCode;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public void setFilterCode(int filterCode) {
        this.filterCode = filterCode;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }
}
