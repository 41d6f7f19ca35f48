/*
 * Click handler that opens the system picker for images in shared external storage. It starts the
 * picker from the module's activity, so the picked item comes back there under REQUEST_ALBUM.
 */
package sdk.camera.module.ui;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.zaltevio.camerasdk.PayActivity2;
import com.zaltevio.camerasdk.ui.CameraPreviewModule;

/** The album thumbnail: picks a picture from the gallery instead of taking one. */
public class AlbumClickListener implements View.OnClickListener {
    public final CameraPreviewModule module;

    public AlbumClickListener(CameraPreviewModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View v) {
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The result reaches that activity's onActivityResult with this request code.
        module.activity.startActivityForResult(pick, PayActivity2.REQUEST_ALBUM);
    }
}
