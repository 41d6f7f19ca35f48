package com.zaltevio.face.yitulivenessdetectionsdk.liveness_detection;

import java.util.List;

/**
 * Exactly one of the two methods is called per result, on the UI thread when reached through
 * VerificationResultListenerAdapter.
 */
public interface VerificationResultListener {
    /**
     * Each constant is matched by name to a single-bit code in the adapter's switch, so a new
     * constant also needs a case there.
     */
    enum VerificationFailReason {
        用户未注册, 检测过程中未出现人脸, 检测到的人脸不是用户本人, 检测超时,
        活体检测失败, 检测过程被用户取消, 网络出错, SDK内部错误, 服务器出错
    }

    /**
     * 后台检测成功
     * @param pairVerificationScore 人脸比对分数，可以用来显示
     * @param scoreExplanation 人脸比对得分解释，显示时应该使用此做解释
     * @param frameImages 截取的帧图片列表
     * @param recordData 录像数据
     * @param assertedUserId 证实的用户ID
     */
    void onVerificationSuccess(float pairVerificationScore, String scoreExplanation,
                               List<byte[]> frameImages, String recordData, String assertedUserId);

    /**
     * 验证失败
     * @param reason 失败的原因 VerificationFailReason
     * @param pairVerificationScore 人脸比对分数，可以用来显示
     * @param scoreExplanation 人脸比对得分解释，显示时应该使用此做解释
     * @param frameImages 截取的帧图片列表
     * @param recordData 录像数据
     */
    void onVerificationFail(VerificationFailReason reason, float pairVerificationScore, String scoreExplanation,
                            List<byte[]> frameImages, String recordData);
}
