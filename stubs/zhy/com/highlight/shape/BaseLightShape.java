// Stand-in for Highlight 1.8 (com.isanwenyu.highlight, zhy.com.highlight): shape.BaseLightShape, the
// shape cut out of the guide's mask around a highlighted view: the rect is first reshaped by
// (dx, dy), then drawn on the light bitmap.
package zhy.com.highlight.shape;

import android.graphics.Bitmap;
import android.graphics.RectF;

import zhy.com.highlight.HighLight;

public abstract class BaseLightShape implements HighLight.LightShape {
    protected float dx = 6;
    protected float dy = 6;
    protected float blurRadius = 15;

    public BaseLightShape() {
    }

    public BaseLightShape(float blurRadius, float dx, float dy) {
        this.blurRadius = blurRadius;
        this.dx = dx;
        this.dy = dy;
    }

    @Override
    public void shape(Bitmap bitmap, HighLight.ViewPosInfo viewPosInfo) {
        resetRectF4Shape(viewPosInfo.rectF, dx, dy);
        drawShape(bitmap, viewPosInfo);
    }

    protected abstract void drawShape(Bitmap bitmap, HighLight.ViewPosInfo viewPosInfo);

    protected abstract void resetRectF4Shape(RectF viewPosInfoRectF, float dx, float dy);
}
