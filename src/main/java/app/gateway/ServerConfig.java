/*
 * Holds the gateway URL, upload host and code, test flag, session token and language as shared
 * static fields. configure picks a preset from the test flag, the type and the enabled switch.
 * applyGatewaySetting then lets two system properties override that preset, and getServerUrl runs
 * the same override lazily when no URL has been set.
 */
package app.gateway;

import java.io.File;

public class ServerConfig {
    public static String serverUrl = "";

    public static String serverHost = "";
    public static int serverCode;
    public static boolean enabled;
    public static boolean testMode;
    public static String sessionToken = "";
    public static String language;

    static {
        String faceDir = File.separator + "face";
        String rootDir = File.separator + "";
        String headDir = File.separator + "head";
    }

    /**
     * 取得服务器地址
     *
     * @return 服务器地址
     */
    public static String getServerUrl() {
        // Only an empty URL triggers the property lookup, so a URL that is already set is returned
        // untouched.
        if (serverUrl.isEmpty()) {
            applyGatewaySetting();
        }
        return serverUrl;
    }

    /** 设置 ebuy.wallet.gateway (如 http://127.0.0.1:PORT) 把网关指向本地；未设置时地址不变 */
    public static final String GATEWAY_PROPERTY = "ebuy.wallet.gateway";
    /** 设置 ebuy.wallet.upload (如 127.0.0.1:PORT) 把文件上传服务 (UploadThread) 指向本地；未设置时不变 */
    public static final String UPLOAD_PROPERTY = "ebuy.wallet.upload";

    public static void applyGatewaySetting() {
        String gateway = System.getProperty(GATEWAY_PROPERTY);
        if (gateway != null && !gateway.trim().isEmpty()) {
            gateway = gateway.trim();
            // A value ending in ".action" is used as is; otherwise trailing slashes are removed,
            // "/apmp/mobile.action" is appended, and the upload host is cleared.
            serverUrl = gateway.endsWith(".action") ? gateway : gateway.replaceAll("/+$", "") + "/apmp/mobile.action";
            serverHost = "";
        }
        String upload = System.getProperty(UPLOAD_PROPERTY);
        // The value must be host:digits and is split at the last colon, so "host:9001" gives host
        // "host" and code 9001; too many digits make parseInt throw.
        if (upload != null && upload.trim().matches(".+:\\d+")) {
            upload = upload.trim();
            serverHost = upload.substring(0, upload.lastIndexOf(':'));
            serverCode = Integer.parseInt(upload.substring(upload.lastIndexOf(':') + 1));
        }
    }


    public static void configure(boolean testMode, int type,boolean enabled) {
        // The false branch leaves ServerConfig.testMode as it was and always uses code 21077.
        if (testMode) {
            ServerConfig.testMode = testMode;
            ServerConfig.sessionToken = "";
            if (1 == type) {
                serverUrl = enabled? "http://192.168.11.151:8080/apmp/mobile.action":"http://203.0.113.10:18081/apmp/mobile.action";
                serverHost = enabled?"":"";
                serverCode =enabled? 21077:31077;
            } else {
                serverUrl = enabled? "http://192.168.11.152:8080/apmp/mobile.action":"http://203.0.113.10:8016/apmp/mobile.action";
                serverHost = enabled?"":"";
                serverCode = enabled?21077:21078;
            }
        } else {
            ServerConfig.sessionToken = "";
            if (1 == type) {
                serverUrl = "https://wallet.payservice.example/apmp/mobile.action";
                serverHost = "gateway.payservice.example";
            } else {
                serverUrl = "https://lab.payservice.example/apmp/mobile.action";
                serverHost = "";
            }
            serverCode = 21077;
        }
        // This runs last so the system properties override the preset just chosen.
        applyGatewaySetting();
    }


}
