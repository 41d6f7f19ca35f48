/*
 * Drives the on-screen prompt for one liveness action: a hint text, a picture of the requested
 * facial action, and a circular countdown. The caller sets the hint and duration through the
 * setters, then calls showHint, showActionImage and startCountdown. startBlinking swaps the
 * countdown for a blinking image, and stopCountdown halts the bar and, through isRunning, keeps
 * the blinking image hidden. release drops the views and the bitmap, which also ends the blink
 * loop.
 */
package com.zaltevio.face.yitufaceverificationsdk.views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import com.zaltevio.face.uicomponents.CircularCountDownProgressBar;
import com.zaltevio.face.utilities.configs.FacialActionType;
import com.zaltevio.face.utilities.utils.LogUtil;
import com.zaltevio.face.utilities.utils.ResourceGetter;

public class InstructionView {
    public final String logTag = InstructionView.class.getSimpleName();
    public String hintText;
    public final Activity activity;
    public String packageName;
    public View rootView;
    public CircularCountDownProgressBar countDownBar;
    public ImageView actionImageView;
    public Bitmap actionBitmap;
    public long countdownDuration;

    public TextView hintTextView;

    public Handler handler;

    /**
     * Flipped by the blink loop; true means the next tick hides the image.
     */
    public boolean blinkState = true;
    /**
     * Set by showHint and startBlinking and cleared by stopCountdown; while it is false the blink
     * loop keeps the image hidden.
     */
    public boolean isRunning = false;


    public InstructionView(Activity parent, Handler handler, View rootView) {
        this.activity = parent;
        this.rootView = rootView;
        this.handler = handler;

        this.packageName = activity.getPackageName();
        initViews();
    }

    private void initViews() {
        // Views are looked up by resource name in the host application's package, so the layout
        // passed as rootView must define the ids countDownBar, hintTextText and actionImageView.
        countDownBar = (CircularCountDownProgressBar) rootView.findViewById(ResourceGetter.getResourceIdByName(packageName,"id","countDownBar"));
        hintTextView = (TextView) rootView.findViewById(ResourceGetter.getResourceIdByName(packageName,"id","hintTextText"));
        actionImageView = (ImageView) rootView.findViewById(ResourceGetter.getResourceIdByName(packageName,"id","actionImageView"));
    }

    public void showHint() {
        if (hintText != null) {
            hintTextView.setText(hintText);
            hintTextView.setVisibility(View.VISIBLE);
        } else {
            // A null hint hides the text view. Later calls with text set the text and make the
            // view visible again.
            hintTextView.setVisibility(View.INVISIBLE);
        }
        isRunning = true;
    }

    public void showActionImage(int actionType) {

        try {
            // Clears whatever the previous action showed, so an action type without a picture
            // leaves the view empty.
            actionImageView.setBackgroundResource(0);
            actionImageView.setImageResource(0);
        } catch (Exception e) {
            LogUtil.e(logTag, "fail to clear image resource", e);
        }
        if (actionBitmap != null) {
            actionBitmap = null;
        }

        String resourceName = null;
        // Only six action types map to a drawable; others, such as EYE_OPEN or MOUTH_CLOSE, fall
        // through to default and show nothing.
        switch (actionType) {
            case FacialActionType.HEAD_LEFT:
                resourceName = "yitu_headleft2";
                break;
            case FacialActionType.HEAD_RIGHT:
                resourceName = "yitu_headright2";
                break;
            case FacialActionType.HEAD_DOWN:
                resourceName = "yitu_headdown2";
                break;
            case FacialActionType.HEAD_UP:
                resourceName = "yitu_headup2";
                break;
            case FacialActionType.MOUTH_OPEN:
                resourceName = "yitu_mouthopen2";
                break;
            case FacialActionType.EYE_CLOSE:
                resourceName = "yitu_eyeclose2";
                break;
            default:
                break;
        }

        if (resourceName != null) {
            // The drawable is read as a raw stream and decoded by hand; the stream is closed in
            // finally even if decoding throws.
            InputStream imageStream = activity.getResources().openRawResource(ResourceGetter.getResourceIdByName(packageName, "drawable", resourceName));
            try {
                actionBitmap = BitmapFactory.decodeStream(imageStream);
            } finally {
                try {
                    imageStream.close();
                } catch (IOException e) {
                    LogUtil.w(logTag, "fail to close image stream " + e);
                }
            }
            actionImageView.setImageBitmap(actionBitmap);
        }
    }

    public void setCountdownDuration(long countdownDuration) {
        this.countdownDuration = countdownDuration;

    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public void startCountdown() {
        if (countDownBar.getVisibility() == View.INVISIBLE) {
            countDownBar.setVisibility(View.VISIBLE);
        }
        // start is posted to the handler so it runs on the handler's thread; it reads
        // countdownDuration when the runnable runs, and failures are only logged.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    countDownBar.start(countdownDuration);
                } catch (Exception e) {
                    LogUtil.e(logTag,"设置倒计时显示出错",e);
                }
            }
        });
    }

    public void startBlinking() {
        countDownBar.setVisibility(View.INVISIBLE);
        actionImageView.setVisibility(View.INVISIBLE);
        blinkState = true;
        isRunning = true;
        // The runnable reposts itself every 700 ms. The first tick hides the image and the next
        // shows it, so while running the image is visible for 700 ms of every 1400 ms; each call
        // starts one more loop.
        actionImageView.postDelayed(new Runnable() {
            public void run() {
                try{
                    if (blinkState || !isRunning) {
                        actionImageView.setVisibility(View.INVISIBLE);
                    } else {
                        actionImageView.setVisibility(View.VISIBLE);

                    }
                    blinkState = !blinkState;
                    // Reposting reads the actionImageView field, so once release sets it to null,
                    // the NullPointerException is caught before this line and the loop stops.
                    actionImageView.postDelayed(this, 700);
                }catch (NullPointerException npe){
                    LogUtil.w(logTag,"Fail to change action image" + npe);
                }
            }
        }, 700);
    }

    public void stopCountdown(){
        // Does not stop the blink loop; from the next tick on it only keeps the image hidden.
        countDownBar.stop();
        isRunning = false;
    }

    public void release() {
        hintTextView = null;
        if (countDownBar != null) {
            countDownBar.destory();
            countDownBar = null;
        }

        try {
            actionImageView.setBackgroundResource(0);
            actionImageView.setImageDrawable(null);
            actionImageView = null;
        }catch (NullPointerException npe){
            LogUtil.w(logTag,"finallize e");
        }

        try{
            // Throws NullPointerException when no bitmap was ever loaded; that case is logged and
            // skipped.
            actionBitmap.recycle();
            actionBitmap = null;
        }catch (NullPointerException e){
            LogUtil.w(logTag,"finallize instruction view: " + e);
        }

        System.gc();
    }
}
