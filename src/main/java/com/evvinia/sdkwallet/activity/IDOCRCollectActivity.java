/*
 * Collects an identity card by OCR, optionally with a face photo, checks it against the logged-in
 * user and submits it to the server. Card scanning runs in IDOCRCameraActivity (request 100) and
 * face capture in TakePhotosActivity (request 101). onActivityResult stores their results and
 * switches between the layouts, which act as screens. Upload first asks the server for a token and
 * target paths, then sends each image through FileUploader with its own callback. submitIdCardInfo
 * posts the OCR fields once frontState, backState and, when needed, faceState have settled, and
 * replies are told apart in onActionCompleted and onActionFailed by the action name given to each
 * ActionResponseHandler.
 */
package com.evvinia.sdkwallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.action.RequestListener;
import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.RequestSender;
import app.action.json.RequestParams;
import app.dialog2.MessageDialog;
import app.util.AppUtils;
import app.gateway.FileUploader;
import app.helper.DateUtils;
import app.model.UserSession;
import app.upload.BackUploadCallback;
import app.upload.FaceUploadCallback;
import app.upload.FrontUploadCallback;
import app.upload.RetryDialogCallback;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;

import exocr.exocrengine.EXIDCardResult;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;

import static app.helper.StringUtils.isBlank;

/**
 * The public fields hold view references bound in init plus the state of one collection run, and
 * the static helpers read and write them directly through the activity passed in.
 */
public class IDOCRCollectActivity extends BaseActivity2 implements View.OnClickListener, RequestListener {
    public static final String TAG = IDOCRCollectActivity.class.getSimpleName();

    public LinearLayout faceVerificationLayout;
    public Button takePhotosButton;
    /**
     * Read from the isTakePhotosFace extra in init; when true, a face photo follows the card scan
     * and counts as a third upload.
     */
    public boolean takePhotosFace = false; //是否采集人脸信息

    public LinearLayout modelImgLayout;
    public Button knowButton;

    public LinearLayout resultLayout;
    public LinearLayout idImgLayout;
    public LinearLayout idFaceImgLayout;
    public ImageView idFrontImage;
    public ImageView idBackImage;
    public ImageView idFrontInfoImage;
    public ImageView idBackInfoImage;
    public ImageView faceInfoImage;
    public Button commitButton;
    public LinearLayout retakeLayout;

    public LinearLayout userCheckLayout;
    public TextView idNoText;
    public TextView validDateText;
    public Button retakeButton;
    public Button uploadButton;
    public TextView hintText;

    public LinearLayout commitResultLayout;
    public Button confirmButton;

    /**
     * Set together from the scanner result (request 100); the commit and upload handlers read
     * their fields directly.
     */
    public EXIDCardResult frontResult = null;
    public EXIDCardResult backResult = null;
    /**
     * Local file of the face photo returned by TakePhotosActivity; it also decides whether the
     * token request asks for three paths.
     */
    public String faceImgPath = null;

    public RequestParams requestParams = null;

    public String uploadToken = ""; //获取上传图片的token
    /**
     * Split from the server's fileUrl on '|', giving index 0 front, 1 back and 2 face when
     * present.
     */
    public String[] uploadPaths = null; // 图片上传路径

    /**
     * All three are reset to 0 by requestUploadToken, and uploadImages skips any image already at
     * 1.
     */
    public int frontState = 0; //上传状态 0：进度未知 1：上传成功 -1：上传失败
    public int backState = 0;  //上传状态 0：进度未知 1：上传成功 -1：上传失败
    public int faceState = 0;  //上传状态 0：进度未知 1：上传成功 -1：上传失败

