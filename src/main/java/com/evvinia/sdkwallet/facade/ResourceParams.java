/*
 * Title bar and common button customisation: resource ids, plus text sizes stored together with
 * their units. Every field is a plain int or float that starts at 0 until its setter runs.
 */
package com.evvinia.sdkwallet.facade;

/**
 * 接入方定制的标题栏与按钮资源 (0 表示用 SDK 自己的)
 */
public class ResourceParams {
    private int titleBarBgResId;
    private int titleTextColorId;
    private float titleTextSize;
    /**
     * Set only through setTitleTextSize. The unit and the size are stored in the same order that
     * TextView.setTextSize(int unit, float size) takes them.
     */
    private int titleTextUnit;
    private int backBgDrawableId;
    private int commonBtnBgId;
    private float commonBtnTextSize;
    private int commonBtnTextUnit;

    public int getTitleBarBgResId() {
        return titleBarBgResId;
    }

    public void setTitleBarBgResId(int titleBarBgResId) {
        this.titleBarBgResId = titleBarBgResId;
    }

    public int getTitleTextColorId() {
        return titleTextColorId;
    }

    public void setTitleTextColorId(int titleTextColorId) {
        this.titleTextColorId = titleTextColorId;
    }

    public float getTitleTextSize() {
        return titleTextSize;
    }

    public int getTitleTextUnit() {
        return titleTextUnit;
    }

    /**
     * Sets the unit and the size in one call, so the two always come from the same caller. Neither
     * value has a setter of its own.
     */
    public void setTitleTextSize(int unit, float size) {
        this.titleTextUnit = unit;
        this.titleTextSize = size;
    }

    public int getBackBgDrawableId() {
        return backBgDrawableId;
    }

    public void setBackBgDrawableId(int backBgDrawableId) {
        this.backBgDrawableId = backBgDrawableId;
    }

    public int getCommonBtnBgId() {
        return commonBtnBgId;
    }

    public void setCommonBtnBgId(int commonBtnBgId) {
        this.commonBtnBgId = commonBtnBgId;
    }

    public float getCommonBtnTextSize() {
        return commonBtnTextSize;
    }

    public int getCommonBtnTextUnit() {
        return commonBtnTextUnit;
    }

    /**
     * Like setTitleTextSize, this stores the button text unit and size as a pair. There is no way
     * to change one without the other.
     */
    public void setCommonBtnTextSize(int unit, float size) {
        this.commonBtnTextUnit = unit;
        this.commonBtnTextSize = size;
    }
}
