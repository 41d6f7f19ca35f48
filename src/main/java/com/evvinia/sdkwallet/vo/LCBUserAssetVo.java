/*
 * Copies a flat account response into public fields through their setters, one key per field, so a
 * new field needs a declaration, accessors and a line in the constructor. Strings are taken as
 * getString returns them and amounts come from getLong with a 0 fallback. SFKH, SFLR and XB are
 * converted on the way in, and GRED uses a -1 fallback. QTSYL and WFSY are kept as the raw
 * JsonArray objects.
 */
package com.evvinia.sdkwallet.vo;

import app.action.json.JsonArray;
import app.action.json.RequestParams;

import java.io.Serializable;

/**
 * 类描述：零存宝账户信息Vo
 */

public class LCBUserAssetVo implements Serializable {


    /**
     * Text values get no trimming and no default, unlike the empty-string defaults in
     * LCBTransListVo.
     */
    public String YHBH, YHKH, TLXY, YHID, YHMC, YHLX, CXRQ;
    /**
     * Read with a 0 fallback, so a missing key cannot be told apart from a real zero.
     */
    public long DBXE, DRXE, CYZC, LJSY, ZYSY;

    public String CPLX, CPDM, CPMC, CPSM;
    public String BZ, SYDZ, ZJDZ, GSMC, GZR, SDRQ;
    public long SDJE, KZCJE, KYYE, QSJE, ZTZJ, DZJE;
    public String FXTS, RGXY, TZCN, SFFX, ZRRQ, QXRQ, SYRQ;
    public String ZCRQ, KHSJ, ZHZT, CSRQ, XB, XM;

    /**
     * GRED differs from the other amounts here because its fallback is -1; see the constructor.
     */
    public long DR_SYZCJE, GRED, QXJE;
    public String SYGZ;
    public boolean SFKH, SFLR;

    /**
     * The "N" initial value never outlasts construction, because the constructor always calls
     * setYELC with whatever getString returns.
     */
    public String YELC = "N";//用户是否有余额零存
    public long YEZC, YEDRXE, YEDBXE;

    /**
     * Kept as returned by getJsonArray; the getters hand out these same references, so changing
     * one changes what this object holds.
     */
    public JsonArray QTSYL;
    public JsonArray WFSY;


    public String getSYGZ() {
        return SYGZ;
    }

    public void setSYGZ(String sYGZ) {
        SYGZ = sYGZ;
    }

    /**
     * Stays 0 when the response has no DR_SYZCJE key.
     */
    public long getDR_SYZCJE() {
        return DR_SYZCJE;
    }

    public void setDR_SYZCJE(long dR_SYZCJE) {
        DR_SYZCJE = dR_SYZCJE;
    }

    public long getQXJE() {
        return QXJE;
    }

    public void setQXJE(long qXJE) {
        QXJE = qXJE;
    }

    public String getZCRQ() {
        return ZCRQ;
    }

    public void setZCRQ(String zCRQ) {
        ZCRQ = zCRQ;
    }

    /**
     * Returns -1 when GRED came from the fallback, so a caller adding up amounts must handle that
     * value.
     */
    public long getGRED() {
        return GRED;
    }

    public void setGRED(long gRED) {
        GRED = gRED;
    }

    public String getKHSJ() {
        return KHSJ;
    }

    public void setKHSJ(String kHSJ) {
        KHSJ = kHSJ;
    }

    public String getZHZT() {
        return ZHZT;
    }

    public void setZHZT(String zHZT) {
        ZHZT = zHZT;
    }

