/*
 * Holds the XMMC and XMXY strings read from a RequestParams pack when constructed; afterwards they
 * change only through the setters.
 */
package com.evvinia.sdkwallet.vo;

import app.action.json.RequestParams;

import java.io.Serializable;

public class ProtocolVo implements Serializable {
	/** 项目名称 */
	public String XMMC;
	/** 项目协议 */
	public String XMXY;

	public ProtocolVo(RequestParams pack) {
		XMMC = pack.getString("XMMC");
		XMXY = pack.getString("XMXY");
	}

	public String getXMMC() {
		return XMMC;
	}

	public String getXMXY() {
		return XMXY;
	}

	public void setXMMC(String xMMC) {
		XMMC = xMMC;
	}

	public void setXMXY(String xMXY) {
		XMXY = xMXY;
	}
}
