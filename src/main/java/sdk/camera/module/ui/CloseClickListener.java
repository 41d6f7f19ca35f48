/*
 * Click handler that finishes the module's activity. It sets no result, so the camera screen
 * simply closes.
 */
package sdk.camera.module.ui;

import android.view.View;

import com.zaltevio.camerasdk.ui.CameraPreviewModule;

/** Close: leaves the camera without a picture. */
public class CloseClickListener implements View.OnClickListener {
    public final CameraPreviewModule module;

    public CloseClickListener(CameraPreviewModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View v) {
        module.activity.finish();
    }
}
