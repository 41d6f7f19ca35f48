// Stand-in for PictureSelector 2.2 (com.github.LuckSiege.PictureSelector): entity.LocalMedia, one
// picked image, known by the path of its (compressed) copy.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String compressPath;

    public LocalMedia(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
