/*
 * Finds resource ids by name in a given package, using the running application's resources, which
 * are reached by reflection through ActivityThread.currentApplication.
 */
package com.zaltevio.camerasdk.utils;

import android.content.Context;

/** Resources of the host package looked up by name, so the camera SDK needs no R class. */
public class ResourceHelper {
    public static int getIdentifier(String packageName, String type, String name) {
        int id = application().getResources().getIdentifier(name, type, packageName);
        // A 0 id means no such resource; it is logged and then still returned to the caller.
        if (id == 0) {
            Logger.warn("ResourceHelper", "no resource " + type + "/" + name + " in " + packageName);
        }
        return id;
    }

    /**
     * Gives the same result as getIdentifier.
     */
    public static int getResourceId(String packageName, String type, String name) {
        return getIdentifier(packageName, type, name);
    }

    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            // Any reflection failure becomes an unchecked IllegalStateException.
            throw new IllegalStateException("no running application", e);
        }
    }
}
