package app.loader;

/**
 * 图片加载的目标（ImageSizes 从 ImageViewTarget 读取目标大小）
 */
public interface Target2 {
}
