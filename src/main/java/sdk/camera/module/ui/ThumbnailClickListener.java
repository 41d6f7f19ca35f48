package sdk.camera.module.ui;

import android.view.View;

import com.zaltevio.camerasdk.ui.CameraPreviewModule;

/** The thumbnail of the last picture: opens that picture. */
public class ThumbnailClickListener implements View.OnClickListener {
    public final CameraPreviewModule module;

    public ThumbnailClickListener(CameraPreviewModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View v) {
        module.host.onThumbnailClicked();
    }
}