    @Override
    public void onClick(View v) {
        // The first capture button and the retake link on the preview screen both start a new card
        // scan.
        if (v.getId() == R.id.btn_take_photos || v.getId() == R.id.ll_re_take_photos) {
            if (isCameraAvailable()) {
                Intent intent = new Intent(this, IDOCRCameraActivity.class);
                startActivityForResult(intent, 100);
            } else {
                showShortToast("请开通摄像头使用权限");
            }


        } else if (v.getId() == R.id.btn_i_know) { // 直接开始人脸识别
            // Goes straight to face capture without a new card scan, so the result handler for 101
            // reads frontResult and backResult left by an earlier scan.
            Intent intent = new Intent(this, TakePhotosActivity.class);
            startActivityForResult(intent, 101);

            modelImgLayout.setVisibility(View.GONE);
            faceVerificationLayout.setVisibility(View.VISIBLE);

        } else if (v.getId() == R.id.btn_commit) { // 确认提交，并展示已采集到的信息供用户确认
            resultLayout.setVisibility(View.GONE);
            userCheckLayout.setVisibility(View.VISIBLE);

            // Shows the number from the front OCR and the validity range from the back so the user
            // can confirm them before uploading.
            idNoText.setText("身份证号码：" + frontResult.cardnum);
            validDateText.setText("身份证有效期：" + backResult.validdate);

        } else if (v.getId() == R.id.btn_ocr_check_retake) { // 展示界面点击重新拍照
            if (isCameraAvailable()) {
                Intent intent = new Intent(this, IDOCRCameraActivity.class);
                startActivityForResult(intent, 100);
            } else {
                showShortToast("请开通摄像头使用权限");
            }

        } else if (v.getId() == R.id.btn_ocr_check_upload) { // 展示界面点击上传
            // 开始网络调度，上传身份证正反面信息
            if (!AppUtils.isNetworkAvailable(mActivity)) {
                MessageDialog.showMessage(mActivity, "网络不可用，请设置");
                return;
            }
            // 校验ocr识别出的身份证号和实名信息是否一致
            if (isBlank(frontResult.cardnum)) {
                MessageDialog.showMessage(mActivity, "上传身份证照片信息与实名信息不符");
                return;
            }
            // The session's card number may not be loaded yet, so the session is restored before
            // the comparison below.
            if (isBlank(UserSession.idcardNo)) {
                UserSession.restoreSession();
            }
            // The OCR number must equal the real-name record, ignoring case; a blank OCR number or
            // any mismatch stops with the same message.
            if (!frontResult.cardnum.equalsIgnoreCase(UserSession.idcardNo)) {
                MessageDialog.showMessage(mActivity, "上传身份证照片信息与实名信息不符");
                return;
            }

            // 判断身份证是否过期
            if (isBlank(backResult.validdate)) {
                MessageDialog.showMessage(mActivity, "身份证不在有效期内");
                return;
            }
            // 身份证过期时间包含’长期‘或者’永久‘的
            if (backResult.validdate.contains("长期") || backResult.validdate.contains("永久")) {
                // A validity containing 长期 or 永久 has no end date to parse, so it goes straight to
                // upload.
                showLoadingDialog();
                requestUploadToken();
                return;
            }

            // Otherwise the value must split on '-' into exactly two parts, and the second, read
            // as yyyyMMdd, must lie after the current time; an extra '-', a single part or an
            // unparsable end falls through to the expired message.
            String[] datesStrings = backResult.validdate.split("-");
            if (datesStrings != null && datesStrings.length == 2) {
                Date date = DateUtils.parse("yyyyMMdd", datesStrings[1]);
                if (date != null && new Date().before(date)) {
                    showLoadingDialog();
                    requestUploadToken();
                    return;
                }
            }

            MessageDialog.showMessage(mActivity, "身份证不在有效期内");
            return;

        } else if (v.getId() == R.id.tv_ocr_check_hint) { // 显示提示信息
            MessageDialog.showMessage(mActivity, "身份证登记功能会自动识别您的照片信息，可能存在信息识别错误的情况，请在光线良好的情况下再次上传。如果识别的信息仍然不正确，请联系客服人工处理。客服热线：000-0000");

        } else if (v.getId() == R.id.btn_ture) { // 关闭界面
            finish();
        }
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_idocr_collect, FLAG_TITLE_LINEARLAYOUT);
    }

    @Override
    public void init() {
        // Binds every screen's views and click handlers; the isTakePhotosFace flag is read here,
        // so the value passed to start() fixes the flow for this instance.
        faceVerificationLayout = (LinearLayout) findViewById(R.id.ll_face_verification);
        takePhotosButton = (Button) findViewById(R.id.btn_take_photos);
        getTitlebarView().setTitle("身份证登记");
        takePhotosButton.setOnClickListener(this);
        takePhotosFace = getIntent().getBooleanExtra("isTakePhotosFace", false);

        modelImgLayout = (LinearLayout) findViewById(R.id.ll_model_img);
        knowButton = (Button) findViewById(R.id.btn_i_know);
        knowButton.setOnClickListener(this);

        resultLayout = (LinearLayout) findViewById(R.id.ll_face_verification_result);
        idImgLayout = (LinearLayout) findViewById(R.id.ll_id_img);
        idFaceImgLayout = (LinearLayout) findViewById(R.id.ll_id_face_img);
        idFrontImage = (ImageView) findViewById(R.id.iv_id_front);
        idBackImage = (ImageView) findViewById(R.id.iv_id_back);
        idFrontInfoImage = (ImageView) findViewById(R.id.iv_id_front_info);
        idBackInfoImage = (ImageView) findViewById(R.id.iv_id_back_info);
        faceInfoImage = (ImageView) findViewById(R.id.iv_face_info);
        commitButton = (Button) findViewById(R.id.btn_commit);
        retakeLayout = (LinearLayout) findViewById(R.id.ll_re_take_photos);
        commitButton.setOnClickListener(this);
        retakeLayout.setOnClickListener(this);

        userCheckLayout = (LinearLayout) findViewById(R.id.ll_user_check);
        idNoText = (TextView) findViewById(R.id.tv_ocr_check_idno);
        validDateText = (TextView) findViewById(R.id.tv_ocr_check_date);
        retakeButton = (Button) findViewById(R.id.btn_ocr_check_retake);
        uploadButton = (Button) findViewById(R.id.btn_ocr_check_upload);
        hintText = (TextView) findViewById(R.id.tv_ocr_check_hint);
        retakeButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        hintText.setOnClickListener(this);

        commitResultLayout = (LinearLayout) findViewById(R.id.ll_id_commit_result);
        confirmButton = (Button) findViewById(R.id.btn_ture);
        confirmButton.setOnClickListener(this);
    }

    // 获取上传图片的地址
    public final void requestUploadToken() {
        // Clearing all three states starts a fresh round, so submitIdCardInfo waits again for
        // every image.
        frontState = 0;
        backState = 0;
        faceState = 0;
        RequestParams params = new RequestParams();
        params.put("reqType", "reqtoken");
        params.put("platform", "00004");
        params.put("fileFormat", "jpg");
        params.put("msgType", "03");
        params.put("sessionId", RequestSender.instance.getSessionId());
        // Asks for three target paths only when face capture is on and a face photo exists,
        // otherwise two, matching what uploadImages sends; the reply comes back as doGetImagePath.
        params.put("msgNums", takePhotosFace && faceImgPath != null ? "3" : "2");
        RequestFactory.sendMemberV2(mActivity, params, "userservice/getReqToken", new ActionResponseHandler(this, "doGetImagePath"));
    }

    /**
     * Entry point for other screens; the flag decides whether face capture follows the card scan.
     */
    public static void start(Activity activity, boolean takePhotosFace) {
        Intent intent = new Intent(activity, IDOCRCollectActivity.class);
        intent.putExtra("isTakePhotosFace", takePhotosFace);
        activity.startActivity(intent);
    }

    // 更新保存身份证照片信息以及实名信息
    public static void submitIdCardInfo(IDOCRCollectActivity activity) {
        // Each call returns early while any needed image is still at 0; faceState counts here only
        // when face capture is on.
        if ((activity.frontState == 0 || activity.backState == 0 || (activity.takePhotosFace && activity.faceState == 0))) // 尚有图片未完成上传
            return;

        // Once every needed image has settled, any failure (-1) shows a retry dialog instead of
        // submitting.
        if (activity.frontState == -1 || activity.backState == -1 || activity.faceState == -1) { // 弹出提示框
            activity.dismissLoadingDialog();
            MessageDialog messageDialog = new MessageDialog(activity.mActivity);
            messageDialog.showDoubleButtonDialogWithTitle("", "", "图片上传失败", "取消", "重试",  new RetryDialogCallback(activity));

            return;
        }

        // Paths come from the token reply in the order uploadImages used: front, back, then an
        // optional face path, which is sent as handedPhoto only when face capture is on.
        if (!isBlank(activity.uploadPaths) && activity.uploadPaths.length >= 2) {
            String frontImgPath = activity.uploadPaths[0];
            String backImgPath = activity.uploadPaths[1];
            String faceImgPath = activity.uploadPaths.length >= 3 ? activity.uploadPaths[2] : "";

            activity.requestParams = new RequestParams();
            activity.requestParams.put("userId", UserSession.userId);
            activity.requestParams.put("frontPhoto", frontImgPath);
            activity.requestParams.put("backPhoto", backImgPath);
            if (activity.takePhotosFace && !isBlank(faceImgPath))
                activity.requestParams.put("handedPhoto", faceImgPath);
            // Personal fields come from the front OCR result; issuing office and validity come
            // from the back.
            activity.requestParams.put("nationality", activity.frontResult.nation);
            activity.requestParams.put("address", activity.frontResult.address);
            activity.requestParams.put("name", activity.frontResult.name);
            activity.requestParams.put("pid", activity.frontResult.cardnum);
            activity.requestParams.put("signOrg", activity.backResult.office);
            activity.requestParams.put("pidValidity", activity.backResult.validdate);
            activity.requestParams.put("status", "4");

            // The reply arrives as uploadIdCardInfo in onActionCompleted or onActionFailed.
            RequestFactory.sendMemberV2(activity.mActivity, activity.requestParams, "appservice/updateFaceRec", new ActionResponseHandler(activity, "uploadIdCardInfo"));
        } else {
            activity.showShortToast("上传路径不能为空");
        }
    }

    // 上传图片
    public final void uploadImages() {
        // A token and at least two paths are both required; if either is missing, the loading
        // dialog is dismissed and a toast ends the run.
        String errorTip = null;
        if (isBlank(uploadToken)) {
            errorTip = "获取token为空，请重试";
        } else if (isBlank(uploadPaths) || uploadPaths.length < 2) {
            errorTip = "上传路径不能为空";
        } else {
            String frontImgPath = uploadPaths[0];
            String backImgPath = uploadPaths[1];
            String faceImgPath = uploadPaths.length >= 3 ? uploadPaths[2] : "";

            FileUploader fileUploader = FileUploader.getInstance(this);
            // Images already at state 1 are skipped, so calling this again, as retryUpload does,
            // resends only the ones not yet uploaded; each upload pairs a local OCR image with its
            // server path.
            if (frontState != 1)
                fileUploader.upload(frontResult.stdCardImPath, frontImgPath, uploadToken, RequestSender.instance.getSessionId(), new FrontUploadCallback(IDOCRCollectActivity.this));

            if (backState != 1)
                fileUploader.upload(backResult.stdCardImPath, backImgPath, uploadToken, RequestSender.instance.getSessionId(), new BackUploadCallback(IDOCRCollectActivity.this));

            // The face upload also needs a third path from the server, so a two-path reply starts
            // no face upload.
            if (takePhotosFace && !isBlank(faceImgPath) && faceState != 1)
                fileUploader.upload(this.faceImgPath, faceImgPath, uploadToken, RequestSender.instance.getSessionId(), new FaceUploadCallback(IDOCRCollectActivity.this));

            // Returns with the loading dialog still showing while the uploads run.
            return;
        }

        dismissLoadingDialog();
        showShortToast(errorTip);

    }

    /**
     * 相机是否可用
     */
    public static boolean isCameraAvailable() {
        // Probes by actually opening the default camera, and either an exception or a null return
        // means unavailable. Camera.open holds the device exclusively, so a successful probe
        // releases it at once, leaving it free for the scanner.
        Camera camera = null;
        boolean result = true;
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            result = false;
        }

        if (camera == null) return false;
        if (result) camera.release();

        return result;
    }

    @Override
    public void onActionCompleted(RequestParams params, String action) {
        // Token reply: fileUrl holds '|'-separated server paths, so 'a|b|c' gives front a, back b
        // and face c.
        if ("doGetImagePath".equals(action)) {
            String uploadPath = params.getValue("fileUrl");

            if (isBlank(uploadPath)) {
                dismissLoadingDialog();
                MessageDialog.showMessage(mActivity, "返回上传地址为空");
                return;
            }

            uploadToken = params.getValue("token");
            uploadPaths = uploadPath.split("\\|"); // 正面 反面 人脸

            uploadImages();
        } else if ("uploadIdCardInfo".equals(action)) {
            // The submit succeeded, so the payment screen is flagged for refresh and only the
            // result screen stays visible.
            dismissLoadingDialog();
            PayCombinationActivity.needRefresh = true;
            faceVerificationLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.GONE);
            userCheckLayout.setVisibility(View.GONE);
            commitResultLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActionFailed(RequestParams params, String action) {
        dismissLoadingDialog();
        // Only a failed final submit can offer a retry, and only for c1006; every other failure
        // just shows the server message.
        if ("uploadIdCardInfo".equals(action)) {
            // On error c1006 the retry resends the final submit, since the images have already
            // uploaded.
            if ("c1006".equals(params.getValue("errorCode"))) {
                MessageDialog messageDialog = new MessageDialog(mActivity);
                messageDialog.showDoubleButtonDialogWithTitle("", "", "网络状态不佳，请重试", "取消", "重试",  new MessageDialog.DoubleButtonListener() {
                    @Override
                    public void onLeftBtnListener() {
                        // Cancel closes the screen.
                        finish();
                    }

                    @Override
                    public void onRightBtnListener() {
                        // The loading dialog is shown again here because submitIdCardInfo does not
                        // show one.
                        showLoadingDialog();
                        submitIdCardInfo(IDOCRCollectActivity.this);
                    }
                });
            } else {
                MessageDialog.showMessage(mActivity, params.getValue("message"));
            }
        } else
            MessageDialog.showMessage(mActivity, params.getValue("message"));
    }

    /**
     * Reuses the current token and paths rather than requesting new ones.
     */
    public static void retryUpload(IDOCRCollectActivity activity, boolean render) {
        activity.uploadImages();
    }

    /**
     * Decodes the whole file into a Bitmap and closes the stream even if decoding throws; a close
     * error is only logged, and a missing file reaches the caller as FileNotFoundException.
     */
    private static Bitmap decodeImage(String path) throws FileNotFoundException {
        FileInputStream in = new FileInputStream(path);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                AppUtils.logDebug(TAG, e.toString());
            }
        }
    }

    // 拍照界面传递回的数据
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves the current screen unchanged.
        if (data == null || resultCode != Activity.RESULT_OK)
            return;

        switch (requestCode) {
            case 100: // IDOCRCameraActivity
                // The scanner returns both sides' OCR results together.
                frontResult = data.getParcelableExtra("extraScanFrontResult");
                backResult = data.getParcelableExtra("extraScanBackResult");
                // With face capture on, the preview waits until the face photo returns in case
                // 101.
                if (takePhotosFace) {
                    Intent intent = new Intent(this, TakePhotosActivity.class);
                    startActivityForResult(intent, 101);
                } else {
                    faceVerificationLayout.setVisibility(View.GONE);
                    userCheckLayout.setVisibility(View.GONE);
                    resultLayout.setVisibility(View.VISIBLE);
                    idImgLayout.setVisibility(View.VISIBLE);
                    idFaceImgLayout.setVisibility(View.GONE);

                    // Both images share one try block, so a missing front file also leaves the
                    // back preview empty.
                    try {
                        Bitmap frontBitmap = decodeImage(frontResult.stdCardImPath);
                        idFrontImage.setImageBitmap(frontBitmap);
                        Bitmap backBitmap = decodeImage(backResult.stdCardImPath);
                        idBackImage.setImageBitmap(backBitmap);
                    } catch (FileNotFoundException e) {
                        AppUtils.logDebug(TAG, e.toString());
                    }
                }

                break;
            case 101: // TakePhotosActivity
                faceVerificationLayout.setVisibility(View.GONE);
                userCheckLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
                idImgLayout.setVisibility(View.GONE);
                idFaceImgLayout.setVisibility(View.VISIBLE);
                faceImgPath = data.getStringExtra("faceImgPath");

                // Front, back and face are shown together in the face layout; a missing file stops
                // at that image, and the ones after it stay empty.
                try {
                    Bitmap frontBitmap = decodeImage(frontResult.stdCardImPath);
                    idFrontInfoImage.setImageBitmap(frontBitmap);
                    Bitmap backBitmap = decodeImage(backResult.stdCardImPath);
                    idBackInfoImage.setImageBitmap(backBitmap);
                    Bitmap faceBitmap = decodeImage(faceImgPath);
                    faceInfoImage.setImageBitmap(faceBitmap);
                } catch (FileNotFoundException e) {
                    AppUtils.logDebug(TAG, e.toString());
                }
                break;
        }
    }

    @Override
    public void onStartReq() {

    }

    @Override
    public void onFinishReq() {

    }
}
