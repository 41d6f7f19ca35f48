/*
 * Groups unrelated static helpers: opening Realm instances, checking 18-digit ID numbers, fee
 * arithmetic in fen with BigDecimal, a choice dialog, building TLS trust and key managers from
 * certificate streams, and reading a file as UTF-8. The methods share no mutable state. Several
 * short-named methods only delegate to a longer one, so the behavior lives in validate,
 * calculatePinganTFee, calculateHandlingFee, calculateFee, showChoiceDialog and
 * chooseTrustManager.
 */
package app.helper;

import android.app.Activity;
import android.app.AlertDialog;

import app.picker.OnChoiceClickListener;

import com.vicpin.krealmextensions.RealmConfigStore;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Realm 实例、身份证号校验、手续费计算、选项对话框与 TLS 证书管理
 */
public class AccountValidator {
    /*------------------------------------ Realm ------------------------------------*/
    /** 模型类登记过的配置的 Realm，没有登记时用默认 Realm */
    public static Realm getRealm(RealmModel model) {
        // A null model also falls back to Realm.getDefaultInstance().
        RealmConfiguration config = model == null ? null : RealmConfigStore.fetchConfiguration(model.getClass());
        return config != null ? openRealm(config) : Realm.getDefaultInstance();
    }

    public static Realm openRealm(RealmConfiguration config) {
        return Realm.getInstance(config);
    }

    /*------------------------------------ 身份证号 ------------------------------------*/
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECKS = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /** 18位身份证号 (出生日期与校验位) 不对时抛 IllegalArgumentException */
    public static boolean validate(String idNo) {
        // The format is checked on the trimmed text, so surrounding spaces pass, and a lowercase x
        // check digit is accepted and uppercased below.
        if (idNo == null || !idNo.trim().matches("\\d{17}[0-9Xx]")) {
            throw new IllegalArgumentException("身份证号码长度或格式不对");
        }
        String id = idNo.trim().toUpperCase();
        // Characters 7 to 14 (substring 6 to 14) must parse as a yyyyMMdd birth date; a null
        // result from DateUtils.parse rejects the number.
        if (DateUtils.parse("yyyyMMdd", id.substring(6, 14)) == null) {
            throw new IllegalArgumentException("身份证号码出生日期不对");
        }
        // Weighted sum of the first 17 digits. sum % 11 indexes ID_CHECKS: for example, a sum of
        // 100 gives 100 % 11 = 1, so the 18th character must be '0'.
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        if (ID_CHECKS[sum % 11] != id.charAt(17)) {
            throw new IllegalArgumentException("身份证号码校验位不对");
        }
        // Never returns false, because every failure throws.
        return true;
    }

    public static boolean checkIdCard(String idNo) {
        return validate(idNo);
    }

    public static boolean checkIdNumber(String idNo) {
        return validate(idNo);
    }

    /*------------------------------------ 手续费 (金额单位: 分) ------------------------------------*/
    /** 积分 amount 按兑换比率折成的金额，扣除手续费后可用于支付的部分 */
    public static long calculatePinganTFee(long amount, double accountRate, double handlingRate) {
        // Dividing by 1 + handlingRate leaves room for the fee. For example, amount 10000 at rate
        // 0.5 with handlingRate 0.006 gives 5000 / 1.006 = 4970.17…, which DOWN truncates to 4970.
        // Then 4970 × 1.006 = 4999.82, which stays within 5000.
        BigDecimal value = BigDecimal.valueOf(amount).multiply(BigDecimal.valueOf(accountRate));
        return value.divide(BigDecimal.valueOf(1 + handlingRate), 0, RoundingMode.DOWN).longValue();
    }

    public static long calcMaxPayable(long amount, double accountRate, double handlingRate) {
        return calculatePinganTFee(amount, accountRate, handlingRate);
    }

