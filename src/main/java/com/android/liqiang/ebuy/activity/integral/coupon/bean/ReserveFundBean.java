package com.android.liqiang.ebuy.activity.integral.coupon.bean;

import b.h.a.a.a.f.b_2;

/**
 * 保底金额Bean
 */
public class ReserveFundBean implements b_2 {
    @Override
    public int getItemType() {
        // Every instance reports item type 0, and the class holds no state.
        return 0;
    }
}
