/*
 * Static helpers for device and app facts: a network hardware address with file fallbacks,
 * manifest meta-data, hex decoding, an identifier built from the time plus random characters,
 * screen size, unit conversions, a device identifier, network and notification-permission checks,
 * and the version name. The methods share no state, and each one reads what it needs from the
 * given Context or from the system.
 */
package app.helper;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.WindowManager;

import app.util.AppUtils;

import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;

public class DeviceUtils {

    static {
        Uri.parse("content://telephony/carriers/preferapn");
    }

    /**
     * Tries three sources in order and stops at the first one that gives a value: the Wi-Fi
     * connection info, then the first line of the wlan0 address file read through a cat process,
     * then the eth0 address file. If every source fails, the result is an empty string; exceptions
     * are printed, not thrown.
     */
    public static String getWifiMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
        String macAddress = null;
        WifiInfo wifiInfo;
        if (wifiManager == null) {
            wifiInfo = null;
        } else {
            wifiInfo = wifiManager.getConnectionInfo();
        }
        if (wifiInfo != null) {
            macAddress = wifiInfo.getMacAddress();
        }
        // An empty address or the fixed value 02:00:00:00:00:00 counts as unknown and starts the
        // file fallbacks.
        if (StringUtil.isNullOrEmpty(macAddress) || "02:00:00:00:00:00".equals(macAddress)) {
            // 读取 wlan0 的第一行，读不到时为空串
            macAddress = "";
            Process process = null;
            try {
                process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
                InputStreamReader streamReader = new InputStreamReader(process.getInputStream());
                LineNumberReader lineReader = new LineNumberReader(streamReader);
                String line = lineReader.readLine();
                lineReader.close();
                if (line != null) {
                    macAddress = line.trim();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The cat process is destroyed whether the read succeeded or threw.
                if (process != null) {
                    process.destroy();
                }
            }

            if (macAddress == null || "".equals(macAddress)) {
                try {
                    FileReader fileReader = new FileReader("/sys/class/net/eth0/address");
                    StringBuilder builder = new StringBuilder();
                    char[] buffer = new char[4096];

                    while (true) {
                        int read = fileReader.read(buffer);
                        if (read < 0) {
                            break;
                        }
                        builder.append(buffer, 0, read);
                    }
                    String content = builder.toString();
                    fileReader.close();
                    // Keeps the first 17 characters, the length of six colon-separated hex pairs,
                    // in upper case. A shorter file throws here, and the method then returns the
                    // empty string.
                    return content.toUpperCase().substring(0, 17);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return macAddress;
    }

    /**
     * Looks up the key in the meta-data bundle of this app's application entry and returns its
     * string value, or null when the key is absent.
     */
    public static String readMetaData(String appMetaDataName, Context context) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appInfo.metaData.getString(appMetaDataName);
    }

    /**
     * Decodes two hex characters per byte, high nibble first, in either case: "1A" gives digits 1
     * and 10, and (1 << 4) | 10 = 26, which is 0x1A. The output has length/2 bytes, so a trailing
     * odd character is ignored; null or empty input throws IllegalArgumentException.
     */
    public static byte[] hexStringToBytes(String hexString) {
        // hex str to byte[]
        if (StringUtil.isNullOrEmpty(hexString)) {
            throw new IllegalArgumentException("this hexString must not be empty");
        }
        String lowerHex = hexString.toLowerCase();
        byte[] bytes = new byte[lowerHex.length() / 2];
        int charIndex = 0;

        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) ((byte) (Character.digit(lowerHex.charAt(charIndex), 16) & 0xff) << 4
                    | (byte) (Character.digit(lowerHex.charAt(charIndex + 1), 16) & 0xff));
            charIndex += 2;
        }

        return bytes;
    }


