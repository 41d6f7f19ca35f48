/*
 * Runs the live face check, built from a camera preview, an AudioController and a
 * VerificationManager session whose events arrive through eventHandler. Each requested action
 * updates the hint and starts a countdown. On success, the face image is saved to the FileUploader
 * cache and the result screen opens; on failure, a new session starts. The session is torn down in
 * onPause and rebuilt in onResume, with fullscreen switched off and on to match, and onDestroy
 * releases everything.
 */
package app.face.liveness;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import app.camera.AudioController;
import app.camera.CameraController;
import app.camera.VerificationManager;
import app.gateway.FileUploader;
import app.ui.fragment.BaseFragment2;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.common.FaceVerificationResult;
import com.oliveapp.face.livenessdetectionviewsdk.event_interface.ViewUpdateEventHandlerIf;
import com.oliveapp.face.livenessdetectionviewsdk.uicomponents.CircularCountDownProgressBar;
import com.zaltevio.face.utilities.configs.FacialActionType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class LivenessFragment extends BaseFragment2 implements LivenessStepView {


    public com.oliveapp.face.livenessdetectionviewsdk.uicomponents.CircleImageView hintImage;
    public TextView hintText;
    public TextView cancelButton;
    /**
     * Released in onPause and onDestroy, and replaced with a new instance on each onResume.
     */
    public AudioController livenessChecker;
    public CircularCountDownProgressBar countdownBar;
    public CameraController cameraManager;
    public VerificationManager faceDetector;
    public View rootView;

    @Override
    public void loadData() {

    }

    /**
     * Passed to every faceDetector.init call; onDestroy clears the detector's reference to it.
     */
    public ViewUpdateEventHandlerIf eventHandler = new ViewUpdateEventHandlerIf() {
        @Override
        public void onActionChanged(int actionType, int actionIndex, long timeoutMillis) {
            // Clears the previous action's progress through resetHint, then shows the countdown
            // for this action's timeout.
            resetHint(FacialActionType.FacialActionTypeToString(actionType));
            countdownBar.setVisibility(View.VISIBLE);
            countdownBar.start(timeoutMillis);
        }

        @Override
        public void onLivenessSuccess(byte[] faceImage) {
            // The result screen uploads the face from the uploader's cache under this name.
            String imgName = "face_" + System.currentTimeMillis() + ".jpg";
            // For a time of 12345 ms the file is face_12345.jpg; the stream is closed in finally
            // even when write throws.
            try {
                FileOutputStream out = new FileOutputStream(new File(FileUploader.getInstance(getActivity()).cachePath, imgName));
                try {
                    out.write(faceImage);
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                // A failed save counts as a liveness failure, which starts a new session, and the
                // return keeps the result screen from opening without a file.
                onLivenessFail(REASON_FAIL);
                return;
            }
            // Passes on the host intent's isRisk extra, false when absent, then closes the
            // activity.
            FaceVerificationResult.start(getActivity(), imgName, getActivity().getIntent().getBooleanExtra("isRisk", false));
            getActivity().finish();
        }

        @Override
        public void onLivenessFail(int reason) {
            // Another try: a new session on the same camera.
            showFocusHint();
            // The old session is destroyed before a new one is initialised with the same handler.
            faceDetector.destroy();
            faceDetector.init(eventHandler);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // rootView must exist before initViews, which looks the widgets up in it.
        rootView = obtainContentViewInGroup(R.layout.tl_common_face_frag_liveness, null);
        initViews();

        livenessChecker = new AudioController(getActivity());
        cameraManager = new CameraController(getActivity());
        cameraManager.start(findContentView(R.id.cameraPreviewView));

        faceDetector = new VerificationManager(getActivity());
        faceDetector.init(eventHandler);

        showFocusHint();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super: it stops the hint image, releases audio and camera, tears down the
        // countdown, and clears the detector's handler so no late event reaches this fragment.
        hintImage.stop();
        livenessChecker.release();
        faceDetector.destroy();
        faceDetector.eventHandler = null;
        cameraManager.release();
        countdownBar.destory();
    }

    /**
     * 获取View.findViewById.
     */
    public final void initViews() {
        hintImage = (com.oliveapp.face.livenessdetectionviewsdk.uicomponents.CircleImageView) rootView.findViewById(R.id.oliveapp_step_hint_image);
        hintText = (TextView) rootView.findViewById(R.id.oliveapp_step_hint_text);
        countdownBar = (CircularCountDownProgressBar) rootView.findViewById(R.id.oliveapp_step_countdown_progressbar);

        cancelButton = (TextView) rootView.findViewById(R.id.tv_face_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    public final void resetHint(String hint) {
        // A null or empty hint keeps the current text; the countdown and hint image are reset
        // either way.
        if (hint != null && !"".equals(hint))
            hintText.setText(hint);
        countdownBar.setVisibility(View.INVISIBLE);
        countdownBar.setProgress(0);
        hintImage.stop();
        hintImage.setImageResource(com.evvinia.sdkwallet.R.drawable.oliveapp_action_hint_normal);
    }

    /**
     * Same reset as resetHint, but always shows the focus hint string.
     */
    public final void showFocusHint() {
        hintText.setText(getString(com.evvinia.sdkwallet.R.string.oliveapp_step_hint_focus));
        countdownBar.setVisibility(View.INVISIBLE);
        countdownBar.setProgress(0);
        hintImage.stop();
        hintImage.setImageResource(com.evvinia.sdkwallet.R.drawable.oliveapp_action_hint_normal);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return rootView;
    }


    @Override
    public void onPause() {

        super.onPause();
        // setFlags with 0 under the FULLSCREEN mask clears that flag; onResume sets it again.
        getActivity().getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        resetHint("检测中断");
        cameraManager.pause();
        livenessChecker.release();
        faceDetector.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        cameraManager.resume();
        // Starts a fresh session, since onPause releases the audio checker and destroys the detector.
        livenessChecker.release();
        // Also runs on the first resume, replacing the controller and session made in onCreate.
        livenessChecker = new AudioController(getActivity());
        showFocusHint();
        faceDetector.destroy();
        faceDetector.init(eventHandler);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onStop() {
        super.onStop();
        cameraManager.stop();
    }
}
