/*
 * Data holder for one integral mall record: identity, display name, sign, skin, share link,
 * status, freight flag and reserve amounts. All fields are public with plain accessors and no
 * checks. Unset numbers read 0 and unset strings null.
 */
package com.android.liqiang.ebuy.data.bean;

public class SelectJfMallBean {

    public int id;
    public String mallSign;

    /**
     * An int used as a flag. This class does not limit which values it takes.
     */
    public int isFreight;
    public String copylink;
    public String mallName;
    /**
     * Skin is held as an opaque String and not interpreted here.
     */
    public String skin;
    public int status;
    /**
     * Reserves are doubles with no check that remainReserve stays at or below totalReserve.
     */
    public double remainReserve;
    public double totalReserve;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMallSign() {
        return mallSign;
    }

    public void setMallSign(String mallSign) {
        this.mallSign = mallSign;
    }

    public int getIsFreight() {
        return isFreight;
    }

    public void setIsFreight(int isFreight) {
        this.isFreight = isFreight;
    }

    public String getCopylink() {
        return copylink;
    }

    public void setCopylink(String copylink) {
        this.copylink = copylink;
    }

    public String getMallName() {
        return mallName;
    }

    public void setMallName(String mallName) {
        this.mallName = mallName;
    }

    public String getSkin() {
        return skin;
    }

    public void setSkin(String skin) {
        this.skin = skin;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getRemainReserve() {
        return remainReserve;
    }

    public void setRemainReserve(double remainReserve) {
        this.remainReserve = remainReserve;
    }

    public double getTotalReserve() {
        return totalReserve;
    }

    public void setTotalReserve(double totalReserve) {
        this.totalReserve = totalReserve;
    }

}
