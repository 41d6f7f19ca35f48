/*
 * Checks an ID card with two requests made from the constructor. serverManager.getIDCardIsTrue,
 * called for the shared UserInfo, returns a flow number. getIDCardFromFlowno, called with that
 * number and the user's ptyacct and encrykey, returns a status, a response code, a message and the
 * facePicMPS image string. The results are left in the public fields, and error_no and error_info
 * are overwritten by each reply in turn.
 */
package com.calvonix.entry;

import android.text.TextUtils;

import com.calvonix.net.ServerManager;
import com.calvonix.net.ServerManagerImpl;
import com.calvonix.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IDCardRZMsgResult {
	/**
	 * pase assigns these only from optString or from literals, so none of them is null after
	 * construction.
	 */
	public String error_no = "";
	public String error_info = "网络异常，请稍候重试";
	public String sysseqnb = "";
	public String status = "";
	public String respcd = "";
	public String respinfo = "";
	public String imageStr = "";
	public ServerManager serverManager = ServerManagerImpl.getNewInstence();
	public UserInfo userInfo = UserInfo.getUserInfo();
	
	
	
	/**
	 * The field initializers run before this body, so pase can use serverManager and userInfo
	 * straight away.
	 */
	public IDCardRZMsgResult() {
		super();
		pase();
	}
	
	public String getError_info() {
		return error_info;
	}
	public String getError_no() {
		return error_no;
	}
	public String getImageStr() {
		return imageStr;
	}
	public String getRespcd() {
		return respcd;
	}
	public String getRespinfo() {
		return respinfo;
	}
	public String getStatus() {
		return status;
	}
	public String getSysseqnb() {
		return sysseqnb;
	}


	public void pase() {
		try {
			String rz_msg = serverManager.getIDCardIsTrue(userInfo);
			LogUtils.d_Long("简项查询第一个接口返回数据---->", rz_msg);
			JSONObject jsonObject = new JSONObject(rz_msg);
			error_no = jsonObject.optString("error_no");
			error_info = jsonObject.optString("error_info");
			LogUtils.d("bbbbb", error_info);
			// A missing results key or an empty array throws JSONException here, which is caught
			// below; sysseqnb then stays "" and the second request is never made.
			JSONArray results = jsonObject.getJSONArray("results");
			JSONObject jsonObject1 = results.getJSONObject(0);
			// sysseqnb is read before error_no is checked, but the second request still needs
			// error_no "0" as well.
			sysseqnb = jsonObject1.optString("sysseqnb");//流水号

			//通过流水号获得状态码以及照片
			if ("0".equals(error_no) && !TextUtils.isEmpty(sysseqnb)) {
				String idcard_msg = serverManager.getIDCardFromFlowno(sysseqnb, userInfo.getPtyacct(), userInfo.getEncrykey());
				LogUtils.d_Long("身份证件信息查询--->", idcard_msg);
				JSONObject jsonObject2 = new JSONObject(idcard_msg);
				error_no = jsonObject2.optString("error_no");
				error_info = jsonObject2.optString("error_info");
				// error_no and error_info now hold the second response's values. getString throws if
				// "error_no" is absent.
				if ("0".equals(jsonObject2.getString("error_no"))) {//流水号接口查询成功
					// With a reply of {"error_no":"0","results":[]}, the object ends with error_no
					// "" and that reply's error_info, while status, respcd, respinfo and imageStr
					// stay "".
					error_no = "";
					JSONArray results1 = jsonObject2.getJSONArray("results");
					if (results1.length() > 0) {
						JSONObject jsonObject3 = results1.getJSONObject(0);
						status = jsonObject3.optString("status");
						respcd = jsonObject3.optString("respcd");
						respinfo = jsonObject3.optString("respinfo");
						// Set back to the second response's code only when it has at least one result.
						error_no = jsonObject2.optString("error_no");
						imageStr = jsonObject3.optString("facePicMPS");
						error_info = jsonObject2.optString("error_info");
					}
				}
			}
		} catch (JSONException e) {
			// Only JSONException is caught, so any other exception thrown by the serverManager
			// calls propagates out of the constructor.
			e.printStackTrace();
		}
	}
	
	
	public void setError_info(String error_info) {
		this.error_info = error_info;
	}
	public void setError_no(String error_no) {
		this.error_no = error_no;
	}
	public void setImageStr(String imageStr) {
		this.imageStr = imageStr;
	}
	public void setRespcd(String respcd) {
		this.respcd = respcd;
	}
	public void setRespinfo(String respinfo) {
		this.respinfo = respinfo;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setSysseqnb(String sysseqnb) {
		this.sysseqnb = sysseqnb;
	}
	

}
