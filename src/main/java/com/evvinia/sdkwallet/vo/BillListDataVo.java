/*
 * Builds one row of an account transaction list from a RequestParams object, using short
 * upper-case keys plus several camel-case keys. A row is of the SECTION or ITEM kind, and only
 * ITEM rows are parsed; SECTION rows keep their field defaults. While parsing, the amount is made
 * negative when the counterparty id matches the user id passed in, and the nested JDLB array
 * becomes a list of BillCountDetailVo.JDLB. The rest of the class is plain getters and setters
 * over public fields, so callers may use either.
 */
package com.evvinia.sdkwallet.vo;

import app.action.json.JsonArray;
import app.action.json.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户交易记录列表数据
 *
 */
public class BillListDataVo {
    /**
     * Row kinds stored in type. The constructor parses only when type equals ITEM, so a SECTION
     * row, or a row with any other value, carries no bill data.
     */
    public static final int SECTION = 1;
    public static final int ITEM = 2;
    /**
     * Copied from the constructor argument as given, with no check that it is SECTION or ITEM.
     */
    public int type;
    public String createTime;  // 创建时间
    public String orderNo;  // 订单编号
    public String targetMemberId;  // 对方会员标识
    /**
     * Signed in the constructor: positive when the counterparty differs from the user id, negative
     * when it matches. It stays 0 for non-item rows.
     */
    public long orderMoney;  // 订单金额
    public String orderState;  // 订单状态
    public long source;  // 来源
    public String phone;  // 手机号码
    public String remark;  // 交易备注
    public String orderType; // 订单类型
    public String description;  // 描述
    public String payTime;  // 支付时间
    public String deliveryTime;
    public String confirmTime;  // 确认时间
    public String memberUuid;  // 会员标识
    public String targetUuid;  // 对方会员标识
    public String subTradeType;  // 业务子类

    public long memberId;  // 会员编号
    public String memberName;  // 会员名称
    public String orgNo;  // 机构编号
    public String memberNo;  // 会员号
    public String targetMemberNo;  // 对方会员号
    /**
     * Two type fields come from different keys: tradeType is the string under YWLX, and
     * transactionType is the long under transactionType with 0 as its fallback.
     */
    public String tradeType;  // 交易类型
    public String targetMemberName;  // 对方会员名称
    public String extendInfo;  // 扩展信息
    public String memberIp;  // 会员IP地址
    public String merchantOrderNo;  // 商户订单号
    public String orderName;  // 订单名称
    public long transactionType;  // 交易类型
    public String outSerialNumber;  // 外部流水号
    public String qrCode;  // 二维码
    public String bankName;  // 银行名称
    public String goodsName;  // 商品名称
    public String failureReason;  // 失败理由
    /**
     * Filled from DDMC, the same key as orderName, so both hold the same value right after
     * parsing. They can differ only through the setters.
     */
    public String orderShowName;  // 描述
    public String tradePhone;  // 交易手机号
    public long externalOrderNoticeState;  // 外部订单通知状态

    /**
     * Raw string from key SEZH; it is not parsed into a color value here.
     */
    public String color;
    public String TZZT; // 通知状态
    public String SBZT; // 识别状态

    /**
     * These "" defaults, and null for JDLB, last only for non-item rows; an ITEM row overwrites
     * them with whatever the params return. HKKH, HKYHMC, HKZT and JDLB have no accessors and are
     * read through the public fields.
     */
    public String HKKH = "";
    public String HKYHMC = "";

    public List<BillCountDetailVo.JDLB> JDLB = null;
    public String HKZT = "";

