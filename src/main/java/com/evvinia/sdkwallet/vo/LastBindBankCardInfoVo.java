/*
 * Captures the last bound bank card from request params and stores every value as a string, limits
 * included. Blank params make the constructor return at once, leaving every field null. Otherwise
 * it copies nine keys through their setters.
 */
package com.evvinia.sdkwallet.vo;

import app.helper.StringExtensionsKt;
import app.action.json.RequestParams;

import java.io.Serializable;

/**
 * 最后绑卡信息
 */

public class LastBindBankCardInfoVo implements Serializable{
    public String getYHKH() {
        return YHKH;
    }

    public void setYHKH(String YHKH) {
        this.YHKH = YHKH;
    }

    public String getYHMC() {
        return YHMC;
    }

    public void setYHMC(String YHMC) {
        this.YHMC = YHMC;
    }

    public String getTLXY() {
        return TLXY;
    }

    public void setTLXY(String TLXY) {
        this.TLXY = TLXY;
    }

    public String getYLSJ() {
        return YLSJ;
    }

    public void setYLSJ(String YLSJ) {
        this.YLSJ = YLSJ;
    }

    public String getYHID() {
        return YHID;
    }

    public void setYHID(String YHID) {
        this.YHID = YHID;
    }

    public String getYHLX() {
        return YHLX;
    }

    public void setYHLX(String YHLX) {
        this.YHLX = YHLX;
    }

    public String getDBXE() {
        return DBXE;
    }

    public void setDBXE(String DBXE) {
        this.DBXE = DBXE;
    }

    public String getDRXE() {
        return DRXE;
    }

    public void setDRXE(String DRXE) {
        this.DRXE = DRXE;
    }

    public String getMRXE() {
        return MRXE;
    }

    public void setMRXE(String MRXE) {
        this.MRXE = MRXE;
    }

    /**
     * LCBUserAssetVo reads DBXE and DRXE as long, but here they and MRXE stay strings, so a caller
     * that needs numbers must parse them.
     */
    public String YHKH,YHMC,TLXY,YLSJ,YHID,YHLX,DBXE,DRXE,MRXE;


    public LastBindBankCardInfoVo(RequestParams params){
        // No setter runs on blank params, so each field keeps its null default.
        if(StringExtensionsKt.isBlank(params)) return;
        setTLXY(params.getString("TLXY"));
        setYHKH(params.getString("YHKH"));
        setYHMC(params.getString("YHMC"));
        setYLSJ(params.getString("YLSJ"));
        setYHLX(params.getString("YHLX"));
        setDBXE(params.getString("DBXE"));
        setDRXE(params.getString("DRXE"));
        setMRXE(params.getString("MRXE"));
        // Each setter is independent, so the calls can run in any order.
        setYHID(params.getString("YHID"));

    }
}
