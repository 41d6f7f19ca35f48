package sdk.camera.module.ui;

import com.zaltevio.camerasdk.ui.CameraPreviewModule;
import com.zaltevio.camerasdk.ui.PreviewFrameLayout;

/** The SurfaceView preview frame was resized: the module and the face view learn the new size. */
public class FrameSizeChangedListener implements PreviewFrameLayout.OnSizeChangedListener {
    public final CameraPreviewModule module;

    public FrameSizeChangedListener(CameraPreviewModule module) {
        this.module = module;
    }

    @Override
    public void onSizeChanged(int width, int height) {
        module.previewWidth = width;
        module.previewHeight = height;
        if (module.sizeListener != null) {
            module.sizeListener.onSizeChanged(width, height);
        }
    }
}
