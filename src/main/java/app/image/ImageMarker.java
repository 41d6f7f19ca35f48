package app.image;

/**
 * 图片标记
 */
@SuppressWarnings("unused")
public interface ImageMarker {

}
