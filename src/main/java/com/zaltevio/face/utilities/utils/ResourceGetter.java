package com.zaltevio.face.utilities.utils;

import android.content.Context;

/**
 * Looks resources up by name in the host package, so the SDK code needs no R class. The
 * resources are those of the running application.
 */
public class ResourceGetter {
  public static int getResourceIdByName(String packageName, String type, String name) {
    int id = application().getResources().getIdentifier(name, type, packageName);
    if (id == 0) {
      LogUtil.e("ResourceGetter", "no resource " + type + "/" + name + " in " + packageName);
    }
    return id;
  }

  private static Context application() {
    try {
      return (Context) Class.forName("android.app.ActivityThread")
          .getMethod("currentApplication").invoke(null);
    } catch (Exception e) {
      throw new IllegalStateException("no running application", e);
    }
  }
}
