/*
 * Holds one header-list entry; the constructor copies five strings from request params, while the
 * status and the two long times are left for callers to set.
 */
package com.evvinia.sdkwallet.vo;

import app.helper.StringExtensionsKt;
import app.action.json.RequestParams;

/**
 * 类描述：秒杀活动的Head列表信息
 */
public class MSHeadListVo {

    /**
     * Final per instance, not static; MSZT starts at 0, which is none of these values, until
     * setMSZT runs.
     */
    public final int MSZT_JJKS =1;//即将开始
    public final int MSZT_QQG =2 ;
    public final int MSZT_YQW =3;//已抢完
    public int MSZT;//秒杀状态

    /**
     * Start as empty strings, so blank params leave them "" rather than null.
     */
    public String EJYID = "",EJYMC = "",DJSTP = "",KSSJ = "",JSSJ = "";

    /**
     * Not parsed from the params; these stay 0 until set, separately from the KSSJ and JSSJ
     * strings.
     */
    public long kssj,jssj;

    public MSHeadListVo(RequestParams item){

        if(StringExtensionsKt.isBlank(item)) return;

        EJYID = item.getString("EJYID");
        EJYMC = item.getString("EJYMC");
        DJSTP = item.getString("DJSTP");
        KSSJ  = item.getString("KSSJ");
        JSSJ = item.getString("JSSJ");

    }


    public String getEJYID() {
        return EJYID;
    }

    public void setEJYID(String EJYID) {
        this.EJYID = EJYID;
    }

    public String getEJYMC() {
        return EJYMC;
    }

    public void setEJYMC(String EJYMC) {
        this.EJYMC = EJYMC;
    }

    public String getDJSTP() {
        return DJSTP;
    }

    public void setDJSTP(String DJSTP) {
        this.DJSTP = DJSTP;
    }

    public String getKSSJ() {
        return KSSJ;
    }

    public void setKSSJ(String KSSJ) {
        this.KSSJ = KSSJ;
    }

    public String getJSSJ() {
        return JSSJ;
    }

    public void setJSSJ(String JSSJ) {
        this.JSSJ = JSSJ;
    }

    public long getKssj() {
        return kssj;
    }

    public void setKssj(long kssj) {
        this.kssj = kssj;
    }

    public long getJssj() {
        return jssj;
    }

    public void setJssj(long jssj) {
        this.jssj = jssj;
    }

    public int getMSZT() {
        return MSZT;
    }

    public void setMSZT(int MSZT) {
        this.MSZT = MSZT;
    }
}
