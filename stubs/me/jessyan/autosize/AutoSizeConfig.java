// Stand-in for AndroidAutoSize (me.jessyan:autosize, not served): the design width and the listener.
package me.jessyan.autosize;

public class AutoSizeConfig {
    private static final AutoSizeConfig instance = new AutoSizeConfig();
    /**
     * Fixed here; the library reads the manifest's design_width_in_dp meta-data.
     */
    private int designWidthInDp = 360;
    private onAdaptListener listener;

    public static AutoSizeConfig getInstance() {
        return instance;
    }

    public int getDesignWidthInDp() {
        return designWidthInDp;
    }

    public onAdaptListener getOnAdaptListener() {
        return listener;
    }

    public AutoSizeConfig setOnAdaptListener(onAdaptListener listener) {
        this.listener = listener;
        return this;
    }
}