    /**
     * Parses one row. userId is used only to sign the amount against the DFHY value. json is not
     * read at all unless type is ITEM, so a SECTION row can be built without real data.
     */
    public BillListDataVo(RequestParams json, String userId, int type) {
        this.type = type;
        if (type == ITEM) {

            createTime = json.getString("SCRQ");  // 创建时间
            orderNo = json.getString("DDBH");  // 订单编号
            targetMemberId = json.getString("DFHY");  // 对方会员标识
            // 如果对方会员标识跟登录的会员标识相同，则为负数
            if (targetMemberId == null ? userId == null : targetMemberId.equals(userId)) {
                orderMoney = 0 - json.getLong("DDJE", 0);  // 订单金额
            } else {
                orderMoney = json.getLong("DDJE", 0);  // 订单金额
            }
            orderState = json.getString("DDZT");  // 订单状态
            // Every long read here passes 0 as the fallback, so a 0 in these fields may mean the
            // key was absent.
            source = json.getLong("source", 0);  // 来源
            phone = json.getString("phone");  // 手机号码
            remark = json.getString("JYBZ");  // 交易备注
            orderType = json.getString("DDLX"); // 订单类型
            description = json.getString("description");  // 描述
            payTime = json.getString("payTime");  // 支付时间
            deliveryTime = json.getString("deliveryTime");
            confirmTime = json.getString("confirmTime");  // 确认时间
            memberUuid = json.getString("memberUuid");  // 会员标识
            targetUuid = json.getString("targetUuid");  // 对方会员标识
            subTradeType = json.getString("YWZL");  // 业务子类

            memberId = json.getLong("memberId", 0);  // 会员编号
            memberName = json.getString("memberName");  // 会员名称
            orgNo = json.getString("orgNo");  // 机构编号
            memberNo = json.getString("memberNo");  // 会员号
            targetMemberNo = json.getString("targetMemberNo");  // 对方会员号
            tradeType = json.getString("YWLX");  // 交易类型
            targetMemberName = json.getString("DFMC");  // 对方会员名称
            extendInfo = json.getString("extendInfo");  // 扩展信息
            memberIp = json.getString("memberIp");  // 会员IP地址
            merchantOrderNo = json.getString("merchantOrderNo");  // 商户订单号
            orderName = json.getString("DDMC");  // 订单名称
            transactionType = json.getLong("transactionType", 0);  // 交易类型
            outSerialNumber = json.getString("outSerialNumber");  // 外部流水号
            qrCode = json.getString("qrCode");  // 二维码
            bankName = json.getString("bankName");  // 银行名称
            goodsName = json.getString("goodsName");  // 商品名称
            failureReason = json.getString("failureReason");  // 失败理由
            orderShowName = json.getString("DDMC");  // 描述
            tradePhone = json.getString("tradePhone");  // 交易手机号
            externalOrderNoticeState = json.getLong("externalOrderNoticeState", 0);  // 外部订单通知状态

            color = json.getString("SEZH");
            TZZT = json.getString("TZZT"); //通知状态
            SBZT = json.getString("SBZT"); //识别状态

            HKKH = json.getString("HKKH");
            HKYHMC = json.getString("HKYHMC");

            // A fresh list is made for every item row before the array is read, so JDLB is not
            // null after an ITEM parse. It stays empty when JDLB is absent or has no elements.
            JDLB = new ArrayList();
            HKZT = json.getString("HKZT");
            JsonArray childs = json.getJsonArray("JDLB");
            // The null check covers a missing array, and the size check skips an empty one.
            // Elements are wrapped in input order, one BillCountDetailVo.JDLB per array entry.
            if (childs != null && childs.size() > 0) {
                for (int j = 0; j < childs.size(); j++) {
                    JDLB.add(new BillCountDetailVo.JDLB(childs.get(j)));
                }
            }
        }
    }

    /**
     * Plain getters follow. None re-derives anything, so values come straight from the constructor
     * or the setters.
     */
    public String getBankName() {
        return bankName;
    }

    public String getColor() {
        return color;
    }

