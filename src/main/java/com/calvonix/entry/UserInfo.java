/*
 * Holds a customer's identity data, captured images and file paths, request settings and the last
 * error, shared through a lazily created static instance. The two result classes read ptyacct and
 * encrykey from this instance, and HTMsgResult writes its flow number into ht_flowno, so values
 * set in one step are seen by later steps. clear4elements and clearDate reset subsets of the
 * fields without replacing the instance.
 */
package com.calvonix.entry;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

/**
 * 客户的所有信息
 * 1、身份信息:name、sex、nation、addr、birthday、issue、expirydate
 */
@SuppressLint("DefaultLocale")
public class UserInfo {

	/**
	 * Marked volatile so that a reference written by getUserInfo or setUserInfo is seen by other
	 * threads; it is null before the first getUserInfo call or after setUserInfo(null).
	 */
	public static volatile UserInfo userInfo;
	/**
	 * Fields without an initializer start as null, or as 0 and false for primitives, while fields
	 * given "" (jpgFile, ht_flowno, encrykey, ptyacct and others) are non-null on a fresh
	 * instance.
	 */
	public String usernm;// 姓名
	public String certseq;// 身份证号码
	public String sex;//性别
	public String nation;//民族
	public String addr;//地址
	public String birthday;//生日
	public String issue;//签发机关
	public String expirydate;//有效期限
	public String videoFile; //录像视频的的地址
	public String jpgFile = ""; // 截取的对应要认证的人脸
	public String ht_flowno = "";//核查流水号
	public Activity manualActivity;
	public boolean isLog = true;
	public String placeid = "示例网点";//营位
	public String biztyp = "0001";//业务类别
	public String biztypdesc="开户(推广)";
	public String sourcechnl="1";//服务渠道
	public String returnStr = "";//回执
	public String ccrNo = "";
	public String phoneNo = "";
	public String fundCode = "";//基金编码
	public boolean isSuccess = false;//是否核查成功
	public int antiFakeIsSucceed ;//防假结果
	public String error_no ;
	public Activity goActivity;
	/**
	 * This default message stays until setError_info receives non-empty text.
	 */
	public String error_info = "网络异常，请重新尝试";
	public String imageIdFront;//身份证正面头像base64字符串
	public String imageIdBehand;//身份证反面照base64字符串
	public String cerfront;//身份证正面头像base64字符串
	public String certnegative;//身份证反面base64字符串
	public String flowno; //流水号
	public String sysseqnb;//流水号
	public String encrykey = "";
	public String iv_idcard;
	public String cerkey;
	public String actionImgCaptureFile;           //活体检测过程采集的人脸图的文件路径
	public String faceImgCaptureFile;        //识别通过后的用户人脸文件地址

	public boolean isKF = false;//是否是开发者
	public boolean isTest = true;//登录环境

	public String ptyacct = "";//签约号
	public String ptycd = "";


	
	/**
	 * The check and the creation happen inside a lock on the class, so concurrent first calls
	 * create one instance. The return reads the volatile field again after the lock, so a
	 * setUserInfo made in between is what gets returned.
	 */
	public static UserInfo getUserInfo(){
		synchronized (UserInfo.class) {
			if (userInfo == null) {
				userInfo = new UserInfo();
			}
		}
		return userInfo;
	}

	/**
	 * Replaces the shared instance without taking the lock. Later getUserInfo calls return the new
	 * instance, and passing null makes the next getUserInfo create a fresh one with default
	 * values.
	 */
	public static void setUserInfo(UserInfo userInfo){
		UserInfo.userInfo = userInfo;
	}

	//清空用户信息中的4要素
	public void clear4elements(){
		// Only these four fields change; sex, nation, addr, the images and the flags keep their
		// values.
		usernm = "";
		certseq = "";
		ccrNo = "";
		phoneNo ="";
	}
	
	/**
	 * Resets the success flag and the four ID-card image strings to "". Names, numbers and file
	 * paths keep their values, and the four entered details are cleared separately by
	 * clear4elements.
	 */
	public void clearDate(){
		this.isSuccess = false;
		this.imageIdFront = "";
		this.imageIdBehand = "";
		this.cerfront = "";
		this.certnegative = "";
	}

	public String getActionImgCaptureFile() {
		return actionImgCaptureFile;
	}

	public String getAddr() {
		return addr;
	}

