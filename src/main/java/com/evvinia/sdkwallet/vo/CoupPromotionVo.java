/*
 * Holds one discount promotion entry copied from a RequestParams object: identifiers, name, image,
 * stock, int flags and several text fields about usage limits and dates. Each value is read once
 * in the constructor, with 0 as the fallback for int keys. Getters and setters then give plain
 * access, and the class is Serializable.
 */
package com.evvinia.sdkwallet.vo;

import app.action.json.RequestParams;

import java.io.Serializable;

/**
 * 双向互动-优惠列表查询
 */
public class CoupPromotionVo implements Serializable {
    /**
     * The constructor assigns all of these, so the "" and 0 initial values are replaced by what
     * the params return.
     */
    public int account_type = 0; //	账户类型
    public String promotion_id = ""; //	优惠对外唯一标识
    public String promotion_name = ""; //	优惠标题名称
    public int promotion_sysno = 0; //	优惠标识流水号
    public int inventory; //	库存量
    public String img_url; //优惠图片地址
    /**
     * need_order and is_overlay are kept as int flags, not booleans, so callers compare them
     * against numbers. A missing key reads as the 0 fallback.
     */
    public int need_order; //	是否需要预约
    public String warm_tips; //	温馨提示
    public int is_overlay; //	是否可叠加使用
    public String limit_bank; //	限制使用信用卡卡号
    public String promotion_detail; //	优惠明细
    /**
     * Carries the same label as warm_tips but comes from its own key, remind_info; the two are not
     * merged.
     */
    public String remind_info; //	温馨提示
    public String excepte_date; //	不使用日期
    public String use_time; //	使用时间
    /**
     * PayTypeInfo and TradeType are read with getString, unlike CoupMerchantStoreVo, which turns
     * its list fields into JSON text. Whatever shape the response gives is kept as that string.
     */
    public String PayTypeInfo; //	支持使用卡种
    public String TradeType; //支持行业列表

    public CoupPromotionVo(RequestParams json) {
        account_type = json.getInt("account_type", 0);
        promotion_id = json.getString("promotion_id");
        promotion_name = json.getString("promotion_name");
        promotion_sysno = json.getInt("promotion_sysno", 0);
        // inventory falls back to 0 when absent, so a missing stock count reads the same as an
        // empty stock.
        inventory = json.getInt("inventory", 0);
        img_url = json.getString("img_url");
        need_order = json.getInt("need_order", 0);
        is_overlay = json.getInt("is_overlay", 0);
        limit_bank = json.getString("limit_bank");
        promotion_detail = json.getString("promotion_detail");
        remind_info = json.getString("remind_info");
        // excepte_date and use_time stay as raw strings; no date parsing happens here.
        excepte_date = json.getString("excepte_date");
        use_time = json.getString("use_time");
        warm_tips = json.getString("warm_tips");
        PayTypeInfo = json.getString("PayTypeInfo");
        TradeType = json.getString("TradeType");
    }

    public int getAccount_type() {
        return account_type;
    }

    public String getExcepte_date() {
        return excepte_date;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getInventory() {
        return inventory;
    }

    public int getIs_overlay() {
        return is_overlay;
    }

    public String getLimit_bank() {
        return limit_bank;
    }

    public int getNeed_order() {
        return need_order;
    }

    public String getPayTypeInfo() {
        return PayTypeInfo;
    }

    public String getPromotion_detail() {
        return promotion_detail;
    }

    public String getPromotion_id() {
        return promotion_id;
    }

    public String getPromotion_name() {
        return promotion_name;
    }

    public int getPromotion_sysno() {
        return promotion_sysno;
    }

    public String getRemind_info() {
        return remind_info;
    }

    public String getTradeType() {
        return TradeType;
    }

    public String getUse_time() {
        return use_time;
    }

    public String getWarm_tips() {
        return warm_tips;
    }

    public void setAccount_type(int account_type) {
        this.account_type = account_type;
    }

    public void setExcepte_date(String excepte_date) {
        this.excepte_date = excepte_date;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public void setIs_overlay(int is_overlay) {
        this.is_overlay = is_overlay;
    }

    public void setLimit_bank(String limit_bank) {
        this.limit_bank = limit_bank;
    }

    public void setNeed_order(int need_order) {
        this.need_order = need_order;
    }

    /**
     * Capitalized fields are assigned without this because the lower-case parameter names do not
     * shadow them.
     */
    public void setPayTypeInfo(String payTypeInfo) {
        PayTypeInfo = payTypeInfo;
    }

    public void setPromotion_detail(String promotion_detail) {
        this.promotion_detail = promotion_detail;
    }

    public void setPromotion_id(String promotion_id) {
        this.promotion_id = promotion_id;
    }

    public void setPromotion_name(String promotion_name) {
        this.promotion_name = promotion_name;
    }

    public void setPromotion_sysno(int promotion_sysno) {
        this.promotion_sysno = promotion_sysno;
    }

    public void setRemind_info(String remind_info) {
        this.remind_info = remind_info;
    }

    public void setTradeType(String tradeType) {
        TradeType = tradeType;
    }

    public void setUse_time(String use_time) {
        this.use_time = use_time;
    }

    public void setWarm_tips(String warm_tips) {
        this.warm_tips = warm_tips;
    }
}
