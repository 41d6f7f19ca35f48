package com.evvinia.sdkwallet.activity;

/**
 * "My flexible wealth" entry of XLBMyFinanceActivityAip: the 理财宝 product page with the user's
 * holdings and transfers in and out.
 */
public class MyFlexibleFinanceActivityAip extends LCBFinanceInfoActivityAip {
}
