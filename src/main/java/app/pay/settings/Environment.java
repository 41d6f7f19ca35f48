/*
 * Holds the settings of one runtime environment; the shared PRO and TEST instances differ only in
 * the debug flag, and url, appId, key and account codes start empty until assigned.
 */
package app.pay.settings;

/**
 * SDK 的运行环境 (生产 PRO / 测试 TEST)：是否调试、网关通道与各环境参数
 */
public class Environment {
    public static final Environment PRO = new Environment(false, 1);
    public static final Environment TEST = new Environment(true, 1);

    public final boolean debug;
    public final boolean test;
    public final boolean testMode;
    public final boolean merchantEnabled;
    public final int channel;
    public int releaseCode;
    public String url = "";
    public String appId = "";
    public String publicKey = "";
    public String accountTypeCode = "";
    public String accountNameCode = "";
    public String accountNoCode = "";

    public Environment(boolean debug, int channel) {
        this.debug = debug;
        // test and testMode always copy debug, and merchantEnabled is always true, whatever the
        // caller passes.
        this.test = debug;
        this.testMode = debug;
        this.merchantEnabled = true;
        this.channel = channel;
    }
}
