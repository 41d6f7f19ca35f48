/*
 * Holds one order's details copied from a RequestParams. The constructor reads each string field
 * from the key of the same name and the two amount fields as longs with a 0 fallback; the getters
 * and setters then just expose the public fields.
 */
package com.evvinia.sdkwallet.vo;

import app.action.json.RequestParams;
import app.helper.CheckUtil;

/**
 * @description 订单详情VO
 */
public class DJSTransInfoVo {
    // 产品代码
    public String CPDM;
    // 产品名称
    public String CPMC;
    // 购买金额
    public long GMJE;
    // 购买日期
    public String GMRQ;
    // 到期日期
    public String DQRQ;
    public String DQZT;
    // 通联订单
    public String TLDD;
    public String DJSDD;
    /**
     * Like GMJE, read with getLong and a 0L fallback, so a missing value shows as 0.
     */
    public long YJSY;

    public DJSTransInfoVo(RequestParams params) {
        // When CheckUtil.isEmpty reports the params empty, the constructor stops here, leaving the
        // strings null and GMJE and YJSY at 0.
        if (CheckUtil.isEmpty(params)) return;

        this.CPDM       = params.getString("CPDM");
        this.CPMC       = params.getString("CPMC");
        this.GMJE       = params.getLong("GMJE", 0L);
        this.GMRQ       = params.getString("GMRQ");
        this.DQRQ       = params.getString("DQRQ");
        this.DQZT       = params.getString("DQZT");
        this.TLDD       = params.getString("TLDD");
        this.DJSDD      = params.getString("DJSDD");
        this.YJSY       = params.getLong("YJSY", 0L);
    }

    /**
     * The accessors only read or overwrite the public fields, without checks.
     */
    public String getCPDM() {
        return CPDM;
    }
    public void setCPDM(String CPDM) {
        this.CPDM = CPDM;
    }
    public String getCPMC() {
        return CPMC;
    }
    public void setCPMC(String CPMC) {
        this.CPMC = CPMC;
    }
    public long getGMJE() {
        return GMJE;
    }
    public void setGMJE(long GMJE) {
        this.GMJE = GMJE;
    }
    public String getGMRQ() {
        return GMRQ;
    }
    public void setGMRQ(String GMRQ) {
        this.GMRQ = GMRQ;
    }
    public String getDQRQ() {
        return DQRQ;
    }
    public void setDQRQ(String DQRQ) {
        this.DQRQ = DQRQ;
    }
    public String getDQZT() {
        return DQZT;
    }
    public void setDQZT(String DQZT) {
        this.DQZT = DQZT;
    }
    public String getTLDD() {
        return TLDD;
    }
    public void setTLDD(String TLDD) {
        this.TLDD = TLDD;
    }
    public String getDJSDD() {
        return DJSDD;
    }
    public void setDJSDD(String DJSDD) {
        this.DJSDD = DJSDD;
    }
    public long getYJSY() {
        return YJSY;
    }
    public void setYJSY(long YJSY) {
        this.YJSY = YJSY;
    }
}
