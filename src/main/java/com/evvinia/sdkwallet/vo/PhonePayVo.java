/*
 * Turns one RequestParams pack into a recharge entry whose shape depends on the type passed in.
 * PHONE_PAY reads two amounts and a shelf flag, FLOW_PAY reads an id, a face value and a price,
 * and every other type reads the NOP, FLD, HTHM, KHXM, ZHYE and YJJE keys. Fields not read for a
 * type keep their declared defaults, and isSelected changes only through its setter.
 */
package com.evvinia.sdkwallet.vo;

import app.action.json.RequestParams;
import app.helper.RealmExtensionsKt;

/**
 * 话费充值VO
 */
public class PhonePayVo {

	/** 话费 */
	public static int PHONE_PAY = 1;
	/** 流量 */
	public static int FLOW_PAY = 2;
	/** 石化油 */
	public static int SHIHUA_OIL_PAY = 3;
	/** 石油油 */
	public static int SHIYOU_OIL_PAY = 4;

	/** 签约号 */
	public String contractNo;
	public String NOP1;
	/**充值金额*/
	public Long rechargeMoney = 0L;
	/**充值合同号码 */
	public String HTHM;
	/**实际缴费金额*/
	public Long payMoney = 0L;
	/** 账户余额 */
	public String ZHYE;

	/**是否上架. 默认true*/
	public boolean shelfFlag = true;

	/** 充值ID */
	public String id = "";
	/** 面值 */
	public String v = "";
	/** 显示面值 */
	public String p = "";
	/** 售价 */
	public Long inprice = 0L;
	public String NOP2;
	/** 客户姓名 */
	public String KHXM;

	public String FLD3;

	public String FLD2;

	public String FLD5;

	public int aType = 0;

	public String FLD1;

	/** 是否是当前选择项 */
	public boolean isSelected = false;

	public PhonePayVo(int type, RequestParams pack) {
		// A blank pack returns before aType is written, so the object keeps every default and
		// aType stays 0, which matches none of the type constants.
		if (RealmExtensionsKt.isBlank(pack)) {
			return;
		}
		this.aType = type;
		if (PHONE_PAY == type) {
			rechargeMoney = pack.getLong("TCMZ", 0L);
			payMoney = pack.getLong("XSJG", 0L);
			shelfFlag = pack.getBoolean("shelfFlag", true);
		} else if(FLOW_PAY == type){
			id = pack.getString("CZID");
			// v gets the TCMZ text alone while p appends the CZDW text to it; for example TCMZ
			// "100" and CZDW "MB" give v "100" and p "100MB".
			v = pack.getString("TCMZ");
			p = pack.getString("TCMZ") + pack.getString("CZDW");
			String tmp = pack.getString("XSJG");
			// If XSJG is missing or not a whole number, parseLong throws, the catch below ignores
			// it, and inprice keeps 0L.
			try {
				inprice = Long.parseLong(tmp);
			} catch (Exception e) {
			}
		}else {
			// This branch covers SHIHUA_OIL_PAY, SHIYOU_OIL_PAY and any other type that is neither
			// PHONE_PAY nor FLOW_PAY.
			NOP1=pack.getString("NOP1");
			rechargeMoney = pack.getLong("FLD4", 0L);
			NOP2=pack.getString("NOP2");
			HTHM=pack.getString("HTHM");
			KHXM=pack.getString("KHXM");
			FLD3=pack.getString("FLD3");
			ZHYE=pack.getString("ZHYE");
			FLD2=pack.getString("FLD2");
			FLD5=pack.getString("FLD5");
			payMoney = pack.getLong("YJJE", 0L);
			FLD1=pack.getString("FLD1");
			// A blank name ends the constructor here; since the name trimming is the last step,
			// nothing else is skipped.
			if (RealmExtensionsKt.isBlank(KHXM)) {
				return;
			}
			// 客户姓名只保留分隔符之前的部分
			if(KHXM.contains("·")){
				KHXM = KHXM.split("·")[0];
			}
			if(KHXM.contains("?")){
				// The question mark is escaped because split takes a regular expression, while the
				// middle dot needs no escape; for example "AB·CD?x" becomes "AB" after the first
				// split, and "AB?x" would become "AB" here.
				KHXM = KHXM.split("\\?")[0];
			}
		}
	}

	public Long getRechargeMoney() {
		return rechargeMoney;
	}

	public void setRechargeMoney(Long rechargeMoney) {
		this.rechargeMoney = rechargeMoney;
	}

	public Long getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(Long payMoney) {
		this.payMoney = payMoney;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getV() {
		return v;
	}

	public void setV(String v) {
		this.v = v;
	}

	public String getP() {
		return p;
	}

	public Long getInprice() {
		return inprice;
	}

	public void setInprice(Long inprice) {
		this.inprice = inprice;
	}

	public void setP(String p) {
		this.p = p;
	}

	public boolean isShelfFlag() {
		return shelfFlag;
	}

	public void setShelfFlag(boolean shelfFlag) {
		this.shelfFlag = shelfFlag;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public int getaType() {
		return aType;
	}

	public void setaType(int aType) {
		this.aType = aType;
	}

	public String getContractNo() {
		return contractNo;
	}

	public void setContractNo(String contractNo) {
		this.contractNo = contractNo;
	}

	public String getNOP1() {
		return NOP1;
	}

	public void setNOP1(String NOP1) {
		this.NOP1 = NOP1;
	}

	public String getNOP2() {
		return NOP2;
	}

	public void setNOP2(String NOP2) {
		this.NOP2 = NOP2;
	}

	public String getZHYE() {
		return ZHYE;
	}

	public void setZHYE(String ZHYE) {
		this.ZHYE = ZHYE;
	}

	public String getHTHM() {
		return HTHM;
	}

	public void setHTHM(String HTHM) {
		this.HTHM = HTHM;
	}

	public String getKHXM() {
		return KHXM;
	}

	public void setKHXM(String KHXM) {
		this.KHXM = KHXM;
	}

	public String getFLD3() {
		return FLD3;
	}

	public void setFLD3(String FLD3) {
		this.FLD3 = FLD3;
	}

	public String getFLD2() {
		return FLD2;
	}

	public void setFLD2(String FLD2) {
		this.FLD2 = FLD2;
	}

	public String getFLD5() {
		return FLD5;
	}

	public void setFLD5(String FLD5) {
		this.FLD5 = FLD5;
	}

	public String getFLD1() {
		return FLD1;
	}

	public void setFLD1(String FLD1) {
		this.FLD1 = FLD1;
	}
}
