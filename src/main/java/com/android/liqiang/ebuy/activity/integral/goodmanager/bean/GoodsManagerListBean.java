/*
 * Holds one goods record and its list of SKU records as plain public fields. Each field has a
 * getter and setter that store or return the value unchanged, with no checks. Equality compares
 * every field of the outer record, and hashCode combines the same fields in the same order, so
 * equal records produce equal hashes. The nested SkuListBean keeps per-SKU data with BigDecimal
 * prices and defines no equals, hashCode or toString of its own. The outer methods therefore reach
 * SKU entries only through List's equals, hashCode and toString, which fall back to Object
 * behaviour for each element.
 */
package com.android.liqiang.ebuy.activity.integral.goodmanager.bean;

import java.math.BigDecimal;
import java.util.List;

public class GoodsManagerListBean {

    public String goodsName;
    public String imgUrl;
    public int isAdd;
    public int isRecommend;
    /**
     * jfSkuPoint and jfSkuPrice are doubles here, but their setters take only int, so values
     * written through the setters are whole numbers; writing the public field directly can still
     * store a fraction.
     */
    public double jfSkuPoint;
    public double jfSkuPrice;
    public String jfSpuNo;
    public int mallId;
    public int modelId;
    public int platinumPrice;
    public int sellerId;
    public int sortNum;
    public String specArray;
    public int supplierId;
    public int twoCategoryId;
    /**
     * May be null; equals, hashCode and toString each handle a null list without throwing.
     */
    public List<SkuListBean> skuList;

    /**
     * Two records are equal only when they have exactly the same runtime class, so a subclass
     * instance never matches. The primitive fields are compared first, then the strings
     * null-safely, then the SKU list.
     */
    @Override
    public boolean equals (Object o) {
        if (this == o) return true;
        if (o == null || GoodsManagerListBean.class != o.getClass()) return false;

        GoodsManagerListBean bean = (GoodsManagerListBean) o;

        if (isAdd != bean.isAdd) return false;
        if (isRecommend != bean.isRecommend) return false;
        // Doubles are compared with !=, so 0.0 and -0.0 count as equal, while a NaN makes two
        // separate instances unequal.
        if (jfSkuPoint != bean.jfSkuPoint) return false;
        if (jfSkuPrice != bean.jfSkuPrice) return false;
        if (mallId != bean.mallId) return false;
        if (modelId != bean.modelId) return false;
        if (platinumPrice != bean.platinumPrice) return false;
        if (sellerId != bean.sellerId) return false;
        if (sortNum != bean.sortNum) return false;
        if (supplierId != bean.supplierId) return false;
        if (twoCategoryId != bean.twoCategoryId) return false;
        // Null-safe comparison: two nulls match, a null against a non-null fails, and otherwise
        // String.equals decides.
        if (goodsName != null ? !goodsName.equals(bean.goodsName) : bean.goodsName != null)
            return false;
        if (imgUrl != null ? !imgUrl.equals(bean.imgUrl) : bean.imgUrl != null) return false;
        if (jfSpuNo != null ? !jfSpuNo.equals(bean.jfSpuNo) : bean.jfSpuNo != null) return false;
        if (specArray != null ? !specArray.equals(bean.specArray) : bean.specArray != null)
            return false;
        // List.equals compares elements pairwise with SkuListBean.equals, which is inherited from
        // Object. Two lists therefore match only when they hold the very same SKU objects in the
        // same order and are the same length.
        return skuList != null ? skuList.equals(bean.skuList) : bean.skuList == null;

    }

