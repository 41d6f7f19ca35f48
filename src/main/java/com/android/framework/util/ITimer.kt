/*
 * Drives a countdown on a TextView, blocking clicks while it runs and showing the remaining
 * seconds, then clearing the text and allowing clicks again; start() comes from CountDownTimer.
 */
package com.android.framework.util

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.widget.TextView

class ITimer constructor(millisInFuture: Long, countDownInterval: Long, @JvmField val btnDjs:TextView): CountDownTimer(millisInFuture, countDownInterval){

    @SuppressLint("")
    override fun onTick(millisUntilFinished: Long) {
        btnDjs.isClickable=false
        // Integer division truncates, so 59500 ms shows 59.
        btnDjs.text="${millisUntilFinished/1000}"
    }

    override fun onFinish() {
        btnDjs.text=""
        btnDjs.isClickable=true
    }


}
