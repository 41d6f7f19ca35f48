/*
 * Reads the result of a version check from a RequestParams pack into flags and display strings. A
 * blank pack makes the constructor return at once, leaving both flags false and appStatus and
 * every string null.
 */
package com.evvinia.sdkwallet.vo;

import app.action.json.RequestParams;
import app.helper.RealmExtensionsKt;

/**
 * VO 版本检查更新信息
 */
public class VersionInfoVo {

	/** 是否有更新，通过response中是否含update判断 */
	public boolean isNewVersion;

	/** 是否强制更新 */
	public boolean isForced;

	public Long appStatus;

	/** 版本号 */
	public String versionNo;

	/** 发布日期 */
	public String publishDate;

	/** 下载地址 */
	public String downloadUrl;

	/** 更新内容 */
	public String updateContent;

	public VersionInfoVo(RequestParams pack) {
		if (RealmExtensionsKt.isBlank(pack))
			return;
		// True when pack holds a value under the update key.
		isNewVersion = pack.get("update") != null;
		// The same update key also decides forcing: it is true only if getBoolean reads the value
		// as true, so a present but non-true value gives a new version that is not forced.
		isForced = pack.getBoolean("update", false);
		appStatus = pack.getLong("appStatus", 0L);
		Object obj = pack.get("version");
		// Each of the four strings takes toString of the raw value, or "" when the key is absent,
		// so after a non-blank pack none of them is null.
		versionNo = obj != null ? obj.toString() : "";
		obj = pack.get("url");
		downloadUrl = obj != null ? obj.toString() : "";
		obj = pack.get("publishTime");
		publishDate = obj != null ? obj.toString() : "";
		obj = pack.get("description");
		updateContent = obj != null ? obj.toString() : "";
	}

	public boolean getIsNewVersion() {
		return isNewVersion;
	}

	public void setIsNewVersion(Boolean isNewVersion) {
		this.isNewVersion = isNewVersion;
	}

	public String getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getUpdateContent() {
		return updateContent;
	}

	public void setUpdateContent(String updateContent) {
		this.updateContent = updateContent;
	}

	public Boolean getIsForced() {
		return isForced;
	}

	public void setIsForced(Boolean isForced) {
		this.isForced = isForced;
	}

	public Long getAppStatus() {
		return appStatus;
	}

	public void setAppStatus(Long appStatus) {
		this.appStatus = appStatus;
	}
}
