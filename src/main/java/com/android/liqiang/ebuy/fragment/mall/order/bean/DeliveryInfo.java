package com.android.liqiang.ebuy.fragment.mall.order.bean;

import java.io.Serializable;

/**
 * One logistics step of a shop order: its stage (type, e.g. "已下单", "发货成功", "运输中...",
 * "已签收"), when it happened and what the carrier wrote.
 */
public class DeliveryInfo implements Serializable {
    public String type;
    public String time;
    public String context;

    public String getType() {
        return type;
    }

    public String getTime() {
        return time;
    }

    public String getContext() {
        return context;
    }
}
