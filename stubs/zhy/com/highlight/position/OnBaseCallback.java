// Stand-in for Highlight 1.8 (com.isanwenyu.highlight, zhy.com.highlight): position.OnBaseCallback,
// places a tip relative to its highlighted view through getPosition, with an offset.
package zhy.com.highlight.position;

import android.graphics.RectF;

import zhy.com.highlight.HighLight;

public abstract class OnBaseCallback implements HighLight.OnPosCallback {
    protected float offset;

    public OnBaseCallback() {
    }

    public OnBaseCallback(float offset) {
        this.offset = offset;
    }

    @Override
    public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
        getPosition(rightMargin, bottomMargin, rectF, marginInfo);
    }

    public abstract void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo);
}