    /**
     * Reads every key with no blank check; a null json throws NullPointerException on the first
     * getString call. No setter depends on another, so the order of the calls below can change
     * freely.
     */
    public LCBUserAssetVo(RequestParams json) {
        setYHBH(json.getString("YHBH"));
        // Only the exact string "1" makes SFKH true; "0", a missing value or anything else gives
        // false.
        setSFKH("1".equals(json.getString("SFKH")));
        setYHKH(json.getString("YHKH"));
        setTLXY(json.getString("TLXY"));
        setYHID(json.getString("YHID"));
        setYHMC(json.getString("YHMC"));
        setYHLX(json.getString("YHLX"));
        setDBXE(json.getLong("DBXE", 0L));
        setDRXE(json.getLong("DRXE", 0L));
        setCYZC(json.getLong("CYZC", 0L));
        setLJSY(json.getLong("LJSY", 0L));
        setZYSY(json.getLong("ZYSY", 0L));
        setCXRQ(json.getString("CXRQ"));
        setCPLX(json.getString("CPLX"));
        setCPDM(json.getString("CPDM"));
        setCPMC(json.getString("CPMC"));
        setBZ(json.getString("BZ"));
        setSYDZ(json.getString("SYDZ"));
        setZJDZ(json.getString("ZJDZ"));
        setGSMC(json.getString("GSMC"));
        setGZR(json.getString("GZR"));
        setQTSYL(json.getJsonArray("QTSYL"));
        setWFSY(json.getJsonArray("WFSY"));


        setCPSM(json.getString("CPSM"));
        setSYGZ(json.getString("SYGZ"));
        setSDRQ(json.getString("SDRQ"));
        setSDJE(json.getLong("SDJE", 0L));
        setKZCJE(json.getLong("KZCJE", 0L));
        setKYYE(json.getLong("KYYE", 0L));
        setQSJE(json.getLong("QSJE", 0L));
        setDZJE(json.getLong("DZJE", 0L));
        setZTZJ(json.getLong("ZTZJ", 0L));
        setFXTS(json.getString("FXTS"));
        setRGXY(json.getString("RGXY"));
        setTZCN(json.getString("TZCN"));
        setSFFX(json.getString("SFFX"));
        setDR_SYZCJE(json.getLong("DR_SYZCJE", 0L));
        setZRRQ(json.getString("ZRRQ"));
        setQXRQ(json.getString("QXRQ"));
        setSYRQ(json.getString("SYRQ"));
        setZCRQ(json.getString("ZCRQ"));
        // Passing -1 here lets a caller detect a missing GRED, since every other amount falls back
        // to 0.
        setGRED(json.getLong("GRED", -1L));
        setKHSJ(json.getString("KHSJ"));
        setZHZT(json.getString("ZHZT"));
        setQXJE(json.getLong("QXJE", 0L));
        // Inverted test: SFLR is false only for "1", and true for "0", a missing value or anything
        // else.
        setSFLR(!"1".equals(json.getString("SFLR")));//是否录入0 1
        setCSRQ(json.getString("CSRQ"));
        // Stores a display label instead of the raw code: "M" gives 男, and any other value, a
        // missing one included, gives 女.
        setXB("M".equals(json.getString("XB")) ? "男" : "女");
        setXM(json.getString("XM"));
        setYELC(json.getString("YELC"));//用户是否有余额零存
        setYEZC(json.getLong("YEZC", 0L));
        setYEDRXE(json.getLong("YEDRXE", 0L));
        setYEDBXE(json.getLong("YEDBXE", 0L));

    }

    public long getZYSY() {
        return ZYSY;
    }

