package com.calvonix.net;

import com.calvonix.entry.UserInfo;

/** The ID-check server: each call returns the server's JSON reply (error_no, error_info, results). */
public interface ServerManager {
	String getFlowno(UserInfo userInfo);

	String getIDCardIsTrue(UserInfo userInfo);

	String getMpssim(String flowno, String ptyacct, String encrykey);

	String getIDCardFromFlowno(String flowno, String ptyacct, String encrykey);
}
