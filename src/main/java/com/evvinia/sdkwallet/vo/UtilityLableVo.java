/*
 * Holds one tag for utility bill payment, built from explicit values or from a RequestParams pack,
 * plus the local isSelect and isModify flags that no constructor reads from input.
 */
package com.evvinia.sdkwallet.vo;

import app.action.json.RequestParams;

import java.io.Serializable;

public class UtilityLableVo implements Serializable {

	/**
	 * 公用缴费 单位分类标签ID
	 */
	public long tagId;
	public boolean delFlag;

	public boolean isNewBill;

	public boolean isSelect;

	public String tagName = ""; //分类标签名称

	public boolean isModify = false;//分类标签是否处于编辑状态

	/**
	 * 标签
	 * @param tagId
	 * @param tagName
	 */
	public UtilityLableVo(long tagId, String tagName, boolean isNewBill, boolean delFlag) {
		this.tagId = tagId;
		this.tagName = tagName;
		this.isNewBill = isNewBill;
		this.delFlag = delFlag;
	}

	/**
	 * isNewBill and delFlag are left at their default false; setting isSelect to false repeats its
	 * default.
	 */
	public UtilityLableVo(long tagId, String tagName) {
		this.tagId = tagId;
		this.tagName = tagName;
		this.isSelect =false;
	}

	/**
	 * Missing keys fall back to 0L for tagId and false for both flags; isSelect and isModify keep
	 * false.
	 */
	public UtilityLableVo(RequestParams pack) {
		this.tagId = pack.getLong("tagId", 0L);
		this.tagName = pack.getString("tagName");
		this.isNewBill = pack.getBoolean("isNewBill",false);
		this.delFlag = pack.getBoolean("delFlag",false);
	}

	public long getTagId() {
		return tagId;
	}

	public void setTagId(long tagId) {
		this.tagId = tagId;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public boolean isModify() {
		return isModify;
	}

	public boolean isNewBill() {
		return isNewBill;
	}

	public void setNewBill(boolean newBill) {
		isNewBill = newBill;
	}

	public void setModify(boolean modify) {
		isModify = modify;
	}

	public boolean isDelFlag() {
		return delFlag;
	}

	public void setDelFlag(boolean delFlag) {
		this.delFlag = delFlag;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean select) {
		isSelect = select;
	}
}
