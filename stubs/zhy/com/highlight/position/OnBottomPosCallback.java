// Stand-in for Highlight 1.8 (com.isanwenyu.highlight, zhy.com.highlight): position.OnBottomPosCallback,
// puts the tip under the highlighted view, right-aligned with it.
package zhy.com.highlight.position;

import android.graphics.RectF;

import zhy.com.highlight.HighLight;

public class OnBottomPosCallback extends OnBaseCallback {
    public OnBottomPosCallback() {
    }

    @Override
    public void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
        marginInfo.rightMargin = rightMargin;
        marginInfo.topMargin = rectF.top + rectF.height() + offset;
    }
}
