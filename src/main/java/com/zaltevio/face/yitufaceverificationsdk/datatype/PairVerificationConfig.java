/*
 * Stores how many pair verifications to run, which cross-verify type to use, and a true negative
 * rate as text. The constructor turns a null rate into "99.99". The type constants are 1 for
 * single-image and 2 for triple-image cross verification.
 */
package com.zaltevio.face.yitufaceverificationsdk.datatype;

public class PairVerificationConfig {
    public int pairVerificationNum;
    public int pairVerificationType;
    public String trueNegativeRate;
    public static int SINGLE_IMG_CROSS_VERIFY =1;
    public static int TRIPLE_IMG_CROSS_VERIFY =2;
    public PairVerificationConfig(int pairVerificationNum ,int pairVerificationType ,String trueNegativeRate){
        this.pairVerificationNum =pairVerificationNum;
        this.pairVerificationType = pairVerificationType;
        this.trueNegativeRate=(trueNegativeRate==null) ? "99.99" : trueNegativeRate ;
    }

    public int getPairVerificationNum(){
        return this.pairVerificationNum;
    }

    public int getPairVerificationType() {
        return this.pairVerificationType;
    }

    public String getTrueNegativeRate() {
        return this.trueNegativeRate;
    }
}
