/*
 * Runs a two-step query as soon as it is constructed. It first asks serverManager.getFlowno for a
 * flow number for the shared UserInfo and stores the first result's sysseqnb in that UserInfo's
 * ht_flowno. If a number was found, it then asks getMpssim for the scores tied to it. Each JSON
 * reply is read only when error_no is "0" and its results array is non-empty, and callers read the
 * outcome from the public fields or getters.
 */
package com.calvonix.entry;

import android.text.TextUtils;

import com.calvonix.net.ServerManager;
import com.calvonix.net.ServerManagerImpl;
import com.calvonix.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HTMsgResult {
	/**
	 * This default survives only if the first reply fails to parse, because optString sets it to
	 * "" when the key is absent.
	 */
	public String error_info = "网络异常，请稍后再试";
	public String error_no_query;

	//判断颜值大小
	public double mpssim;//颜值
	public double localsim;
	public String respcd;
    public  String status;
    public String respinfo;

    public ServerManager serverManager = ServerManagerImpl.getNewInstence();

	public UserInfo userInfo = UserInfo.getUserInfo();
	
	
	/**
	 * Field initializers have already run when pase() is called here, so serverManager and
	 * userInfo are set before the first request.
	 */
	public HTMsgResult() {
		super();
		pase();
	}
	
	public String getError_info() {
		return error_info;
	}
	public String getError_no_query() {
		return error_no_query;
	}
	public double getLocalsim() {
		return localsim;
	}
	public double getMpssim() {
		return mpssim;
	}
	public String getRespcd() {
		return respcd;
	}
	public String getRespinfo() {
		return respinfo;
	}
	public ServerManager getServerManager() {
		return serverManager;
	}
	public String getStatus() {
		return status;
	}
	public UserInfo getUserInfo() {
		return userInfo;
	}
	
	public void pase(){
		
		//流水号查询
		String detailFlowno_msg = serverManager.getFlowno(userInfo);

		LogUtils.d("请求流水号时后台返回的字符串.....", detailFlowno_msg);
		String sysseqnb = "";
		try {
			JSONObject jsonObject_query = new JSONObject(detailFlowno_msg);
			error_no_query = jsonObject_query.optString("error_no");
			error_info = jsonObject_query.optString("error_info");

			// For any other code, or an empty array, sysseqnb stays "" and the second query is
			// skipped; for example, error_no "1" leaves that reply's error_info in place.
			if("0".equals(error_no_query)) {
				JSONArray jsonArray = jsonObject_query.getJSONArray("results");
				if (jsonArray.length() > 0) {
					JSONObject jsonObject = jsonArray.getJSONObject(0);
					sysseqnb = jsonObject.optString("sysseqnb");
					userInfo.setHt_flowno(sysseqnb);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		if(!TextUtils.isEmpty(sysseqnb)){
			//颜值判断：判断比对服务器返回的数据利用接口获取颜值
			String str= serverManager.getMpssim(sysseqnb,userInfo.getPtyacct(),userInfo.getEncrykey());
			LogUtils.d("请求颜值---->",str);
			try {
				// Only JSONException is caught here. getString and getDouble throw it for a
				// missing key, so fields set before that key keep their new values and the rest
				// keep their defaults, such as 0.0 for the scores.
				JSONObject jsonObject = new JSONObject(str);
				error_no_query = jsonObject.optString("error_no");
				error_info = jsonObject.optString("error_info");
				if("0".equals(error_no_query)) {
					JSONArray jsonArray = jsonObject.getJSONArray("results");
					if (jsonArray.length() > 0) {
						JSONObject jsonObject1 = jsonArray.getJSONObject(0);
						//获取认证标准
						respcd = jsonObject1.getString("respcd");
						mpssim = jsonObject1.getDouble("mpssim");
						localsim = jsonObject1.getDouble("localsim");
						respinfo = jsonObject1.optString("respinfo");
						status = jsonObject1.getString("status");
						LogUtils.d("获得颜值分数--->", mpssim + "");
						LogUtils.d("获得认证标准--->", respcd + "");
					} else {
						LogUtils.d("", "根据流水账号查询结果对象为空");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void setError_info(String error_info) {
		this.error_info = error_info;
	}
	public void setError_no_query(String error_no_query) {
		this.error_no_query = error_no_query;
	}
	public void setLocalsim(double localsim) {
		this.localsim = localsim;
	}
	public void setMpssim(double mpssim) {
		this.mpssim = mpssim;
	}
	public void setRespcd(String respcd) {
		this.respcd = respcd;
	}
	public void setRespinfo(String respinfo) {
		this.respinfo = respinfo;
	}
	/**
	 * Replacing the manager after construction does not change results already parsed; pase only
	 * runs again if it is called explicitly.
	 */
	public void setServerManager(ServerManager serverManager) {
		this.serverManager = serverManager;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

}
