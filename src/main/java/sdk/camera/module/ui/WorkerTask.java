package sdk.camera.module.ui;

import com.zaltevio.camerasdk.adpater.CameraAttrs;
import com.zaltevio.camerasdk.ui.CameraPreviewModule;

/** Background start-up of the camera screen: loads this device's camera adaptations. */
public class WorkerTask implements Runnable {
    public final CameraPreviewModule module;

    public WorkerTask(CameraPreviewModule module) {
        this.module = module;
    }

    @Override
    public void run() {
        CameraAttrs.getInstance().init(module.activity.getApplicationContext());
    }
}
