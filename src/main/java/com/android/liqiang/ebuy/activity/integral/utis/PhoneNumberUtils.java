/*
 * Checks a phone number only by its length and returns either the SUCESS marker or a message to
 * show the user.
 */
package com.android.liqiang.ebuy.activity.integral.utis;

import android.text.TextUtils;

public class PhoneNumberUtils {

    public static final String SUCESS = "sucess";
    public static final String INPUTPHONENUMBER = "请输入手机号码";
    public static final String PHONELENGTHERROR = "手机号应为11位数";
    public static final String PHONENUMBERERROR = "请填入正确的手机号";

    /**
     * Empty input returns the caller's message, or the input prompt when that is empty too.
     * Exactly 11 characters returns SUCESS, and any other length returns the length message. The
     * characters themselves are not checked.
     */
    public static String isPhone(String phonenumber, String errorphone) {
        if (TextUtils.isEmpty(phonenumber)) {
            if (TextUtils.isEmpty(errorphone)) {
                errorphone = INPUTPHONENUMBER;
            }
        }
        else if (phonenumber.length() == 11) {
            errorphone = SUCESS;
        }
        else {
            errorphone = PHONELENGTHERROR;
        }
        return errorphone;
    }
}