	public int getAntiFakeIsSucceed() {
		return antiFakeIsSucceed;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getBiztyp() {
		return biztyp;
	}

	public String getBiztypdesc() {
		return biztypdesc;
	}


	public String getCcrNo() {
		return ccrNo;
	}

	public String getCerfront() {
		return cerfront;
	}

	public String getCerkey() {
		return cerkey;
	}

	public String getCertnegative() {
		return certnegative;
	}


	public String getCertseq() {
		// Upper-cases with the default locale, which is the lint check the class annotation
		// suppresses; for example, "ab12x" becomes "AB12X", and null yields "".
		return certseq != null ? certseq.toUpperCase() : "";
	}

	public String getEncrykey() {
		return encrykey;
	}

	public String getError_info() {
		return error_info;
	}

	public String getError_no() {
		return error_no;
	}

	public String getExpirydate() {
		return expirydate;
	}

	public String getFaceImgCaptureFile() {
		return faceImgCaptureFile;
	}

	public String getFlowno() {
		return flowno;
	}

	public String getFundCode() {
		return fundCode;
	}

	public Activity getGoActivity() {
		return goActivity;
	}

	public String getHt_flowno() {
		return ht_flowno;
	}

	public String getImageIdBehand() {
		return imageIdBehand;
	}

	public String getImageIdFront() {
		return imageIdFront;
	}

	public String getIssue() {
		return issue;
	}

	public String getIv_idcard() {
		return iv_idcard;
	}

	public String getJpgFile() {
		return jpgFile;
	}


	public Activity getManualActivity() {
		return manualActivity;
	}


	public String getNation() {
		return nation;
	}


	public String getPhoneNo() {
		return phoneNo;
	}

	public String getPlaceid() {
		return placeid;
	}

	public String getPtyacct() {
		return ptyacct;
	}

	public String getPtycd() {
		return ptycd;
	}

	public String getReturnStr() {
		return returnStr;
	}


	public String getSex() {
		return sex;
	}

	public String getSourcechnl() {
		return sourcechnl;
	}

	public String getSysseqnb() {
		return sysseqnb;
	}

	public String getUsernm() {
		// Returns "" for null, like getCertseq, but without changing case.
		return usernm == null ? "" : usernm;
	}

	public String getVideoFile() {
		return videoFile;
	}

	public boolean isKF() {
		return isKF;
	}

	public boolean isLog() {
		return isLog;
	}

	public boolean isSuccess() {
		return isSuccess;
	}

	public boolean isTest() {
		return isTest;
	}


	public void setActionImgCaptureFile(String actionImgCaptureFile) {
		this.actionImgCaptureFile = actionImgCaptureFile;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public void setAntiFakeIsSucceed(int antiFakeIsSucceed) {
		this.antiFakeIsSucceed = antiFakeIsSucceed;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setBiztyp(String biztyp) {
		this.biztyp = biztyp;
	}

	public void setBiztypdesc(String biztypdesc) {
		this.biztypdesc = biztypdesc;
	}

	public void setCcrNo(String ccrNo) {
		this.ccrNo = ccrNo;
	}

	public void setCerfront(String cerfront) {
		this.cerfront = cerfront;
	}

	public void setCerkey(String cerkey) {
		this.cerkey = cerkey;
	}

	public void setCertnegative(String certnegative) {
		this.certnegative = certnegative;
	}

	public void setCertseq(String certseq) {
		this.certseq = certseq;
	}

	public void setEncrykey(String encrykey) {
		this.encrykey = encrykey;
	}

	public void setError_info(String error_info) {
		// Null or empty text is ignored, so the previous message stays; after setError_info(""),
		// getError_info still returns the earlier text.
		if(TextUtils.isEmpty(error_info)) return;
		this.error_info = error_info;
	}

	public void setError_no(String error_no) {
		this.error_no = error_no;
	}

	public void setExpirydate(String expirydate) {
		this.expirydate = expirydate;
	}

	public void setFaceImgCaptureFile(String faceImgCaptureFile) {
		this.faceImgCaptureFile = faceImgCaptureFile;
	}

	public void setFlowno(String flowno) {
		this.flowno = flowno;
	}

	public void setFundCode(String fundCode) {
		this.fundCode = fundCode;
	}

	public void setGoActivity(Activity goActivity) {
		this.goActivity = goActivity;
	}

	/**
	 * HTMsgResult stores the flow number from its first reply here.
	 */
	public void setHt_flowno(String ht_flowno) {
		this.ht_flowno = ht_flowno;
	}

	public void setImageIdBehand(String imageIdBehand) {
		this.imageIdBehand = imageIdBehand;
	}

	public void setImageIdFront(String imageIdFront) {
		this.imageIdFront = imageIdFront;
	}

	public void setIsKF(boolean isKF) {
		this.isKF = isKF;
	}

	public void setIsSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	public void setIsTest(boolean isTest) {
		this.isTest = isTest;
	}

	public void setIssue(String issue) {
		this.issue = issue;
	}

	public void setIv_idcard(String iv_idcard) {
		this.iv_idcard = iv_idcard;
	}

	public void setJpgFile(String jpgFile) {
		this.jpgFile = jpgFile;
	}

	public void setLog(boolean isLog) {
		this.isLog = isLog;
	}


	public void setManualActivity(Activity manualActivity) {
		this.manualActivity = manualActivity;
	}


	public void setNation(String nation) {
		this.nation = nation;
	}


	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public void setPlaceid(String placeid) {
		this.placeid = placeid;
	}

	/**
	 * Both result classes read this value, together with encrykey, as arguments to their second
	 * server request, and only when they are constructed.
	 */
	public void setPtyacct(String ptyacct) {
		this.ptyacct = ptyacct;
	}

	public void setPtycd(String ptycd) {
		this.ptycd = ptycd;
	}

	public void setReturnStr(String returnStr) {
		this.returnStr = returnStr;
	}


	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setSourcechnl(String sourcechnl) {
		this.sourcechnl = sourcechnl;
	}

	public void setSysseqnb(String sysseqnb) {
		this.sysseqnb = sysseqnb;
	}

	public void setUsernm(String usernm) {
		this.usernm = usernm;
	}

	public void setVideoFile(String videoFile) {
		this.videoFile = videoFile;
	}

}
