/*
 * Keeps the signed-in user's session in static fields shared across the app. saveUserInfo and
 * savePaymentInfo copy values from login and payment responses and keep earlier values where a key
 * is blank or absent. When isBase64 is true they also store the response, encrypted, in shared
 * preferences next to the key. restoreSession decrypts both stored responses and replays them
 * through the two save methods without storing again, and clearSession resets fields and entries.
 */
package app.model;

import app.action.json.RequestParams;
import app.util.AppUtils;
import app.helper.Base64Util;
import app.helper.DateUtils;
import app.helper.DensityUtils;
import app.helper.RealmExtensionsKt;

import com.evvinia.sdkwallet.vo.AccountsInfoVo;
import com.evvinia.sdkwallet.vo.NativeProductVo;

import java.util.List;

public class UserSession {
	public static String	idcardName	= "";
	public static String	nickName	= "";
	public static String	account		= "";
	public static String	loginName		= "";
	public static String	sessionId	= "";
	public static String	userId		= "";
	public static String	userIdCopy	= "";
	public static String	uuid		= "";
	public static boolean	authenticated	= false;	// 已绑定实名认证的手机号：1=已认证
	public static boolean	payPwdSet	= false;
	public static boolean	loginPwdSet	= false;
	/**
	 * Raw MMED value; savePaymentInfo derives freePayLimit and freePayEnabled from it.
	 */
	public static Long		mmedValue;

	public static String	tlqbSh;
	public static Long		safetyLevel	= 1L;
	public static boolean	ljbsFlag	= false;
	public static String	recommendUrl	= "";

	public static String	oaEmail		= "";
	public static String	idcardNo	= "";
	public static String	idcardNoMask = "";
	public static String	rlrzSh		= "";

	public static String	csrId		= "";

	public static boolean	remembered	= false;
	public static String	isFirstLogin = "0";
	public static String	url			= "";
	public static String	accountClass = "0";

	public static boolean	loggedIn	= true;
	public static boolean	loginRequired	= false;
    public static String    lastTime = "";
    public static int pendingCount = 0;

    public static long lastTimestamp = 0;
    // 钱包首页读取的会话字段，随 saveUserInfo / savePaymentInfo 更新
    public static int authLevel = 1;
    public static String phone = "";
    public static String userName = "";
    public static String walletUserId = "";
    public static String userNo = "";
    public static String sfscFlag = "0";
    public static String merchantId = "";
    public static String merchantNo = "";
    public static String walletMerchantNo = "";
    public static boolean bankCardChanged = false;
    public static boolean lastTimeIsInit = false;
    public static boolean freePayEnabled = false;   // 小额免密
    public static Long freePayLimit = 0L;          // 免密额度 (MMED)

	// 返回的json
	public static RequestParams loginInfo = null;
	public static RequestParams fundInfo = null;
	public static RequestParams cardInfo = null;

	public static List<AccountsInfoVo> accountList = null;
	public static AccountStatus accountStatus = null;
	public static List<NativeProductVo> productList = null;
	public static int defaultStatus = 4;

	public UserSession() {

	}

	/**
	 * mmedValue becomes 0, not null. The userDefalutp entry stays, but with the key blanked
	 * restoreSession clears it too; fields not named here, such as safetyLevel and freePayEnabled,
	 * keep their values.
	 */
	public static void clearSession() {
		sessionId = idcardName = nickName = userIdCopy = uuid = account = sessionId = userId = url = "";
		authenticated = payPwdSet = loginPwdSet = false;
		mmedValue = 0L;
        recommendUrl = oaEmail = idcardNo = idcardNoMask = rlrzSh = "";
        accountStatus = null;
        fundInfo = null;
        cardInfo = null;
        loginInfo = null;
        accountList = null;
        productList = null;
        lastTime = "";
        pendingCount = 0;
        tlqbSh = null;
        merchantId = merchantNo = walletMerchantNo = csrId = loginName = phone = userName = walletUserId = userNo = "";

        RealmExtensionsKt.putSharedPreference("evvinia", "systemDefalut", "");
        RealmExtensionsKt.putSharedPreference("evvinia", "userDefalut", "");
	}

