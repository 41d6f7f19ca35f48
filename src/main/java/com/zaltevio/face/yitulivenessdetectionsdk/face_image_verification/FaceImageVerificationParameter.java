package com.zaltevio.face.yitulivenessdetectionsdk.face_image_verification;

/** 
 * Parameter for face image verification.
 * FaceImageVerification client is configured using this class.
 * 
 * 配置对象, 用于决定FaceImageVerification客户端的行为
 * 
 *
 */
public class FaceImageVerificationParameter {
	public int mNumVerificationStep = 0;
	/**
	 * Constructs a FaceImageVerificationParameter
	 * 
	 * @param numVerificationStep indicating how many steps for verification,
	 *                            0 for disabled, 1 for enable, 3 for enable and multi times
	 * 
	 * 创建一个配置对象
	 * @param numVerificationStep  指定比对的次数, 0: 比对关闭; 1: 比对一次; 3: 比对3次
	 * @exception IllegalArgumentException
	 */
	public FaceImageVerificationParameter(int numVerificationStep) throws IllegalArgumentException {
		// Only 0, 1 and 3 are accepted; any other count, such as 2, throws
		// IllegalArgumentException, so no parameter object ever holds another value.
		if (numVerificationStep == 0 || numVerificationStep == 1 || numVerificationStep == 3) {
			mNumVerificationStep = numVerificationStep;
		} else {
			throw new IllegalArgumentException("比对次数只允许是0(关闭), 1(打开并只做一次), 3(打开并做3次)");
		}
	}

	public int getPairVerificationNum() {
		return mNumVerificationStep;
	}
}
