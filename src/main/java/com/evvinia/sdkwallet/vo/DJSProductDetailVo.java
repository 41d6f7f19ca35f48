/*
 * Holds one product's detail read from a RequestParams. The constructor copies each string field
 * from the key of the same name, turns SFFX into a boolean, reads GRED as a long with a -1
 * fallback, and wraps each object of the XY array in a ProtocolVo. After that the object is a
 * plain holder. Every field is public and also has a getter and setter, so callers can read or
 * change it either way. No field depends on another, so the order in which they are used after
 * construction does not matter.
 */
package com.evvinia.sdkwallet.vo;

import app.action.json.JsonArray;
import app.action.json.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 针对产品详情 RequestParams 加载的VO
 */
public class DJSProductDetailVo implements Serializable {
    /**
     * Each string field below is filled from the params key spelled exactly like the field name.
     * Renaming a field therefore also needs the matching string literal in the constructor
     * changed.
     */
    public String CXRQ;
    // 产品类型
    public String CPLX;
    // 产品名称
    public String CPMC;
    // 产品代码
    public String CPDM;
    public String BDLL;
    // 产品利率
    public String CPLL;
    public String SYWA;
    // 起售金额
    public String QSJE;
    public String ZCQX;
    // 安全等级
    public String AQDJ;
    public String MJQSR;
    public String MJJZR;
    public String QXRQ;
    public String DQRQ;
    public String GSMC;
    // 可售份额
    public String KSFE;
    // 投资人属性
    public String TZRSX;
    public String SYSHRQ;
    // 还款方式
    public String HKFS;
    // 产品状态
    public String CPZT;
    public String LCFG;
    // 项目介绍
    public String XMJS;
    // 风险提示
    public String FXTS;
    public String PCLJ;
    // 产品风险等级
    public String CPFXDJ;
    public String SYFE;
    public String DZJE;
    public String TZCN;
    public String CPYS;
    // "1" 为 true
    public boolean SFFX;
    // 缺省为 -1
    public long GRED;
    /**
     * Starts as an empty list, so it is non-null even when params has no XY array. The constructor
     * only appends to it.
     */
    public List<ProtocolVo> xyList = new ArrayList<>();

    /**
     * There is no emptiness check here, so params must be non-null; a null argument throws a
     * NullPointerException at the first getString call. Scalar fields are read before the XY
     * array, so they are set even when that array is missing.
     */
    public DJSProductDetailVo(RequestParams params) {
        CXRQ = params.getString("CXRQ");
        CPLX = params.getString("CPLX");
        CPMC = params.getString("CPMC");
        CPDM = params.getString("CPDM");
        BDLL = params.getString("BDLL");
        CPLL = params.getString("CPLL");
        SYWA = params.getString("SYWA");
        QSJE = params.getString("QSJE");
        ZCQX = params.getString("ZCQX");
        AQDJ = params.getString("AQDJ");
        MJQSR = params.getString("MJQSR");
        MJJZR = params.getString("MJJZR");
        QXRQ = params.getString("QXRQ");
        DQRQ = params.getString("DQRQ");
        GSMC = params.getString("GSMC");
        KSFE = params.getString("KSFE");
        TZRSX = params.getString("TZRSX");
        SYSHRQ = params.getString("SYSHRQ");
        HKFS = params.getString("HKFS");
        CPZT = params.getString("CPZT");
        LCFG = params.getString("LCFG");
        XMJS = params.getString("XMJS");
        FXTS = params.getString("FXTS");
        PCLJ = params.getString("PCLJ");
        CPFXDJ = params.getString("CPFXDJ");
        SYFE = params.getString("SYFE");
        DZJE = params.getString("DZJE");
        TZCN = params.getString("TZCN");
        CPYS = params.getString("CPYS");
        // Only the exact string "1" gives true; "0", "true", "01" or a missing value all give
        // false. Calling equals on the literal keeps a null result from throwing.
        SFFX = "1".equals(params.getString("SFFX"));

        // -1L is the fallback handed to getLong, distinct from 0, so an absent GRED is not read as
        // zero.
        GRED = params.getLong("GRED",-1L);

        // Returning on a null array leaves xyList empty. This is the last step, so no other field
        // is skipped.
        JsonArray xyArray = params.getJsonArray("XY");
        if (xyArray == null) return;
        // Entries keep the array's order: index 0 becomes the first ProtocolVo, and a
        // three-element array yields a list of size three.
        for(int i = 0;i < xyArray.length();i ++) {
            xyList.add(new ProtocolVo(xyArray.getObject(i)));
        }
    }

