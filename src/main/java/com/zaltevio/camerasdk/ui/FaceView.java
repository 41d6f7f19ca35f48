/*
 * Draws a stroked yellow rectangle around each detected face. The camera passes faces to setFaces;
 * onDraw rotates each face rectangle by the display orientation, scales the 2000-unit camera range
 * to the preview size and moves the origin to the centre. pause makes setFaces ignore new faces
 * until resume, while clear still removes the ones shown.
 */
package com.zaltevio.camerasdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;

/** Boxes around the faces the camera found, mapped from camera space (-1000..1000) to the preview. */
public class FaceView extends View implements CameraPreviewModule.PreviewSizeListener {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Matrix matrix = new Matrix();
    public final RectF rect = new RectF();
    public Camera.Face[] faces;
    public int displayOrientation;
    public int previewWidth;
    public int previewHeight;
    public boolean paused;

    public FaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 3dp in pixels, e.g. 9px at density 3.
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.YELLOW);
    }

    public void setFaces(Camera.Face[] faces) {
        if (paused) {
            return;
        }
        this.faces = faces;
        invalidate();
    }

    public boolean hasFaces() {
        return faces != null && faces.length > 0;
    }

    public void setDisplayOrientation(int orientation) {
        displayOrientation = orientation;
    }

    public void clear() {
        faces = null;
        invalidate();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    @Override
    public void onSizeChanged(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasFaces()) {
            return;
        }
        // The size from onSizeChanged takes priority; the view's own size is used until a value
        // above zero arrives.
        int w = previewWidth > 0 ? previewWidth : getWidth();
        int h = previewHeight > 0 ? previewHeight : getHeight();
        matrix.reset();
        // Order matters: rotation about the origin happens in camera units, then scaling, then the
        // shift to the centre. Example with orientation 0 on a 1080x1920 preview: rect
        // (-1000,-1000,0,0) scales to (-540,-960,0,0) and moves to (0,0,540,960), the top-left
        // quarter.
        matrix.postRotate(displayOrientation);
        matrix.postScale(w / 2000f, h / 2000f);
        matrix.postTranslate(w / 2f, h / 2f);
        for (Camera.Face face : faces) {
            rect.set(face.rect);
            // mapRect stores the bounding box of the mapped corners, so a rotated face still draws
            // as an axis-aligned box.
            matrix.mapRect(rect);
            canvas.drawRect(rect, paint);
        }
    }
}
