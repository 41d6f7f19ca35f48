/*
 * Holds one company option read from a RequestParams. IDs, names, alert text and a regex string
 * come straight from keys of the same names, and billKeyType is a Long with a 0 fallback. pageExts
 * and remark are normalized so an empty value becomes "". isSelected starts false and changes only
 * through setIsSelected.
 */
package com.evvinia.sdkwallet.vo;

import app.action.json.RequestParams;
import app.helper.CheckUtil;

import java.io.Serializable;

public class JiaofeiCompanyVo implements Serializable {
    public String companyName;
    public String companyId;
    // JSON 数组的字符串形式，缺省为空串
    public String pageExts;
    //备注
    public String remark;
    public String regexStr;
    public Long billKeyType;
    public String alertMsg;
    //是否选择
    public Boolean isSelected = false;

    public JiaofeiCompanyVo(RequestParams params) {
        // Returning here leaves billKeyType null rather than 0, and pageExts and remark null
        // rather than "".
        if (CheckUtil.isEmpty(params)) return;

        this.companyId = params.getString("companyId");

        this.companyName = params.getString("companyName");

        this.billKeyType = params.getLong("billKeyType", 0L);

        this.alertMsg = params.getString("alertMsg");

        this.regexStr = params.getString("regexStr");

        // The array is fetched once for the emptiness test and again for toString. remark below
        // follows the same pattern, so an empty remark becomes "".
        this.pageExts = CheckUtil.isEmpty(params.getJsonArray("pageExts")) ? "" : params.getJsonArray("pageExts").toString();

        this.remark = CheckUtil.isEmpty(params.getString("remark")) ? "" : params.getString("remark");
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getPageExts() {
        return pageExts;
    }

    public void setPageExts(String pageExts) {
        this.pageExts = pageExts;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRegexStr() {
        return regexStr;
    }

    public void setRegexStr(String regexStr) {
        this.regexStr = regexStr;
    }

    public Long getBillKeyType() {
        return billKeyType;
    }

    public void setBillKeyType(Long billKeyType) {
        this.billKeyType = billKeyType;
    }

    public String getAlertMsg() {
        return alertMsg;
    }

    public void setAlertMsg(String alertMsg) {
        this.alertMsg = alertMsg;
    }

    public Boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(Boolean isSelected) {
        this.isSelected = isSelected;
    }
}
