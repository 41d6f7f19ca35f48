/*
 * Passes verification callbacks on to a VerificationResultListener, and delivers each result on
 * the Activity's UI thread. A success or failure callback first stores the score, explanation and
 * outcome in the fields. The later frame-image callback then turns the frames into byte arrays and
 * posts a task, which reports success or failure from those stored fields. The result callback
 * must therefore come before onPairVerificationImg. The fields are shared between the calling
 * thread and the UI thread, where the posted task reads them.
 */
package com.zaltevio.face.yitulivenessdetectionsdk.liveness_detection;

import android.app.Activity;

import com.zaltevio.face.utilities.utils.LogUtil;
import com.zaltevio.face.yitufaceverificationsdk.datatype.DetectionFrame;
import com.zaltevio.face.yitufaceverificationsdk.handler.LivenessVerificationHandlerIf;

import java.util.ArrayList;
import java.util.List;

public class VerificationResultListenerAdapter implements LivenessVerificationHandlerIf {
    public static final String TAG = "VerificationResultListenerAdapter";

    public VerificationResultListener mVerificationResultListener;
    public Activity mActivity;
    public float mPairVerificationScore;
    public String mScoreExplanation;
    /**
     * Stays null until a recognised failure code arrives; an unrecognised code leaves it at its
     * previous value.
     */
    public VerificationResultListener.VerificationFailReason mFailureReason;
    /**
     * Starts as false, so an image callback with no result callback before it reports a failure
     * with a null reason.
     */
    public boolean isSuccess;

    public VerificationResultListenerAdapter(Activity activity, VerificationResultListener verificationResultListener) {
        mVerificationResultListener = verificationResultListener;
        mActivity = activity;
    }

    @Override
    public void onVerificationSuccess(float pairVerificationScore, String scoreExplanation) {
        mPairVerificationScore = pairVerificationScore;
        mScoreExplanation = scoreExplanation;
        isSuccess = true;
    }

    @Override
    public void onPairVerificationImg(List<DetectionFrame> images, final String recordData, final String assertedUserId){
        if(mVerificationResultListener != null){
            final List<byte[]> listImages = new ArrayList<>();
            // A null frame list reaches the listener as an empty list.
            if(images != null) {
                for (DetectionFrame detectionFrame : images) {
                    listImages.add(detectionFrame.image);
                }
            }
            // The fields are read when the posted task runs, not when it is posted, so a result
            // callback that arrives in between changes what is reported.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(isSuccess){
                        mVerificationResultListener.onVerificationSuccess(mPairVerificationScore,
                                mScoreExplanation, listImages, recordData, assertedUserId);
                    }else{
                        mVerificationResultListener.onVerificationFail(mFailureReason,
                                mPairVerificationScore, mScoreExplanation, listImages, recordData);
                    }
                }
            });
        }else{
            LogUtil.e(TAG, "错误: mVerificationResultListener = null");
        }
    }

    @Override
    public void onVerificationFail(int failReason, float pairVerificationScore, String scoreExplanation) {
        VerificationResultListener.VerificationFailReason reason;
        // failure codes are single-bit flags
        switch (failReason){
            case 1:
                reason = VerificationResultListener.VerificationFailReason.用户未注册;
                break;
            case 2:
                reason = VerificationResultListener.VerificationFailReason.检测过程中未出现人脸;
                break;
            case 4:
                reason = VerificationResultListener.VerificationFailReason.检测到的人脸不是用户本人;
                break;
            case 8:
                reason = VerificationResultListener.VerificationFailReason.检测超时;
                break;
            case 16:
                reason = VerificationResultListener.VerificationFailReason.活体检测失败;
                break;
            case 32:
                reason = VerificationResultListener.VerificationFailReason.检测过程被用户取消;
                break;
            case 64:
                reason = VerificationResultListener.VerificationFailReason.网络出错;
                break;
            case 128:
                reason = VerificationResultListener.VerificationFailReason.SDK内部错误;
                break;
            case 256:
                reason = VerificationResultListener.VerificationFailReason.服务器出错;
                break;
            // Stores the score and the outcome but leaves mFailureReason unchanged, so the
            // listener gets whatever reason was last set, or null.
            default:
                mPairVerificationScore = pairVerificationScore;
                mScoreExplanation = scoreExplanation;
                isSuccess = false;
                return;
        }
        mFailureReason = reason;
        mPairVerificationScore = pairVerificationScore;
        mScoreExplanation = scoreExplanation;
        isSuccess = false;
    }
}
