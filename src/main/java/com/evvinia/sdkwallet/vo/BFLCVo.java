/*
 * Holds one list row built from a RequestParams object, or a title row when isTitle is true. The
 * constructor copies keyed values into the public fields. A blank params object leaves every field
 * except isTitle at its initial value.
 */
package com.evvinia.sdkwallet.vo;

import app.action.json.RequestParams;
import app.helper.CheckUtil;

/**
 * 标的列表信息
 */
public class BFLCVo {

    public BFLCVo(boolean isTitle, RequestParams requestParams) {
        // isTitle is assigned before the blank check, so it holds even when requestParams is
        // blank.
        this.isTitle = isTitle;
        if (CheckUtil.isBlank(requestParams)) return;

        LCBK = requestParams.getString("LCBK"); // 机构类别
        LCJG = requestParams.getString("LCJG"); // 理财机构代码
        LCSH = requestParams.getString("LCSH"); // 理财商户号
        CPDM = requestParams.getString("CPDM"); // 产品代码
        CPMC = requestParams.getString("CPMC"); // 产品名称
        CPWA = requestParams.getString("CPWA"); // 产品维护信息
        CPLX = requestParams.getString("CPLX"); // 产品类型
        // A missing SYLL key gives NaN, while blank params leave the field initializer's 0.
        SYLL = requestParams.getDouble("SYLL", Double.NaN); // 年化收益率
        SYWA = requestParams.getString("SYWA"); // 收益维护信息
        CPBQ1 = requestParams.getString("CPBQ1"); // 产品标签1
        CPBQ2 = requestParams.getString("CPBQ2"); // 产品标签2
        // Only the exact string "0" gives false; any other result from getString, null included,
        // gives true.
        SFJR = !"0".equals(requestParams.getString("SFJR")); // 是否接入
        BJRDZ = requestParams.getString("BJRDZ"); // 不接入的原因
    }

    public boolean isTitle = false; //是否是item标题
    public String LCBK = "";
    public String LCJG = "";
    public String LCSH = "";
    public String CPDM = "";
    public String CPMC = "";
    public String CPWA = "";
    public String CPLX = "";
    public double SYLL = 0;
    public String SYWA = "";
    public String CPBQ1 = "";
    public String CPBQ2 = "";
    public boolean SFJR = true;
    public String BJRDZ = "";



}
