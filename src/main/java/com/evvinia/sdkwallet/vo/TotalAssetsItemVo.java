/*
 * A list-row model for the total-assets screen that inherits vType from AccountsInfoVo; the two
 * longer constructors chain through the first, which sets isShow and vType, then add a title or
 * the left and right accounts.
 */
package com.evvinia.sdkwallet.vo;

/**
 * 总资产列表的一行：vType 为行类型 (1 总资产, 2 标题, 3 两个账户并排, 4 单个理财账户, 5 底部)，
 * left/right 为并排的两个账户 (PersonalAssetsVo 或 AccountsInfoVo)，isShow 为是否显示金额。
 */
public class TotalAssetsItemVo extends AccountsInfoVo {
    public static final long serialVersionUID = 1L;

    public Object left;
    public Object right;
    /**
     * Totals start at 0 rather than null, so a row built without figures still carries numbers.
     */
    public Long totalAssets = 0L;
    public Long totalBonus = 0L;
    public String title = "";
    public boolean verified;
    public boolean isShow;

    public TotalAssetsItemVo(boolean isShow, int vType) {
        this.isShow = isShow;
        this.vType = vType;
    }

    public TotalAssetsItemVo(boolean isShow, int vType, String title) {
        this(isShow, vType);
        this.title = title;
    }

    public TotalAssetsItemVo(boolean isShow, int vType, Object left, Object right) {
        this(isShow, vType);
        this.left = left;
        this.right = right;
    }
}
