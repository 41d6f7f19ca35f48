/*
 * Reports the outcome of one liveness session to the status upload service. uploadSessionResult
 * builds a JSON document with topic, app and access_info sections. That document holds the action
 * types and results, the pair-verification result and similarity, and, when enabled,
 * Base64-encoded captured images. It can also save a local copy, and it POSTs the document through
 * RequestWithSignatureHelper. The work runs on a new thread started on each call, so the method
 * returns at once. Failures are only logged and never reach the caller.
 */
package com.zaltevio.face.yitufaceverificationsdk.backend;

import android.app.Activity;
import android.util.Base64;

import com.zaltevio.face.utilities.backend.RequestWithSignatureHelper;
import com.zaltevio.face.utilities.backend.ServiceURLs;
import com.zaltevio.face.utilities.configs.ApplicationParameters;
import com.zaltevio.face.utilities.datatype.AccessInfo;
import com.zaltevio.face.utilities.datatype.ActionResult;
import com.zaltevio.face.utilities.datatype.UserInfo;
import com.zaltevio.face.utilities.utils.FileUtil;
import com.zaltevio.face.utilities.utils.LogUtil;
import com.zaltevio.face.yitufaceverificationsdk.datatype.DetectionFrame;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserStatusUploader {
    /**
     * Both fields are passed to RequestWithSignatureHelper on every upload, and the access id is
     * also written into the access_info section.
     */
    public AccessInfo accessInfo;
    public String signatureKey;

    public UserStatusUploader(AccessInfo accessInfo, String signatureKey) {
        this.accessInfo = accessInfo;
        this.signatureKey = signatureKey;
    }

    /**
     * activity must be non-null. If it is null, getPackageName throws on the caller's thread, the
     * outer catch swallows the exception, and nothing is uploaded. userInfo may be null only when
     * VERIFY_TYPE is 4, because otherwise its user id is read. detectionFrames is iterated only
     * when UPLOAD_CAPTURED_IMAGES is on.
     */
    public void uploadSessionResult(final Activity activity, final List<ActionResult> actionResults,
                                    final int pairVerifyResult, final float pairVerifySimilarity,
                                    final List<DetectionFrame> detectionFrames, final UserInfo userInfo,
                                    final String sessionId) {
        try {
            // The package name is read on the caller's thread, before the background thread
            // starts, and captured as a final local.
            final String packageName = activity.getPackageName();
            // Each call starts its own unpooled thread, so several sessions can upload at the same
            // time.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<Integer> actionTypes = new ArrayList<>();
                        List<Integer> actionResultValues = new ArrayList<>();

                        // Builds two parallel lists: index i of actionTypes and of
                        // actionResultValues describe the same action.
                        for (ActionResult actionResult : actionResults) {
                            actionTypes.add(actionResult.actionType);
                            actionResultValues.add(actionResult.actionResult);
                        }

                        JSONObject accessInfoJson = new JSONObject();
                        accessInfoJson.put("access_id", accessInfo.getAccessId());
                        accessInfoJson.put("app_package_name", packageName);

                        JSONObject appInfoJson = new JSONObject();
                        appInfoJson.put("identifier", "com.zaltevio.face.yitufaceverificationsdk");
                        appInfoJson.put("version_code", 43);
                        appInfoJson.put("version_name", "1.2.4");
                        appInfoJson.put("build_type", "release");
                        appInfoJson.put("flavor", "");
                        appInfoJson.put("session_id", sessionId);
                        // When VERIFY_TYPE is 4, the fixed value "onlyliveness" is sent in place
                        // of a user id.
                        appInfoJson.put("user_id", ApplicationParameters.VERIFY_TYPE
                                == 4 ? "onlyliveness" : userInfo.getUserId());
                        appInfoJson.put("action_types", new JSONArray(actionTypes));
                        appInfoJson.put("action_results", new JSONArray(actionResultValues));
                        appInfoJson.put("pair_verify_result", pairVerifyResult);
                        appInfoJson.put("pair_verify_similarity", pairVerifySimilarity);

                        JSONArray frontViewsImagesArray = new JSONArray();
                        JSONArray inActionImagesArray = new JSONArray();

                        // When this flag is off, both image arrays are still sent, but empty.
                        if (ApplicationParameters.UPLOAD_CAPTURED_IMAGES) {
                            // Image type 2: front view, only the first one is sent
                            for (DetectionFrame detectionFrame : detectionFrames) {
                                if (detectionFrame.imageType == 2) {
                                    String encodeImage = Base64.encodeToString(detectionFrame.image, Base64.NO_WRAP);
                                    frontViewsImagesArray.put(encodeImage);
                                    // With the break, at most one type-2 frame is encoded even if
                                    // several exist.
                                    break;
                                }
                            }

                            // Image type 1: captured during an action
                            for (DetectionFrame detectionFrame : detectionFrames) {
                                if (detectionFrame.imageType == 1) {
                                    String encodeImage = Base64.encodeToString(detectionFrame.image, Base64.NO_WRAP);
                                    inActionImagesArray.put(encodeImage);
                                }
                            }
                        }

                        appInfoJson.put("front_view_images_contents", frontViewsImagesArray);
                        appInfoJson.put("in_action_images_contents", inActionImagesArray);

                        JSONObject statusInfo = new JSONObject();
                        statusInfo.put("topic", "liveness_detection");
                        statusInfo.put("app", appInfoJson);
                        statusInfo.put("access_info", accessInfoJson);

                        // The local save has its own try, so a failure to write the file is logged
                        // and the upload still goes ahead.
                        try {
                            if (ApplicationParameters.SAVE_IMAGE) {
                                DateFormat dateFormat1 = new SimpleDateFormat("yyyyMMdd_HHmmss");
                                // The file name comes from the current time at second resolution,
                                // so two saves within the same second target the same path.
                                String filePath = "/appdata/verifier/"
                                        + dateFormat1.format(new Date()) + "_result_upload.json";
                                File getFacialInfoFile = new File(
                                        FileUtil.EXTERNAL_STORAGE_DIRECTORY.getAbsolutePath() + filePath);
                                // FileOutputStream throws if the verifier directory does not
                                // exist, and the inner catch handles it.
                                FileOutputStream jsonOutputStream = new FileOutputStream(getFacialInfoFile);
                                try {
                                    jsonOutputStream.write(
                                            statusInfo.toString().getBytes());
                                } finally {
                                    // The finally block closes the stream even when the write
                                    // throws.
                                    jsonOutputStream.close();
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.e("UserStatusUploader",
                                    "Failed to save final verification result", e);
                        }

                        URL url = new URL(ServiceURLs.getStatusUploadURL());

                        JSONObject resultJson = RequestWithSignatureHelper.requestWithSignature(url, "POST",
                                accessInfo, signatureKey, statusInfo, 60000, 60000);

                        // A response without an int "rtn" throws JSONException, which the outer
                        // catch logs as an upload failure.
                        int rtnVal = resultJson.getInt("rtn");
                        // A non-zero rtn is only logged with the server's message. There is no
                        // retry.
                        if (rtnVal != 0) {
                            String message = resultJson.getString("message");
                            LogUtil.w("UserStatusUploader", "upload log err " + message);
                        } else {
                            return;
                        }
                    } catch (Exception e) {
                        LogUtil.e("UserStatusUploader", "upload session result fail ", e);
                        return;
                    }
                }
            }).start();
        } catch (Exception e) {
            return;
        }
    }
}
