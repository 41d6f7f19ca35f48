/*
 * Resizes the activity's content view to fit the visible window area while the soft keyboard is
 * up. The constructor takes the first child of android.R.id.content, registers a global layout
 * listener on it and keeps that child's FrameLayout params. Each layout pass then calls
 * adjustForKeyboard.
 */
package app.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 监听软键盘的弹出，调整内容布局的高度
 */
public class KeyboardVisibilityHelper {

    public int lastHeight;
    public View contentView;
    public FrameLayout.LayoutParams contentParams;

    public final void adjustForKeyboard() {
        //获取当前的可见的布局高度
        Rect rectangle = new Rect();
        //把当前的界面的可见位置设置到rectangle 中
        contentView.getWindowVisibleDisplayFrame(rectangle);
        //获取可见界面的高度
        int visibleHeight = rectangle.bottom - rectangle.top;
        //为了防止重复调用，所以判断跟上次的可见高度是否一致
        if (visibleHeight != lastHeight) {
            //获取原始界面的高度
            int originHeight = contentView.getRootView().getHeight();
            //获取当前高度，原始高度-可见高度（键盘高度）
            int currentHeight = originHeight - visibleHeight;
            // A hidden strip taller than a quarter of the root height is taken as the keyboard.
            // With a 2000px root and 1200px visible, 800 > 500, so the height becomes 1200; a
            // 100px strip restores the full height.
            if (currentHeight > (originHeight / 4)) {
                //键盘弹出了
                contentParams.height = originHeight - currentHeight;
            } else {
                //键盘收起了
                contentParams.height = originHeight;
            }
            contentView.requestLayout();
            lastHeight = visibleHeight;
        }
    }

    public KeyboardVisibilityHelper(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        //取内容区域的第一个子View作为要调整的布局
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustForKeyboard();
            }
        });
        // The params are read after the listener is added, but the listener only fires on a later
        // layout pass, by which time contentParams is set.
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }
}
