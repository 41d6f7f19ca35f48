/*
 * Runs DatabaseImageUploaderImpl and turns its outcomes into exceptions: a socket timeout becomes
 * TimeoutException, a JSON failure IOException, and a nonzero rtn IllegalStateException. Other
 * IOExceptions pass through unchanged.
 */
package com.zaltevio.face.databaseimagesdk.upload;

import com.zaltevio.face.utilities.datatype.UserInfo;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

/** Registers a user's photo: a timeout or I/O error means network, a refusal a bad photo. */
public class DatabaseImageSDK {
    /**
     * Sent to the service as database_image_type.
     */
    public static final int DATABASE_IMAGE_TYPE = 3;
    public final DatabaseImageUploaderImpl uploader;

    public DatabaseImageSDK(String deviceId) {
        this.uploader = new DatabaseImageUploaderImpl(deviceId);
    }

    /**
     * userId appears only in the refusal message; the request uses the ids in userInfo.
     */
    public void uploadDatabaseImage(UserInfo userInfo, Integer userId, byte[] jpegBytes)
            throws TimeoutException, IOException {
        int rtn;
        try {
            rtn = uploader.UploadUserImage(userInfo, DATABASE_IMAGE_TYPE, jpegBytes);
        } catch (SocketTimeoutException e) {
            throw new TimeoutException(e.getMessage());
        } catch (JSONException e) {
            throw new IOException("invalid reply", e);
        }
        // A normal return means the service answered with rtn 0.
        if (rtn != 0) {
            throw new IllegalStateException("image refused for user " + userId + ", rtn " + rtn);
        }
    }
}
