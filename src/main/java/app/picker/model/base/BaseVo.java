/*
 * Gives every subclass Serializable with one fixed serialVersionUID of 1L.
 */
package app.picker.model.base;

import java.io.Serializable;

/**
 * 列表/选择器实体的共同父类。
 */
public class BaseVo implements Serializable {
    public static final long serialVersionUID = 1L;
}
