/*
 * Holds one product's asset and earnings figures read from a RequestParams. Strings come from keys
 * of the same name, the four amounts CYZC, LJSY, ZXSY and ZTZJ are longs with a 0 fallback, and
 * SFJR becomes a boolean. The object is then a plain holder whose public fields are also exposed
 * through getters and setters.
 */
package com.evvinia.sdkwallet.vo;

import app.action.json.RequestParams;

import java.io.Serializable;

public class FlexibleProductVo implements Serializable {

    public String LCJG;
    public String LCSH;
    // 产品代码
    public String CPDM;
    // 产品名称
    public String CPMC;
    public String CPWA;
    // 持有资产
    public long CYZC;
    // 累计收益
    public long LJSY;
    // 最新收益
    public long ZXSY;
    // 在途资金
    public long ZTZJ;
    /**
     * True only when the SFJR value is exactly "1"; any other value, or a missing one, gives
     * false.
     */
    public boolean SFJR;
    public String BJRDZ;


    /**
     * There is no emptiness check here, so params must be non-null; a null argument throws a
     * NullPointerException on the first read.
     */
    public FlexibleProductVo(RequestParams params) {

        this.LCJG = params.getString("LCJG");
        this.LCSH = params.getString("LCSH");
        this.CPDM = params.getString("CPDM");
        this.CPMC = params.getString("CPMC");
        this.CPWA = params.getString("CPWA");
        this.CYZC = params.getLong("CYZC", 0L);
        this.LJSY = params.getLong("LJSY", 0L);
        this.ZXSY = params.getLong("ZXSY", 0L);
        this.ZTZJ = params.getLong("ZTZJ", 0L);

        this.SFJR = "1".equals(params.getString("SFJR"));
        this.BJRDZ = params.getString("BJRDZ");

    }

    /**
     * The accessors read or overwrite the public fields with no checks; setSFJR takes a boolean
     * directly rather than the "1" string.
     */
    public String getLCJG() {
        return LCJG;
    }

    public void setLCJG(String LCJG) {
        this.LCJG = LCJG;
    }

    public String getLCSH() {
        return LCSH;
    }

    public void setLCSH(String LCSH) {
        this.LCSH = LCSH;
    }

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

    public String getCPWA() {
        return CPWA;
    }

    public void setCPWA(String CPWA) {
        this.CPWA = CPWA;
    }

    public long getCYZC() {
        return CYZC;
    }

    public void setCYZC(long CYZC) {
        this.CYZC = CYZC;
    }

    public long getLJSY() {
        return LJSY;
    }

    public void setLJSY(long LJSY) {
        this.LJSY = LJSY;
    }

    public long getZXSY() {
        return ZXSY;
    }

    public void setZXSY(long ZXSY) {
        this.ZXSY = ZXSY;
    }

    public long getZTZJ() {
        return ZTZJ;
    }

    public void setZTZJ(long ZTZJ) {
        this.ZTZJ = ZTZJ;
    }

    public boolean isSFJR() {
        return SFJR;
    }

    public void setSFJR(boolean SFJR) {
        this.SFJR = SFJR;
    }

    public String getBJRDZ() {
        return BJRDZ;
    }

    public void setBJRDZ(String BJRDZ) {
        this.BJRDZ = BJRDZ;
    }
}
