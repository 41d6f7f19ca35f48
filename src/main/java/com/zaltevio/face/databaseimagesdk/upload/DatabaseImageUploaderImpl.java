/*
 * Builds a JSON request with the user's id, citizen id, image type and Base64 JPEG. It posts the
 * request, signed through RequestWithSignatureHelper, to the upload address held in ServiceURLs
 * and returns the reply's rtn code to the caller.
 */
package com.zaltevio.face.databaseimagesdk.upload;

import android.util.Base64;

import com.zaltevio.face.utilities.backend.RequestWithSignatureHelper;
import com.zaltevio.face.utilities.backend.ServiceURLs;
import com.zaltevio.face.utilities.datatype.UserInfo;
import com.zaltevio.face.utilities.utils.LogUtil;

import java.io.IOException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/** Uploads a user's database (ID) image to the service's image upload URL. */
public class DatabaseImageUploaderImpl {
    public static final String TAG = "DatabaseImageUploader";
    /**
     * Sent as the x-device-id header when it is not null.
     */
    public final String deviceId;

    public DatabaseImageUploaderImpl(String deviceId) {
        this.deviceId = deviceId;
    }

    /** Returns the service's rtn: 0 stored, otherwise refused. */
    public int UploadUserImage(UserInfo userInfo, int imageType, byte[] jpegBytes) throws IOException, JSONException {
        JSONObject request = new JSONObject();
        request.put("user_id", userInfo.getUserId());
        request.put("citizen_id", userInfo.getCitizenId());
        request.put("database_image_type", imageType);
        // NO_WRAP keeps the Base64 text on one line, with no line breaks inside the JSON string.
        request.put("database_image_content", Base64.encodeToString(jpegBytes, Base64.NO_WRAP));
        // The address is read from ServiceURLs at call time, so it must be set first; the connect
        // timeout is 5000 ms and the read timeout 30000 ms.
        JSONObject reply = RequestWithSignatureHelper.requestWithSignature(
                new URL(ServiceURLs.getUserImageUploadServiceUrl()), "POST", userInfo.getAccessInfo(),
                deviceId, request, 5000, 30000);
        // A reply without rtn throws JSONException.
        int rtn = reply.getInt("rtn");
        if (rtn != 0) {
            // optString yields an empty string when the reply has no message.
            LogUtil.w(TAG, "upload refused: " + reply.optString("message"));
        }
        return rtn;
    }
}
