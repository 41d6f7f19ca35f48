// Stand-in for PictureSelector 2.2 (com.github.LuckSiege.PictureSelector): PictureSelectionModel, the
// builder behind PictureSelector.openGallery(). forResult() opens the system's image picker (with
// the camera offered when isCamera is set) for the caller's requestCode; the caller reads the
// result in onActivityResult through PictureSelector.obtainMultipleResult().
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.PictureConfig;

public class PictureSelectionModel {
    private final PictureSelector selector;
    final int mimeType;
    int selectionMode = PictureConfig.MULTIPLE;
    int maxSelectNum = 9;
    boolean isCamera = true;
    boolean compress;
    int cropCompressQuality = 90;
    int minimumCompressSize = PictureSelector.NO_MINIMUM;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        this.mimeType = mimeType;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        this.isCamera = isCamera;
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    /** Cropping is not offered by this stand-in; the flag is accepted as the library accepts it. */
    public PictureSelectionModel enableCrop(boolean enableCrop) {
        return this;
    }

    public PictureSelectionModel cropCompressQuality(int quality) {
        this.cropCompressQuality = quality;
        return this;
    }

    /** Images smaller than this many KB are not compressed. */
    public PictureSelectionModel minimumCompressSize(int size) {
        this.minimumCompressSize = size;
        return this;
    }

    public void forResult(int requestCode) {
        Activity activity = selector.getActivity();
        if (activity == null) {
            return;
        }
        PictureSelector.pending = this;
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType(mimeType == PictureConfig.TYPE_IMAGE ? "image/*" : "*/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == PictureConfig.MULTIPLE && maxSelectNum > 1);
        Intent intent = Intent.createChooser(pick, null);
        if (isCamera) {
            intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        }
        Fragment fragment = selector.getFragment();
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
