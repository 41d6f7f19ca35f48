/*
 * Flags for the payment methods the cashier offers. There are five booleans, each with an is/set
 * pair that only reads or writes it. Java's default of false applies to every flag, so a method
 * counts as offered only after its setter has been called with true.
 */
package com.evvinia.sdkwallet.facade;

/**
 * 收银台提供的支付方式 (默认都不提供)
 */
public class PayTypeParams {
    private boolean payTypeWeChatPay;
    private boolean payTypeBank;
    private boolean payTypeAmount;
    private boolean payTypeACard;
    private boolean payTypeBonus;

    public boolean isPayTypeWeChatPay() {
        return payTypeWeChatPay;
    }

    public void setPayTypeWeChatPay(boolean payTypeWeChatPay) {
        this.payTypeWeChatPay = payTypeWeChatPay;
    }

    public boolean isPayTypeBank() {
        return payTypeBank;
    }

    public void setPayTypeBank(boolean payTypeBank) {
        this.payTypeBank = payTypeBank;
    }

    public boolean isPayTypeAmount() {
        return payTypeAmount;
    }

    public void setPayTypeAmount(boolean payTypeAmount) {
        this.payTypeAmount = payTypeAmount;
    }

    public boolean isPayTypeACard() {
        return payTypeACard;
    }

    public void setPayTypeACard(boolean payTypeACard) {
        this.payTypeACard = payTypeACard;
    }

    public boolean isPayTypeBonus() {
        return payTypeBonus;
    }

    public void setPayTypeBonus(boolean payTypeBonus) {
        this.payTypeBonus = payTypeBonus;
    }
}
