/*
 * Builds gateway request messages and hands them to the shared RequestSender. Each message is a
 * copy of the caller's fields plus an "action" key; product calls put a transaction code there and
 * send the route header product, while member calls put a service path there and send the route
 * header member. Nearly all public send methods end in one of three paths: sendProductWallet,
 * sendProductWalletWithKey or sendMemberV2; the rest fix a code or path, or only forward to
 * another method. The class also produces merchant serial numbers from the clock and a shared
 * counter.
 */
package app.action;

import android.content.Context;

import app.action.json.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 钱包网关的请求入口。每个请求报文是业务字段加上 action：
 * 产品交易 action 为交易码 (如 1006_0001_28_00003_02, 头 X-APRoute: product)，
 * 会员服务 action 为服务路径 (如 appservice/queryLoggedUserInfo, 头 X-APRoute: member)。
 */
public class RequestFactory {
    public static final String ROUTE_PRODUCT = "product";
    public static final String ROUTE_MEMBER = "member";

    /**
     * Starts at a random value in 0..8999 each time the class loads; the atomic increment gives
     * concurrent callers distinct counter values.
     */
    private static final AtomicInteger serial = new AtomicInteger(new Random().nextInt(9000));

    /** 复制业务字段并加上 action */
    static RequestParams message(String action, RequestParams params) {
        // With null params the message holds only the action key.
        RequestParams req = new RequestParams();
        if (params != null) {
            try {
                // Parsing the JSON text of params gives an independent object, so the action key
                // added below never appears in the caller's params.
                req = new RequestParams(params.toString());
            } catch (app.action.json.JsonParseException e) {
                // If the text does not parse back, the caller's fields are dropped and only action
                // is sent.
                req = new RequestParams();
            }
        }
        // An "action" field already in params is overwritten by the code or path.
        req.put("action", action);
        return req;
    }

    public static void sendProductWallet(Context context, String code, RequestParams params, ApiResponseHandler handler) {
        RequestSender.instance.sendRequest(context, RequestSender.route(ROUTE_PRODUCT), message(code, params), handler);
    }

