/*
 * Row model for a multi-type list adapter from BaseRecyclerViewAdapterHelper: getItemType reports
 * which of three row kinds this entry is, and the remaining fields hold one point change for data
 * rows. The type field alone decides the kind, so callers set it before the adapter reads the row;
 * it starts at 0, which makes the row a data row.
 */
package com.android.liqiang.ebuy.activity.integral.member.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class IntegralHistoryBean implements MultiItemEntity {

    public static final int DATA_ITME = 0;
    public static final int HEADER_ITEM_1 = 1;
    public static final int EMPTY_TIME = 2;
    public int type = 0;


    public String createTime = null;
    public String jfType = null;
    public double operatePoint = 0;
    public double resultPoint = 0;
    public int isAdd = 0;

    public String getCreateTime() {
        return createTime;
    }

    public int getIsAdd() {
        return isAdd;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIsAdd(int isAdd) {
        this.isAdd = isAdd;
    }

    @Override
    public int getItemType() {
        if (type == HEADER_ITEM_1) {
            return HEADER_ITEM_1;
        } else if (type == EMPTY_TIME) {
            return EMPTY_TIME;
        } else
            return DATA_ITME;
    }

    public String getJfType() {
        return jfType;
    }

    public double getOperatePoint() {
        return operatePoint;
    }

    public double getResultPoint() {
        return resultPoint;
    }


    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setJfType(String jfType) {
        this.jfType = jfType;
    }

    public void setOperatePoint(double operatePoint) {
        this.operatePoint = operatePoint;
    }

    public void setResultPoint(double resultPoint) {
        this.resultPoint = resultPoint;
    }

    public static int getDataItme() {
        return DATA_ITME;
    }

    public static int getEmptyTime() {
        return EMPTY_TIME;
    }

    public static int getHeaderItem1() {
        return HEADER_ITEM_1;
    }
}