    /**
     * Starts from goodsName's hash (0 when null) and folds in each further field as 31 * result +
     * fieldHash, in declaration order. Int arithmetic wraps silently on overflow.
     */
    @Override
    public int hashCode () {
        int result = goodsName != null ? goodsName.hashCode() : 0;
        result = 31 * result + (imgUrl != null ? imgUrl.hashCode() : 0);
        result = 31 * result + isAdd;
        result = 31 * result + isRecommend;
        // Casting truncates toward zero, so 2.9 and 2.1 both contribute 2. Equal doubles always
        // truncate to the same int, so equal records still hash alike.
        result = 31 * result + (int) jfSkuPoint;
        result = 31 * result + (int) jfSkuPrice;
        result = 31 * result + (jfSpuNo != null ? jfSpuNo.hashCode() : 0);
        result = 31 * result + mallId;
        result = 31 * result + modelId;
        result = 31 * result + platinumPrice;
        result = 31 * result + sellerId;
        result = 31 * result + sortNum;
        result = 31 * result + (specArray != null ? specArray.hashCode() : 0);
        result = 31 * result + supplierId;
        result = 31 * result + twoCategoryId;
        // List.hashCode combines the element hashes, and SkuListBean inherits hashCode from
        // Object, so this term follows object identity rather than SKU contents.
        result = 31 * result + (skuList != null ? skuList.hashCode() : 0);
        return result;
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

    public int getIsAdd () {
        return isAdd;
    }

    public void setIsAdd (int isAdd) {
        this.isAdd = isAdd;
    }

    public int getIsRecommend () {
        return isRecommend;
    }

    public void setIsRecommend (int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public double getJfSkuPoint () {
        return jfSkuPoint;
    }

    /**
     * Takes an int and widens it to double, so passing 3 stores 3.0.
     */
    public void setJfSkuPoint (int jfSkuPoint) {
        this.jfSkuPoint = jfSkuPoint;
    }

    public double getJfSkuPrice () {
        return jfSkuPrice;
    }

    /**
     * Has the same int-only parameter as setJfSkuPoint, while getJfSkuPrice still returns the
     * stored double.
     */
    public void setJfSkuPrice (int jfSkuPrice) {
        this.jfSkuPrice = jfSkuPrice;
    }

    public String getJfSpuNo () {
        return jfSpuNo;
    }

    public void setJfSpuNo (String jfSpuNo) {
        this.jfSpuNo = jfSpuNo;
    }

    public int getMallId () {
        return mallId;
    }

    public void setMallId (int mallId) {
        this.mallId = mallId;
    }

    public int getModelId () {
        return modelId;
    }

    public void setModelId (int modelId) {
        this.modelId = modelId;
    }

    public int getPlatinumPrice () {
        return platinumPrice;
    }

    public void setPlatinumPrice (int platinumPrice) {
        this.platinumPrice = platinumPrice;
    }

    public int getSellerId () {
        return sellerId;
    }

    public void setSellerId (int sellerId) {
        this.sellerId = sellerId;
    }

    public int getSortNum () {
        return sortNum;
    }

    public void setSortNum (int sortNum) {
        this.sortNum = sortNum;
    }

    public String getSpecArray () {
        return specArray;
    }

    public void setSpecArray (String specArray) {
        this.specArray = specArray;
    }

    public int getSupplierId () {
        return supplierId;
    }

    public void setSupplierId (int supplierId) {
        this.supplierId = supplierId;
    }

    public int getTwoCategoryId () {
        return twoCategoryId;
    }

    public void setTwoCategoryId (int twoCategoryId) {
        this.twoCategoryId = twoCategoryId;
    }

    public List<SkuListBean> getSkuList () {
        return skuList;
    }

    public void setSkuList (List<SkuListBean> skuList) {
        this.skuList = skuList;
    }

    /**
     * String fields are wrapped in single quotes and print as 'null' when unset. The SKU list
     * prints through List.toString, so each element shows Object's default class name and hash,
     * not its fields.
     */
    @Override
    public String toString () {
        final StringBuilder sb = new StringBuilder("GoodsManagerListBean{");
        sb.append("goodsName='").append(goodsName).append('\'');
        sb.append(", imgUrl='").append(imgUrl).append('\'');
        sb.append(", isAdd=").append(isAdd);
        sb.append(", isRecommend=").append(isRecommend);
        sb.append(", jfSkuPoint=").append(jfSkuPoint);
        sb.append(", jfSkuPrice=").append(jfSkuPrice);
        sb.append(", jfSpuNo='").append(jfSpuNo).append('\'');
        sb.append(", mallId=").append(mallId);
        sb.append(", modelId=").append(modelId);
        sb.append(", platinumPrice=").append(platinumPrice);
        sb.append(", sellerId=").append(sellerId);
        sb.append(", sortNum=").append(sortNum);
        sb.append(", specArray='").append(specArray).append('\'');
        sb.append(", supplierId=").append(supplierId);
        sb.append(", twoCategoryId=").append(twoCategoryId);
        sb.append(", skuList=").append(skuList);
        sb.append('}');
        return sb.toString();
    }

    /**
     * One SKU entry inside skuList. Unlike the outer record, it keeps prices as BigDecimal and
     * points as int, and it holds createTime and updateTime as unparsed strings.
     */
    public static class SkuListBean {

        public String createTime;
        public String goodsId;
        public String goodsName;
        public int id;
        public String imgUrl;
        public int jfSkuPoint;
        public BigDecimal jfSkuPrice;
        public String jfSpuNo;
        public BigDecimal platinumPrice;
        public int saleNum;
        public String specArray;
        public int storeNums;
        public String updateTime;

        public String getCreateTime () {
            return createTime;
        }

        public void setCreateTime (String createTime) {
            this.createTime = createTime;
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

        public int getId () {
            return id;
        }

        public void setId (int id) {
            this.id = id;
        }

        public String getImgUrl () {
            return imgUrl;
        }

        public void setImgUrl (String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public int getJfSkuPoint () {
            return jfSkuPoint;
        }

        public void setJfSkuPoint (int jfSkuPoint) {
            this.jfSkuPoint = jfSkuPoint;
        }

        public BigDecimal getJfSkuPrice () {
            return jfSkuPrice;
        }

        public void setJfSkuPrice (BigDecimal jfSkuPrice) {
            this.jfSkuPrice = jfSkuPrice;
        }

        public String getJfSpuNo () {
            return jfSpuNo;
        }

        public void setJfSpuNo (String jfSpuNo) {
            this.jfSpuNo = jfSpuNo;
        }

        public BigDecimal getPlatinumPrice () {
            return platinumPrice;
        }

        public void setPlatinumPrice (BigDecimal platinumPrice) {
            this.platinumPrice = platinumPrice;
        }

        public int getSaleNum () {
            return saleNum;
        }

        public void setSaleNum (int saleNum) {
            this.saleNum = saleNum;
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

        public String getUpdateTime () {
            return updateTime;
        }

        public void setUpdateTime (String updateTime) {
            this.updateTime = updateTime;
        }

    }
}
