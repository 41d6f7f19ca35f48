// Stand-in for the OliveApp detector SDK's AccessInfo: the app's licence to the SDK (one per app).
package com.oliveapp.face.livenessdetectorsdk.datatype;

public class AccessInfo {
    private static final AccessInfo INSTANCE = new AccessInfo();
    public String accessId;
    public String accessKey;

    public static AccessInfo getInstance() {
        return INSTANCE;
    }
}
