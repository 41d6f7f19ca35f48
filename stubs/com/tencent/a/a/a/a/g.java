// Stand-in for com.tencent.a.a.a.a.g, the MTA statistics class inside the WeChat OpenSDK "with-mta" build
// (not served; the app uses the without-mta AAR). IFixLeak.cleanWXLeak clears it by reflection: the static
// field V holds the instance, whose field U maps what keeps a Context alive.
package com.tencent.a.a.a.a;

import java.util.HashMap;
import java.util.Map;

public class g {
    static g V;
    final Map<Object, Object> U = new HashMap<>();
}
