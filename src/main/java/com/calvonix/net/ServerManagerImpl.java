/*
 * Implements the ID-check calls as form posts. Each public method builds a map that starts with
 * ptyacct and encrykey, adds its own fields, and posts it under an action name equal to the
 * method's name. getNewInstence hands out one shared instance. Server replies are returned
 * unparsed; when there is no reply, a fixed JSON error is returned in its place, so callers always
 * get a string.
 */
package com.calvonix.net;

import com.calvonix.entry.UserInfo;
import com.calvonix.utils.HttpsURLConnectionPostMap;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Posts the ID-check requests as forms to the server named by the system property
 * "calvonix.server" (e.g. http://127.0.0.1:PORT); without it every call answers a network error.
 */
public class ServerManagerImpl implements ServerManager {
	private static ServerManagerImpl instance;

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized ServerManager getNewInstence() {
		if (instance == null) {
			instance = new ServerManagerImpl();
		}
		return instance;
	}

	@Override
	public String getFlowno(UserInfo userInfo) {
		HashMap<String, String> params = base(userInfo.getPtyacct(), userInfo.getEncrykey());
		params.put("usernm", userInfo.getUsernm());
		params.put("certseq", userInfo.getCertseq());
		params.put("biztyp", userInfo.getBiztyp());
		params.put("placeid", userInfo.getPlaceid());
		params.put("sourcechnl", userInfo.getSourcechnl());
		// getFlowno sends the same fields as getIDCardIsTrue plus jpgFile.
		params.put("jpgFile", userInfo.getJpgFile());
		return post("getFlowno", params);
	}

	@Override
	public String getIDCardIsTrue(UserInfo userInfo) {
		HashMap<String, String> params = base(userInfo.getPtyacct(), userInfo.getEncrykey());
		params.put("usernm", userInfo.getUsernm());
		params.put("certseq", userInfo.getCertseq());
		params.put("biztyp", userInfo.getBiztyp());
		params.put("placeid", userInfo.getPlaceid());
		params.put("sourcechnl", userInfo.getSourcechnl());
		return post("getIDCardIsTrue", params);
	}

	@Override
	public String getMpssim(String flowno, String ptyacct, String encrykey) {
		HashMap<String, String> params = base(ptyacct, encrykey);
		// The flowno travels under the key sysseqnb.
		params.put("sysseqnb", flowno);
		return post("getMpssim", params);
	}

	@Override
	public String getIDCardFromFlowno(String flowno, String ptyacct, String encrykey) {
		HashMap<String, String> params = base(ptyacct, encrykey);
		params.put("sysseqnb", flowno);
		return post("getIDCardFromFlowno", params);
	}

	private static HashMap<String, String> base(String ptyacct, String encrykey) {
		HashMap<String, String> params = new HashMap<>();
		// Null becomes an empty string, so both keys are always present in the form.
		params.put("ptyacct", ptyacct == null ? "" : ptyacct);
		params.put("encrykey", encrykey == null ? "" : encrykey);
		return params;
	}

	private static String post(String action, HashMap<String, String> params) {
		String server = System.getProperty("calvonix.server");
		String reply = server == null ? null : HttpsURLConnectionPostMap.SendHttpsPOST(server + "/" + action, params);
		if (reply != null) {
			return reply;
		}
		try {
			// The catch is reached only if building the JSONObject throws, in which case "{}" is
			// returned.
			return new JSONObject().put("error_no", "-1").put("error_info", "网络异常，请稍后再试").toString();
		} catch (Exception e) {
			return "{}";
		}
	}
}
