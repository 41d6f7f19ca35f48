/*
 * Holds one utility payment item read from a RequestParams pack, together with a SlideLinearLayout
 * reference attached later through setSlideView. Every data field comes from a pack key of the
 * same name, and the getters and setters only read and write those fields.
 */
package com.evvinia.sdkwallet.vo;

import app.action.json.RequestParams;

import com.evvinia.sdkwallet.ui.SlideLinearLayout;

public class UtilityTypeVo {


	/**
	 * 类型
	 */
    public String itemType;
	/**
	 * 缴费类型id
	 */
    public long id;

	/**
	 * 标签id
	 */
    public Long tagId;
	/**
	 * 图标路径
	 */
    public String iconUrl;
    public String billKey;
    public String companyId;
    public boolean isAddInfo;
    public String companyName;
    public String areaId;
    /**
     * Never read from the pack; it stays null until setSlideView stores a view, and nothing here
     * clears it.
     */
    public SlideLinearLayout slideView;

    public UtilityTypeVo(RequestParams pack) {
    	// id and tagId use 0L and isAddInfo uses false as the fallbacks passed to the pack
    	// readers; the string fields take whatever getString returns.
    	id = pack.getLong("id", 0L);
    	iconUrl = pack.getString("iconUrl");
		itemType=pack.getString("itemType");
		billKey=pack.getString("billKey");
		companyId=pack.getString("companyId");
		isAddInfo=pack.getBoolean("isAddInfo",false);
		companyName=pack.getString("companyName");
		// tagId is a boxed Long, unlike id, so setTagId can store null even though the constructor
		// passes 0L as the fallback.
		tagId = pack.getLong("tagId",0L);
		areaId = pack.getString("areaId");
	}

    public long getId() {
 		return id;
 	}

    public void setId(long id) {
 		this.id = id;
 	}

    public String getIconUrl() {
 		return iconUrl;
 	}

    public void setIconUrl(String iconUrl) {
 		this.iconUrl = iconUrl;
 	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public String getBillKey() {
		return billKey;
	}

	public void setBillKey(String billKey) {
		this.billKey = billKey;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public boolean isAddInfo() {
		return isAddInfo;
	}

	public void setAddInfo(boolean addInfo) {
		isAddInfo = addInfo;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public SlideLinearLayout getSlideView() {
		return slideView;
	}

	public void setSlideView(SlideLinearLayout slideView) {
		this.slideView = slideView;
	}

	public Long getTagId() {
		return tagId;
	}

	public void setTagId(Long tagId) {
		this.tagId = tagId;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

}