    /** amount 的手续费，roundUp 时不足一分的部分进一 */
    public static Long calculateHandlingFee(Long amount, double handlingRate, boolean roundUp) {
        BigDecimal fee = BigDecimal.valueOf(amount == null ? 0L : amount).multiply(BigDecimal.valueOf(handlingRate));
        // UP rounds any fraction away from zero. For example, amount 333 at rate 0.01 gives 3.33,
        // which becomes 4 with roundUp and 3 without it. A null amount gives 0.
        return fee.setScale(0, roundUp ? RoundingMode.UP : RoundingMode.DOWN).longValue();
    }

    public static Long calcHandlingFee(Long amount, double handlingRate, boolean roundUp) {
        return calculateHandlingFee(amount, handlingRate, roundUp);
    }

    /** amount 按兑换比率折成的金额 (不足一分舍去) */
    public static Long calculateFee(Long amount, double accountRate) {
        BigDecimal value = BigDecimal.valueOf(amount == null ? 0L : amount).multiply(BigDecimal.valueOf(accountRate));
        // DOWN drops the fraction: 999 at 0.5 gives 499.5, so the result is 499.
        return value.setScale(0, RoundingMode.DOWN).longValue();
    }

    public static Long calcFee(Long amount, double accountRate) {
        return calculateFee(amount, accountRate);
    }

    /*------------------------------------ 对话框 ------------------------------------*/
    /** 列表选项对话框，选中第 i 项时回调 listener.onClick(i) */
    public static AlertDialog showChoiceDialog(Activity activity, String title, String[] items, String cancel, final OnChoiceClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (title != null) {
            builder.setTitle(title);
        }
        // The dialog is dismissed before the listener runs; which is the index of the tapped entry
        // in items.
        builder.setItems(items, (dialog, which) -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(which);
            }
        });
        // A null cancel label falls back to 取消, and with no click listener the button only closes
        // the dialog.
        builder.setNegativeButton(cancel != null ? cancel : "取消", null);
        return builder.show();
    }

    public static AlertDialog showItemDialog(Activity activity, String title, String[] items, String cancel, OnChoiceClickListener listener) {
        return showChoiceDialog(activity, title, items, cancel, listener);
    }

    /*------------------------------------ TLS ------------------------------------*/
    /** 用给定证书建信任管理器；没有证书时为 null (调用方改用系统默认) */
    public static TrustManager[] loadTrustManagers(InputStream... certificates) {
        if (certificates == null || certificates.length == 0) {
            return null;
        }
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) starts an empty key store, so it holds only the given certificates.
            keyStore.load(null);
            int index = 0;
            for (InputStream in : certificates) {
                Certificate certificate = factory.generateCertificate(in);
                // Aliases are the index strings "0", "1" and so on, so each certificate gets its
                // own entry.
                keyStore.setCertificateEntry(Integer.toString(index++), certificate);
                in.close();
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            return tmf.getTrustManagers();
        } catch (Exception e) {
            // Any parse or key store failure becomes IllegalArgumentException. The finally block
            // closes every stream either way, including those already closed in the loop.
            throw new IllegalArgumentException("证书无法读取", e);
        } finally {
            for (InputStream in : certificates) {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }

    /** 用 PKCS12 客户端证书建密钥管理器；没有证书时为 null */
    public static KeyManager[] loadKeyManagers(InputStream bksFile, String password) {
        if (bksFile == null || password == null) {
            return null;
        }
        try {
            // The password both opens the PKCS12 store and unlocks its keys. Any failure returns
            // null, the same as missing input.
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(bksFile, password.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, password.toCharArray());
            return kmf.getKeyManagers();
        } catch (Exception e) {
            return null;
        }
    }

    public static X509TrustManager chooseTrustManager(TrustManager[] trustManagers) {
        if (trustManagers != null) {
            // Returns the first X509TrustManager in array order; a null array, or an array without
            // one, gives null.
            for (TrustManager manager : trustManagers) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        }
        return null;
    }

    public static X509TrustManager selectX509TrustManager(TrustManager[] trustManagers) {
        return chooseTrustManager(trustManagers);
    }

    /*------------------------------------ 文件 ------------------------------------*/
    /** 文件的 UTF-8 文字，读不了时为 null */
    public static String readFileText(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized from file.length() as an int. The loop stops early at the end of
            // the stream, so only the bytes actually read are decoded.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
