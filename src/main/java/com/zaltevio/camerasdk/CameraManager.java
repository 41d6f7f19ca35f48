/*
 * A single shared manager opens a camera by id and wraps it in a CameraProxy, which forwards
 * parameter, preview, focus and capture calls straight to the platform Camera. The three callback
 * interfaces stand in for the platform ones, so listeners receive the proxy rather than the raw
 * Camera. Each wrapped callback goes through deliver, which either runs it at once or posts it to
 * the Handler the caller gave. A proxy must not be used after release.
 */
package com.zaltevio.camerasdk;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Opens the device camera and hands it out as a CameraProxy whose callbacks are delivered on a
 * caller-given Handler (or at once when the handler is null).
 */
public class CameraManager {
    /**
     * Created eagerly, so instance() hands back the same object on every call; the manager itself
     * keeps no per-camera state.
     */
    private static final CameraManager INSTANCE = new CameraManager();

    public static CameraManager instance() {
        return INSTANCE;
    }

    public CameraProxy cameraOpen(int cameraId) {
        // Camera.open throws a RuntimeException when it cannot connect, and that is not caught
        // here; only a null result becomes a null proxy.
        Camera camera = Camera.open(cameraId);
        return camera == null ? null : new CameraProxy(camera, cameraId);
    }

    public interface CameraPreviewDataCallback {
        void onPreviewFrame(byte[] data, CameraProxy camera, int previewFormat);
    }

    public interface CameraPictureCallback {
        void onPictureTaken(byte[] data, CameraProxy camera);
    }

    public interface CameraFaceDetectionCallback {
        void onFaceDetection(Camera.Face[] faces, CameraProxy camera);
    }

    public static class CameraProxy {
        private final Camera camera;
        private final int cameraId;

        /**
         * Package-private, so outside code gets proxies only through cameraOpen.
         */
        CameraProxy(Camera camera, int cameraId) {
            this.camera = camera;
            this.cameraId = cameraId;
        }

        public Camera getCamera() {
            return camera;
        }

        public int getCameraId() {
            return cameraId;
        }

        public Camera.Parameters getParameters() {
            return camera.getParameters();
        }

        public void setParameters(Camera.Parameters parameters) {
            camera.setParameters(parameters);
        }

        public void setDisplayOrientation(int degrees) {
            camera.setDisplayOrientation(degrees);
        }

        public void setPreviewDisplay(SurfaceHolder holder) throws IOException {
            camera.setPreviewDisplay(holder);
        }

        public void setPreviewTexture(SurfaceTexture texture) throws IOException {
            camera.setPreviewTexture(texture);
        }

        public void startPreview() {
            camera.startPreview();
        }

        public void stopPreview() {
            camera.stopPreview();
        }

        public void setPreviewDataCallback(final Handler handler, final CameraPreviewDataCallback callback) {
            // A null callback removes the platform preview callback instead of wrapping anything.
            if (callback == null) {
                camera.setPreviewCallback(null);
                return;
            }
            // The format is read once, at registration, and every later frame reports that same
            // value.
            final int format = camera.getParameters().getPreviewFormat();
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(final byte[] data, Camera c) {
                    // With a Handler, the frame array is used later on the handler's thread rather
                    // than inside the platform callback.
                    deliver(handler, new Runnable() {
                        @Override
                        public void run() {
                            callback.onPreviewFrame(data, CameraProxy.this, format);
                        }
                    });
                }
            });
        }

        public void setFaceDetectionCallback(final Handler handler, final CameraFaceDetectionCallback callback) {
            // A null callback passes a null listener, which removes face detection delivery.
            camera.setFaceDetectionListener(callback == null ? null : new Camera.FaceDetectionListener() {
                @Override
                public void onFaceDetection(final Camera.Face[] faces, Camera c) {
                    deliver(handler, new Runnable() {
                        @Override
                        public void run() {
                            callback.onFaceDetection(faces, CameraProxy.this);
                        }
                    });
                }
            });
        }

        public void autoFocus(Camera.AutoFocusCallback callback) {
            // Unlike the other callbacks this one is passed through unwrapped, so it receives the
            // raw Camera and is not routed through a Handler.
            camera.autoFocus(callback);
        }

        /** Takes a JPEG picture; the callback gets its bytes. */
        public void takePicture(final Handler handler, final CameraPictureCallback callback) {
            // The shutter and raw slots are null, so only the JPEG callback is registered.
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(final byte[] data, Camera c) {
                    deliver(handler, new Runnable() {
                        @Override
                        public void run() {
                            callback.onPictureTaken(data, CameraProxy.this);
                        }
                    });
                }
            });
        }

        public void release() {
            // The preview callback is cleared first, then the camera is released.
            camera.setPreviewCallback(null);
            camera.release();
        }

        /**
         * A null handler runs the callback on the thread the Camera delivers on. Otherwise it is
         * posted to that handler's looper and runs later.
         */
        private static void deliver(Handler handler, Runnable runnable) {
            if (handler == null) {
                runnable.run();
            } else {
                handler.post(runnable);
            }
        }
    }
}
