// Stand-in for PictureSelector 2.2 (com.github.LuckSiege.PictureSelector): config.PictureMimeType.
package com.luck.picture.lib.config;

/**
 * Only ofImage is here; the library's ofAll and ofVideo are absent.
 */
public final class PictureMimeType {
    private PictureMimeType() {
    }

    public static int ofImage() {
        return PictureConfig.TYPE_IMAGE;
    }
}
