/*
 * Takes the last dot-separated segment of a package name.
 */
package app.helper;

/**
 * 包名相关的小工具。
 */
public class PackageUtil {

    /** 包名的最后一段，作为推送客户端标识的前缀 */
    public static String getPackageTag(String packageName) {
        if (packageName == null) {
            return "";
        }
        int dot = packageName.lastIndexOf('.');
        // "com.example.wallet" gives "wallet", and a name without a dot is returned whole.
        return dot < 0 ? packageName : packageName.substring(dot + 1);
    }
}
