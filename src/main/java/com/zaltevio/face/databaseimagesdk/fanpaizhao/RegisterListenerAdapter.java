/*
 * Handles each capture result. It first reports the image to the registration handler. If no face
 * qualified, it fails at once with code 1 and saves the image as noface/reject; otherwise it
 * starts a new thread running ImageUploadTask. That task and UploadResultRunnable read this
 * object's public fields, so those fields must stay set while uploads are in flight.
 */
package com.zaltevio.face.databaseimagesdk.fanpaizhao;

import android.os.Handler;

import com.zaltevio.face.databaseimagesdk.upload.DatabaseImageSDK;
import com.zaltevio.face.utilities.algorithms.DetectedRect;
import com.zaltevio.face.utilities.datatype.UserInfo;
import com.zaltevio.face.utilities.utils.FileUtil;
import com.zaltevio.face.utilities.utils.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RegisterListenerAdapter implements OnDatabaseImageCapturedEventListener {
    public UserInfo userInfo;
    public Integer userId;
    public DatabaseImageSDK databaseImageSDK;
    public UserImageRegistrationHandlerIf registrationHandler;
    public Handler handler;

    public static final String TAG = "RegisterListenerAdapter";

    public RegisterListenerAdapter(DatabaseImageSDK databaseImageSDK,
                            UserInfo userInfo,
                            Integer userId,
                            UserImageRegistrationHandlerIf registrationHandler,
                            Handler handler) {
        this.databaseImageSDK = databaseImageSDK;
        this.userInfo = userInfo;
        this.userId = userId;
        this.registrationHandler = registrationHandler;
        this.handler = handler;
    }

    @Override
    public void OnDatabaseImageCaptured(byte[] jpegBytes, DetectedRect faceRect) {
        // onImageTaken fires before any outcome, whether or not a face was found.
        registrationHandler.onImageTaken(jpegBytes);
        if (faceRect == null) {
            registrationHandler.onImageUploadFail(1, "检测不到人脸");
            saveDatabaeImage(jpegBytes, false, false);
            return;
        }
        // Each capture gets its own thread, so repeated captures can upload at the same time.
        Thread thread = new Thread(new ImageUploadTask(this, jpegBytes));
        thread.start();
    }

    public void saveDatabaeImage(byte[] jpegBytes, boolean detected, boolean uploaded) {
        try {
            // The name is built from the access id, userInfo's user id (not the userId field), the
            // face and upload flags, and a timestamp to the second; two saves in the same second
            // with the same flags write to the same file.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            File file = new File(String.format(FileUtil.EXTERNAL_STORAGE_DIRECTORY.getAbsolutePath()
                            + "/appdata/fanpai/%s_%s_%s_%s_%s.jpg",
                    userInfo.getAccessInfo().getAccessId(),
                    userInfo.getUserId(),
                    detected ? "detected" : "noface",
                    uploaded ? "uploaded" : "reject",
                    sdf.format(new Date())));
            // The mkdirs result is ignored; if the directory is missing, FileOutputStream throws
            // FileNotFoundException, which is logged.
            file.getParentFile().mkdirs();
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                fileOutputStream.write(jpegBytes);
            } finally {
                fileOutputStream.close();
            }
        } catch (FileNotFoundException e) {
            LogUtil.e(TAG, "无法保存翻拍的证件照", e);
        } catch (IOException e) {
            LogUtil.e(TAG, "无法保存翻拍的证件照", e);
        }
    }
}