    public void setZYSY(long zYSY) {
        ZYSY = zYSY;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public JsonArray getQTSYL() {
        return QTSYL;
    }

    public void setQTSYL(JsonArray qTSYL) {
        QTSYL = qTSYL;
    }

    public JsonArray getWFSY() {
        return WFSY;
    }

    public void setWFSY(JsonArray wFSY) {
        WFSY = wFSY;
    }

    public String getYHBH() {
        return YHBH;
    }

    public void setYHBH(String yHBH) {
        YHBH = yHBH;
    }

    /**
     * True only when the response carried "1" for SFKH.
     */
    public boolean isSFKH() {
        return SFKH;
    }

    public void setSFKH(boolean sFKH) {
        SFKH = sFKH;
    }

    public String getYHKH() {
        return YHKH;
    }

    public void setYHKH(String yHKH) {
        YHKH = yHKH;
    }

    public String getTLXY() {
        return TLXY;
    }

    public void setTLXY(String tLXY) {
        TLXY = tLXY;
    }

    public String getYHID() {
        return YHID;
    }

    public void setYHID(String yHID) {
        YHID = yHID;
    }

    public String getYHMC() {
        return YHMC;
    }

    public void setYHMC(String yHMC) {
        YHMC = yHMC;
    }

    public String getYHLX() {
        return YHLX;
    }

    public void setYHLX(String yHLX) {
        YHLX = yHLX;
    }

    public long getDBXE() {
        return DBXE;
    }

    /**
     * Setters store any value unchecked, so a negative limit set here is kept as given.
     */
    public void setDBXE(long dBXE) {
        DBXE = dBXE;
    }

    public long getDRXE() {
        return DRXE;
    }

    public void setDRXE(long dRXE) {
        DRXE = dRXE;
    }

    public long getCYZC() {
        return CYZC;
    }

    public void setCYZC(long cYZC) {
        CYZC = cYZC;
    }

    public long getLJSY() {
        return LJSY;
    }

    public void setLJSY(long lJSY) {
        LJSY = lJSY;
    }

    public String getCXRQ() {
        return CXRQ;
    }

    public void setCXRQ(String cXRQ) {
        CXRQ = cXRQ;
    }

    public String getCPLX() {
        return CPLX;
    }

    public void setCPLX(String cPLX) {
        CPLX = cPLX;
    }

    public String getCPDM() {
        return CPDM;
    }

    public void setCPDM(String cPDM) {
        CPDM = cPDM;
    }

    public String getCPMC() {
        return CPMC;
    }

    public void setCPMC(String cPMC) {
        CPMC = cPMC;
    }

    public String getCPSM() {
        return CPSM;
    }

    public void setCPSM(String cPSM) {
        CPSM = cPSM;
    }

    public String getBZ() {
        return BZ;
    }

    public void setBZ(String bZ) {
        BZ = bZ;
    }

    public String getSYDZ() {
        return SYDZ;
    }

    public void setSYDZ(String sYDZ) {
        SYDZ = sYDZ;
    }

    public String getZJDZ() {
        return ZJDZ;
    }

    public void setZJDZ(String zJDZ) {
        ZJDZ = zJDZ;
    }

    public String getSDRQ() {
        return SDRQ;
    }

    public void setSDRQ(String sDRQ) {
        SDRQ = sDRQ;
    }

    public long getSDJE() {
        return SDJE;
    }

    public void setSDJE(long sDJE) {
        SDJE = sDJE;
    }

    public long getKZCJE() {
        return KZCJE;
    }

    public void setKZCJE(long kZCJE) {
        KZCJE = kZCJE;
    }

    public long getKYYE() {
        return KYYE;
    }

    public void setKYYE(long kYYE) {
        KYYE = kYYE;
    }

    public long getQSJE() {
        return QSJE;
    }

    public void setQSJE(long qSJE) {
        QSJE = qSJE;
    }

    public long getZTZJ() {
        return ZTZJ;
    }

    public void setZTZJ(long zTZJ) {
        ZTZJ = zTZJ;
    }

    public long getDZJE() {
        return DZJE;
    }

    public void setDZJE(long dZJE) {
        DZJE = dZJE;
    }

    public String getFXTS() {
        return FXTS;
    }

    public void setFXTS(String fXTS) {
        FXTS = fXTS;
    }

    public String getRGXY() {
        return RGXY;
    }

    public void setRGXY(String rGXY) {
        RGXY = rGXY;
    }

    public String getTZCN() {
        return TZCN;
    }

    public void setTZCN(String tZCN) {
        TZCN = tZCN;
    }

    public void setSFFX(String sFFX) {
        SFFX = sFFX;
    }

    public String getZRRQ() {
        return ZRRQ;
    }

    public void setZRRQ(String zRRQ) {
        ZRRQ = zRRQ;
    }

    public String getQXRQ() {
        return QXRQ;
    }

    public void setQXRQ(String qXRQ) {
        QXRQ = qXRQ;
    }

    public String getSYRQ() {
        return SYRQ;
    }

    public void setSYRQ(String sYRQ) {
        SYRQ = sYRQ;
    }

    public String getGZR() {
        return GZR;
    }

    public void setGZR(String gZR) {
        GZR = gZR;
    }

    public String getGSMC() {
        return GSMC;
    }

    public void setGSMC(String gSMC) {
        GSMC = gSMC;
    }

    public String getCSRQ() {
        return CSRQ;
    }

    public void setCSRQ(String cSRQ) {
        CSRQ = cSRQ;
    }

    /**
     * Reflects the inverted parse, so true means the response did not send "1".
     */
    public boolean isSFLR() {
        return SFLR;
    }

    public void setSFLR(boolean sFLR) {
        SFLR = sFLR;
    }

    /**
     * Returns the converted label, 男 or 女, not the response code, while setXB stores any string
     * unconverted.
     */
    public String getXB() {
        return XB;
    }

    public void setXB(String xB) {
        XB = xB;
    }

    public String getXM() {
        return XM;
    }

    public void setXM(String xM) {
        XM = xM;
    }

    public String getYELC() {
        return YELC;
    }

    public void setYELC(String yELC) {
        YELC = yELC;
    }

    public long getYEZC() {
        return YEZC;
    }

    public void setYEZC(long yEZC) {
        YEZC = yEZC;
    }

    /**
     * YEDRXE and YEDBXE, like YEZC, fall back to 0 when absent.
     */
    public long getYEDRXE() {
        return YEDRXE;
    }

    public void setYEDRXE(long yEDRXE) {
        YEDRXE = yEDRXE;
    }

    public long getYEDBXE() {
        return YEDBXE;
    }

    public void setYEDBXE(long yEDBXE) {
        YEDBXE = yEDBXE;
    }
}
