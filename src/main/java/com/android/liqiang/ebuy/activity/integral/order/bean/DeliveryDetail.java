/*
 * Serializable value object for one delivery: identifying strings plus a list of DeliveryInfo
 * entries, compared by value across all five fields. equals, hashCode and toString cover the same
 * fields in the same order, so equal instances hash alike. Serializing an instance also serializes
 * the list, so the list object and each DeliveryInfo in it must be serializable or writing fails.
 */
package com.android.liqiang.ebuy.activity.integral.order.bean;

import com.android.liqiang.ebuy.fragment.mall.order.bean.DeliveryInfo;

import java.io.Serializable;
import java.util.List;

public class DeliveryDetail implements Serializable {
    public String deliveryId;
    public String deliveryName;
    public String orderNo;
    public String state;
    /**
     * Kept by reference: setList stores the given list and getList returns that same list, so
     * changes made through either reference show up here and alter equals and hashCode results.
     */
    public List<DeliveryInfo> list;

    public String getDeliveryId() {
        return deliveryId;
    }

    public String getDeliveryName() {
        return deliveryName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getState() {
        return state;
    }

    public List<DeliveryInfo> getList() {
        return list;
    }

    public void setDeliveryId(String deliveryId) {
        this.deliveryId = deliveryId;
    }

    public void setDeliveryName(String deliveryName) {
        this.deliveryName = deliveryName;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setList(List<DeliveryInfo> list) {
        this.list = list;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || DeliveryDetail.class != o.getClass()) return false;

        DeliveryDetail that = (DeliveryDetail) o;

        if (deliveryId != null ? !deliveryId.equals(that.deliveryId) : that.deliveryId != null)
            return false;
        if (deliveryName != null ? !deliveryName.equals(that.deliveryName) : that.deliveryName != null)
            return false;
        if (orderNo != null ? !orderNo.equals(that.orderNo) : that.orderNo != null) return false;
        if (state != null ? !state.equals(that.state) : that.state != null) return false;
        // List equality compares elements pairwise in order using DeliveryInfo's own equals; a
        // null list equals only another null list.
        return list != null ? list.equals(that.list) : that.list == null;
    }

    @Override
    public int hashCode() {
        int result = deliveryId != null ? deliveryId.hashCode() : 0;
        result = 31 * result + (deliveryName != null ? deliveryName.hashCode() : 0);
        result = 31 * result + (orderNo != null ? orderNo.hashCode() : 0);
        result = 31 * result + (state != null ? state.hashCode() : 0);
        // Hashing the list makes the result change whenever the list's contents change, so an
        // instance used in a HashSet or as a HashMap key must not have its list modified while
        // stored.
        result = 31 * result + (list != null ? list.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("DeliveryDetail{");
        sb.append("deliveryId='").append(deliveryId).append('\'');
        sb.append(", deliveryName='").append(deliveryName).append('\'');
        sb.append(", orderNo='").append(orderNo).append('\'');
        sb.append(", state='").append(state).append('\'');
        sb.append(", list=").append(list);
        sb.append('}');
        return sb.toString();
    }
}
