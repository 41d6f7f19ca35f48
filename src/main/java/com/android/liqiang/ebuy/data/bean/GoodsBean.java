/*
 * Data holder for one product SKU: prices, stock and sales counts, media and attribute values.
 * Next to plain accessors it offers two helpers. isNotEmpty tells whether an id is present, and
 * attr joins the attribute list into one display string. Prices use mixed types: Strings for most,
 * a double for one, and BigDecimal for jfSkuPrice.
 */
package com.android.liqiang.ebuy.data.bean;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.List;

public class GoodsBean {

    public int jfSkuPoint;
    /**
     * Its accessors are getSetPlatinumPrice and setSetPlatinumPrice. setPlatinumPrice(String)
     * writes the String field platinumPrice, not this double.
     */
    public double setPlatinumPrice;
    public String goodsVideo;
    public String platinumPrice;
    public String marketPrice;
    public int goodsNumber;
    public int saleNum;
    public String id;
    public int storeNums;
    /**
     * attr() reads only attrValues, never this single value.
     */
    public String attrValue;
    public String goodsNo;
    public String attrId;
    /**
     * The only price kept as BigDecimal, so it needs no String parsing.
     */
    public BigDecimal jfSkuPrice;
    public String sellPrice;
    public String imgurl;
    public List<String> attrValues;

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so this is true only for an id with at
     * least one character.
     */
    public boolean isNotEmpty() {
        return !TextUtils.isEmpty(id);
    }

    /**
     * Each value is followed by a space, so ["Red", "XL"] gives "Red XL " with a trailing space.
     * An empty list gives "", and a null list throws NullPointerException.
     */
    public String attr() {
        StringBuilder builder = new StringBuilder();
        for (String a : attrValues) {
            builder.append(a).append(" ");
        }
        return builder.toString();
    }

    public int getJfSkuPoint() {
        return jfSkuPoint;
    }

    public void setJfSkuPoint(int jfSkuPoint) {
        this.jfSkuPoint = jfSkuPoint;
    }

    public double getSetPlatinumPrice() {
        return setPlatinumPrice;
    }

    public void setSetPlatinumPrice(double setPlatinumPrice) {
        this.setPlatinumPrice = setPlatinumPrice;
    }

    public String getGoodsVideo() {
        return goodsVideo;
    }

    public void setGoodsVideo(String goodsVideo) {
        this.goodsVideo = goodsVideo;
    }

    public String getPlatinumPrice() {
        return platinumPrice;
    }

    public void setPlatinumPrice(String platinumPrice) {
        this.platinumPrice = platinumPrice;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public int getGoodsNumber() {
        return goodsNumber;
    }

    public void setGoodsNumber(int goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public int getSaleNum() {
        return saleNum;
    }

    public void setSaleNum(int saleNum) {
        this.saleNum = saleNum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStoreNums() {
        return storeNums;
    }

    public void setStoreNums(int storeNums) {
        this.storeNums = storeNums;
    }

    public String getAttrValue() {
        return attrValue;
    }

    public void setAttrValue(String attrValue) {
        this.attrValue = attrValue;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public String getAttrId() {
        return attrId;
    }

    public void setAttrId(String attrId) {
        this.attrId = attrId;
    }

    public BigDecimal getJfSkuPrice() {
        return jfSkuPrice;
    }

    public void setJfSkuPrice(BigDecimal jfSkuPrice) {
        this.jfSkuPrice = jfSkuPrice;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public List<String> getAttrValues() {
        return attrValues;
    }

    public void setAttrValues(List<String> attrValues) {
        this.attrValues = attrValues;
    }
}
