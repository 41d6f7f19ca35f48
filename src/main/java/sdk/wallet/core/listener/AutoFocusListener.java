package sdk.wallet.core.listener;

import android.hardware.Camera;

import com.evvinia.sdkwallet.activity.TakePhotosActivity;

/**
 * Focus callback of the shutter button of TakePhotosActivity: once focusing ends (sharp or not)
 * the picture is taken.
 */
public class AutoFocusListener implements Camera.AutoFocusCallback {

    public TakePhotosActivity activity;

    public AutoFocusListener(TakePhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        camera.takePicture(activity.shutterCallback, null, activity.pictureCallback);
    }
}