    public String getConfirmTime() {
        return confirmTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public String getDescription() {
        return description;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public long getExternalOrderNoticeState() {
        return externalOrderNoticeState;
    }

    public String getFailureReason() {
        return failureReason;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public long getMemberId() {
        return memberId;
    }

    public String getMemberIp() {
        return memberIp;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getMemberNo() {
        return memberNo;
    }

    public String getMemberUuid() {
        return memberUuid;
    }

    public String getMerchantOrderNo() {
        return merchantOrderNo;
    }

    /**
     * Already signed relative to the constructor's userId; a negative value means the counterparty
     * id matched that user.
     */
    public long getOrderMoney() {
        return orderMoney;
    }

    public String getOrderName() {
        return orderName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderShowName() {
        return orderShowName;
    }

    public String getOrderState() {
        return orderState;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getOrgNo() {
        return orgNo;
    }

    public String getOutSerialNumber() {
        return outSerialNumber;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getPhone() {
        return phone;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getRemark() {
        return remark;
    }

    public String getSBZT() {
        return SBZT;
    }

    public long getSource() {
        return source;
    }

    public String getSubTradeType() {
        return subTradeType;
    }

    public String getTZZT() {
        return TZZT;
    }

    public String getTargetMemberId() {
        return targetMemberId;
    }

    public String getTargetMemberName() {
        return targetMemberName;
    }

    public String getTargetMemberNo() {
        return targetMemberNo;
    }

    public String getTargetUuid() {
        return targetUuid;
    }

    public String getTradePhone() {
        return tradePhone;
    }

    public String getTradeType() {
        return tradeType;
    }

    public long getTransactionType() {
        return transactionType;
    }

    /**
     * Returns the kind passed to the constructor or to setType.
     */
    public int getType() {
        return type;
    }

    /**
     * Setters only store the value. None re-applies constructor logic such as the amount sign or
     * building the JDLB list.
     */
    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setConfirmTime(String confirmTime) {
        this.confirmTime = confirmTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public void setExternalOrderNoticeState(long externalOrderNoticeState) {
        this.externalOrderNoticeState = externalOrderNoticeState;
    }

    public void setFailureReason(String failureReason) {
        this.failureReason = failureReason;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public void setMemberIp(String memberIp) {
        this.memberIp = memberIp;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public void setMemberUuid(String memberUuid) {
        this.memberUuid = memberUuid;
    }

    public void setMerchantOrderNo(String merchantOrderNo) {
        this.merchantOrderNo = merchantOrderNo;
    }

    /**
     * Stores the amount as given. The sign rule from the constructor is not reapplied, so callers
     * must pass the already-signed value.
     */
    public void setOrderMoney(long orderMoney) {
        this.orderMoney = orderMoney;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderShowName(String orderShowName) {
        this.orderShowName = orderShowName;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setOrgNo(String orgNo) {
        this.orgNo = orgNo;
    }

    public void setOutSerialNumber(String outSerialNumber) {
        this.outSerialNumber = outSerialNumber;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSBZT(String SBZT) {
        this.SBZT = SBZT;
    }

    public void setSource(long source) {
        this.source = source;
    }

    public void setSubTradeType(String subTradeType) {
        this.subTradeType = subTradeType;
    }

    public void setTZZT(String TZZT) {
        this.TZZT = TZZT;
    }

    /**
     * Changing the counterparty id here does not flip orderMoney, even if the id now matches, or
     * stops matching, the user id.
     */
    public void setTargetMemberId(String targetMemberId) {
        this.targetMemberId = targetMemberId;
    }

    public void setTargetMemberName(String targetMemberName) {
        this.targetMemberName = targetMemberName;
    }

    public void setTargetMemberNo(String targetMemberNo) {
        this.targetMemberNo = targetMemberNo;
    }

    public void setTargetUuid(String targetUuid) {
        this.targetUuid = targetUuid;
    }

    public void setTradePhone(String tradePhone) {
        this.tradePhone = tradePhone;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public void setTransactionType(long transactionType) {
        this.transactionType = transactionType;
    }

    /**
     * Changing type after construction neither parses nor clears fields, so switching a SECTION
     * row to ITEM leaves its bill fields at their defaults.
     */
    public void setType(int type) {
        this.type = type;
    }
}
