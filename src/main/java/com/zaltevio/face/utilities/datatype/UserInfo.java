/*
 * Holds the user's id, name, citizen id and access info in final fields. toString writes them as
 * JSON text and fromString parses that text back, so the object can travel as a string under
 * BUNDLE_KEY. Access fields are written only when access info exists and read back only when
 * access_id is present, so a null AccessInfo survives the round trip.
 */
package com.zaltevio.face.utilities.datatype;

import org.json.JSONException;
import org.json.JSONObject;

/** The user being verified and the app's access info; travels in fragment arguments as JSON text. */
public class UserInfo {
  /**
   * The bundle key under which the toString text is stored.
   */
  public static final String BUNDLE_KEY = "com.zaltevio.face.utilities.datatype.UserInfo";

  private final String userId;
  private final String userName;
  private final String citizenId;
  private final AccessInfo accessInfo;

  public UserInfo(String userId, String userName, String citizenId, AccessInfo accessInfo) {
    this.userId = userId;
    this.userName = userName;
    this.citizenId = citizenId;
    this.accessInfo = accessInfo;
  }

  public String getUserId() {
    return userId;
  }

  public String getUserName() {
    return userName;
  }

  public String getCitizenId() {
    return citizenId;
  }

  public AccessInfo getAccessInfo() {
    return accessInfo;
  }

  @Override
  public String toString() {
    try {
      JSONObject json = new JSONObject();
      // org.json drops a key whose value is null, so a null field is simply absent from the text.
      json.put("user_id", userId);
      json.put("user_name", userName);
      json.put("citizen_id", citizenId);
      if (accessInfo != null) {
        json.put("access_id", accessInfo.getAccessId());
        json.put("access_key", accessInfo.getAccessKey());
      }
      return json.toString();
    } catch (JSONException e) {
      // put fails only for invalid names or values; this is rethrown unchecked.
      throw new IllegalStateException(e);
    }
  }

  public static UserInfo fromString(String text) {
    try {
      JSONObject json = new JSONObject(text);
      // optString with a null fallback turns an absent field back into null.
      AccessInfo accessInfo = json.has("access_id")
          ? new AccessInfo(json.optString("access_id", null), json.optString("access_key", null))
          : null;
      return new UserInfo(json.optString("user_id", null), json.optString("user_name", null),
          json.optString("citizen_id", null), accessInfo);
    } catch (JSONException e) {
      // Malformed text becomes an unchecked IllegalArgumentException.
      throw new IllegalArgumentException("invalid user info: " + text, e);
    }
  }
}
