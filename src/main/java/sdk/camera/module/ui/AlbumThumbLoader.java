/*
 * Queries the media store for image IDs, newest first, and shows the first one on the module's
 * album thumbnail. As a Runnable, the thread it runs on is chosen by whoever starts it.
 */
package sdk.camera.module.ui;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.zaltevio.camerasdk.ui.CameraPreviewModule;

/** Shows the newest picture of the gallery on the album thumbnail. */
public class AlbumThumbLoader implements Runnable {
    public final CameraPreviewModule module;

    public AlbumThumbLoader(CameraPreviewModule module) {
        this.module = module;
    }

    @Override
    public void run() {
        Cursor cursor = null;
        try {
            // Only the _ID column is read, sorted by DATE_ADDED descending, so the first row is
            // the most recently added image.
            cursor = module.activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] {MediaStore.Images.Media._ID}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            // A null cursor or an empty gallery leaves the thumbnail unchanged.
            if (cursor != null && cursor.moveToFirst()) {
                Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getString(0));
                module.albumThumb.setImageURI(uri);
            }
        } catch (SecurityException e) {
            // No gallery permission: the thumbnail keeps its default look.
        } finally {
            // The cursor is closed on every path, including when the query throws
            // SecurityException.
            if (cursor != null) cursor.close();
        }
    }
}
