/*
 * doInBackground fetches and decodes the picture on a worker thread, and onPostExecute on the main
 * thread closes the loader's progress dialog and then picks onSuccess or onFailure by whether the
 * bitmap is null. Every failure ends as a null bitmap.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the picture at params[0] and reports it to the SimpleImageLoader's listener; the
 * progress dialog is closed either way.
 */
public class SingleImageLoadTask extends AsyncTask<Object, Void, Bitmap> {

    public SimpleImageLoader loader;

    public SingleImageLoadTask(SimpleImageLoader loader) {
        this.loader = loader;
    }

    @Override
    protected Bitmap doInBackground(Object... params) {
        HttpURLConnection connection = null;
        try {
            // String.valueOf accepts any object; an empty parameter array throws here and ends in
            // onFailure.
            connection = (HttpURLConnection) new URL(String.valueOf(params[0])).openConnection();
            // Connecting and each read wait are capped at 15 seconds, so a stalled server ends in
            // onFailure.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            InputStream in = connection.getInputStream();
            try {
                // decodeStream gives null for data it cannot decode, which also leads to
                // onFailure.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // Closed before the listener runs, whether or not loading worked.
        if (loader.progressDialog.isShowing()) {
            loader.progressDialog.dismiss();
        }
        if (loader.listener == null) {
            return;
        }
        if (bitmap == null) {
            loader.listener.onFailure();
        } else {
            loader.listener.onSuccess(bitmap);
        }
    }
}
