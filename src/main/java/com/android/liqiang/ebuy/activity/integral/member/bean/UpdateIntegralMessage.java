/*
 * Carries a single remaining-point value, set at construction and changeable afterwards through
 * its setter.
 */
package com.android.liqiang.ebuy.activity.integral.member.bean;

public class UpdateIntegralMessage {

    public double remainPoint ;

    public UpdateIntegralMessage(double remainPoint){
        this.remainPoint =remainPoint;
    }

    public double getRemainPoint() {
        return remainPoint;
    }

    public void setRemainPoint(double remainPoint) {
        this.remainPoint = remainPoint;
    }
}
