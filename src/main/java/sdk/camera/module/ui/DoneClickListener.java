package sdk.camera.module.ui;

import android.view.View;

import com.zaltevio.camerasdk.ui.CameraPreviewModule;

/** Done on the review: the picture is handed back to the caller. */
public class DoneClickListener implements View.OnClickListener {
    public final CameraPreviewModule module;

    public DoneClickListener(CameraPreviewModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View v) {
        module.host.onReviewDoneClicked();
    }
}
