/*
 * Holds one dated entry of income and expense totals with its pie entries, read from the BTLB
 * array of a RequestParams object. Each pie entry in turn reads its own bar entries, so building
 * this object parses three nested levels.
 */
package com.evvinia.sdkwallet.vo;

import app.action.json.JsonArray;
import app.action.json.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BillCountDataVo implements Serializable {

    public String date; //交易日期
    public long income; //收入合计
    public long outpay; //支出合计
    public List<BillCountDataPieVo> countList = new ArrayList<>();
    /**
     * A Boolean wrapper starting at false; setIsSelected accepts null, and getIsSelected then
     * returns null.
     */
    public Boolean isSelected = false;

    public BillCountDataVo(RequestParams req) {
        this.date = req.getString("JYRQ");
        // Missing SRZE or ZCZE keys give 0.
        this.income = req.getLong("SRZE", 0L);
        this.outpay = req.getLong("ZCZE", 0L);

        JsonArray arr = req.getArray("BTLB");
        // Without a BTLB array, countList stays empty rather than null.
        if (arr == null) return;

        for (int i = 0; i < arr.size(); i++) {
            countList.add(new BillCountDataPieVo(arr.getObject(i)));
        }
    }

    public List<BillCountDataPieVo> getCountList() {
        return countList;
    }

    public String getDate() {
        return date;
    }

    public long getIncome() {
        return income;
    }

    public Boolean getIsSelected() {
        return isSelected;
    }

    public long getOutpay() {
        return outpay;
    }

    public void setCountList(List<BillCountDataPieVo> countList) {
        this.countList = countList;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setIncome(long income) {
        this.income = income;
    }

    public void setIsSelected(Boolean selected) {
        isSelected = selected;
    }

    public void setOutpay(long outpay) {
        this.outpay = outpay;
    }

}
