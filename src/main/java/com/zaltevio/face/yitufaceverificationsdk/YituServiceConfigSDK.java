/*
 * Sends an endpoint URL to the matching static setter on ServiceURLs, picked by a ServiceType
 * constant. The setters are static, so a URL set here applies to every later user of ServiceURLs
 * in the process, not to one SDK instance.
 */
package com.zaltevio.face.yitufaceverificationsdk;

import com.zaltevio.face.utilities.backend.ServiceURLs;

public class YituServiceConfigSDK {
    /**
     * Each constant maps to exactly one setter in setServiceURL. YITU_USER_MARK_UPLOAD_SERVICE
     * goes to the audio upload URL setter.
     */
    public enum ServiceType {
        YITU_START_PAIR_VERIFICATION,
        YITU_PAIR_VERIFICATION,
        YITU_END_PAIR_VERIFICATION,
        YITU_UPLOAD_DATABASE_IMAGE,
        YITU_CHECK_DATABASE_IMAGE,
        YITU_USER_MARK_UPLOAD_SERVICE,
        YITU_USER_STATUS_UPLOAD,
    }

    public static void setServiceURL(ServiceType serviceType, String serviceUrl) throws IllegalArgumentException {
        // Null and empty URLs are rejected before the switch, so no setter ever receives them.
        if (serviceUrl == null || serviceUrl.isEmpty()) {
            throw new IllegalArgumentException("Argument serviceUrl is empty");
        }

        // Switching on a null serviceType throws NullPointerException, not
        // IllegalArgumentException.
        switch (serviceType) {
            case YITU_START_PAIR_VERIFICATION:
                ServiceURLs.setStartPairVerifySessionURL(serviceUrl);
                break;
            case YITU_PAIR_VERIFICATION:
                ServiceURLs.setPairVerifySessionURL(serviceUrl);
                break;
            case YITU_END_PAIR_VERIFICATION:
                ServiceURLs.setEndPairVerifySessionURL(serviceUrl);
                break;
            case YITU_UPLOAD_DATABASE_IMAGE:
                ServiceURLs.setUserImageUploadServiceUrl(serviceUrl);
                break;
            case YITU_CHECK_DATABASE_IMAGE:
                ServiceURLs.setUserImageUploadCheckServiceURL(serviceUrl);
                break;
            case YITU_USER_MARK_UPLOAD_SERVICE:
                ServiceURLs.setUserAudioUploadServiceURL(serviceUrl);
                break;
            case YITU_USER_STATUS_UPLOAD:
                ServiceURLs.setUserStatusUploadURL(serviceUrl);
                break;
            // The default branch is reached only by a constant that has no case above. All seven
            // current constants have one.
            default:
                throw new IllegalArgumentException("Argument serviceType not supported");
        }
    }
}
