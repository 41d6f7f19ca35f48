/*
 * Exposes the SurfaceTexture of a TextureView once the framework makes it available, and stops the
 * shared camera when that texture is destroyed. The view registers itself as its own listener in
 * the constructor.
 */
package com.calvonix.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import com.calvonix.utils.CameraInterface;

public class CameraTextureView extends TextureView implements TextureView.SurfaceTextureListener{
    public SurfaceTexture mSurface;
    public Context mContext;

    public CameraTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setSurfaceTextureListener(this);
    }

    /**
     * Returns null until onSurfaceTextureAvailable has run.
     */
    public SurfaceTexture _getSurfaceTexture() {
        return mSurface;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mSurface = surface;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Stops the camera through the CameraInterface singleton before returning true, after
        // which no more rendering should happen into this texture.
        CameraInterface.getInstance().doStopCamera();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

}
