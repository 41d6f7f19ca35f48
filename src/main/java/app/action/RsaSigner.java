/*
 * Signs a request string with SHA1withRSA and returns the signature as Base64. The key is parsed
 * from the supplied key string on each call, and any failure is raised as IllegalStateException.
 */
package app.action;

import app.util.AppUtils;
import app.helper.Base64Util;

import java.security.PrivateKey;
import java.security.Signature;

/**
 *  RSA签名
 *
 */
public class RsaSigner {

    public static PrivateKey privateKey;

    /**
     * Rsa加签
     */
    public static String signRsa(String sKey, String reqType, String prefix, String reqTime) {
        String crypto = "";
        try {
            StringBuilder postData = new StringBuilder();
            // The three parts are joined with no separator; for example, "pay", "A" and "123" are
            // signed as "payA123".
            postData.append(reqType).append(prefix).append(reqTime);
            // The key is parsed again on every call and left in the shared static field.
            privateKey = RsaKeyUtil.parseRsaPrivateKey(sKey);
            AppUtils.logInfo("g$i", "签名前字符串--->" + postData.toString());
            Signature sigEng = Signature.getInstance("SHA1WithRSA", RsaKeyUtil.provider);
            sigEng.initSign(privateKey);
            sigEng.update(postData.toString().getBytes("utf8"));

            byte[] signature = sigEng.sign();
            crypto = Base64Util.encode(signature);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException("RSA signing failed", e);
        }
        return crypto;
    }
}