    /**
     * Builds a 20-character id: a 9-character time prefix followed by 11 characters picked at
     * random from the table. The prefix holds one table character each for year mod 100 mod 36,
     * for the month and for the day, then two digits each for hour, minute and second. For
     * example, month 11 maps to "b" and day 25 maps to "p".
     */
    public static String generateUniqueId() {
        final String[] baseSeeds = new String[]{
                "0", "1", "2", "3", "4", "5", "6", "7", "8", "9",
                "a", "b", "c", "d", "e", "f",
                "g", "h", "i", "j", "k", "l", "m", "n", "o", "p",
                "q", "r", "s", "t", "u", "v", "w", "x", "y", "z"}; // 0 ~35 base = 36
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR); // 获得年份
        int month = cal.get(Calendar.MONTH) + 1; // 获得月份
        int day = cal.get(Calendar.DATE); // 获得日期
        int hour12 = cal.get(Calendar.HOUR) + 100; // 12小时制
        int mm = cal.get(Calendar.MINUTE) + 100; // 获得分钟
        int ss = cal.get(Calendar.SECOND) + 100; // 获得秒
        String h, m, s;
        // Adding 100 and then dropping the first digit pads each field to two digits: hour 7
        // becomes 107, then "07".
        h = (hour12 + "").substring(1);
        m = (mm + "").substring(1);
        s = (ss + "").substring(1);
        String seed1 = baseSeeds[year % 100 % 36] + "" + baseSeeds[month]
                + "" + baseSeeds[day] + "" + h + m
                + s;
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < 11; i++) {
            double random = Math.random() * 35;// 0-34
            sb.append(baseSeeds[(int) random]);
        }
        // Joins the time prefix and the random suffix through AppUtils.newBuilderOf.
        return AppUtils.newBuilderOf(seed1).append(sb.toString()).toString();
    }


    /**
     * Both screen-size helpers read the default display of the window service and return its size
     * in pixels.
     */
    public static int getScreenHeight(Context context) {
        WindowManager manager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        return manager.getDefaultDisplay().getHeight();
    }

    public static int getScreenWidth(Context context) {
        WindowManager manager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        return manager.getDefaultDisplay().getWidth();
    }

    /**
     * Scales by the font density and adds 0.5 before truncating, which rounds non-negative results
     * to the nearest pixel: 10 sp at 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int spToPx(Context context, float spVal) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spVal * scale + 0.5f);
    }

    /**
     * Uses the same rounding with the plain density. dipToPx truncates instead, so 3 dp at density
     * 1.5 gives 5 here but 4 from dipToPx.
     */
    public static int dpToPx(Context context, int dps) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dps * scale + 0.5f);
    }

    public static int dipToPx(Context context, int dips) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dips, context.getResources().getDisplayMetrics());
    }

    /*
     * 手机设备id
     */
    public static String getDeviceId2(Context context) {
        String result = "";
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        result = tm.getDeviceId();
        // When the telephony manager reports no device id, the method falls back to the
        // Settings.Secure ANDROID_ID string.
        if (result == null) {
            result = android.provider.Settings.Secure.getString(
                    context.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);
        }
        return result;
    }

    /**
     * Returns true only when a connectivity manager exists and its active network is present and
     * available; each outcome is also logged under tag "e0".
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo networkInfo = manager
                    .getActiveNetworkInfo();
            if ((networkInfo != null) && (networkInfo.isAvailable())) {
                Log.i("e0", "newwork is on");
                return true;
            }
        }
        Log.i("e0", "newwork is off");
        return false;
    }

    /**
     * Returns the versionName from this app's package info, or null if the package lookup fails.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reaches AppOpsManager.checkOpNoThrow and the OP_POST_NOTIFICATION constant through
     * reflection, then checks them for this app's uid and package. Only mode 0,
     * AppOpsManager.MODE_ALLOWED, counts as allowed; any reflection or invocation failure is
     * printed and returns false.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isNotificationOpAllowed(Context context) {
        String CHECK_OP_NO_THROW = "checkOpNoThrow";
        String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        Class appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
            // The field is static, so the object passed to get is ignored and the constant's value
            // is read.
            int value = (int) opPostNotificationValue.get(Integer.class);
            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
