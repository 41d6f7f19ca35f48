/*
 * Copies five string fields from a RequestParams, keyed by the same names. Each field starts as an
 * empty string, so if CheckUtil.isEmpty reports the params empty, the object keeps those empty
 * strings.
 */
package com.evvinia.sdkwallet.vo;

import app.action.json.RequestParams;
import app.helper.CheckUtil;

public class FinanceCellVo{

    public String BKMC = "";
    // 图片地址
    public String TPDZ = "";
    public String TZDZ = "";
    public String TSWA = "";
    // 公告内容
    public String GGNR = "";

    public FinanceCellVo(RequestParams params) {
        if (CheckUtil.isEmpty(params)) return;

        BKMC = params.getString("BKMC");
        TPDZ = params.getString("TPDZ");
        TZDZ = params.getString("TZDZ");
        TSWA = params.getString("TSWA");
        GGNR = params.getString("GGNR");
    }
}
