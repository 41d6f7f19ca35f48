/*
 * Hosts the identity and liveness check. It reads the launch flags from the intent, creates a
 * LivenessViewImpl for this activity, and places an IdVerificationFragment in fl_common_face with
 * all intent extras as its arguments. inputType and faceCheck are exposed through the
 * LivenessPresenter methods. Back presses are first offered to the fragment so it can ask before
 * the screen closes.
 */
package com.evvinia.sdkwallet.activity.face;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.face.LivenessPresenter;
import app.face.LivenessView;
import app.face.LivenessViewImpl;
import app.face.idcard.IdVerificationFragment;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;

/**
 * 人脸识别页面
 */
public class FaceVerificationActivity extends BaseActivity2 implements LivenessPresenter {
    /**
     * Taken from the "inputType" extra; it stays 0 when the extra is absent or there is no intent.
     */
    public int inputType = 0;
    public boolean faceCheck = false;
    public static boolean pendingAuthQuery = false;

    /** from: simple name of the screen that opens the face check (handed on to the fragment's arguments) */
    public static void start(Activity activity, String from) {
        Intent intent = new Intent(activity, FaceVerificationActivity.class);
        intent.putExtra("from", from);
        activity.startActivity(intent);
    }

    @Override
    public int getInputType() {
        return inputType;
    }

    @Override
    public void init() {
        if (getIntent() != null) {
            inputType = getIntent().getIntExtra("inputType", 0);
            boolean isRisk = getIntent().getBooleanExtra("isRisk", false);
            faceCheck = getIntent().getBooleanExtra("isFaceCheck", false);
        }
        // The LivenessViewImpl is not stored here, and setPresenter below ignores whatever it is
        // given.
        new LivenessViewImpl(this, this);
        IdVerificationFragment fragment = new IdVerificationFragment();
        // Forwards every extra, so "from", "inputType" and the other flags all reach the fragment.
        if (getIntent()!=null && getIntent().getExtras() != null) {
            fragment.setArguments(getIntent().getExtras());
        }
        // The fragment is added without a back-stack entry and without clearing the top.
        addFragment(fragment, false, false);
    }

    public void addFragment(Fragment fragment, boolean isBack, boolean isClearTop) {
        addNextFrag(R.id.fl_common_face, fragment, isBack, isClearTop);
    }

    @Override
    public void onBackPressed() {
        Fragment entryFragment = getSupportFragmentManager().findFragmentById(R.id.fl_common_face);
        if (entryFragment instanceof IdVerificationFragment) {
            // A true result from showExitDialog means the fragment handled the back press, so the
            // activity stays open.
            if (((IdVerificationFragment) entryFragment).showExitDialog()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void setPresenter(LivenessView entry) {
    }

    @Override
    public boolean isFaceCheck() {
        return faceCheck;
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.tl_common_activity_face);
    }
}
