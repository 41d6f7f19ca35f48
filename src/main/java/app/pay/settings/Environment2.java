package app.pay.settings;

/**
 * 运行环境 (Environment 的 PRO / TEST)
 */
public class Environment2 extends Environment {
    public Environment2(boolean debug, int channel) {
        super(debug, channel);
    }
}
