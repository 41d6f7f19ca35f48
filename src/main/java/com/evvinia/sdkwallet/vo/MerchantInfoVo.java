/*
 * Holds one merchant's details, read from a parsed request map in the constructor and then exposed
 * through plain getters and setters. The map keys are lowercase, so field names such as typeName
 * and imageUrl read the keys "typename" and "imageurl". Missing numbers get defaults: distance
 * becomes 0, and each coordinate becomes 0 when its text is blank.
 */
package com.evvinia.sdkwallet.vo;

import app.action.json.RequestParams;
import app.helper.EmptyUtils;

import java.io.Serializable;

public class MerchantInfoVo implements Serializable {

    /**
     * Becomes 0 when the source value is blank, so 0 here can mean either "not given" or a real
     * zero coordinate.
     */
    public double longitude;

    public double latitude;

    /**
     * Becomes 0 when the key is absent, because 0 is the default passed to getInt.
     */
    public int distance;

    public String address;

    public String name;

    public String code;

    public String phone;

    public String typeName;

    public String imageUrl;

    public String bigImageUrl;

    public String workTimeStart;

    public String wifiName;

    public String wifiPwd;

    public String firsttypeid;

    public String firsttypename;

    public String secondtypeid;

    public String secondtypename;

    /**
     * Only this constructor fills the fields. Each key is read independently, so a missing key
     * affects only its own field.
     */
    public MerchantInfoVo(RequestParams requestParams) {
        super();

        this.code = requestParams.getString("code");
        this.name = requestParams.getString("name");
        this.address = requestParams.getString("address");
        this.phone = requestParams.getString("phone");
        this.distance = requestParams.getInt("distance", 0);
        this.typeName = requestParams.getString("typename");
        this.imageUrl = requestParams.getString("imageurl");
        this.bigImageUrl = requestParams.getString("bigimageurl");
        this.workTimeStart = requestParams.getString("worktimestart");
        this.wifiName = requestParams.getString("wifiname");
        this.wifiPwd = requestParams.getString("wifipwd");
        // a missing coordinate becomes 0
        this.longitude = EmptyUtils.isBlank(requestParams.getString("longitude")) ? 0 : requestParams.getDouble("longitude", Double.NaN);
        // Latitude is checked separately from longitude, so one coordinate can be 0 while the
        // other holds a real value.
        this.latitude = EmptyUtils.isBlank(requestParams.getString("latitude")) ? 0 : requestParams.getDouble("latitude", Double.NaN);
        // The four category fields are stored as raw strings with no cross-check, so an id and its
        // name can disagree if the source sends mismatched values.
        this.firsttypeid = requestParams.getString("firsttypeid");
        this.firsttypename = requestParams.getString("firsttypename");
        this.secondtypeid = requestParams.getString("secondtypeid");
        this.secondtypename = requestParams.getString("secondtypename");
    }

    public String getAddress() {
        return address;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public String getCode() {
        return code;
    }

    public int getDistance() {
        return distance;
    }

    public String getFirsttypeid() {
        return firsttypeid;
    }

    public String getFirsttypename() {
        return firsttypename;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getSecondtypeid() {
        return secondtypeid;
    }

    public String getSecondtypename() {
        return secondtypename;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getWifiName() {
        return wifiName;
    }

    public String getWifiPwd() {
        return wifiPwd;
    }

    public java.lang.String getWorkTimeStart() {
        return workTimeStart;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setFirsttypeid(String firsttypeid) {
        this.firsttypeid = firsttypeid;
    }

    public void setFirsttypename(String firsttypename) {
        this.firsttypename = firsttypename;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSecondtypeid(String secondtypeid) {
        this.secondtypeid = secondtypeid;
    }

    public void setSecondtypename(String secondtypename) {
        this.secondtypename = secondtypename;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public void setWifiPwd(String wifiPwd) {
        this.wifiPwd = wifiPwd;
    }

    public void setWorkTimeStart(String workTimeStart) {
        this.workTimeStart = workTimeStart;
    }
}
