package app.pay.listener;

import java.util.HashMap;

/**
 * Holds a single process-wide flag, false until some caller sets it.
 */
public class Settings2 {

    /**
     * Static, so every user of this class sees the same value.
     */
    public static boolean enabled;

    /** Set when a card is bound to continue an insurance process: the face check follows. */
    public static boolean isNeedFaceCheck;

    // 创建一个不被引用的映射
    static {
        new HashMap<>();
    }

}
