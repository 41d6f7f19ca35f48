/*
 * An empty list item for a multi-type adapter; its view type is always 0.
 */
package com.android.liqiang.ebuy.activity.integral.coupon.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 保底金额Bean
 */
public class ReserveFundBean implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 0;
    }
}
