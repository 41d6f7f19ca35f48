/*
 * Static facade through which a host app drives the wallet SDK. initialize sets up TLS networking,
 * title bar defaults, manifest parameters and the image loader. The to* entry points record a
 * target in ACTION_CODE and hand control back to the host through the delegate's onLogin. A later
 * verifyWallet call either reuses a restored session or starts a chain of requests whose replies
 * arrive in onActionCompleted or onActionFailed, keyed by action id (doGetToken, doCheckUser,
 * doGetLoginInfo, doQueryFree), ending in toActivity, which runs the step chosen by ACTION_CODE.
 * All of this shares state through static fields, so an entry point must run before verifyWallet,
 * and verifyDelegate must be set before any method reports through it.
 */
package com.evvinia.sdkwallet.facade;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Button;

import app.util.AppUtils;
import app.action.RequestListener;
import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.RequestSender;
import app.action.json.RequestParams;
import app.wallet.core.common.CommonUtils;
import app.gateway.ServerConfig;
import app.helper.AccountValidator;
import app.helper.DensityUtils;
import app.helper.DeviceUtils;
import app.helper.RealmExtensionsKt;
import okhttp3.OkHttpClient;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import app.image.LogUtil2;
import app.model.UserSession;
import app.network.HttpClientFacade;
import app.network.SystemFallbackTrustManager;

import app.pay.settings.Environment2;
import app.pay.settings.PayConfig;
import app.ui.fragment.WalletAssetsPresenter;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.MerchantWebActivity;
import com.evvinia.sdkwallet.activity.PayPasswordActivity;
import com.evvinia.sdkwallet.activity.RechargeActivityNew;
import com.evvinia.sdkwallet.activity.SetPayPasswordActivity;
import com.evvinia.sdkwallet.activity.TlRegisterActivity;
import com.evvinia.sdkwallet.activity.newpay.logic.CombinationPayActivity;
import com.evvinia.sdkwallet.activity.paycode.PaycodeActivityAip;
import com.evvinia.sdkwallet.activity.trans.TransToAccountActivity;
import com.evvinia.sdkwallet.pay.StateActivity;
import com.evvinia.sdkwallet.ui.TitleBarView;
import com.evvinia.sdkwallet.ui.TitleBarView.TitleBarConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import static app.helper.RealmExtensionsKt.isBlank;

/**
 * The single instance is the RequestListener passed to every ActionResponseHandler created here,
 * so each reply comes back to the callbacks below with the action id its handler was built with.
 */
public class TlWalletSdk implements RequestListener {
    /**
     * Created lazily by getInstance; volatile so the double-checked locking there publishes a
     * fully constructed object.
     */
    public static volatile TlWalletSdk instance;

    /**
     * Activity from the latest verifyWallet call; toActivity, the request methods and the payment
     * flow start screens from it, so verifyWallet must have run before any of them.
     */
    public static Activity mActivity;
    public static String mPhoneNum;
    public static String mMerchanUserId;
    /**
     * Scanned text, stored by QrCodeVerification only on a match; toActivity opens or parses it
     * later.
     */
    public static String mQrAddress;
    /**
     * Receives every result; most methods call it without a null check, so initVerifyConfig or
     * logoutUser must have stored one first.
     */
    public static WalletVerifyDelegate verifyDelegate;
    public static final String TAG = TlWalletSdk.class.getSimpleName();

    public static Context mContext;
    public static final String MSG_TOKEN_INVAILED = "token失效";
    public static final int ERROR_TOKEN_INVAILED_CODE = 6;
    /**
     * Error codes go as the first argument of onError, success codes as the first argument of
     * onSuccess.
     */
    public static final int ERROR_CODE_CLIENT = 1;
    public static final int ERROR_CODE_SERVER = 2;
    public static final int SUCCESS_CODE_SERVER = 3;
    public static final int SUCCESS_CODE_CLIENT = 4;
    /**
     * Request code used when starting the combined payment screen for a result;
     * handleCombinationPayResult acts only on this value.
     */
    public static final int PAY_CODE_RESULT = 5;
    /**
     * Targets stored in ACTION_CODE by the entry points and dispatched on in toActivity.
     */
    public static final int ACTION_CODE_WALLET = 0x201;
    public static final int ACTION_CODE_RECHARGE = 0x202;
    public static final int ACTION_CODE_PAYMENT_CODE = 0x203;
    public static final int ACTION_CODE_QR_MERCHANT = 0x204;
    public static final int ACTION_CODE_COMBINATION_PAY = 0x205;
    public static final int ACTION_CODE_QR_TRANSFER = 0x206;
    public static final int ACTION_CODE_WALLET_B = 0x208;
    public static final int ACTION_CODE_WALLET_TLK = 0x209;
    public static final int ACTION_CODE_WALLET_C = 0x210;
    public static final int ACTION_CODE_WALLET_POINTS = 0x211;

    /**
     * Target set by getOrderReqParams; toActivity answers it with handleData instead of opening a
     * screen.
     */
    public static final int ACTION_CODE_GETORDERPARAMS = 0x207;
    public static final int FUNCTION_CODE_PAY_SUCCESS = 0x103;
    /**
     * handleData delivers its assembled string through onSuccess under FUNCTION_CODE_ORDER_PARAMS.
     */
    public static final int FUNCTION_CODE_ORDER_PARAMS = 0x104;
    /**
     * Current target, shared by all entry points; the last one called before verification
     * completes decides what toActivity does.
     */
    public static int ACTION_CODE = 0x201;


    /**
     * Order for the combined payment, set by toCombinationPayActivity and read by
     * createOrderNoWithSign and by the order-created reply.
     */
    public static OrderParams mOrderParams;
    /**
     * Function codes stored by toCustomActivity and later passed to WalletAssetsPresenter.
     */
    public static String mFunctionCode;
    public static String mSubFunctionCode;
    /**
     * Timestamp stored by handleData and reused as TJSJ when createOrderNoWithSign builds its
     * request.
     */
    public static String outTimeStamp = "";
    /**
     * Order stored by getOrderReqParams for handleData to read once verification ends.
     */
    public static OrderParams outOrderParams;

