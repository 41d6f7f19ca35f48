/*
 * Holds one pie-chart entry read from a RequestParams object, together with the bar entries nested
 * under its ZTLB array. The constructor turns each element of that array into a
 * BillCountDataBarVo, in array order.
 */
package com.evvinia.sdkwallet.vo;

import app.action.json.JsonArray;
import app.action.json.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BillCountDataPieVo implements Serializable {

    public BillCountDataPieVo(RequestParams req) {
        this.name = req.getString("FLMC"); //饼状图图例名称
        this.money = req.getLong("JYJE", 0L);  //交易金额
        this.color = req.getString("XSSZ"); //显示色值
        // A missing SXDM key gives 0, as a missing JYJE key does for money.
        this.filterCode = req.getInt("SXDM", 0);

        barList.clear();
        JsonArray arr = req.getArray("ZTLB");
        // Without a ZTLB array, barList stays an empty list rather than null.
        if (arr == null) return;

        for (int i = 0; i < arr.size(); i++) {
            barList.add(new BillCountDataBarVo(arr.getObject(i)));
        }
    }

    public String name; //饼状图图例名称
    public long money;  //交易金额
    public String color; //显示色值
    public int filterCode;
    public List<BillCountDataBarVo> barList = new ArrayList<>();

    public List<BillCountDataBarVo> getBarList() {
        return barList;
    }

    public String getColor() {
        return color;
    }

    public int getFilterCode() {
        return filterCode;
    }

    public long getMoney() {
        return money;
    }

    public String getName() {
        return name;
    }

    /**
     * The given list is stored as the same reference, so later changes to it show through
     * getBarList.
     */
    public void setBarList(List<BillCountDataBarVo> barList) {
        this.barList = barList;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setFilterCode(int filterCode) {
        this.filterCode = filterCode;
    }

    public void setMoney(long money) {
        this.money = money;
    }

    public void setName(String name) {
        this.name = name;
    }
}
