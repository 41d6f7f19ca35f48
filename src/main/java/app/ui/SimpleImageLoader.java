package app.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;

/**
 * Loads one picture from an address (SingleImageLoadTask) with an optional progress dialog and
 * hands the bitmap to its listener.
 */
public class SimpleImageLoader {

    public interface BitmapListener {
        void onSuccess(Bitmap bitmap);

        void onFailure();
    }

    public Context context;
    public BitmapListener listener;
    public boolean showProgress = true;
    public ProgressDialog progressDialog;
    public SingleImageLoadTask task;

    public SimpleImageLoader(Context context) {
        this.context = context;
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(true);
    }
}
