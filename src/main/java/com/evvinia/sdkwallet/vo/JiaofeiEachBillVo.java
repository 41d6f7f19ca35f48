/*
 * Holds one bill read from a RequestParams. contract_no, time and iconUrl are copied as read, and
 * billAmount is a Long with a 0 fallback. customer_name and field1 to field5 are each replaced by
 * "" when CheckUtil.isEmpty reports them empty.
 */
package com.evvinia.sdkwallet.vo;

import app.action.json.RequestParams;
import app.helper.CheckUtil;

import java.io.Serializable;

public class JiaofeiEachBillVo implements Serializable {
	public String iconUrl;
	public String contract_no;
	public String field1;
	// 以下文本字段缺省为空串
	public String customer_name;
	public String field2;
	public String field3;
	public String field4;
	public String field5;
	/**
	 * A boxed Long, so it is null, not 0, when the constructor returns early on empty params.
	 */
	public Long billAmount;
	public String time;
	
	public JiaofeiEachBillVo(RequestParams params) {
        // An early return here leaves every field null, so the "" substitutions below apply only
        // when the params are non-empty.
        if (CheckUtil.isEmpty(params)) return;
        this.contract_no = params.getString("contract_no");

        this.time = params.getString("time");

        this.billAmount = params.getLong("billAmount", 0L);

        this.iconUrl = params.getString("iconUrl");

        this.customer_name = CheckUtil.isEmpty(params.getString("customer_name")) ? "" : params.getString("customer_name");

        // field1 gets the same "" substitution as the fields after it. For example, a missing
        // field3 reads as "", while a missing time stays as getString returned it.
        this.field1 = CheckUtil.isEmpty(params.getString("field1")) ? "" : params.getString("field1");
        
        this.field2 = CheckUtil.isEmpty(params.getString("field2")) ? "" : params.getString("field2");
        
        this.field3 = CheckUtil.isEmpty(params.getString("field3")) ? "" : params.getString("field3");
        
        this.field4 = CheckUtil.isEmpty(params.getString("field4")) ? "" : params.getString("field4");
        
        this.field5 = CheckUtil.isEmpty(params.getString("field5")) ? "" : params.getString("field5");
    }

	/**
	 * The accessors read or overwrite fields without checks, so setters can put null back into the
	 * text fields the constructor normalized.
	 */
	public String getContract_no() {
		return contract_no;
	}

	public void setContract_no(String contract_no) {
		this.contract_no = contract_no;
	}

	public String getCustomer_name() {
		return customer_name;
	}

	public void setCustomer_name(String customer_name) {
		this.customer_name = customer_name;
	}

	public String getField1() {
		return field1;
	}

	public void setField1(String field1) {
		this.field1 = field1;
	}

	public String getField2() {
		return field2;
	}

	public void setField2(String field2) {
		this.field2 = field2;
	}

	public String getField3() {
		return field3;
	}

	public void setField3(String field3) {
		this.field3 = field3;
	}

	public String getField4() {
		return field4;
	}

	public void setField4(String field4) {
		this.field4 = field4;
	}

	public String getField5() {
		return field5;
	}

	public void setField5(String field5) {
		this.field5 = field5;
	}

	public Long getBillAmount() {
		return billAmount;
	}

	public void setBillAmount(Long billAmount) {
		this.billAmount = billAmount;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
}
