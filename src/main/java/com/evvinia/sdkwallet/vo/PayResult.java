/*
 * Carries the details of one payment request and its result as a Serializable bean. It can be
 * built empty and filled through setters, or filled all at once through the nine-argument
 * constructor. toString writes out every field for logging or debugging.
 */
package com.evvinia.sdkwallet.vo;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding or
 * changing fields makes earlier serialized instances unreadable.
 */
public class PayResult implements Serializable {
    public String orderNo; // 订单编号
    public String orderName; // 订单名称
    public String tradeType;
    public String subTrageType; // 子类型
    /**
     * A boxed Long, so it can be null (it is null after the no-arg constructor). A caller that
     * unboxes it to long without checking gets a NullPointerException.
     */
    public Long payAmount;

    public String outSysid;
    public String goodsNo;

    /**
     * reqType is 0 and reqCode is false after the no-arg constructor until their setters are
     * called.
     */
    public int reqType;


    public boolean reqCode;

    public PayResult() {
    }

    /**
     * The arguments follow field order. Several adjacent String parameters share one type, so
     * swapped arguments compile without error; callers must keep the order.
     */
    public PayResult(String orderNo, String orderName, String tradeType, String subTrageType, Long payAmount, String outSysid, String goodsNo, int reqType, boolean reqCode) {
        this.orderNo = orderNo;
        this.orderName = orderName;
        this.tradeType = tradeType;
        this.subTrageType = subTrageType;
        this.payAmount = payAmount;
        this.outSysid = outSysid;
        this.goodsNo = goodsNo;
        this.reqType = reqType;
        this.reqCode = reqCode;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public String getOrderName() {
        return orderName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOutSysid() {
        return outSysid;
    }

    public Long getPayAmount() {
        return payAmount;
    }

    public int getReqType() {
        return reqType;
    }

    public String getSubTrageType() {
        return subTrageType;
    }

    public String getTradeType() {
        return tradeType;
    }

    public boolean isReqCode() {
        return reqCode;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOutSysid(String outSysid) {
        this.outSysid = outSysid;
    }

    public void setPayAmount(Long payAmount) {
        this.payAmount = payAmount;
    }

    public void setReqCode(boolean reqCode) {
        this.reqCode = reqCode;
    }

    public void setReqType(int reqType) {
        this.reqType = reqType;
    }

    public void setSubTrageType(String subTrageType) {
        this.subTrageType = subTrageType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    /**
     * String fields are wrapped in single quotes and null ones print as 'null'. payAmount, reqType
     * and reqCode print unquoted, so a null payAmount shows as null.
     */
    @Override
    public String toString() {
        return "PayResult{" +
                "orderNo='" + orderNo + '\'' +
                ", orderName='" + orderName + '\'' +
                ", tradeType='" + tradeType + '\'' +
                ", subTrageType='" + subTrageType + '\'' +
                ", payAmount=" + payAmount +
                ", outSysid='" + outSysid + '\'' +
                ", goodsNo='" + goodsNo + '\'' +
                ", reqType=" + reqType +
                ", reqCode=" + reqCode +
                '}';
    }
}
