/*
 * Shows a countdown as day, hour, minute and second fields inflated from a layout. startCountDown
 * computes the remaining milliseconds between two dates, shows them at once, and starts a
 * CountDownViewTimer built with this view, the duration and the refresh interval. setDataToView
 * splits a millisecond count into units and shows the day row only when at least one day remains.
 * cancelCountDown stops the timer and clears it, so the next start creates a new one.
 */
package com.evvinia.sdkwallet.ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.picker.CountDownViewTimer;

import com.evvinia.sdkwallet.R;

import java.util.Date;

public class CountDownView extends LinearLayout {

   
    /**
     * 天
     */
    public LinearLayout ll_day;
    public LinearLayout ll_time;
    public TextView tv_dd;
    /**
     * 时
     */
    public TextView tv_hh;
    /**
     * 分
     */
    public TextView tv_mm;
    /**
     * 秒
     */
    public TextView tv_ss;
    /**
     * 标题
     */
    public TextView tv_name;
   
   
   
   
    /**
     * Non-null while a countdown is running; startCountDown creates a timer only when this is
     * null.
     */
    public CountDownTimer timer = null;
   
    public CountDownListener countDownListener = null;
   
   
   
   
    public CountDownView(Context context) {
        this(context, null);
    }
   
    public CountDownView(Context context,AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_count_down, this);
        tv_name = (TextView)findViewById(R.id.tv_name);
       
        ll_day = (LinearLayout)findViewById(R.id.ll_day);
        tv_dd = (TextView)findViewById(R.id.tv_dd);
   
