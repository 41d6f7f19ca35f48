// Stand-in for PictureSelector 2.2 (com.github.LuckSiege.PictureSelector): PictureSelector, opens
// the picker for an Activity or Fragment (see PictureSelectionModel) and turns the picker's result
// Intent (content Uris, or a camera thumbnail) into LocalMedia: each image is copied into the app's
// cache, and when compress was asked for, re-encoded as JPEG at the chosen quality unless it is
// under the minimum size.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the system picker's result (clip data, one data Uri, or a camera thumbnail) and copies
 * each image into the cache. The library instead returns the LocalMedia list that its own gallery
 * screen puts into the result Intent. Options come from the last forResult call, held in pending.
 */
public final class PictureSelector {
    static final int NO_MINIMUM = 0;
    static PictureSelectionModel pending;
    private static Context appContext;

    private final WeakReference<Activity> mActivity;
    private final WeakReference<Fragment> mFragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        mActivity = new WeakReference<>(activity);
        mFragment = new WeakReference<>(fragment);
        if (activity != null) {
            appContext = activity.getApplicationContext();
        }
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    Activity getActivity() {
        return mActivity.get();
    }

    Fragment getFragment() {
        return mFragment.get();
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null || appContext == null) {
            return result;
        }
        PictureSelectionModel options = pending;
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        try {
            for (Uri uri : uris) {
                if (options != null && options.selectionMode != com.luck.picture.lib.config.PictureConfig.MULTIPLE && !result.isEmpty()) {
                    break;
                }
                File file = newCacheFile();
                try (InputStream in = appContext.getContentResolver().openInputStream(uri);
                     OutputStream out = new FileOutputStream(file)) {
                    if (in == null) {
                        continue;
                    }
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
                result.add(new LocalMedia(compressed(file, options)));
            }
            // Without EXTRA_OUTPUT the camera app returns only a small thumbnail Bitmap in the
            // "data" extra, so a photo taken here is kept at thumbnail size, unlike the library's
            // camera, which writes the full photo to a file.
            if (uris.isEmpty() && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                File file = newCacheFile();
                try (OutputStream out = new FileOutputStream(file)) {
                    ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
                result.add(new LocalMedia(compressed(file, options)));
            }
        } catch (IOException e) {
            return result;
        }
        return result;
    }

    private static File newCacheFile() {
        File dir = new File(appContext.getCacheDir(), "picture_selector");
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + "_" + System.nanoTime() + ".jpg");
    }

    /** The path of the compressed copy, or the file's own path when no compression applies. */
    private static String compressed(File file, PictureSelectionModel options) throws IOException {
        if (options == null || !options.compress || file.length() < options.minimumCompressSize * 1024L) {
            return file.getPath();
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) {
            return file.getPath();
        }
        File target = newCacheFile();
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, options.cropCompressQuality, out);
        }
        return target.getPath();
    }
}
