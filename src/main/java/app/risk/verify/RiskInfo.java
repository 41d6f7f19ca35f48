/*
 * Holds a risk level and the remaining voice and face attempt counts that RiskVerifyController
 * uses to choose a verification path.
 */
package app.risk.verify;

import app.action.json.RequestParams;
import app.helper.RealmExtensionsKt;

public class RiskInfo {
    public String riskLevel="";
    public long remainingVoiceCount;
    public long remainingFaceCount;
    public RiskInfo(RequestParams rp){
        // Blank params leave the defaults, an empty level and zero counts, which handleRiskInfo
        // answers with onVoiceVerifyRetry.
        if(RealmExtensionsKt.isBlank(rp))return;
        rp.getString("YZCL");
        riskLevel = rp.getString("TZCL");
        remainingVoiceCount = rp.getLong("YYYZCS",0L);
        remainingFaceCount = rp.getLong("RLYZCS",0L);
    }
    public RiskInfo(String remark,String riskLevel,long remainingVoiceCount,long remainingFaceCount){
        this.riskLevel = riskLevel;
        this.remainingVoiceCount = remainingVoiceCount;
        this.remainingFaceCount = remainingFaceCount;
    }
}
