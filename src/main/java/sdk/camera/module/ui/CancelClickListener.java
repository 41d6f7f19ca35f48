package sdk.camera.module.ui;

import android.view.View;

import com.zaltevio.camerasdk.ui.CameraPreviewModule;

/** Cancel on the review: the picture is dropped and the camera is back. */
public class CancelClickListener implements View.OnClickListener {
    public final CameraPreviewModule module;

    public CancelClickListener(CameraPreviewModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View v) {
        module.host.onReviewCancelClicked();
    }
}
