/*
 * Represents one merchant store in the discount service, copied field by field from a
 * RequestParams object. Scalar keys are read directly, with 0 as the fallback for int keys. The
 * PromotionList and ImgList arrays are turned into their JSON text, or "" when empty. Coordinates
 * and distance stay as strings, and the class is Serializable so whole instances can be handed on.
 */
package com.evvinia.sdkwallet.vo;

import app.action.json.RequestParams;
import app.helper.EmptyUtil;

import java.io.Serializable;

/**
 * 优惠服务-商户门店信息对象
 */
public class CoupMerchantStoreVo implements Serializable {
    /**
     * The only constructor assigns every field, so these initial values do not survive
     * construction; after it, each field holds what the params return.
     */
    public int store_sysno = 0; //	商户门店流水号
    public String store_id = ""; //	商户门店ID
    public String store_name = ""; //商户门店名称
    public String merchant_id = ""; //	商户ID
    public String wifi;
    public int other_store_count; //	同一商户其他门店总数
    public String support_service; //	支持业务
    public String address;
    public int per_capita;
    public String service_tel;
    public String service_time;
    public String distance = "";
    public int c2_sysno = 0; //	二级分类流水号
    public String c2_name = ""; //	二级分类名称
    public int c1_sysno = 0; //	一级分类流水号
    public String c1_name = ""; //	一级分类名称
    /**
     * Coordinates stay as the raw strings from lng and lat, so any numeric use needs parsing
     * first.
     */
    public String lng; //	商户门店座标:经度
    public String lat; //	商户门店座标:纬度
    public String area_name = ""; //	所属地区
    public String logo_url = ""; //	商户接口:LOGO
    /**
     * Both list fields hold the JSON text of an array rather than parsed objects, so readers must
     * parse them again.
     */
    public String PromotionList; // 优惠信息
    public String ImgList; //环境图片列表

    public CoupMerchantStoreVo(RequestParams json) {
        // Every int key here passes 0 as the fallback, so a 0 store or category number may mean
        // the key was absent.
        store_sysno = json.getInt("store_sysno", 0);
        c1_sysno = json.getInt("c1_sysno", 0);
        c2_sysno = json.getInt("c2_sysno", 0);
        // distance is read as a string, not a number, so its format is whatever the response
        // sends.
        distance = json.getString("distance");
        per_capita = json.getInt("per_capita", 0);

        store_id = json.getString("store_id");
        store_name = json.getString("store_name");
        merchant_id = json.getString("merchant_id");
        c1_name = json.getString("c1_name");
        c2_name = json.getString("c2_name");
        logo_url = json.getString("logo_url");
        area_name = json.getString("area_name");
        // getJsonArray is called twice, once for the emptiness test and once for toString. When
        // EmptyUtil.isEmpty reports the array empty, the field becomes "" rather than the text of
        // an empty array, so readers should test for "" first.
        PromotionList = EmptyUtil.isEmpty(json.getJsonArray("PromotionList")) ? "" : json.getJsonArray("PromotionList").toString();
        address = json.getString("address");
        lng = json.getString("lng");
        lat = json.getString("lat");
        service_tel = json.getString("service_tel");
        service_time = json.getString("service_time");
        support_service = json.getString("support_service");
        other_store_count = json.getInt("other_store_count", 0);
        wifi = json.getString("wifi");
        // Same rule as PromotionList: "" when EmptyUtil.isEmpty reports the array empty, otherwise
        // the array's JSON text.
        ImgList = EmptyUtil.isEmpty(json.getJsonArray("ImgList")) ? "" : json.getJsonArray("ImgList").toString();
    }

    public String getAddress() {
        return address;
    }

    public String getArea_name() {
        return area_name;
    }

    public String getC1_name() {
        return c1_name;
    }

    public int getC1_sysno() {
        return c1_sysno;
    }

    public String getC2_name() {
        return c2_name;
    }

    public int getC2_sysno() {
        return c2_sysno;
    }

    public String getDistance() {
        return distance;
    }

    /**
     * Returns JSON text or "", not a list.
     */
    public String getImgList() {
        return ImgList;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public int getOther_store_count() {
        return other_store_count;
    }

    public int getPer_capita() {
        return per_capita;
    }

    public String getPromotionList() {
        return PromotionList;
    }

    public String getService_tel() {
        return service_tel;
    }

    public String getService_time() {
        return service_time;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public int getStore_sysno() {
        return store_sysno;
    }

    public String getSupport_service() {
        return support_service;
    }

    public String getWifi() {
        return wifi;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public void setC1_name(String c1_name) {
        this.c1_name = c1_name;
    }

    public void setC1_sysno(int c1_sysno) {
        this.c1_sysno = c1_sysno;
    }

    public void setC2_name(String c2_name) {
        this.c2_name = c2_name;
    }

    public void setC2_sysno(int c2_sysno) {
        this.c2_sysno = c2_sysno;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * The list-field setters take the string form, so callers must pass JSON text or "" to match
     * what the constructor stores.
     */
    public void setImgList(String imgList) {
        ImgList = imgList;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public void setOther_store_count(int other_store_count) {
        this.other_store_count = other_store_count;
    }

    public void setPer_capita(int per_capita) {
        this.per_capita = per_capita;
    }

    public void setPromotionList(String promotionList) {
        PromotionList = promotionList;
    }

    public void setService_tel(String service_tel) {
        this.service_tel = service_tel;
    }

    public void setService_time(String service_time) {
        this.service_time = service_time;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public void setStore_sysno(int store_sysno) {
        this.store_sysno = store_sysno;
    }

    public void setSupport_service(String support_service) {
        this.support_service = support_service;
    }

    public void setWifi(String wifi) {
        this.wifi = wifi;
    }
}
