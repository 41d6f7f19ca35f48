package com.evvinia.sdkwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import com.evvinia.sdkwallet.activity.IDOCRCameraActivity;
import com.evvinia.sdkwallet.activity.IDOCRCollectActivity;
import com.evvinia.sdkwallet.activity.PayCenterActivity;
import com.evvinia.sdkwallet.activity.TakePhotosActivity;
import com.evvinia.sdkwallet.activity.conbinationpayorder.PaySettingOrderForConbinationPayActivity;
import com.evvinia.sdkwallet.activity.newpay.reset.ResetPayPwdActivity;
import com.evvinia.sdkwallet.facade.TlWalletSdk;

import exocr.exocrengine.EXIDCardResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Past the wallet home: the pay center and the pay-password reset by ID and card, the
 * "forgot password" entry, the ID and face photos, and the order of pay accounts; each screen opened by the intent
 * its calling screen sends, after verifyWallet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WalletResetJobsTest.PhotoCamera.class)
public class WalletResetJobsTest extends WalletJobs {

    /** the camera: a picture taken is the JPEG the test gives it */
    @Implements(Camera.class)
    public static class PhotoCamera extends ShadowCamera {
        static byte[] jpeg;

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpegCallback) {
            jpegCallback.onPictureTaken(jpeg, null);
        }
    }

    private Activity home(WalletJobs.Caller user) throws Exception {
        TlWalletSdk.toMyWalletActivity(user);
        return first();
    }

    /** user U10005 of wallet-reset-data.json: real name bound (ID 110101198506152014), card 4367420000004321 */
    private WalletJobs.Caller realNameUser() {
        return as("13800000006", "shop-user-6", "tok-user-6");
    }

    /** The pay center sends a real-name user to the reset by ID and card; a wrong ID is refused, the check stops at its emptied service code. */
    @Test
    public void payCenterResetByIdAndCardStopsAtTheEmptiedServiceCode() throws Exception {
        Activity center = open(new Intent(home(realNameUser()), PayCenterActivity.class)); // as AssetsFragment starts it
        assertEquals("中级认证", text(center, "tv_name_verify"));
        tap(center, "rl_retrieve_pwd");
        Activity reset = next(center);
        assertEquals("ResettingBySafetyVerificationActivity", reset.getClass().getSimpleName());
        assertTrue(text(reset, "tv_bank_card_no"), text(reset, "tv_bank_card_no").endsWith("4321"));
        type(reset, "et_id_number", "110101198506152015");
        type(reset, "et_bank_card_info", "4367420000004321");
        tap(reset, "btn_next_safety_verification");
        assertEquals(reset.getString(R.string.account_id_error_hint), lastToast());
        type(reset, "et_id_number", "110101198506152014");
        tap(reset, "btn_next_safety_verification");
        JSONObject last = gateway.received.get(gateway.received.size() - 1);
        assertEquals("", last.optString("action"));
        assertEquals("4367420000004321", last.optString(""));
        assertTrue(dialogText(), dialogText().contains("未知的交易"));
    }

    /** "forgot password" of the pay-password prompt sends a user without real name the SMS code and opens the SMS reset. */
    @Test
    public void forgottenPayPasswordGoesToTheSmsReset() throws Exception {
        Activity home = home(as("13800000004", "shop-user-4", "tok-user-4"));
        Activity reset = open(new Intent(home, ResetPayPwdActivity.class)); // as PayPasswordFragment starts it
        Activity sms = next(reset);
        assertEquals("ResettingBySecuritySmsActivity", sms.getClass().getSimpleName());
        assertEquals("13800000004", gateway.smsCodes.get(sms.getIntent().getStringExtra("FSLS"))[0]);
        assertTrue(reset.isFinishing());
    }

    /** Both sides of the ID card and a face photo are taken; the upload stops: no OCR engine read the ID number. */
    @Test
    public void idAndFacePhotosAreTakenThenTheUploadStopsWithoutTheOcrNumber() throws Exception {
        Bitmap photo = Bitmap.createBitmap(640, 400, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        PhotoCamera.jpeg = jpeg.toByteArray();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);

        // the level screen sends this for a user whose face state (SBZT) is set
        Activity collect = open(new Intent(home(realNameUser()), IDOCRCollectActivity.class).putExtra("isTakePhotosFace", true));
        IDOCRCameraActivity camera = idCamera(collect);
        shootBothSides(camera, photo);
        shadowOf(collect).receiveResult(camera.getIntent(), shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        TakePhotosActivity face = (TakePhotosActivity) next(collect);
        for (SurfaceHolder.Callback c : shadowOf(face.previewSurface).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(face.previewSurface.getHolder()); // the preview surface comes up
        }
        View shutter = view(face, "iv_take_photos");
        assertTrue("the shutter is drawn with a size", shutter.isShown() && shutter.getWidth() > 0 && shutter.getHeight() > 0);
        tap(face, "iv_take_photos");
        shadowOf(face.camera).invokeAutoFocusCallback(true, face.camera);
        settle();
        View confirm = view(face, "iv_commit");
        assertTrue("the confirm button is drawn with a size", confirm.isShown() && confirm.getWidth() > 0 && confirm.getHeight() > 0);
        tap(face, "iv_commit");
        shadowOf(collect).receiveResult(face.getIntent(), shadowOf(face).getResultCode(), shadowOf(face).getResultIntent());
        assertEquals(View.VISIBLE, view(collect, "ll_id_face_img").getVisibility());
        tap(collect, "btn_commit");
        assertEquals("身份证号码：null", text(collect, "tv_ocr_check_idno")); // what the OCR engine would have read
        tap(collect, "btn_ocr_check_upload");
        assertTrue(dialogText(), dialogText().contains("上传身份证照片信息与实名信息不符"));
    }

    /** Each side of the ID card is kept as the photo the camera took, not as the camera's thumbnail. */
    @Test
    public void idCardSidesAreKeptAtTheSizeTheCameraTookThem() throws Exception {
        Activity collect = open(new Intent(home(realNameUser()), IDOCRCollectActivity.class));
        IDOCRCameraActivity camera = idCamera(collect);
        shootBothSides(camera, Bitmap.createBitmap(640, 400, Bitmap.Config.ARGB_8888));
        EXIDCardResult back = shadowOf(camera).getResultIntent().getParcelableExtra("extraScanBackResult");
        assertEquals(640, BitmapFactory.decodeFile(back.stdCardImPath).getWidth());
    }

    /** a camera app is installed; the ID card screen opens the camera screen */
    private IDOCRCameraActivity idCamera(Activity collect) throws Exception {
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "com.example.camera";
        cameraApp.activityInfo.name = "com.example.camera.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear(); // FileProvider keeps the folders of an earlier test's app
        tap(collect, "btn_take_photos");
        return (IDOCRCameraActivity) next(collect);
    }

    /** both sides are shot: the camera app writes the photo where it is asked to, else returns only a thumbnail */
    private static void shootBothSides(IDOCRCameraActivity camera, Bitmap photo) throws Exception {
        for (int side = 0; side < 2; side++) {
            camera.shootButton.performClick();
            Intent capture = shadowOf(camera).getNextStartedActivity();
            Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (output != null) { // the file behind the "cache" root of the app's FileProvider
                try (OutputStream out = new FileOutputStream(new File(camera.getCacheDir(), output.getLastPathSegment()))) {
                    photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            }
            Intent result = output != null ? null : new Intent().putExtra("data", Bitmap.createScaledBitmap(photo, 160, 100, true));
            shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, result);
        }
    }

    /** The order of pay accounts is switched on, the second card dragged to the top, and kept for the next visit. */
    @Test
    public void payAccountOrderIsSavedAndShownAgain() throws Exception {
        Intent intent = new Intent(home(as("13800000004", "shop-user-4", "tok-user-4")), PaySettingOrderForConbinationPayActivity.class);
        ActivityController<PaySettingOrderForConbinationPayActivity> screen = Robolectric.buildActivity(PaySettingOrderForConbinationPayActivity.class, intent).setup();
        PaySettingOrderForConbinationPayActivity order = screen.get();
        settle();
        assertEquals(View.VISIBLE, view(order, "close_pay_order_tv").getVisibility());
        assertTrue(view(order, "img_pay_order_open").isShown() && view(order, "img_pay_order_open").getWidth() > 0);
        tap(order, "img_pay_order_open");
        assertEquals(View.VISIBLE, view(order, "open_pay_order_layout").getVisibility());
        assertEquals("5678", order.orderList.get(0).bankNo);
        RecyclerView list = view(order, "pay_order_recyclerview");
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800); // the layout pass that puts the rows on screen (the test holds the frames)
        ItemTouchHelper.Callback drag = callbackOf(order.itemTouchHelper);
        drag.onMove(list, list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(0));
        screen.pause().stop();
        assertTrue(AppUtils.getBooleanPreference("IS_OPEN_WALLET_PAY_STHLE_ORDER", false));
        PaySettingOrderForConbinationPayActivity again = Robolectric.buildActivity(PaySettingOrderForConbinationPayActivity.class, intent).setup().get();
        assertEquals("9876", again.orderList.get(0).bankNo);
        assertEquals("5678", again.orderList.get(1).bankNo);
    }

    private static ItemTouchHelper.Callback callbackOf(ItemTouchHelper helper) throws Exception {
        java.lang.reflect.Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        return (ItemTouchHelper.Callback) callback.get(helper);
    }
}