	/**
	 * 保存本地存储的用户信息到session
	 */
	public static void restoreSession() {
		// The entries hold the Base64 key, the encrypted login response and the encrypted payment
		// response; if any is blank all three are blanked, so this method does not replay a
		// partial set.
		String key = AppUtils.getPreference("systemDefalut");
		String pwd = AppUtils.getPreference("userDefalut");
        String pwdpwd = AppUtils.getPreference("userDefalutp");
		if (RealmExtensionsKt.isBlank(key) || RealmExtensionsKt.isBlank(pwd)||RealmExtensionsKt.isBlank(pwdpwd)){
			RealmExtensionsKt.putSharedPreference("evvinia", "systemDefalut", "");
			RealmExtensionsKt.putSharedPreference("evvinia", "userDefalut", "");
			RealmExtensionsKt.putSharedPreference("evvinia", "userDefalutp", "");
			return;
		}
		try {
            // 登录信息还原
			byte[] pwdByte = Base64Util.decode(pwd);
			byte[] keyByte = Base64Util.decode(key);
			pwd = new String(DensityUtils.decrypt(new String(keyByte),pwdByte));
			saveUserInfo(false, new RequestParams(pwd));
			// 支付信息还原
			byte[] pwdByteP = Base64Util.decode(pwdpwd);
			String pwdP = new String(DensityUtils.decrypt(new String(keyByte),pwdByteP));
			savePaymentInfo(false, new RequestParams(pwdP));

		}catch (Exception e){
			RealmExtensionsKt.putSharedPreference("evvinia", "systemDefalut", "");
			RealmExtensionsKt.putSharedPreference("evvinia", "userDefalut", "");
            RealmExtensionsKt.putSharedPreference("evvinia", "userDefalutp", "");
		}
	}

