/*
 * Collects small Android helpers for wallet screens: dp-to-pixel conversion, string reads and
 * writes in the PREFS preference file, reading and masking text from views, AES encryption of byte
 * arrays, screen brightness and opening the dialer. The many alias methods each forward to one of
 * dpToPx, putString, getSharedPreference, textOf or callPhone, so the behaviour lives only in
 * those.
 */
package app.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.TextView;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 尺寸换算、钱包偏好设置 (文件 evvinia)、输入框文字、号码遮盖、本地加解密、屏幕亮度与拨打客服电话
 */
public class DensityUtils {
    public static final String PREFS = "evvinia";

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 1.5 gives 15.0 + 0.5 → 15, and 10.3 dp gives 15.45 + 0.5 → 15.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static void putString(Context context, String key, String value) {
        // apply() saves to disk asynchronously, so the call returns before the file is written,
        // though later reads in this process already see the value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void saveString(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static void savePreference(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static void setPreference(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static void putSharedPreference(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static void saveUsername(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static String getSharedPreference(Context context, String key) {
        // A missing key reads as "" rather than null.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }

    public static String getPreference(Context context, String key) {
        return getSharedPreference(context, key);
    }

    public static String getPreferenceString(Context context, String key) {
        return getSharedPreference(context, key);
    }

    /** 输入框去掉首尾空白的文字 */
    public static String textOf(TextView view) {
        // A null view reads as "".
        return view == null ? "" : view.getText().toString().trim();
    }

    public static String readText(TextView view) {
        return textOf(view);
    }

    public static String getText(TextView view) {
        return textOf(view);
    }

    /** 卡号输入框里的数字 (去掉分隔空格) */
    public static String getCardDigits(TextView view) {
        // The \s pattern removes every whitespace character, not only the separators InputLimiter
        // inserts.
        return textOf(view).replaceAll("\\s", "");
    }

    /** 13812345678 → 138****5678 */
    public static String maskPhone(String phone) {
        // Values shorter than 7 characters are returned as they are, and null is returned as "".
        if (EmptyChecker.isBlank(phone) || phone.length() < 7) {
            return phone == null ? "" : phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /** 13812345678 → 138 1234 5678 */
    public static String formatPhone(String phone) {
        // Only a length of exactly 11 gets the 3-4-4 spacing.
        if (EmptyChecker.isBlank(phone) || phone.length() != 11) {
            return phone == null ? "" : phone;
        }
        return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7);
    }

    /** 手机号账户遮盖显示，其它账户原样 */
    public static String formatAccount(String account) {
        // matches requires the whole string to be a 1 followed by ten digits, so an e-mail account
        // or a number with a country prefix is shown unmasked.
        return account != null && account.matches("1\\d{10}") ? maskPhone(account) : (account == null ? "" : account);
    }

    static SecretKeySpec keyOf(String key) throws Exception {
        // The key text is hashed with SHA-256, giving the 32 bytes of an AES-256 key whatever the
        // length of the key string; the same string always yields the same key.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest((key == null ? "" : key).getBytes("UTF-8"));
        return new SecretKeySpec(digest, "AES");
    }

    /** 用 key 做 AES 加密 (本地保存会话用)；失败时给空数组 */
    public static byte[] encrypt(String key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keyOf(key));
            // With PKCS5 padding the output is the input rounded up to the next 16-byte block: 5
            // bytes become 16, and 16 bytes become 32.
            return cipher.doFinal(data);
        } catch (Exception e) {
            // Any failure is reported only as an empty array, so callers must check the length.
            return new byte[0];
        }
    }

    /** encrypt 的逆运算；失败时给空数组 */
    public static byte[] decrypt(String key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyOf(key));
            return cipher.doFinal(data);
        } catch (Exception e) {
            // A wrong key or damaged data usually fails the padding check and ends here as an
            // empty array.
            return new byte[0];
        }
    }

    /** 本窗口亮度 0..255 */
    public static void setWindowBrightness(int brightness, Activity activity) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // A negative brightness hands control back to the system setting; otherwise the value is
        // scaled into 0..1, so 128 becomes about 0.50.
        params.screenBrightness = brightness < 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : brightness / 255.0f;
        activity.getWindow().setAttributes(params);
    }

    /** 系统亮度 0..255 (没有写设置的权限时不变) */
    public static void setSystemBrightness(int brightness, Activity activity) {
        try {
            // Changing the system setting needs the WRITE_SETTINGS permission, and any failure is
            // swallowed, so the call then silently does nothing.
            Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
        } catch (Exception e) {
            // 没有 WRITE_SETTINGS 权限
        }
    }

    /** 打开拨号盘，号码取自 view 的文字 */
    public static void callPhone(Activity activity, TextView view) {
        // Everything except digits and hyphens is stripped, so "Tel: 95-1234" becomes "95-1234";
        // an empty result skips the dialer.
        String number = textOf(view).replaceAll("[^0-9-]", "");
        if (!EmptyChecker.isBlank(number)) {
            // ACTION_DIAL only fills in the dialer and the user still places the call, so no call
            // permission is needed.
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
        }
    }

    public static void callNumber(Activity activity, TextView view) {
        callPhone(activity, view);
    }

    public static void callService(Activity activity, TextView view) {
        callPhone(activity, view);
    }

    public static void showServiceCall(Activity activity, TextView view) {
        callPhone(activity, view);
    }
}