    /**
     * The deprecated callbacks here are empty; only onActionCompleted and onActionFailed carry
     * results.
     */
    @Deprecated
    @Override
    public void onStartReq() {

    }

    /**
     * Dispatches each successful reply on its action id. The ids form a chain: doGetToken leads to
     * checkUser, doCheckUser to handleCheckUserResult, doGetLoginInfo to doQueryFree, and
     * doQueryFree to toActivity.
     */
    @Override
    public void onActionCompleted(RequestParams response, String actionId) {
        // Reply to createOrderNoWithSign: opens the combined payment screen with the server's
        // order number, order name and goods number, plus the caller's order fields.
        if ("onCreateOrderNoWithSign".equals(actionId)) {
            //根据订单号，跳转收银台
            verifyDelegate.onDismissLoading();
            verifyDelegate.onSuccess(SUCCESS_CODE_CLIENT, "createOrderNo success");
            Intent intent = new Intent(mActivity, CombinationPayActivity.class);

            Bundle bundle = new Bundle();
            String orderNoDatas = response.getString("DDBH");
            bundle.putString("bundleKeyPayType", mOrderParams.getOrderType());
            bundle.putString("orderNo", orderNoDatas);
            bundle.putString("orderName", response.getString("DDMC"));
            bundle.putString("tradeType", mOrderParams.getBusinessType());
            bundle.putString("subTrageType", mOrderParams.getSubBusinessType());
            // The amount is parsed from the order's string, so "1500" becomes 1500L and a
            // non-numeric value throws NumberFormatException here.
            bundle.putLong("payAmount", Long.parseLong(mOrderParams.getAmount()));
            bundle.putString("outSysid", UserSession.tlqbSh);
            bundle.putString("goodsNo", response.getString("SPBH"));
            bundle.putInt("reqType", 0);
            bundle.putBoolean("reqCode", true);

            intent.putExtras(bundle);

            // Started for a result with PAY_CODE_RESULT, so mActivity's onActivityResult receives
            // request code 5, which the host can pass on to handleCombinationPayResult.
            mActivity.startActivityForResult(intent, PAY_CODE_RESULT);
        } else if ("doQueryFree".equals(actionId)) {
            verifyDelegate.onSuccess(SUCCESS_CODE_CLIENT, "getAccountInfo success");
            UserSession.savePaymentInfo(true, response);
            UserSession.account = mPhoneNum;
            DensityUtils.saveUsername(mActivity, "username", mPhoneNum);
            // Without a payment password the user is sent to set one, and the target in
            // ACTION_CODE is not run in this call.
            if (!UserSession.payPwdSet) {
                // 首次支付设置密码
                mActivity.startActivity(new Intent(mActivity, SetPayPasswordActivity.class));
                return;
            }
            toActivity(ACTION_CODE);
        } else if ("logout".equals(actionId)) {
            verifyDelegate.onSuccess(SUCCESS_CODE_CLIENT, "logout success");
        } else if ("doGetLoginInfo".equals(actionId)) {
            // The session is cleared first, so the saved user info holds only this reply plus the
            // request sender's current session id; the account query follows.
            UserSession.clearSession();
            response.put("sessionId", RequestSender.instance.getSessionId());
            UserSession.saveUserInfo(true, response);
            doQueryFree();
        } else if ("doCheckUser".equals(actionId)) {
            handleCheckUserResult(mActivity, response, mPhoneNum, mMerchanUserId);
        } else if ("doGetToken".equals(actionId)) {
            boolean debug = PayConfig.environment.debug;
            checkUser(mActivity, response.getString("TOKE"), mPhoneNum, mMerchanUserId);
        }

    }

    @Deprecated
    @Override
    public void onFinishReq() {

    }

    @Deprecated
    public void onActionCancel(String actionId) {

    }

    /**
     * Order creation and account query failures report ERROR_CODE_CLIENT with a fixed message. Any
     * other id, including logout and the other login chain steps, reports ERROR_CODE_SERVER with
     * the reply's string form. Loading is dismissed in every branch.
     */
    @Override
    public void onActionFailed(RequestParams response, String actionId) {
        if ("onCreateOrderNoWithSign".equals(actionId)) {
            verifyDelegate.onDismissLoading();
            verifyDelegate.onError(ERROR_CODE_CLIENT, "生成订单失败");
        } else if ("doQueryFree".equals(actionId)) {
            verifyDelegate.onDismissLoading();
            verifyDelegate.onError(ERROR_CODE_CLIENT, "获取用户信息失败");
        } else {
            verifyDelegate.onDismissLoading();
            verifyDelegate.onError(ERROR_CODE_SERVER, "" + response);
        }
    }

    /**
     * Double-checked locking: the unlocked test avoids synchronizing once the instance exists, and
     * the second test inside the lock stops two threads from both creating one.
     */
    public static TlWalletSdk getInstance() {
        if (instance == null)
            synchronized (TlWalletSdk.class) {
                if (instance == null)
                    instance = new TlWalletSdk();
            }
        return instance;
    }

    public TlWalletSdk() {
        CommonUtils.logInfo(TAG, "Singleton has loaded");
    }

    /**
     * Must run before the other calls, as it sets mContext and RealmExtensionsKt.contextImpl,
     * which logoutUser reads. initParams runs before initImageLoader because the image cache path
     * is built from PayConfig.merchantId, which initParams reads.
     */
    public void initialize(Application application) {
        mContext = application.getApplicationContext();
        // Server settings are applied from the current environment before the HTTP client is
        // built.
        ServerConfig.configure(PayConfig.environment.debug, PayConfig.environment.channel, false);
        initNetWork(mContext);

        // 在创建后保存一个Context用于其他用途。
        if (mContext == null)
            throw new IllegalArgumentException("context can not be null");
        else
            RealmExtensionsKt.contextImpl = mContext;

        // 配置titlebar
        configTitlebarView(mContext);
        // 获取meta data 参数
        initParams();
        // 初始化imageloader
        initImageLoader(mContext);
    }

