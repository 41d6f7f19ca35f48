/*
 * Holds a coupon summary together with one page of per-user records for it. CouponDetail carries a
 * subset of Coupon's fields under the same names and types, plus getList. getList is a GetListBean
 * holding paging numbers and a list of ListBean entries. Neither class overrides equals or
 * hashCode, so comparison is by object identity.
 */
package com.android.liqiang.ebuy.activity.integral.coupon.bean;

import java.io.Serializable;
import java.util.List;

public class CouponDetail implements Serializable {
    public String couponsName;
    public int couponsNum;
    public int couponsStatus;
    public String endTime;
    /**
     * Because the field itself is named getList, its accessors become getGetList and setGetList.
     */
    public GetListBean getList;
    public int reachCash;
    public int reduceCash;
    public int remainNum;
    public String startTime;

    public String getCouponsName() {
        return couponsName;
    }

    public void setCouponsName(String couponsName) {
        this.couponsName = couponsName;
    }

    public int getCouponsNum() {
        return couponsNum;
    }

    public void setCouponsNum(int couponsNum) {
        this.couponsNum = couponsNum;
    }

    public int getCouponsStatus() {
        return couponsStatus;
    }

    public void setCouponsStatus(int couponsStatus) {
        this.couponsStatus = couponsStatus;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public GetListBean getGetList() {
        return getList;
    }

    public void setGetList(GetListBean getList) {
        this.getList = getList;
    }

    public int getReachCash() {
        return reachCash;
    }

    public void setReachCash(int reachCash) {
        this.reachCash = reachCash;
    }

    public int getReduceCash() {
        return reduceCash;
    }

    public void setReduceCash(int reduceCash) {
        this.reduceCash = reduceCash;
    }

    public int getRemainNum() {
        return remainNum;
    }

    public void setRemainNum(int remainNum) {
        this.remainNum = remainNum;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Static nested class, so it can be created without an enclosing CouponDetail instance.
     */
    public static class GetListBean {
        /**
         * pageNum, pageSize, pages and total are independent ints; nothing here checks that they
         * agree with each other or with list.size().
         */
        public int pageNum;
        public int pageSize;
        public int pages;
        public int total;
        /**
         * Stays null until it is set, so callers must check for null before iterating.
         */
        public List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPages() {
            return pages;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * One user's record for this coupon: the coupon id as a string, a time string, a phone
         * number and an int status code.
         */
        public static class ListBean {
            public String couponsId;
            /**
             * The field name begins with get, which produces the doubled accessor name
             * getGetCouponsTime.
             */
            public String getCouponsTime;
            public String jfUserPhone;
            public int userCouponsStatus;


            public String getCouponsId() {
                return couponsId;
            }

            public void setCouponsId(String couponsId) {
                this.couponsId = couponsId;
            }

            public String getGetCouponsTime() {
                return getCouponsTime;
            }

            public void setGetCouponsTime(String getCouponsTime) {
                this.getCouponsTime = getCouponsTime;
            }

            public String getJfUserPhone() {
                return jfUserPhone;
            }

            public void setJfUserPhone(String jfUserPhone) {
                this.jfUserPhone = jfUserPhone;
            }

            public int getUserCouponsStatus() {
                return userCouponsStatus;
            }

            public void setUserCouponsStatus(int userCouponsStatus) {
                this.userCouponsStatus = userCouponsStatus;
            }
        }
    }
}
