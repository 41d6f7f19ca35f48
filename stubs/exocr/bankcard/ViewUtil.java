// Stand-in for the EXOCR SDK's resource helper (exocr.bankcard.ViewUtil, vendor SDK with native
// code, not served): finds a resource of the host package by name and type.
package exocr.bankcard;

import android.content.Context;

public class ViewUtil {
    public static int getResourseIdByName(String packageName, String resName, String defType) {
        return application().getResources().getIdentifier(resName, defType, packageName);
    }

    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no running application", e);
        }
    }
}
