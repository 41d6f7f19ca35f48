// Stand-in for PictureSelector 2.2 (com.github.LuckSiege.PictureSelector): entity.LocalMedia, one
// picked file (its path, and the compressed copy's path).
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;
    private final String compressPath;

    public LocalMedia(String path, String compressPath) {
        this.path = path;
        this.compressPath = compressPath;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