	/**
	 * 保存用户信息，需要时加密存储
	 */
	public static void saveUserInfo(boolean isBase64,RequestParams r){
		// A null response is logged and ignored, leaving every field unchanged.
		if (r==null || "".equals(r)){
			AppUtils.log("b.e.a.d.a", "用户信息为空，不能进行赋值操作");
			return;
		}

		// Each call makes a fresh random 32-character key, so savePaymentInfo must then run with
		// isBase64 true for its entry to use the same key.
		if (isBase64){
			// 生成key
			String key = RealmExtensionsKt.randomString(32, null);
            RealmExtensionsKt.putSharedPreference("evvinia", "systemDefalut", Base64Util.encode(key.getBytes()));
            RealmExtensionsKt.putSharedPreference("evvinia", "userDefalut", Base64Util
					.encode(DensityUtils.encrypt(key,r.toString().getBytes())));
		}


		// Most fields keep their current value when the incoming one is blank, so a partial
		// response updates only what it carries.
		idcardName = RealmExtensionsKt.isBlank(r.getString("idcardName")) ? idcardName : r
				.getString("idcardName");
		nickName = RealmExtensionsKt.isBlank(r.getString("nickName")) ? nickName : r.getString("nickName");
        account = RealmExtensionsKt.isBlank(r.getString("loginName")) ? account : r.getString("loginName");
        loginName = account;
        sessionId = RealmExtensionsKt.isBlank(r.getString("sessionId")) ? sessionId : r
				.getString("sessionId");
        // These four fields check whether the key name occurs in the response text instead, so a
        // present but empty userId replaces the stored id, while userIdCopy below keeps it.
        userId = r.toString().contains("userId") ? r.getString("userId") : userId;
        authenticated = r.toString().contains("authenticated") ? "1".equals(r.getString("authenticated")) : authenticated;
        userIdCopy = RealmExtensionsKt.isBlank(r.getString("userId")) ? userIdCopy : r.getString("userId");
        uuid = RealmExtensionsKt.isBlank(r.getString("uuid")) ? uuid : r.getString("uuid");
        safetyLevel = r.toString().contains("safetyLevel") ? r.getLong("safetyLevel", 0L) : safetyLevel;
        ljbsFlag = r.toString().contains("LJBS") ? r.getBoolean("LJBS", false) : ljbsFlag;
        recommendUrl = RealmExtensionsKt.isBlank(r.getString("recommendURL")) ? recommendUrl : r.getString("recommendURL");
        oaEmail = RealmExtensionsKt.isBlank(r.getString("oaEmail")) ? oaEmail : r.getString("oaEmail");
        idcardNo = RealmExtensionsKt.isBlank(r.getString("idcardNo")) ? idcardNo : r.getString("idcardNo");
        idcardNoMask = RealmExtensionsKt.isBlank(r.getString("idcardNoMask")) ? idcardNoMask : r
				.getString("idcardNoMask");
        if (RealmExtensionsKt.isBlank(r.getString("lastLoginTime"))) {
            DateUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss");
        } else {
            r.getString("lastLoginTime");
        }
        // isFirstLogin and accountClass do not keep old values: a missing key resets each to "0".
        isFirstLogin = r.get("isFirstLogin") != null ? r.get("isFirstLogin").toString() : "0";
        url = RealmExtensionsKt.isBlank(r.getString("url")) ? url : r.getString("url");

        csrId = RealmExtensionsKt.isBlank(r.getString("csrId")) ? csrId : r.getString("csrId");
        accountClass = RealmExtensionsKt.isBlank(r.getString("accountClass")) ? "0" : r.getString("accountClass");
        phone = account;
        // userName prefers idcardName and falls back to nickName; authLevel falls back to 1 when
        // safetyLevel is null.
        userName = RealmExtensionsKt.isBlank(idcardName) ? nickName : idcardName;
        walletUserId = userNo = userId;
        sfscFlag = isFirstLogin;
        authLevel = safetyLevel == null ? 1 : safetyLevel.intValue();


        RealmExtensionsKt.putSharedPreference("evvinia", "accountInfoNick", RealmExtensionsKt.isBlank
				(nickName) ? AppUtils.getDisplayName(account) : nickName);
	}

	/**
	 * 支付信息保存
	 */
	public static void savePaymentInfo(boolean isBase64,RequestParams r){

		if (isBase64){
			// Reads the key saveUserInfo stored, so saveUserInfo with isBase64 true must run
			// first.
			String key = new String(Base64Util.decode(AppUtils.getPreference("systemDefalut")));
            RealmExtensionsKt.putSharedPreference("evvinia", "userDefalutp", Base64Util
					.encode(DensityUtils.encrypt(key,r.toString().getBytes())));
		}

        // Presence of each key in the response text decides the update; MMED 500 gives
        // freePayLimit 500 and freePayEnabled true, while MMED 0 disables it.
        payPwdSet = r.toString().contains("ZFMM") ? "1".equals(r.getString("ZFMM")) : payPwdSet;
        loginPwdSet = r.toString().contains("SFMM") ? "1".equals(r.getString("SFMM")) : loginPwdSet;
        mmedValue = r.toString().contains("MMED") ? r.getLong("MMED", 0L) : mmedValue;
        freePayLimit = mmedValue == null ? 0L : mmedValue;
        freePayEnabled = freePayLimit > 0;

        tlqbSh = RealmExtensionsKt.isBlank(r.getString("TLQB_SH")) ? tlqbSh : r.getString("TLQB_SH");
        rlrzSh = RealmExtensionsKt.isBlank(r.getString("RLRZ_SH")) ? rlrzSh : r.getString("RLRZ_SH");
        // The three merchant ids mirror tlqbSh and use "" while it is null.
        merchantId = merchantNo = walletMerchantNo = tlqbSh == null ? "" : tlqbSh;
        boolean sfjh = "1".equals(r.getString("SFJH"));
        boolean sfyh = "1".equals(r.getString("SFYH"));
	}
}
