/*
 * Maps a credit-quota response into public fields: times, title, category, status and product
 * codes as strings, and quota, used amount, bank quota and threshold as longs, each long falling
 * back to 0 when its key is missing.
 */
package app.model;

import app.action.json.RequestParams;

/**
 * 信用额度
 */
public class CreditQuota {

	/** 开始时间 */
	public String startTime;
	/** 使用门槛金额 */
	public long thresholdAmount;
	/** 结束时间 */
	public String endTime;
	/** 标题 */
	public String subject;
	/** 用户分类 */
	public String category;
	/** 总的额度 */
	public long quota;
	/** 总的消费 */
	public long usedAmount;
	/** 可用总额度 */
	public long bankQuota;
	/** 状态 */
	public String status;
	/** 用户类型 */
	public String accountType;
	/** 功能标识编号 */
	public String productCode;
	/** 父产品编号 */
	public String parentProductCode;

	/**
	 * r is used with no blank check, so it must be non-null.
	 */
	public CreditQuota(RequestParams r) {
		r.getString("XYH");
		this.startTime = r.getString("QSSJ");
		this.endTime = r.getString("JSSJ");
		this.subject = r.getString("YHBT");
		this.category = r.getString("YHFB");
		this.quota = r.getLong("ZDED", 0L);
		r.getLong("ZGED", 0L);
		this.usedAmount = r.getLong("ZDXF", 0L);
		this.bankQuota = r.getLong("ZDYH", 0L);
		this.status = r.getString("KYZT");
		this.accountType = r.getString("YHLX");
		this.productCode = r.getString("GNBH");
		this.parentProductCode = r.getString("ZGNBH");
		this.thresholdAmount = r.getLong("YHJE", 0L);
	}

}
