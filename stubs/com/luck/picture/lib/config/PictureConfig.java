// Stand-in for PictureSelector 2.2 (com.github.LuckSiege.PictureSelector): config.PictureConfig constants.
package com.luck.picture.lib.config;

/**
 * Only four of the library's constants exist here; TYPE_VIDEO, for one, does not.
 */
public final class PictureConfig {
    public static final int TYPE_IMAGE = 1;
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    public static final int CHOOSE_REQUEST = 188;

    private PictureConfig() {
    }
}
