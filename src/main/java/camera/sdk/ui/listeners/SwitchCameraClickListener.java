/*
 * Moves the camera id preference to its next value on each tap, has the controls redraw the icon
 * for it, and then tells them of the change.
 */
package camera.sdk.ui.listeners;

import android.view.View;

import com.zaltevio.camerasdk.data.Picture;
import com.zaltevio.camerasdk.ui.AnimatedIcon;
import com.zaltevio.camerasdk.ui.CameraControls;

/** The switch button steps to the next camera (back, front). */
public class SwitchCameraClickListener implements View.OnClickListener {
    public final CameraControls controls;
    public final AnimatedIcon icon;

    public SwitchCameraClickListener(CameraControls controls, AnimatedIcon icon) {
        this.controls = controls;
        this.icon = icon;
    }

    @Override
    public void onClick(View v) {
        Picture pref = (Picture) controls.choiceSet.findPreference("pref_camera_id_key");
        // The modulo wraps back to the first camera. With two values, index 1 goes to (1+1)%2 = 0.
        pref.setValueIndex((pref.findIndexOfValue(pref.getValue()) + 1) % pref.values.length);
        controls.updateIcon(pref);
        controls.notifyChanged(pref);
    }
}
