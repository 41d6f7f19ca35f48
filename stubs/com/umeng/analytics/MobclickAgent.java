// Stand-in for Umeng analytics (com.umeng.umsdk:analytics, not served): keeps the page mode.
package com.umeng.analytics;

public class MobclickAgent {
    public static PageMode pageMode = PageMode.AUTO;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }
}
