/*
 * Builds the HTTP header map for a gateway request, starting with fixed protocol headers. When the
 * shared DesCipher is not ready or the tag is blank, a fresh key exchange derives a new work key
 * and adds its RSA-encrypted value as X-APKeyExchange. Language, a stored terminal ID and
 * caller-supplied entries are then applied in that order, each overriding what came before.
 */
package app.gateway;

import app.util.AppUtils;
import app.helper.EmptyChecker;
import app.pay.settings.PayConfig;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class RequestHeaders {
    /**
     * Every buildHeaders call sets this: true when that call performed a key exchange, false
     * otherwise.
     */
    public static boolean keyExchangeDone;

    /**
     * 构建http请求头信息 包括X-APVersion, X-APTerminalID, X-APSignature,
     * X-APCrypt, X-APKeyExchange, X-APPLanguage 等
     *
     * @param tag
     *            请求报文, 为空时重新进行密钥交换
     * @param addinfo
     *            额外的请求头信息
     * @return 请求头信息
     */
    public static HashMap buildHeaders(String tag, Map addinfo) {
        DesCipher des;
        HashMap hr=new HashMap();
        hr.put("X-APVersion", "2.0");
        //终端号
        hr.put("X-APTerminalID", AppUtils.getPreference("terminalId", ""));
        hr.put("X-APSignature", "");
        hr.put("X-APCrypt", "1");
        hr.put("X-APKeyExchange", "");
        hr.put("", tag);
        hr.put("X-APChannel", "wallet");
        hr.put("X-APCiperKey", "");
        hr.put("X-APPLanguage", "");
        hr.put("X-APRoute", "");
        hr.put("", PayConfig.merchantKey);
        des = DesCipher.getInstance();
        if (!des.isReady() || EmptyChecker.isBlank(tag)){
            String rk, rk1, rk2, rk3;
            // Four new keys are drawn from DesCipher, and the derived work key, timestamp and
            // exchange value are stored on the shared DesCipher instance rather than returned.
            rk = des.nextKey();
            rk1 = des.nextKey();
            rk2 = des.nextKey();
            rk3 = des.nextKey();
            //工作密钥的明文值
            String secwk = String.format("", des.mixKeys(rk1, rk3), des.mixKeys(rk, rk2));
            //工作密钥
            des.workKey = AppUtils.decryptBytes(AppUtils.stringToBytes(secwk), des.key);
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
            des.timestamp = calendar.getTimeInMillis();
            String formatDate = des.dateFormat.format(calendar.getTime());
            String key = String.format("", new Object[] {des.prefix, rk, rk1, rk2, rk3, formatDate});

            try {
                // RSA-encrypts the key string with ServerConfig.sessionToken and exponent 65537
                // and hex-encodes the result; on an encoding error keyExchange keeps its previous
                // value.
                des.keyExchange = AppUtils.toHex(AppUtils.rsaEncrypt(ServerConfig.sessionToken, "65537", key.getBytes("UTF-8")));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            AppUtils.logInfo("SecureEngine", "keyExchange : "+des.keyExchange);
            hr.put("X-APKeyExchange", des.keyExchange);
            keyExchangeDone=true;
        }   else {
            keyExchangeDone=false;
        }


        String lang = ServerConfig.language;
        if (lang!=null) {
            hr.put("X-APPLanguage", lang);
        }

        // A non-blank stored "httpconnet" value replaces the terminal ID taken from preferences.
        String tml = AppUtils.getStoredValue("httpconnet");
        if (!EmptyChecker.isBlank(tml)) {
            hr.put("X-APTerminalID", tml);
        }
        // 添加额外的信息
        if (addinfo!=null) {
            Set<Map.Entry<String, String>> entrys = addinfo.entrySet();
            for (Map.Entry<String, String> entry : entrys) {
                hr.put(entry.getKey(), entry.getValue());
            }
        }
        return hr;
    }
}
