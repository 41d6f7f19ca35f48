/*
 * Holds one entry of personal finance assets, tagged by an int type and filled either from a few
 * constructor arguments or, through setAssetsInfo, from a RequestParams pack. The pack-based
 * constructor stores type and the hide flag first, then hands the pack to setAssetsInfo, which
 * overwrites the product, account and fund fields in one pass. Fields are public and also exposed
 * through plain getters and setters, so callers may write them either way.
 */
package com.evvinia.sdkwallet.vo;

import app.action.json.RequestParams;
import app.helper.RealmExtensionsKt;

import java.io.Serializable;

/**
 * 理财资产VO
 */
public class PersonalAssetsVo implements Serializable {

	/**
	 * 理财风险等级评测
	 */
	public final static int RISK_GRADE = 1;
	/** 理财产品 */
	public final static int FINANCE_PRODUCT = 2;
	/**
	 * 理财标签自定义
	 */
	public  final static  int FINANCE_LABEL = 3;


	/**
	 * Stored exactly as passed; nothing here checks it against RISK_GRADE, FINANCE_PRODUCT or
	 * FINANCE_LABEL.
	 */
	public int type;

	/**
	 * 风险等级
	 */
	public String riskGrade="";

	/**
	 * 风险时间
	 */
	public String riskTime = "";

	public String LCBK= "";

	/** 产品代码 */
	public String CPDM = "";
	/** 产品类型 */
	public String CPLX = "";
	/** 产品名称 */
	public String CPMC = "";
	/** 产品价格 */
	public String CPJG = "";
	/** 理财账户 */
	public String LCZH = "";
	/** 可用余额 */
	public long KYYE;

	/** 账户余额 */
	public long ZHYE;
	/** 基金类型 */
	public String JJLX = "";
	/** 基金份额 */
	public long JJFE;
	/** 基金可用份额 */
	public long KYJJFE;
	/** 昨日收益 */
	public long ZRSY;
	/** 总收益 */
	public long ZSY;
	/** 理财赎回 */
	public String LCSH = "";
	/** 是否节假日 */
	public boolean SFJR = true;
	public String BJRDZ = "";
	public String BKLX = "";
	public String CXJG = "";
	// 是否隐藏金额，默认为false
	public boolean isMoneyHide = false;

	/**
	 * Unlike the string fields it has no initializer, so it stays false until setAssetsInfo or
	 * setSFJH writes it.
	 */
	public boolean SFJH;

	/** 跳转h5url */
	public String url;

	/**
	 * url and sysid have no initializer and stay null unless the six-argument constructor or their
	 * setters set them.
	 */
	public String sysid;

	/**
	 * Only type and CPMC are set; every other field keeps its declared default, such as "" for
	 * LCBK and true for SFJR.
	 */
	public PersonalAssetsVo(int type, String cpmc) {
		this.type = type;
		this.CPMC = cpmc;
	}

	public PersonalAssetsVo(int type, String cpmc, String lcbk) {
		this.type = type;
		this.CPMC = cpmc;
		this.LCBK = lcbk;
	}

	public PersonalAssetsVo(int type, String cpmc, String lcbk, String riskGrade, String riskTime) {
		this.type = type;
		this.CPMC = cpmc;
		this.LCBK = lcbk;
		this.riskGrade = riskGrade;
		this.riskTime = riskTime;
		this.isMoneyHide = false;
	}

	/**
	 * Sets url and sysid, which setAssetsInfo never touches; riskGrade and riskTime keep "".
	 */
	public PersonalAssetsVo(int type, String cpmc, String lcbk, boolean isMoneyHide, String url, String sysid) {
		this.type = type;
		this.CPMC = cpmc;
		this.LCBK = lcbk;
		this.isMoneyHide = isMoneyHide;
		this.url = url;
		this.sysid = sysid;
	}

