/*
 * Click handler that shows or hides the flash and camera-switch buttons of the module's settings
 * panel together.
 */
package sdk.camera.module.ui;

import android.view.View;

import com.zaltevio.camerasdk.ui.CameraPreviewModule;

/** The menu button shows or hides the flash and camera-switch settings. */
public class MenuClickListener implements View.OnClickListener {
    public final CameraPreviewModule module;

    public MenuClickListener(CameraPreviewModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View v) {
        // Without a panel there is nothing to toggle.
        if (module.settingsPanel == null) {
            return;
        }
        // The flash button alone decides the new state. If it is visible, both buttons become
        // GONE; otherwise both become VISIBLE, so the pair ends up in step even if they differed
        // before.
        int visibility = module.settingsPanel.flashButton.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        module.settingsPanel.flashButton.setVisibility(visibility);
        module.settingsPanel.switchButton.setVisibility(visibility);
    }
}
