/*
 * Holds one service entry read from a RequestParams whose keys differ from the field names; for
 * example, type comes from FWLX, name from PTMC and actionUrl from HDTB. The three-argument
 * constructor runs the params constructor first, then sets BKMC and SHFL, which the params never
 * supply. isShowSign is never read from params and changes only through setShowSign. A no-argument
 * constructor leaves every field at its Java default, for callers that fill the object through
 * setters.
 */
package com.evvinia.sdkwallet.vo;

import app.action.json.RequestParams;
import app.helper.CheckUtil;

import java.io.Serializable;

public class HuiLIfeInfoVo implements Serializable{
    //服务类型
    public long type;
    //平台名称
    public String name;
    //活动跳转地址
    public String actionUrl;
    //logo地址
    public String logoUrl;
    public String testHint;
    public long status;
    //功能编码
    public String functionCode;
    public String ZGNBH;
    //机构代码
    public String sysid;
    //平台地址
    public String platformUrl;
    public String service;
    //方法名称
    public String method;
    //扩展参数
    public String extInformation;
    //是否加入
    public boolean SFJR;
    public String BJRDZ;
    // 缺省为 true，只有 "0" 为 false
    public boolean SFXZ;
    public String BKMC;
    public String SHFL;

    /**
     * Starts false and no constructor touches it; only setShowSign changes it.
     */
    public boolean isShowSign = false;

    /**
     * BKMC and SHFL are set after this(params) returns, so they are filled even when the params
     * are empty and the delegated constructor returned early. Note the argument order: SHFL comes
     * before BKMC.
     */
    public HuiLIfeInfoVo(RequestParams params, String SHFL,String BKMC) {
        this(params);
        this.BKMC = BKMC;
        this.SHFL = SHFL;
    }

    /**
     * On params that CheckUtil.isEmpty reports empty, this returns at once and leaves the strings
     * null, the longs 0 and both booleans false.
     */
    public HuiLIfeInfoVo(RequestParams params) {
        if (CheckUtil.isEmpty(params)) return;

        // type and status (from SJZT) both pass 0L as the fallback, so a missing value reads as 0.
        this.type = params.getLong("FWLX", 0L);

        this.name = params.getString("PTMC");

        this.actionUrl = params.getString("HDTB");

        this.logoUrl = params.getString("TPDZ");

        this.testHint = params.getString("WHWA");

        this.status = params.getLong("SJZT", 0L);

        this.functionCode = params.getString("GNBM");

        this.ZGNBH = params.getString("ZGNBH");

        this.sysid = params.getString("JGDM");

        this.platformUrl = params.getString("PTDZ");

        this.service = params.getString("FWMC");

        this.method = params.getString("FFMC");

        this.extInformation = params.getString("KZCS");

        this.SFJR = "1".equals(params.getString("SFJR"));

        this.BJRDZ = params.getString("BJRDZ");

        // Unlike SFJR above, which needs "1" to be true, this flag is true unless the value is
        // exactly "0"; for example, "no" gives true.
        this.SFXZ = !"0".equals(params.getString("SFXZ"));
    }

    /**
     * Leaves every field at its default, so SFXZ is false here, unlike the params constructor,
     * where a missing SFXZ gives true.
     */
    public HuiLIfeInfoVo() {

    }

    public long getType() {
        return type;
    }
    public void setType(long type) {
        this.type = type;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getActionUrl() {
        return actionUrl;
    }
    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }
    public String getLogoUrl() {
        return logoUrl;
    }
    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
    public String getTestHint() {
        return testHint;
    }
    public void setTestHint(String testHint) {
        this.testHint = testHint;
    }
    public long getStatus() {
        return status;
    }
    public void setStatus(long status) {
        this.status = status;
    }
    public String getFunctionCode() {
        return functionCode;
    }
    public void setFunctionCode(String functionCode) {
        this.functionCode = functionCode;
    }

    public String getZGNBH() {
        return ZGNBH;
    }

    public void setZGNBH(String ZGNBH) {
        this.ZGNBH = ZGNBH;
    }

    public String getSysid() {
        return sysid;
    }
    public void setSysid(String sysid) {
        this.sysid = sysid;
    }
    public String getPlatformUrl() {
        return platformUrl;
    }
    public void setPlatformUrl(String platformUrl) {
        this.platformUrl = platformUrl;
    }
    public String getService() {
        return service;
    }
    public void setService(String service) {
        this.service = service;
    }
    public String getMethod() {
        return method;
    }
    public void setMethod(String method) {
        this.method = method;
    }
    public String getExtInformation() {
        return extInformation;
    }
    public void setExtInformation(String extInformation) {
        this.extInformation = extInformation;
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

    public boolean isSFXZ() {
        return SFXZ;
    }

    public void setSFXZ(boolean SFXZ) {
        this.SFXZ = SFXZ;
    }

    public String getBKMC() {
        return BKMC;
    }

    public void setBKMC(String BKMC) {
        this.BKMC = BKMC;
    }

    public String getSHFL() {
        return SHFL;
    }

    public void setSHFL(String SHFL) {
        this.SHFL = SHFL;
    }

    /**
     * The accessor pair uses the name ShowSign while the field is isShowSign; the setter assigns
     * the field directly.
     */
    public boolean isShowSign() {
        return isShowSign;
    }

    public void setShowSign(boolean showSign) {
        isShowSign = showSign;
    }
}
