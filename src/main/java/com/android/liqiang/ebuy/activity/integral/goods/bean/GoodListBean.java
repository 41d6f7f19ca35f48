/*
 * Holds one goods entry as public fields with matching getters and setters that store and return
 * values unchanged. It has no validation and no equals or hashCode, so instances compare by
 * identity.
 */
package com.android.liqiang.ebuy.activity.integral.goods.bean;

public class GoodListBean {

    /**
     * These initializers set the same zero and null values Java assigns by default, so modelId,
     * platinumPrice and sellerId, left uninitialized, start at 0 and 0.0 all the same.
     */
    public int categoryId = 0;
    public String goodsId = null;
    public String goodsName = null;
    public String imgUrl = null;
    public int isSelect = 0;
    public int modelId;
    /**
     * Held as a double, unlike the int platinumPrice in GoodsManagerListBean and the BigDecimal
     * one in its SKU entries, so copying between these beans needs an explicit conversion.
     */
    public double platinumPrice;
    public int sellerId;
    public String specArray = null;
    public int storeNums = 0;

    public int getCategoryId () {
        return categoryId;
    }

    public void setCategoryId (int categoryId) {
        this.categoryId = categoryId;
    }

    public String getGoodsId () {
        return goodsId;
    }

    public void setGoodsId (String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName () {
        return goodsName;
    }

    public void setGoodsName (String goodsName) {
        this.goodsName = goodsName;
    }

    public String getImgUrl () {
        return imgUrl;
    }

    public void setImgUrl (String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getIsSelect () {
        return isSelect;
    }

    public void setIsSelect (int isSelect) {
        this.isSelect = isSelect;
    }

    public int getModelId () {
        return modelId;
    }

    public void setModelId (int modelId) {
        this.modelId = modelId;
    }

    public double getPlatinumPrice () {
        return platinumPrice;
    }

    public void setPlatinumPrice (double platinumPrice) {
        this.platinumPrice = platinumPrice;
    }

    public int getSellerId () {
        return sellerId;
    }

    public void setSellerId (int sellerId) {
        this.sellerId = sellerId;
    }

    public String getSpecArray () {
        return specArray;
    }

    public void setSpecArray (String specArray) {
        this.specArray = specArray;
    }

    public int getStoreNums () {
        return storeNums;
    }

    public void setStoreNums (int storeNums) {
        this.storeNums = storeNums;
    }
}
