// Stand-in for the OliveApp detector SDK's LivenessDetectorConfig: how many actions must pass,
// how many may fail, and the time for each; predefined config 0 is two passes, no failure, 10 s.
package com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype;

public class LivenessDetectorConfig {
    public int minPass = 2;
    public int maxFail = 0;
    public long actionTimeoutMillis = 10000;

    public void usePredefinedConfig(int which) {
        switch (which) {
            case 0:
                minPass = 2;
                maxFail = 0;
                actionTimeoutMillis = 10000;
                break;
            case 1:
                minPass = 3;
                maxFail = 1;
                actionTimeoutMillis = 10000;
                break;
            default:
                throw new IllegalArgumentException("no predefined config " + which);
        }
    }

    public void validate() throws Exception {
        if (minPass < 1 || maxFail < 0 || minPass + maxFail > 5 || actionTimeoutMillis <= 0) {
            throw new Exception("invalid liveness config: minPass " + minPass + ", maxFail " + maxFail);
        }
    }
}
