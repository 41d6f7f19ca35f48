/*
 * Holds seven service addresses in static fields shared by the whole process. Each field stays
 * null until its setter runs. Callers read the addresses when they make a request, so the setters
 * must run before the first request that needs them.
 */
package com.zaltevio.face.utilities.backend;

/** The face service addresses, set by the host through YituServiceConfigSDK.setServiceURL. */
public class ServiceURLs {
  private static String startPairVerifySessionURL;
  private static String pairVerifySessionURL;
  private static String endPairVerifySessionURL;
  private static String userImageUploadServiceUrl;
  private static String userImageUploadCheckServiceURL;
  private static String userAudioUploadServiceURL;
  private static String userStatusUploadURL;

  public static String getStartPairVerifySessionURL() {
    return startPairVerifySessionURL;
  }

  public static void setStartPairVerifySessionURL(String url) {
    startPairVerifySessionURL = url;
  }

  /**
   * Returns the address stored by setPairVerifySessionURL.
   */
  public static String getPairVerifySesionURL() {
    return pairVerifySessionURL;
  }

  public static void setPairVerifySessionURL(String url) {
    pairVerifySessionURL = url;
  }

  public static String getEndPairVerifySessionURL() {
    return endPairVerifySessionURL;
  }

  public static void setEndPairVerifySessionURL(String url) {
    endPairVerifySessionURL = url;
  }

  /**
   * DatabaseImageUploaderImpl reads this for each upload.
   */
  public static String getUserImageUploadServiceUrl() {
    return userImageUploadServiceUrl;
  }

  public static void setUserImageUploadServiceUrl(String url) {
    userImageUploadServiceUrl = url;
  }

  /**
   * Stored here; this class has no getter for it.
   */
  public static void setUserImageUploadCheckServiceURL(String url) {
    userImageUploadCheckServiceURL = url;
  }

  /**
   * Stored here; this class has no getter for it.
   */
  public static void setUserAudioUploadServiceURL(String url) {
    userAudioUploadServiceURL = url;
  }

  /**
   * Returns the address stored by setUserStatusUploadURL.
   */
  public static String getStatusUploadURL() {
    return userStatusUploadURL;
  }

  public static void setUserStatusUploadURL(String url) {
    userStatusUploadURL = url;
  }
}
