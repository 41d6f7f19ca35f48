/*
 * Immutable pair of width and height, both fixed when constructed.
 */
package app.loader.model;

/**
 * 宽高
 */
public class Size {

    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