    /**
     * Default layout and view ids for TitleBarView; the height is 50 dp converted to pixels for
     * the device density.
     */
    public void configTitlebarView(Context context) {
        TitleBarConfig config = new TitleBarConfig();
        config.layoutRes = R.layout.activity_title_bar;
        config.rootId = R.id.ll_titlebar;
        config.leftButtonId = R.id.btn_left;
        config.rightButtonId = R.id.btn_right;
        config.titleId = R.id.tv_name;
        config.height = DensityUtils.dpToPx(context, 50.0F);
        // Kept only if no config exists yet, so a config set by the host before initialize wins.
        if (TitleBarView.config == null)
            TitleBarView.config = config;
    }

    /**
     * The cache folder goes on external storage when it is mounted and write permission is
     * granted, otherwise under the app's cache folder. Its relative path is built from
     * PayConfig.merchantId.
     */
    public void initImageLoader(Context context) {
        String cacheDir = AppUtils.appendTwo(new StringBuilder(), PayConfig.merchantId, "evvinia/imageCache");
        File cacheDir2 = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            int permission = context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean granted = permission == PackageManager.PERMISSION_GRANTED;
            if (granted) {
                cacheDir2 = new File(Environment.getExternalStorageDirectory(), cacheDir);
            }
        }
        // Falls back when external storage was not chosen, or when the folder neither exists nor
        // can be created.
        if (cacheDir2 == null || !cacheDir2.exists() && !cacheDir2.mkdirs()) {
            // A folder of its own inside the cache folder: the LruDiskCache below keeps a journal
            // there and clears a folder whose journal is not its own, as the HTTP cache's is.
            cacheDir2 = new File(context.getCacheDir(), cacheDir);
        }
        // 依次设置线程、内存缓存与磁盘缓存，冲突的设置由 Builder 记录警告
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
        // Three download threads, run at thread priority 3.
        builder.threadPoolSize(3);
        builder.threadPriority(3);
        // Memory cache limit of 5,000,000 bytes, keeping one cached size per image.
        builder.memoryCacheSize(5000000);
        WeakMemoryCache memoryCache = new WeakMemoryCache();
        builder.memoryCache(memoryCache);
        builder.denyCacheImageMultipleSizesInMemory();
        // 52428800 bytes is 50 × 1024 × 1024, a 50 MiB disk limit, capped at 100 files; the
        // LruDiskCache below gets the same limits.
        builder.diskCacheSize(52428800);
        HashCodeFileNameGenerator fileNameGenerator = new HashCodeFileNameGenerator();
        builder.diskCacheFileNameGenerator(fileNameGenerator);
        builder.diskCacheFileCount(100);
        try {
            LruDiskCache diskCache = new LruDiskCache(cacheDir2, null, new HashCodeFileNameGenerator(), 52428800, 100);
            builder.diskCache(diskCache);
        } catch (IOException e) {
            CommonUtils.logError(TAG, e.toString());
        }
        // Connect timeout of 5000 ms and read timeout of 30000 ms.
        builder.imageDownloader(new BaseImageDownloader(context, (int) TimeUnit.SECONDS.toMillis(5),
                (int) TimeUnit.SECONDS.toMillis(30)));
        // 未指定的部分由 build() 使用默认实现补全
        ImageLoaderConfiguration configuration = builder.build();
        // Initializes the shared ImageLoader singleton with this configuration.
        ImageLoader.getInstance().init(configuration);

    }

    /**
     * Reads the app id, the key and a hex-encoded secret from manifest meta-data into PayConfig. A
     * failed read is logged, and the assignments after it are skipped.
     */
    private void initParams() {
        try {
            PayConfig.merchantId = DeviceUtils.readMetaData("TLWALLET_APPID", mContext);
            PayConfig.merchantKey = DeviceUtils.readMetaData("TLWALLET_APPKEY", mContext);
            PayConfig.certificateBytes = DeviceUtils.hexStringToBytes(DeviceUtils.readMetaData("TLWALLET_SECERTKEY", mContext));
        } catch (Exception e) {
            CommonUtils.logError(TAG, e.toString());
        }
    }


    /**
     * Builds the TLS setup and the OkHttp client used for SDK requests.
     */
    private void initNetWork(Context context) {
        X509TrustManager trustManager;
        SSLSocketFactory sslSocketFactory;
        try {
            // Trust managers returned by AccountValidator are wrapped in
            // SystemFallbackTrustManager; if it returns none, the platform's default X509 trust
            // manager is used.
            TrustManager[] trustManagers = AccountValidator.loadTrustManagers((InputStream[]) null);
            KeyManager[] keyManagers = AccountValidator.loadKeyManagers((InputStream) null, (String) null);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            if (trustManagers != null) {
                trustManager = new SystemFallbackTrustManager(AccountValidator.chooseTrustManager(trustManagers));
            } else {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the system's default trusted certificates.
                factory.init((KeyStore) null);
                trustManager = findX509TrustManager(factory.getTrustManagers());
            }
            // The one trust manager chosen above goes both to the SSL context and, further down,
            // to OkHttp, which takes the same X509TrustManager alongside the socket factory.
            sslContext.init(keyManagers, new TrustManager[]{trustManager}, null);
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        } catch (KeyManagementException e) {
            throw new AssertionError(e);
        } catch (KeyStoreException e) {
            throw new AssertionError(e);
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connect, write and read timeouts are each 10 seconds.
        builder.connectTimeout(10L, TimeUnit.SECONDS);
        builder.writeTimeout(10000L, TimeUnit.MILLISECONDS);
        builder.readTimeout(10000L, TimeUnit.MILLISECONDS);
        if (sslSocketFactory == null) {
            throw new NullPointerException("sslSocketFactory == null");
        }
        builder.sslSocketFactory(sslSocketFactory, trustManager);
        // The built client is handed to HttpClientFacade.getInstance.
        HttpClientFacade.getInstance(builder.build());
    }

    /**
     * Returns the first X509TrustManager in the array and throws if there is none.
     */
    private static X509TrustManager findX509TrustManager(TrustManager[] managers) {
        for (TrustManager manager : managers) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    /*----------------------------------设置多环境----------------------------------------*/
    public static void setEnvironmentTest(boolean isDebugMode) {
        // true switches to the TEST environment; false keeps the current one. Either way the
        // server settings are reconfigured from it.
        if (isDebugMode)
            PayConfig.environment = Environment2.TEST;
        ServerConfig.configure(PayConfig.environment.debug, PayConfig.environment.channel, false);
    }

    /**
     * The same flag goes to both PayConfig.sdkInitialized and ServerConfig.enabled.
     */
    public static void setDebugMode(boolean isDebugMode) {
        PayConfig.sdkInitialized = isDebugMode;
        ServerConfig.enabled = PayConfig.sdkInitialized;
    }

    /*----------------------------------注册微信支付----------------------------------------*/
    public void registerWxPay(TlWxPayParams params) {
        PayConfig.wxPayParams = params;
    }

    /*---------------------------------------------设置支付方式参数---------------------*/
    public static void setPayTypeParams(PayTypeParams params) {
        PayConfig.payTypeParams = params;
    }


    /*-----------------------------------------------内部token校验-----------------------------------------*/
    public static void initVerifyConfig(final WalletVerifyDelegate verifyDelegate) {
        // Stores the delegate and calls onLogin, which hands control back to the host. Most entry
        // points call this after setting ACTION_CODE.
        TlWalletSdk.verifyDelegate = verifyDelegate;
        TlWalletSdk.verifyDelegate.onLogin();
    }

    /**
     * When true, verifyWallet fetches a token itself instead of requiring tokenId, and
     * toCombinationPayActivity no longer requires a sign.
     */
    public static void setOpenToken(boolean isOpenToken) {
        PayConfig.loggingEnabled = isOpenToken;
    }

    public static void setCppShow(boolean isCppShow) {
        PayConfig.cppShow = isCppShow;
    }

    /**
     * The local session, the request session id and the stored preferences are cleared before the
     * logout request is sent, so they are gone even if the request fails. The reply comes back
     * under the logout action id.
     */
    public static final void logoutUser(final WalletVerifyDelegate verifyDelegate) {
        TlWalletSdk.verifyDelegate = verifyDelegate;
        UserSession.clearSession();
        RequestSender.instance.sessionId = "";
        // commit writes synchronously, so the cleared preferences are stored before the request
        // goes out.
        RealmExtensionsKt.contextImpl.getSharedPreferences("evvinia", Context.MODE_PRIVATE).edit().clear().commit();
        ActionResponseHandler handler = new ActionResponseHandler(TlWalletSdk.getInstance(), "logout");

        Map<String, String> headers = new HashMap<String, String>();
        // The route header and the action field select the member logout call.
        headers.put("X-APRoute", "member");
        RequestParams req = new RequestParams();
        req.put("action", "member/logout");
        RequestSender.instance.sendRequest(mContext, headers, req, handler);
    }

    /**
     * Needs verifyDelegate set first. Validates the input, restores any saved session, then either
     * reuses that session or starts the login chain.
     */
    public static void verifyWallet(final Activity activity, final String phoneNum,
                                    final String merchantUserId, final String tokenId) {
        mActivity = activity;
        mPhoneNum = phoneNum;
        mMerchanUserId = merchantUserId;
        if (isBlank(phoneNum)) {
            verifyDelegate.onError(ERROR_CODE_CLIENT, "电话不可为空");
            return;
        } else if (isBlank(merchantUserId)) {
            verifyDelegate.onError(ERROR_CODE_CLIENT, "userId不可为空");
            return;
        }

        // A blank tokenId is accepted only when PayConfig.loggingEnabled is set, since the SDK
        // then fetches a token itself.
        if (!PayConfig.loggingEnabled && isBlank(tokenId)) {
            verifyDelegate.onError(ERROR_CODE_CLIENT, "token不可为空");
            return;
        }
        try {
        // Restore failures are only printed; the checks below then run on whatever state
        // UserSession holds.
        UserSession.restoreSession();
            RequestSender.instance.sessionId = UserSession.sessionId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A saved session is reused only for the same phone number with a non-blank session id.
        // For example, a different phone number forces a fresh login even when a session id is
        // present.
        if (!UserSession.account.equals(phoneNum) || isBlank(UserSession.sessionId)) {
            UserSession.clearSession();
            verifyDelegate.onStartLoading();
            // Token flow: requests a token for this merchant user; the reply is handled under
            // doGetToken.
            if (PayConfig.loggingEnabled) {
                RequestParams req = new RequestParams();
                req.put("SHHYID", merchantUserId);
                req.put("SHBH", PayConfig.merchantId);
                RequestFactory.sendProductWallet(mActivity, "1007_0004_35_00003_02", req,
                        new ActionResponseHandler(TlWalletSdk.getInstance(), "doGetToken"));
            } else {
                checkUser(activity, tokenId, phoneNum, merchantUserId);
            }
        } else {
            // With a reused session, a user without a payment password is sent to set one unless
            // PayConfig.offlineMode is on.
            if (!UserSession.payPwdSet && !PayConfig.offlineMode) {
                // 首次支付设置密码
                activity.startActivity(new Intent(activity, SetPayPasswordActivity.class));
                return;
            }
            toActivity(ACTION_CODE);
        }
    }

    /**
     * 首次检验身份，获取信息
     *
     * @param activity
     * @param tokenId
     * @param phoneNum
     * @param merchantUserId
     */
    public static void checkUser(final Activity activity, final String tokenId, final String phoneNum,
                                 final String merchantUserId) {
        // Phone and merchant user id must both be non-blank; the token itself is not checked here.
        if (isBlank(phoneNum) || isBlank(merchantUserId)) {
            verifyDelegate.onError(ERROR_CODE_CLIENT, "用户身份验证失败，请重试");
            return;
        }
        ActionResponseHandler handler = new ActionResponseHandler(getInstance(), "doCheckUser");
        // The request carries SJHM, TOKE and SHHYID; the reply comes back under doCheckUser.
        RequestParams requestParams = AppUtils.createItem("SJHM", phoneNum, "TOKE", tokenId);
        requestParams.put("SHHYID", merchantUserId);
        RequestFactory.sendLogin(activity, "1006_0004_78_00003_02", requestParams, handler);
    }

    /**
     * Reads the user check reply. In a debug environment the branch is chosen by YZDXM alone;
     * otherwise JYJG must be 5406 or 0000. Any unmatched value returns without a request or a
     * delegate call. Branches that do not return go on to getLoginInfo.
     */
    public static void handleCheckUserResult(final Activity activity, final RequestParams requestParams, String phoneNum,
                                             String mechantUserId) {
        if (PayConfig.environment.debug) {
            // YZDXM 1 records the flags and then opens the registration screen, ending the chain
            // here.
            if ("1".equals(requestParams.getString("YZDXM"))) {
                UserSession.loginRequired = false;

                // ZFMM 0 or 1 sets payPwdSet; a blank value counts as set; any other value leaves
                // it unchanged. The same rule repeats in each branch below.
                String payPwdFlag = requestParams.getString("ZFMM");
                if (!RealmExtensionsKt.isBlank(payPwdFlag)) {
                    if (payPwdFlag.equals("0")) {
                        UserSession.payPwdSet = false;
                    } else if (payPwdFlag.equals("1")) {
                        UserSession.payPwdSet = true;
                    }
                } else {
                    UserSession.payPwdSet = true;
                }

                // SFYZ 1 or 0 sets loggedIn; a blank or any other value leaves it as it was. The
                // same rule repeats below.
                String sfyz = requestParams.getString("SFYZ");
                if (!RealmExtensionsKt.isBlank(sfyz)) {
                    if ("1".equals(sfyz)) {
                        UserSession.loggedIn = true;
                    } else if ("0".equals(sfyz)) {
                        UserSession.loggedIn = false;
                    }
                }
                verifyDelegate.onDismissLoading();
                TlRegisterActivity.start(activity, phoneNum, mechantUserId);
                return;
            } else if ("0".equals(requestParams.getString("YZDXM"))) {
                UserSession.loginRequired = true;
                // Only a non-blank YHBH is saved, together with the current session id.
                if (!RealmExtensionsKt.isBlank(requestParams.getString("YHBH"))) {
                    UserSession.userId = requestParams.getString("YHBH");
                    requestParams.put("sessionId", RequestSender.instance.getSessionId());
                    UserSession.saveUserInfo(true, requestParams);
                }
                String payPwdFlag = requestParams.getString("ZFMM");
                if (!RealmExtensionsKt.isBlank(payPwdFlag)) {
                    if (payPwdFlag.equals("0")) {
                        UserSession.payPwdSet = false;
                    } else if (payPwdFlag.equals("1")) {
                        UserSession.payPwdSet = true;
                    }
                } else {
                    UserSession.payPwdSet = true;
                }
                String sfyz = requestParams.getString("SFYZ");
                if (!RealmExtensionsKt.isBlank(sfyz)) {
                    if ("1".equals(sfyz)) {
                        UserSession.loggedIn = true;
                    } else if ("0".equals(sfyz)) {
                        UserSession.loggedIn = false;
                    }
                }
                if (UserSession.payPwdSet) {
                    boolean verified = UserSession.loggedIn;
                }
                UserSession.userId = requestParams.getString("YHBH");
            } else {
                return;
            }
        } else if ("5406".equals(requestParams.getString("JYJG"))) {
            if ("1".equals(requestParams.getString("YZDXM"))) {
                UserSession.loginRequired = false;
                String payPwdFlag = requestParams.getString("ZFMM");
                if (!RealmExtensionsKt.isBlank(payPwdFlag)) {
                    if (payPwdFlag.equals("0")) {
                        UserSession.payPwdSet = false;
                    } else if (payPwdFlag.equals("1")) {
                        UserSession.payPwdSet = true;
                    }
                } else {
                    UserSession.payPwdSet = true;
                }
                String sfyz = requestParams.getString("SFYZ");
                if (!RealmExtensionsKt.isBlank(sfyz)) {
                    if ("1".equals(sfyz)) {
                        UserSession.loggedIn = true;
                    } else if ("0".equals(sfyz)) {
                        UserSession.loggedIn = false;
                    }
                }
                verifyDelegate.onDismissLoading();
                TlRegisterActivity.start(activity, phoneNum, mechantUserId);
                return;
            } else if ("0".equals(requestParams.getString("YZDXM"))) {
                UserSession.loginRequired = true;
                if (!RealmExtensionsKt.isBlank(requestParams.getString("YHBH"))) {
                    UserSession.userId = requestParams.getString("YHBH");
                    requestParams.put("sessionId", RequestSender.instance.getSessionId());
                    UserSession.saveUserInfo(true, requestParams);
                }
                String payPwdFlag = requestParams.getString("ZFMM");
                if (!RealmExtensionsKt.isBlank(payPwdFlag)) {
                    if (payPwdFlag.equals("0")) {
                        UserSession.payPwdSet = false;
                    } else if (payPwdFlag.equals("1")) {
                        UserSession.payPwdSet = true;
                    }
                } else {
                    UserSession.payPwdSet = true;
                }
                String flag = requestParams.getString("SFYZ");
                if (!RealmExtensionsKt.isBlank(flag)) {
                    if ("1".equals(flag)) {
                        UserSession.loggedIn = true;
                    } else if ("0".equals(flag)) {
                        UserSession.loggedIn = false;
                    }
                }
                // Continues only when a payment password is set and the user is not marked logged
                // in. For example, ZFMM 1 with SFYZ 0 goes on to getLoginInfo, while SFYZ 1 or
                // ZFMM 0 reports an error.
                if (!UserSession.payPwdSet || UserSession.loggedIn) {
                    verifyDelegate.onDismissLoading();
                    verifyDelegate.onError(ERROR_CODE_CLIENT, "用户身份验证失败，请重试");
                    return;
                }
                UserSession.userId = requestParams.getString("YHBH");
            } else {
                return;
            }
        } else if ("0000".equals(requestParams.getString("JYJG"))) {
            UserSession.userId = requestParams.getString("YHBH");
            UserSession.loginRequired = true;
            String payPwdFlag = requestParams.getString("ZFMM");
            if (!RealmExtensionsKt.isBlank(payPwdFlag)) {
                if (payPwdFlag.equals("0")) {
                    UserSession.payPwdSet = false;
                } else if (payPwdFlag.equals("1")) {
                    UserSession.payPwdSet = true;
                }
            } else {
                UserSession.payPwdSet = true;
            }
            UserSession.loggedIn = false;
            if (!UserSession.payPwdSet) {
                // 首次支付设置密码
                verifyDelegate.onDismissLoading();
                activity.startActivity(new Intent(activity, SetPayPasswordActivity.class));
                return;
            }
        } else {
            return;
        }

        // 获取登录信息
        getLoginInfo();

    }

    /**
     * 获取登录用户信息
     */
    public static void getLoginInfo() {
        // Uses the user id stored by handleCheckUserResult; the reply comes back under
        // doGetLoginInfo.
        RequestParams params = new RequestParams();
        params.put("userId", UserSession.userId);
        RequestFactory.sendMemberV2(mActivity, params, "appservice/queryLoggedUserInfo", new ActionResponseHandler(
                TlWalletSdk.getInstance(), "doGetLoginInfo"));
    }

    /**
     * Loading starts on the passed delegate before initVerifyConfig stores it. After verification,
     * toActivity calls handleData with the stored order.
     */
    public static void getOrderReqParams(OrderParams orderParams, final WalletVerifyDelegate verifyDelegate) {
        verifyDelegate.onStartLoading();
        ACTION_CODE = ACTION_CODE_GETORDERPARAMS;
        outOrderParams = orderParams;
        initVerifyConfig(verifyDelegate);
    }

    /**
     * Builds a string from PayConfig.merchantId and the order fields in a fixed order and delivers
     * it through onSuccess. It also stores the timestamp in outTimeStamp and the order's merchant
     * id in PayConfig.apiBaseUrl, and createOrderNoWithSign reuses both.
     */
    public static void handleData(OrderParams params) {

        String text = "";
        outTimeStamp = params.getTimestamp();
        text = new StringBuilder().append(PayConfig.merchantId).toString();
        PayConfig.apiBaseUrl = params.getMerchantId();

        // 封装后的参数

        if (!isBlank(params.getOrderId())) {
            // No & comes before SHDD. With merchant id M1 and order 42 the text starts M1SHDD=42;
            // without an order id it starts M1&SJHM=.
            text = new StringBuilder().append(text).append("SHDD=").append(params.getOrderId()).toString();
        }
        // The amount goes through Long.parseLong, so "0100" appears as 100 and a non-numeric
        // amount throws.
        text = new StringBuilder().append(text).append("&SJHM=").append(UserSession.loginName)
                        .append("&SHBH=").append(PayConfig.apiBaseUrl).append("&DDJE=")
                        .append(Long.parseLong(params.getAmount())).append("&TJSJ=").append(outTimeStamp).toString();
        if (!RealmExtensionsKt.isBlank(params.getRemarks())) {
            text = new StringBuilder().append(text).append("&JYBZ=").append(params.getRemarks()).toString();
        }
        text = new StringBuilder().append(text).append("&DDLX=").append(params.getOrderType()).append("&YWLX=")
                        .append(params.getBusinessType()).append("&YWZL=").append(params.getSubBusinessType()).toString();

        if (!RealmExtensionsKt.isBlank(params.getProductName())) {
            text = new StringBuilder().append(text).append("&CPMS=").append(params.getProductName()).toString();
        }
        if (!isBlank(params.getClientCallBackAddress())) {
            text = new StringBuilder().append(text).append("&QTDZ=").append(params.getClientCallBackAddress()).toString();
        }
        if (!isBlank(params.getSeverCallBackAddress())) {
            text = new StringBuilder().append(text).append("&HTDZ=").append(params.getSeverCallBackAddress()).toString();
        }

        // The timestamp is appended a second time at the very end, after its TJSJ field.
        text = new StringBuilder().append(text).append(outTimeStamp).toString();

        verifyDelegate.onSuccess(FUNCTION_CODE_ORDER_PARAMS, text);
    }

    /**
     * Takes the host's onActivityResult arguments. It acts only on RESULT_OK with data and request
     * code PAY_CODE_RESULT. RESULT_OK with another request code does nothing, and any other
     * outcome reports an error.
     */
    public static void handleCombinationPayResult(int requestCode, int resultCode, Intent data, final WalletVerifyDelegate verifyDelegate) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == PAY_CODE_RESULT) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "10007");
                StringBuilder stringBuilder = AppUtils.newBuilderOf("");
                // The amount comes from payAmount and defaults to 0 when absent.
                bundle.putString("amount", stringBuilder.append(data.getLongExtra("payAmount", 0)).toString());

                // Code 0000 opens the result screen with state 1; any other code reports a payment
                // failure.
                if ("0000".equals(data.getStringExtra("code"))) {
                    bundle.putString("state", "1");
                    Intent intent = new Intent(mActivity, StateActivity.class);
                    intent.putExtras(bundle);
                    mActivity.startActivity(intent);
                } else {
                    verifyDelegate.onError(ERROR_CODE_CLIENT, "支付失败");
                }
            }
        } else {
            verifyDelegate.onError(ERROR_CODE_CLIENT, "数据不可为空");
        }
    }

    /**
     * Needs mOrderParams from toCombinationPayActivity, plus the timestamp and merchant id stored
     * by the last handleData call. The fields mirror handleData's string, with the order's SIGN
     * added.
     */
    public static void createOrderNoWithSign() {
        verifyDelegate.onStartLoading();

        RequestParams requestParams = new RequestParams();
        if (!isBlank(mOrderParams.getOrderId())) {
            requestParams.put("SHDD", mOrderParams.getOrderId());
        }
        requestParams.put("SJHM", UserSession.loginName);
        requestParams.put("SHBH", PayConfig.apiBaseUrl);
        requestParams.putLong("DDJE", Long.parseLong(mOrderParams.getAmount()));
        requestParams.put("TJSJ", outTimeStamp);
        if (!RealmExtensionsKt.isBlank(mOrderParams.getRemarks())) {
            requestParams.put("JYBZ", mOrderParams.getRemarks());
        }
        requestParams.put("DDLX", mOrderParams.getOrderType());
        requestParams.put("YWLX", mOrderParams.getBusinessType());
        requestParams.put("YWZL", mOrderParams.getSubBusinessType());
        if (!RealmExtensionsKt.isBlank(mOrderParams.getProductName())) {
            requestParams.put("CPMS", mOrderParams.getProductName());
        }
        if (!RealmExtensionsKt.isBlank(mOrderParams.getClientCallBackAddress())) {
            requestParams.put("QTDZ", mOrderParams.getClientCallBackAddress());
        }
        if (!RealmExtensionsKt.isBlank(mOrderParams.getSeverCallBackAddress())) {
            requestParams.put("HTDZ", mOrderParams.getSeverCallBackAddress());
        }
        requestParams.put("SIGN", mOrderParams.getSign());
        RequestFactory.sendProductWallet(mActivity, "1006_0004_01_00003_02", requestParams,
                new ActionResponseHandler(TlWalletSdk.getInstance(), "onCreateOrderNoWithSign"));

    }

    /**
     * 获取当前用户账户信息
     */
    public static void doQueryFree() {
        // Queries the account for the stored user id and first-login flag; the reply comes back
        // under doQueryFree.
        RequestParams requestParams = new RequestParams();
        requestParams.put("YHBH", UserSession.userId);
        requestParams.put("SFSC", UserSession.isFirstLogin);
        RequestFactory.sendProductWallet(mActivity, "1006_0001_28_00003_02", requestParams, new ActionResponseHandler(
                TlWalletSdk.getInstance(), "doQueryFree"));
    }

    /*--------------------------------------二维码-----------------------------------------------*/
    public static void toQrCodeActivity(WalletVerifyDelegate verifyDelegate) {
        // ACTION_CODE is not set here; QrCodeVerification must have run first to choose it.
        initVerifyConfig(verifyDelegate);
    }

    /**
     * Classifies scanned text by prefix. The first group of prefixes selects the merchant web
     * page; the second, which includes one built from PayConfig.signKey, selects a transfer. A
     * match stores the text and sets ACTION_CODE. Blank text reports an error, and text with no
     * match returns false with the state unchanged.
     */
    public static boolean QrCodeVerification(String result) {
        if (isBlank(result)) {
            verifyDelegate.onError(ERROR_CODE_CLIENT, "二维码不能为空！");
            return false;
        }

        boolean ifSuccess = false;
        if (result.startsWith("http://merchant-a.example/") || result.startsWith("http://merchant-a.example/") ||
                result.startsWith("https://merchant-b.example/") || result.startsWith("https://merchant-b.example/")
                || result.startsWith("https://test.merchant-c.example/") || result.startsWith("http://test.merchant-c.example/")) {
            ifSuccess = true;
            ACTION_CODE = ACTION_CODE_QR_MERCHANT;
        } else if (result.startsWith(PayConfig.signKey + "/cqr/") || result.startsWith("http://staging.wallet.example/cqr/")
                || result.startsWith("https://wallet.pay.example/cqr/") || result.startsWith("http://wallet.pay.example/cqr/")
                || result.startsWith("https://cashier.pay.example/cqr/") || result.startsWith("http://cashier.pay.example/cqr/")) {
            ifSuccess = true;
            ACTION_CODE = ACTION_CODE_QR_TRANSFER;
        } else {
            ifSuccess = false;
        }

        if (ifSuccess) {
            mQrAddress = result;
        }
        return ifSuccess;
    }

    /*--------------------------------------支付码-----------------------------------------------*/
    public static void toPayMentCodeActivity(WalletVerifyDelegate verifyDelegate) {
        // Also reached from toCustomActivity for function code LIFE0002.
        ACTION_CODE = ACTION_CODE_PAYMENT_CODE;
        initVerifyConfig(verifyDelegate);
    }

    /*-------------------------------------组合支付--------------------------------------------*/
    public static void toCombinationPayActivity(OrderParams params, final WalletVerifyDelegate verifyDelegate) {
        // ACTION_CODE is set before validation, so it stays changed even when the checks below
        // fail.
        ACTION_CODE = ACTION_CODE_COMBINATION_PAY;
        if (isBlank(params.getAmount())) {
            verifyDelegate.onError(ERROR_CODE_CLIENT, "付款金额不可为空");
            return;
        }
        if (!PayConfig.loggingEnabled && RealmExtensionsKt.isBlank(params.getSign())) {
            verifyDelegate.onError(ERROR_CODE_CLIENT, "sign不可为空");
            return;
        }
        // The order is stored only after both checks pass.
        mOrderParams = params;
        initVerifyConfig(verifyDelegate);
    }

    public static void toMyWalletBActivity(WalletVerifyDelegate verifyDelegate) {
        ACTION_CODE = ACTION_CODE_WALLET_B;
        initVerifyConfig(verifyDelegate);
    }

    public static void toMyWalletActivity(WalletVerifyDelegate verifyDelegate) {
        ACTION_CODE = ACTION_CODE_WALLET;
        initVerifyConfig(verifyDelegate);
    }

    public static void toMyTlkWalletActivity(WalletVerifyDelegate verifyDelegate) {
        ACTION_CODE = ACTION_CODE_WALLET_TLK;
        initVerifyConfig(verifyDelegate);
    }

    /*----------------------------------我的积分----------------------------------------------*/
    public static void toMyPointsWalletActivity(WalletVerifyDelegate verifyDelegate) {
        ACTION_CODE = ACTION_CODE_WALLET_POINTS;
        initVerifyConfig(verifyDelegate);
    }

    /*----------------------------------充值页面----------------------------------------------*/
    public static void toRechargeActivity(WalletVerifyDelegate verifyDelegate) {
        ACTION_CODE = ACTION_CODE_RECHARGE;
        initVerifyConfig(verifyDelegate);
    }

    /*----------------------------------自定义模版---------------------------------------------*/
    public static void toCustomActivity(String function, String subFuncition, WalletVerifyDelegate verifyDelegate) {
        // Both codes are stored before validation. LIFE0002 goes to the payment code flow; any
        // other function code goes to the custom template.
        mFunctionCode = function;
        mSubFunctionCode = subFuncition;

        if (RealmExtensionsKt.isBlank(mFunctionCode)) {
            verifyDelegate.onError(ERROR_CODE_CLIENT, "功能代码不可为空");
            return;
        }
        if (RealmExtensionsKt.isBlank(mSubFunctionCode)) {
            verifyDelegate.onError(ERROR_CODE_CLIENT, "子功能代码不可为空");
            return;
        }
        if (mFunctionCode.equals("LIFE0002")) {
            toPayMentCodeActivity(verifyDelegate);
            return;
        }
        ACTION_CODE = ACTION_CODE_WALLET_C;
        initVerifyConfig(verifyDelegate);
    }

    /******************************   Activity跳转、初始化等  *********************************/
    public static void toActivity(int code) {
        // Runs once verification succeeds and dispatches on the code; a code with no branch only
        // dismisses loading.
        if (verifyDelegate != null) {
            verifyDelegate.onDismissLoading();
        }
        if (code == ACTION_CODE_WALLET) {
            mActivity.startActivity(new Intent(mActivity, MyWalletActivity.class));
        } else if (code == ACTION_CODE_RECHARGE) {
            mActivity.startActivity(new Intent(mActivity, RechargeActivityNew.class));
        } else if (code == ACTION_CODE_PAYMENT_CODE) {
            // First entry opens PayPasswordActivity. With a login password the flag is
            // paycodeFirstAndFree; without one it is paycodeFirstAndNofree followed by the
            // account, so that case is tracked per account. Both flags default to true when unset.
            if (UserSession.loginPwdSet && CommonUtils.getBoolean("paycodeFirstAndFree", true) || (!UserSession.loginPwdSet && CommonUtils.getBoolean(
                    AppUtils.newBuilderOf("paycodeFirstAndNofree").append(UserSession.account).toString(), true))) {
                //首次进入
                PayPasswordActivity.start(mActivity);
            } else {
                PaycodeActivityAip.start(mActivity);
            }
        } else if (code == ACTION_CODE_QR_MERCHANT) {
            MerchantWebActivity.start(mActivity, PayConfig.cvvLabel,
                    mQrAddress, "");
        } else if (code == ACTION_CODE_COMBINATION_PAY) {
            // Combined payment opens no screen directly: it creates the order, and the payment
            // screen opens from the reply.
            createOrderNoWithSign();
        } else if (code == ACTION_CODE_QR_TRANSFER) {
            // Takes the text after /cqr/: for a code ending in /cqr/abc123, the index plus 5 (the
            // length of /cqr/) yields abc123.
            String uuid = mQrAddress.substring(mQrAddress.indexOf("/cqr/") + 5);
            Bundle bundle = new Bundle();
            bundle.putString("uuid", uuid);
            Intent intent = new Intent(mActivity, TransToAccountActivity.class);
            intent.putExtras(bundle);
            mActivity.startActivity(intent);
        } else if (code == ACTION_CODE_GETORDERPARAMS) {
            handleData(outOrderParams);
        } else if (code == ACTION_CODE_WALLET_B) {
            mActivity.startActivity(new Intent(mActivity, MyWalletBActivity.class));
        } else if (code == ACTION_CODE_WALLET_C) {
            // The custom template is handled by constructing a WalletAssetsPresenter with the
            // activity, the delegate and both function codes.
            new WalletAssetsPresenter(mActivity, verifyDelegate, mFunctionCode, mSubFunctionCode);
        } else if (code == ACTION_CODE_WALLET_TLK) {
            mActivity.startActivity(new Intent(mActivity, MyTlkWalletActivity.class));
        }else if(code == ACTION_CODE_WALLET_POINTS){
            mActivity.startActivity(new Intent(mActivity, MyPointsWalletActivity.class));
        }
    }

    /**
     * Applies host-supplied button styling from PayConfig.resourceParams. A zero id or size means
     * no override, and nothing changes when no params are set.
     */
    public void setCommonBtnBg(Button button, Context context) {
        if (PayConfig.resourceParams != null) {
            if (PayConfig.resourceParams.getCommonBtnBgId() != 0) {
                button.setBackground(context.getResources().getDrawable(PayConfig.resourceParams.getCommonBtnBgId()));
            }
            if (PayConfig.resourceParams.getCommonBtnTextSize() != 0) {
                button.setTextSize(PayConfig.resourceParams.getCommonBtnTextUnit(), PayConfig.resourceParams.getCommonBtnTextSize());
            }
        }
    }

    public void setResourceParams(ResourceParams resourceParams) {
        PayConfig.resourceParams = resourceParams;
    }
}
