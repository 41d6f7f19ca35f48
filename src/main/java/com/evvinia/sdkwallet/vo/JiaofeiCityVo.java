/*
 * Holds one area entry. The constructor fills cityGroup, areaName and areaId from params keys of
 * the same names; pId and pName are never read from params and are set only through setters.
 */
package com.evvinia.sdkwallet.vo;

import app.action.json.RequestParams;
import app.helper.CheckUtil;

import java.io.Serializable;

public class JiaofeiCityVo implements Serializable {
    public String cityGroup;
    public String areaName;
    public String areaId;

    public String pId;

    public String pName;

    public JiaofeiCityVo(RequestParams params) {
        // On params that CheckUtil.isEmpty reports empty, every field stays null.
        if (CheckUtil.isEmpty(params)) return;

        this.cityGroup = params.getString("cityGroup");

        this.areaName = params.getString("areaName");

        this.areaId = params.getString("areaId");

    }

    public String getCityGroup() {
        return cityGroup;
    }

    public void setCityGroup(String cityGroup) {
        this.cityGroup = cityGroup;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    /**
     * The accessor names keep the lowercase p, giving getpId and setpId.
     */
    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }
}