    /**
     * The accessors below only read or overwrite the public fields and add no checks. Values set
     * through them skip the "1" parsing and the -1 fallback the constructor applies.
     */
    public String getCXRQ() {
        return CXRQ;
    }
    public void setCXRQ(String CXRQ) {
        this.CXRQ = CXRQ;
    }
    public String getCPLX() {
        return CPLX;
    }
    public void setCPLX(String CPLX) {
        this.CPLX = CPLX;
    }
    public String getCPMC() {
        return CPMC;
    }
    public void setCPMC(String CPMC) {
        this.CPMC = CPMC;
    }
    public String getCPDM() {
        return CPDM;
    }
    public void setCPDM(String CPDM) {
        this.CPDM = CPDM;
    }
    public String getBDLL() {
        return BDLL;
    }
    public void setBDLL(String BDLL) {
        this.BDLL = BDLL;
    }
    public String getCPLL() {
        return CPLL;
    }
    public void setCPLL(String CPLL) {
        this.CPLL = CPLL;
    }
    public String getSYWA() {
        return SYWA;
    }
    public void setSYWA(String SYWA) {
        this.SYWA = SYWA;
    }
    public String getQSJE() {
        return QSJE;
    }
    public void setQSJE(String QSJE) {
        this.QSJE = QSJE;
    }
    public String getZCQX() {
        return ZCQX;
    }
    public void setZCQX(String ZCQX) {
        this.ZCQX = ZCQX;
    }
    public String getAQDJ() {
        return AQDJ;
    }
    public void setAQDJ(String AQDJ) {
        this.AQDJ = AQDJ;
    }
    public String getMJQSR() {
        return MJQSR;
    }
    public void setMJQSR(String MJQSR) {
        this.MJQSR = MJQSR;
    }
    public String getMJJZR() {
        return MJJZR;
    }
    public void setMJJZR(String MJJZR) {
        this.MJJZR = MJJZR;
    }
    public String getQXRQ() {
        return QXRQ;
    }
    public void setQXRQ(String QXRQ) {
        this.QXRQ = QXRQ;
    }
    public String getDQRQ() {
        return DQRQ;
    }
    public void setDQRQ(String DQRQ) {
        this.DQRQ = DQRQ;
    }
    public String getGSMC() {
        return GSMC;
    }
    public void setGSMC(String GSMC) {
        this.GSMC = GSMC;
    }
    public String getKSFE() {
        return KSFE;
    }
    public void setKSFE(String KSFE) {
        this.KSFE = KSFE;
    }
    public String getTZRSX() {
        return TZRSX;
    }
    public void setTZRSX(String TZRSX) {
        this.TZRSX = TZRSX;
    }
    public String getSYSHRQ() {
        return SYSHRQ;
    }
    public void setSYSHRQ(String SYSHRQ) {
        this.SYSHRQ = SYSHRQ;
    }
    public String getHKFS() {
        return HKFS;
    }
    public void setHKFS(String HKFS) {
        this.HKFS = HKFS;
    }
    public String getCPZT() {
        return CPZT;
    }
    public void setCPZT(String CPZT) {
        this.CPZT = CPZT;
    }
    public String getLCFG() {
        return LCFG;
    }
    public void setLCFG(String LCFG) {
        this.LCFG = LCFG;
    }
    public String getXMJS() {
        return XMJS;
    }
    public void setXMJS(String XMJS) {
        this.XMJS = XMJS;
    }
    public String getFXTS() {
        return FXTS;
    }
    public void setFXTS(String FXTS) {
        this.FXTS = FXTS;
    }
    public String getPCLJ() {
        return PCLJ;
    }
    public void setPCLJ(String PCLJ) {
        this.PCLJ = PCLJ;
    }
    public String getCPFXDJ() {
        return CPFXDJ;
    }
    public void setCPFXDJ(String CPFXDJ) {
        this.CPFXDJ = CPFXDJ;
    }
    public String getSYFE() {
        return SYFE;
    }
    public void setSYFE(String SYFE) {
        this.SYFE = SYFE;
    }
    public String getDZJE() {
        return DZJE;
    }
    public void setDZJE(String DZJE) {
        this.DZJE = DZJE;
    }
    public String getTZCN() {
        return TZCN;
    }
    public void setTZCN(String TZCN) {
        this.TZCN = TZCN;
    }
    public String getCPYS() {
        return CPYS;
    }
    public void setCPYS(String CPYS) {
        this.CPYS = CPYS;
    }
    public boolean isSFFX() {
        return SFFX;
    }
    public void setSFFX(boolean SFFX) {
        this.SFFX = SFFX;
    }
    public long getGRED() {
        return GRED;
    }
    public void setGRED(long GRED) {
        this.GRED = GRED;
    }
    /**
     * Returns the list itself, not a copy, so adding or removing through it changes this object's
     * xyList.
     */
    public List<ProtocolVo> getXyList() {
        return xyList;
    }
    /**
     * Replaces the list reference outright; a later getXyList returns whatever was passed,
     * including null.
     */
    public void setXyList(List<ProtocolVo> xyList) {
        this.xyList = xyList;
    }
}