        ll_time = (LinearLayout)findViewById(R.id.ll_time);
        tv_hh = (TextView)findViewById(R.id.tv_hh);
        tv_mm = (TextView)findViewById(R.id.tv_mm);
        tv_ss = (TextView)findViewById(R.id.tv_ss);
    }
   
   
   
   
   
    /**
     * Total length of the last countdown started, in milliseconds.
     */
    public long durationMillis = 0;
   
   
   
   
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
       
       
    }
   
   
    /**
     * 开始倒计时（两个日期）
     *
     * @param start    起始时间
     * @param end    结束时间
     * @param intervalMillis    刷新间隔
     */
    public boolean startCountDown(Date start, Date end, long intervalMillis){
        if(start == null || end == null){
            return false;
        }else {
            // Equal dates pass this check; that gives a duration of 0, which shows zeros.
            if (start.after(end)) {
                return false;
            } else {
                durationMillis = end.getTime() - start.getTime();
                this.intervalMillis = intervalMillis;
                setDataToView(durationMillis);
                // If a timer already exists, the display and fields update but the running timer
                // keeps its old duration.
                if (timer == null) {
                    timer = new CountDownViewTimer(CountDownView.this,durationMillis,intervalMillis);
                    timer.start();
                }
                return true;
            }
        }
    }
   
   
    /**
     * 开始倒计时（一个日期）
     * @param end    结束时间
     */
    public boolean startCountDownUntil(Date end){
        // Counts from the current time with a one-second refresh.
        return startCountDown(new Date(), end,1000);
    }

    public long intervalMillis = 0;
   
   
    /**
     * Static entry point that pushes a remaining duration into the given view's fields.
     */
    public static void refreshView(CountDownView countDownView, long duration) {
        countDownView.setDataToView(duration);
    }
   
   
   
   
    /**
     * 倒计时结束
     */
    public final void showZero(){
       
       
       
        // Hides the day row and shows 00 in every field.
        ll_day.setVisibility(View.GONE);
        ll_time.setVisibility(View.VISIBLE);
        tv_dd.setText("00");
        tv_hh.setText("00");
   
        tv_mm.setText("00");
        tv_ss.setText("00");
    }
   
   
   
   
    /**
     * 更新倒计时
     */
    private void setDataToView(long millisUntilFinished){
        if(millisUntilFinished <= 0){
            showZero();
            return;
        }
        ll_time.setVisibility(View.VISIBLE);
        long time = millisUntilFinished;
       
       
        // Splits the duration by whole units; for example, 90061000 ms gives 1 day, 1 hour, 1
        // minute and 1 second. Each unit constant fits in an int.
        long days_calc = time / (1000*60*60*24);
        time = time % (1000*60*60*24);
        long hours_calc = time / (1000*60*60);
        time = time % (1000*60*60);
        long minutes_calc = time / (1000*60);
        time = time % (1000*60);
        long seconds_calc = time / (1000);
        // The day row is shown only when at least one full day remains; the day text is set either
        // way.
        if(days_calc > 0){
            ll_day.setVisibility(View.VISIBLE);
        }else {
            ll_day.setVisibility(View.GONE);
        }
        tv_dd.setText(days_calc+"");

        // Hours and minutes are padded to two digits when below 10.
        tv_hh.setText(hours_calc < 10 ? "0" + hours_calc : ""+hours_calc);
        tv_mm.setText(minutes_calc < 10 ? "0" + minutes_calc : ""+minutes_calc);
        tv_ss.setText(seconds_calc < 10 ? ""+seconds_calc : ""+seconds_calc);
    }
   
   
    /**
     * 更新倒计时，有天数时只显示天
     */
    private void setDataToViewShowDay(long millisUntilFinished){
        if(millisUntilFinished <= 0){
            showZero();
            return;
        }
        long time = millisUntilFinished;
       
       
        long days_calc = time / (1000*60*60*24);
        time = time % (1000*60*60*24);
        long hours_calc = time / (1000*60*60);
        time = time % (1000*60*60);
        long minutes_calc = time / (1000*60);
        time = time % (1000*60);
        long seconds_calc = time / (1000);
       
        if(days_calc > 0){
            ll_day.setVisibility(View.VISIBLE);
            ll_time.setVisibility(View.GONE);
            tv_dd.setText(days_calc+"");
        }else {
            ll_day.setVisibility(View.GONE);
            ll_time.setVisibility(View.VISIBLE);
            tv_hh.setText(hours_calc < 10 ? "0" + hours_calc : ""+hours_calc);
            tv_mm.setText(minutes_calc < 10 ? "0" + minutes_calc : ""+minutes_calc);
            tv_ss.setText(seconds_calc < 10 ? ""+seconds_calc : ""+seconds_calc);
        }
       
    }
   
   
    /**
     * 取消倒计时
     */
    public void cancelCountDown(){
        // Clearing the field lets a later startCountDown build a new timer.
        if(timer != null){
            timer.cancel();
            timer = null;
        }
    }
   
   
   
    public interface CountDownListener{
       
    }
   
    /**
     * 设置倒计时监听器
     */
    public void setmCountDownListener(CountDownListener countDownListener){
        this.countDownListener = countDownListener;
    }
   
   
   
   
    public LinearLayout getLl_day() {
        return ll_day;
    }



    /**
     * Replacing this reference changes which view the display methods write to.
     */
    public void setLl_day(LinearLayout ll_day) {
        this.ll_day = ll_day;
    }



    public LinearLayout getLl_time() {
        return ll_time;
    }



    public void setLl_time(LinearLayout ll_time) {
        this.ll_time = ll_time;
    }



    public TextView getTv_dd() {
        return tv_dd;
    }



    public void setTv_dd(TextView tv_dd) {
        this.tv_dd = tv_dd;
    }



    public TextView getTv_hh() {
        return tv_hh;
    }



    public void setTv_hh(TextView tv_hh) {
        this.tv_hh = tv_hh;
    }



    public TextView getTv_mm() {
        return tv_mm;
    }



    public void setTv_mm(TextView tv_mm) {
        this.tv_mm = tv_mm;
    }



    public TextView getTv_ss() {
        return tv_ss;
    }



    public void setTv_ss(TextView tv_ss) {
        this.tv_ss = tv_ss;
    }



    public TextView getTv_name() {
        return tv_name;
    }



    public void setTv_name(TextView tv_name) {
        this.tv_name = tv_name;
    }



    public CountDownListener getmCountDownListener() {
        return countDownListener;
    }




}
