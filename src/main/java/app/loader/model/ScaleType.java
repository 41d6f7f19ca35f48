package app.loader.model;

/**
 * 图片缩放方式：FIT_INSIDE 整图放进目标，CROP 铺满目标后裁剪
 */
public enum ScaleType {
    FIT_INSIDE, CROP
}
