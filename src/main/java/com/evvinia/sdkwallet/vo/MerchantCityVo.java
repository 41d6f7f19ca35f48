/*
 * Holds one city or area entry for a merchant city list, either read from a parsed request map or
 * built directly as a display row. The field vType marks a row as a tag (1) or an item (2), and
 * type holds the text that row shows. Each of the three constructors fills a different subset of
 * fields, so the fields a constructor does not set stay null or 0.
 */
package com.evvinia.sdkwallet.vo;

import app.action.json.RequestParams;

import java.io.Serializable;

public class MerchantCityVo implements Serializable {

    /**
     * Declaring the value keeps the serialized form readable while the class shape changes; it
     * must change only when old stored data should be rejected.
     */
    public static final long serialVersionUID = 1L;

    public static final int TYPE_TAG = 1;

    public static final int TYPE_ITEM = 2;

    /**
     * Holds TYPE_TAG or TYPE_ITEM when one of the last two constructors sets it; it stays 0 when
     * the object is built from RequestParams.
     */
    public int vType;

    public String type;

    public String areaName;
    public String areaCode;
    public String cityCode;
    public String cityName;

    public String cityGroup;
    public String province;


    /**
     * Fills only the five city and area fields from the map, so vType stays 0 and type and
     * province stay null.
     */
    public MerchantCityVo(RequestParams requestParams) {
        super();
        this.cityName = requestParams.getString("cityName");
        this.cityGroup = requestParams.getString("cityGroup");
        this.cityCode = requestParams.getString("cityCode");
        this.areaName = requestParams.getString("areaName");
        this.areaCode = requestParams.getString("areaCode");
    }

    /**
     * Example: (TYPE_TAG, "P", "C") gives type "P", while (TYPE_ITEM, "P", "C") gives "C"; any
     * value other than 1, including 0, takes the item branch.
     */
    public MerchantCityVo(int type, String province, String cityName) {
        this.vType = type;
        this.province = province;
        this.cityName = cityName;

        // a tag row shows the province, an item row the city
        if (TYPE_TAG == type) {
            this.type = province;
        } else {
            this.type = cityName;
        }
    }


    // typeObj is either the view type (Integer) or the type label (String)
    public MerchantCityVo(String cityName, String cityCode, Object typeObj) {
        // A null typeObj is not an Integer, so it takes the cast branch and type stays null; an
        // object of any other class, such as a Long, fails the cast with ClassCastException.
        if (typeObj instanceof Integer) {
            this.vType = (Integer) typeObj;
        } else {
            this.type = (String) typeObj;
        }
        this.cityName = cityName;
        this.cityCode = cityCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityGroup() {
        return cityGroup;
    }

    public String getCityName() {
        return cityName;
    }

    public String getProvince() {
        return province;
    }

    public String getType() {
        return type;
    }

    public int getvType() {
        return vType;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityGroup(String cityGroup) {
        this.cityGroup = cityGroup;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setvType(int vType) {
        this.vType = vType;
    }


}