    /**
     * Map overload: entries are copied through RequestParams.put, so keys with null values are
     * left out, and nested RequestParams or JsonArray values are stored as their JSON.
     */
    public static void sendProductWallet(Context context, String code, Map<String, ?> params, ApiResponseHandler handler) {
        RequestParams req = new RequestParams();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                req.put(entry.getKey(), entry.getValue());
            }
        }
        sendProductWallet(context, code, req, handler);
    }

    /** key 为会话密钥/支付令牌，随头 X-APCiperKey 发送 */
    public static void sendProductWalletWithKey(Context context, String code, String key, RequestParams params, ApiResponseHandler handler) {
        // route returns a fresh map on every call, so adding the key header here never leaks into
        // other requests; a null key sends no X-APCiperKey header at all.
        Map<String, String> headers = RequestSender.route(ROUTE_PRODUCT);
        if (key != null) {
            headers.put("X-APCiperKey", key);
        }
        RequestSender.instance.sendRequest(context, headers, message(code, params), handler);
    }

    /**
     * Same behaviour as sendProductWalletWithKey, with the key passed through.
     */
    public static void sendProductWallet2(Context context, String code, String key, RequestParams params, ApiResponseHandler handler) {
        sendProductWalletWithKey(context, code, key, params, handler);
    }

    /**
     * The token is sent exactly like a key, in the X-APCiperKey header.
     */
    public static void requestWithToken(Context context, String code, String token, RequestParams params, ApiResponseHandler handler) {
        sendProductWalletWithKey(context, code, token, params, handler);
    }

    /**
     * Note the argument order: params come before the path, unlike the product methods, where the
     * code comes first.
     */
    public static void sendMemberV2(Context context, RequestParams params, String path, ApiResponseHandler handler) {
        RequestSender.instance.sendRequest(context, RequestSender.route(ROUTE_MEMBER), message(path, params), handler);
    }

    /**
     * Same as sendProductWallet; send, request and post below forward to it in the same way.
     */
    public static void sendLogin(Context context, String code, RequestParams params, ApiResponseHandler handler) {
        sendProductWallet(context, code, params, handler);
    }

    public static void send(Context context, String code, RequestParams params, ApiResponseHandler handler) {
        sendProductWallet(context, code, params, handler);
    }

    public static void request(Context context, String code, RequestParams params, ApiResponseHandler handler) {
        sendProductWallet(context, code, params, handler);
    }

    public static void post(Context context, String code, RequestParams params, ApiResponseHandler handler) {
        sendProductWallet(context, code, params, handler);
    }

    /**
     * Member route with a fixed service path; the caller's params are sent as they are, with the
     * path added as action.
     */
    public static void sendLoggedUserInfo(Context context, RequestParams params, ApiResponseHandler handler) {
        sendMemberV2(context, params, "appservice/queryLoggedUserInfo", handler);
    }

    /**
     * From here on, each product method only fixes its transaction code; only the code string
     * differs between them.
     */
    public static void sendServiceCode0002_02(Context context, RequestParams params, ApiResponseHandler handler) {
        sendProductWallet(context, "1006_0002_02_00003_02", params, handler);
    }

    /**
     * Overload that also sends a session key or payment token in the X-APCiperKey header for the
     * same transaction code.
     */
    public static void sendServiceCode0002_02(Context context, String key, RequestParams params, ApiResponseHandler handler) {
        sendProductWalletWithKey(context, "1006_0002_02_00003_02", key, params, handler);
    }

    public static void sendServiceCode0003_02(Context context, RequestParams params, ApiResponseHandler handler) {
        sendProductWallet(context, "1006_0003_02_00003_02", params, handler);
    }

    public static void sendServiceCode32(Context context, RequestParams params, ApiResponseHandler handler) {
        sendProductWallet(context, "1006_0004_32_00003_02", params, handler);
    }

    public static void sendServiceCode44(Context context, RequestParams params, ApiResponseHandler handler) {
        sendProductWallet(context, "1006_0004_44_00003_02", params, handler);
    }

    public static void sendServiceCode82(Context context, RequestParams params, ApiResponseHandler handler) {
        sendProductWallet(context, "1006_0004_82_00003_02", params, handler);
    }

    public static void sendServiceCode1007_08(Context context, RequestParams params, ApiResponseHandler handler) {
        sendProductWallet(context, "1007_0001_08_00003_02", params, handler);
    }

    public static void sendServiceCode1007_32(Context context, RequestParams params, ApiResponseHandler handler) {
        sendProductWallet(context, "1007_0001_32_00003_02", params, handler);
    }

    public static void sendServiceCode1007_33(Context context, RequestParams params, ApiResponseHandler handler) {
        sendProductWallet(context, "1007_0001_33_00003_02", params, handler);
    }

    public static void sendServiceCode1007_61(Context context, RequestParams params, ApiResponseHandler handler) {
        sendProductWallet(context, "1007_0001_61_00003_02", params, handler);
    }

    public static void sendCardCheck(Context context, RequestParams params, ApiResponseHandler handler) {
        sendProductWallet(context, "1006_0004_73_00003_02", params, handler);
    }

    public static void openAccount(Context context, RequestParams params, ApiResponseHandler handler) {
        sendProductWallet(context, "1007_0001_30_00003_02", params, handler);
    }

    public static void queryChangeCardResult(Context context, RequestParams params, ApiResponseHandler handler) {
        sendProductWallet(context, "1007_0001_35_00003_02", params, handler);
    }

    public static void queryOrderList(Context context, RequestParams params, ApiResponseHandler handler) {
        sendProductWallet(context, "1006_0008_04_00003_02", params, handler);
    }

    public static void queryRecentTransactionMore(Context context, RequestParams params, ApiResponseHandler handler) {
        sendProductWallet(context, "1006_0004_12_00003_02", params, handler);
    }

    public static void sendProductQuery(Context context, RequestParams params, ApiResponseHandler handler) {
        sendProductWallet(context, "1007_0000_00_00003_02", params, handler);
    }

    public static void postTpoint(Context context, RequestParams params, ApiResponseHandler handler) {
        sendProductWallet(context, "1006_0006_31_00003_02", params, handler);
    }

    /**
     * Member-route calls with fixed promotion service paths.
     */
    public static void sendPromotion(Context context, RequestParams params, ApiResponseHandler handler) {
        sendMemberV2(context, params, "promotion/queryPromotionDetail", handler);
    }

    public static void sendPromotionCardBinList(Context context, RequestParams params, ApiResponseHandler handler) {
        sendMemberV2(context, params, "promotion/queryCardBinList", handler);
    }

    public static void sendNetAccess(Context context, RequestParams params, ApiResponseHandler handler) {
        sendMemberV2(context, params, "promotion/queryMerchantList", handler);
    }

    /** 新的商户流水号：时间戳加4位序号，每次调用都不同 */
    public static String generateSerial() {
        // The timestamp has 17 digits, down to milliseconds, and uses the default time zone; the
        // locale only fixes the digit forms.
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
        // The counter is reduced modulo 10000 and zero-padded, e.g. 9000 gives "9000" and 10007
        // gives "0007", so a serial has 21 characters; two serials match only if 10000 increments
        // fall within the same millisecond.
        return time + String.format(Locale.CHINA, "%04d", serial.incrementAndGet() % 10000);
    }

    /**
     * Same as generateSerial.
     */
    public static String newOrderNo() {
        return generateSerial();
    }
}