	/**
	 * Copies the product, account and fund fields from the pack, replacing whatever a constructor
	 * set, including CPMC and LCBK. It leaves type, riskGrade, riskTime, isMoneyHide, url and
	 * sysid alone. When isBlank reports the pack blank, the method returns before any field
	 * changes.
	 */
	public void setAssetsInfo(RequestParams pack) {
		if (RealmExtensionsKt.isBlank(pack))
			return;
		LCBK = pack.getString("LCBK");
		CPDM = pack.getString("CPDM");
		CPLX = pack.getString("CPLX");
		CPMC = pack.getString("CPMC");
		CPJG = pack.getString("CPJG");
		// Only the exact string "1" gives true; "0", "true" or any other value gives false.
		SFJH = "1".equals(pack.getString("SFJH"));
		LCZH = pack.getString("LCZH");
		// Each numeric amount goes through getLong with 0L as the fallback value.
		KYYE = pack.getLong("KYYE", 0L);
		ZHYE = pack.getLong("ZHYE", 0L);
		JJLX = pack.getString("JJLX");
		JJFE = pack.getLong("JJFE", 0L);
		KYJJFE = pack.getLong("KYJJFE", 0L);
		ZRSY = pack.getLong("ZRSY", 0L);
		ZSY = pack.getLong("ZSY", 0L);
		LCSH = pack.getString("LCSH");
		// This replaces SFJR's default of true, so a pack holding anything other than "1" under
		// this key turns it false.
		SFJR = "1".equals(pack.getString("SFJR"));
		BJRDZ = pack.getString("BJRDZ");
		BKLX = pack.getString("BKLX");
		CXJG = pack.getString("CXJG");
	}

	/**
	 * isMoneyHide and type are assigned before setAssetsInfo runs, so they stay set even when the
	 * pack is blank and setAssetsInfo returns early.
	 */
	public PersonalAssetsVo(int type, RequestParams pack, boolean isMoneyHide) {
		this.isMoneyHide = isMoneyHide;
		this.type = type;
		setAssetsInfo(pack);
	}

	public String getLCBK() {
		return LCBK;
	}

	public void setLCBK(String lCBK) {
		LCBK = lCBK;
	}

	public String getRiskGrade() {
		return riskGrade;
	}

	public void setRiskGrade(String riskGrade) {
		this.riskGrade = riskGrade;
	}

	public String getRiskTime() {
		return riskTime;
	}

	public void setRiskTime(String riskTime) {
		this.riskTime = riskTime;
	}

	public String getCPDM() {
		return CPDM;
	}

	public void setCPDM(String cPDM) {
		CPDM = cPDM;
	}

	public String getCPLX() {
		return CPLX;
	}

	public void setCPLX(String cPLX) {
		CPLX = cPLX;
	}

	public String getCPMC() {
		return CPMC;
	}

	public void setCPMC(String cPMC) {
		CPMC = cPMC;
	}

	public String getCPJG() {
		return CPJG;
	}

	public void setCPJG(String cPJG) {
		CPJG = cPJG;
	}

	public boolean isSFJH() {
		return SFJH;
	}

	public void setSFJH(boolean sFJH) {
		SFJH = sFJH;
	}

	public String getLCZH() {
		return LCZH;
	}

	public void setLCZH(String lCZH) {
		LCZH = lCZH;
	}

	public long getKYYE() {
		return KYYE;
	}

	public void setKYYE(long kYYE) {
		KYYE = kYYE;
	}

	public long getZHYE() {
		return ZHYE;
	}

	public void setZHYE(long zHYE) {
		ZHYE = zHYE;
	}

	public String getJJLX() {
		return JJLX;
	}

	public void setJJLX(String jJLX) {
		JJLX = jJLX;
	}

	public long getJJFE() {
		return JJFE;
	}

	public void setJJFE(long jJFE) {
		JJFE = jJFE;
	}

	public long getKYJJFE() {
		return KYJJFE;
	}

	public void setKYJJFE(long kYJJFE) {
		KYJJFE = kYJJFE;
	}

	public long getZRSY() {
		return ZRSY;
	}

	public void setZRSY(long zRSY) {
		ZRSY = zRSY;
	}

	public long getZSY() {
		return ZSY;
	}

	public void setZSY(long zSY) {
		ZSY = zSY;
	}

	public String getLCSH() {
		return LCSH;
	}

	public void setLCSH(String lCSH) {
		LCSH = lCSH;
	}

	public boolean isSFJR() {
		return SFJR;
	}

	public void setSFJR(boolean sFJR) {
		SFJR = sFJR;
	}

	public String getBJRDZ() {
		return BJRDZ;
	}

	public void setBJRDZ(String bJRDZ) {
		BJRDZ = bJRDZ;
	}

	public String getBKLX() {
		return BKLX;
	}

	public void setBKLX(String bKLX) {
		BKLX = bKLX;
	}

	public String getCXJG() {
		return CXJG;
	}

	public void setCXJG(String cXJG) {
		CXJG = cXJG;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isMoneyHide() {
		return isMoneyHide;
	}

	public void setMoneyHide(boolean isMoneyHide) {
		this.isMoneyHide = isMoneyHide;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSysid() {
		return sysid;
	}

	public void setSysid(String sysid) {
		this.sysid = sysid;
	}

}
