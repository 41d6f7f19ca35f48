/*
 * Wraps a screen's content view and a title bar into one new root view, or hands the content back
 * untouched when no bar is wanted. wrapContentView only forwards to buildLayout. The bar gets the
 * shared TITLE_BAR_ID so that the RelativeLayout variant can place the content below it.
 */
package app.ui.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 把内容视图和标题栏组合成页面布局。flags 的第1位为1时带标题栏；
 * 第2位也为1 (3) 时用纵向 LinearLayout，否则 (1) 用 RelativeLayout，内容在标题栏下方。
 */
public class AppResourceIds {
    /** 标题栏的视图 id */
    public static final int TITLE_BAR_ID = View.generateViewId();
    /**
     * These are aliases of TITLE_BAR_ID, so all three hold the one id generated when the class
     * loads.
     */
    public static final int titleBarId = TITLE_BAR_ID;
    public static final int headerViewId = TITLE_BAR_ID;

    public final Context context;

    public AppResourceIds(Context context) {
        this.context = context;
    }

    /**
     * For example, flags 3 gives a vertical LinearLayout and 1 gives a RelativeLayout, while 0, 2
     * or a null bar returns contentView itself. Both views must have no parent, because addView
     * throws otherwise.
     */
    public View buildLayout(View contentView, View titleBarView, int flags) {
        if (titleBarView == null || (flags & 0x1) == 0) {
            return contentView;
        }
        titleBarView.setId(TITLE_BAR_ID);
        if ((flags & 0x2) != 0) {
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.addView(titleBarView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            root.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return root;
        }
        RelativeLayout root = new RelativeLayout(context);
        root.addView(titleBarView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Without this rule both children sit at the top and the bar covers the content.
        params.addRule(RelativeLayout.BELOW, TITLE_BAR_ID);
        root.addView(contentView, params);
        return root;
    }

    public View wrapContentView(View contentView, View titleBarView, int flags) {
        return buildLayout(contentView, titleBarView, flags);
    }
}
