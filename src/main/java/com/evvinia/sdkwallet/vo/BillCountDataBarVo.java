/*
 * Holds one bar-chart entry with a name, an amount and a color, filled either from the FLMC, JYJE
 * and XSSZ keys of a RequestParams object or from a name and amount passed directly.
 */
package com.evvinia.sdkwallet.vo;

import app.action.json.RequestParams;

import java.io.Serializable;

public class BillCountDataBarVo implements Serializable {

    public BillCountDataBarVo(RequestParams req) {
        this.name = req.getString("FLMC");
        // A missing JYJE key gives 0.
        this.money = req.getLong("JYJE", 0L);
        this.color = req.getString("XSSZ");
    }

    /**
     * color is left null by this constructor.
     */
    public BillCountDataBarVo(String name, long money) {
        this.name = name;
        this.money = money;
    }

    public String name; //类型名称
    public long money; //交易金额
    public String color;  //显示色值

    public String getColor() {
        return color;
    }

    public long getMoney() {
        return money;
    }

    public String getName() {
        return name;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setMoney(long money) {
        this.money = money;
    }

    public void setName(String name) {
        this.name = name;
    }
}
