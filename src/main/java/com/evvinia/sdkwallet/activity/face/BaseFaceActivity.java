/*
 * Base screen for the face-check flow: it builds a loading dialog, restores the user session after
 * the process was recreated, and makes the status bar transparent. onSaveInstanceState writes the
 * marker 100 under "tlPageState". onCreate treats that marker together with a blank session id as
 * the signal to call UserSession.restoreSession and copy the id into RequestSender. Subclasses
 * show and hide the dialog around their requests.
 */
package com.evvinia.sdkwallet.activity.face;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import app.action.RequestSender;
import app.model.UserSession;
import app.helper.RealmExtensionsKt;
import app.picker.LoadingDialog;

public class BaseFaceActivity extends FragmentActivity {
    /**
     * Read in onCreate, so a subclass must set it in a field initializer or before calling
     * super.onCreate.
     */
    public boolean translucentStatusBar = true;
    public Dialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createDialog can be overridden and runs here, before any subclass code in onCreate.
        loadingDialog = createDialog();
        if (savedInstanceState != null && 100 == savedInstanceState.getInt("tlPageState") && RealmExtensionsKt.isBlank(UserSession.sessionId)) {
            UserSession.restoreSession();
            RequestSender.instance.sessionId = UserSession.sessionId;
        }
        if (translucentStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (translucentStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public Dialog createDialog() {
        return new LoadingDialog(this);
    }

    public void showDialog() {
        if (null == loadingDialog || !loadingDialog.isShowing()) {
            // Shows the dialog only when it is not already showing. The window keeps
            // FLAG_DIM_BEHIND but with a dim amount of 0, so nothing behind it darkens.
            loadingDialog.show();
            WindowManager.LayoutParams params = loadingDialog.getWindow().getAttributes();
            params.dimAmount = 0.0f;
            loadingDialog.getWindow().setAttributes(params);
            loadingDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    public void dismissDialog() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // onCreate checks this marker to decide whether to restore the session.
            outState.putInt("tlPageState", 100);
        }
    }
}
