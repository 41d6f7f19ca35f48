/*
 * Shows the face verification entry screen and leaves the network calls to
 * IdVerificationPresenterImpl. onCreate builds the layout and creates the presenter, which
 * registers itself back through accept. It then picks one of two setups by the input type of the
 * host, which must be a FaceVerificationActivity. The presenter's faceAuthenticated and
 * idCardRegistered flags, filled by its auth query, decide what the action button and the exit
 * dialog do. The presenter also writes into this fragment's public views directly, and
 * animationRunning carries the scan animation across pause and resume.
 */
package app.face.idcard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dialog2.MessageDialog;
import app.ui.fragment.BaseFragment2;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.face.FaceVerificationActivity;
import com.evvinia.sdkwallet.ui.TitleBarView;

/**
 * 出用户开启人脸识别
 */
public class IdVerificationFragment extends BaseFragment2 implements View.OnClickListener, IdVerificationView {

    public View rootView;
    public LinearLayout statusLayout;// 添加卡状态布局
    public RelativeLayout headIconLayout;// 人脸识别头像布局
    public RelativeLayout bindCardHintLayout;// 绑定银行卡提示布局
    public ImageView headIconLayer;// 人脸识别头像遮罩层
    public TextView upperHintText;// 上方提示文字
    public TextView lowerHintText;// 下方提示文字
    public Button actionButton;// 操作按钮
    public boolean animationRunning = false;// 动画是否播放
    public Animation scanAnimation;
    /**
     * Set by the presenter's constructor through accept; every use casts it to
     * IdVerificationPresenterImpl, so any other implementation fails with ClassCastException.
     */
    public IdVerificationPresenter presenter;

    @Override
    public void loadData() {

    }

    @Override
    public void accept(IdVerificationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rootView = obtainContentView2(R.layout.activity_face_verification, 3);

        statusLayout = (LinearLayout) findContentView(R.id.ll_add_card_state);
        headIconLayout = (RelativeLayout) findContentView(R.id.rl_addcard_head_icon);
        bindCardHintLayout = (RelativeLayout) findContentView(R.id.rl_bind_card_hint);
        headIconLayer = (ImageView) findContentView(R.id.iv_head_icon_layer);
        upperHintText = (TextView) findContentView(R.id.tv_senior_account_hint_up);
        lowerHintText = (TextView) findContentView(R.id.tv_senior_account_hint_down);
        actionButton = (Button) findContentView(R.id.btn_face_verification_up);
        actionButton.setOnClickListener(this);


        // The constructor calls accept(this), so presenter is set as soon as this returns; it must
        // run before the queryAuthStatus call below.
        new IdVerificationPresenterImpl(getActivity(), this);

        // Input type 1 shows the status layout and queries the auth status only when face check is
        // on, leaving that reply to fill in the hints and button; any other type sets up fixed
        // texts and the scan animation at once.
        if (1 == ((FaceVerificationActivity) getActivity()).getInputType()) {
            statusLayout.setVisibility(View.VISIBLE);
            if (((FaceVerificationActivity) getActivity()).isFaceCheck()) {
                ((IdVerificationPresenterImpl) presenter).queryAuthStatus();
            }
            // Both branches throw IllegalStateException when there is no title bar header, before
            // casting it to TitleBarView.
            if (headerView == null)
                throw new IllegalStateException("please use obtainContentView(int layoutId, ViewGroup container,int flag) method to create a with titlebar contentview!");
            ((TitleBarView) headerView).setTitleRes(R.string.add_card_result_title);
        } else {
            if (headerView == null)
                throw new IllegalStateException("please use obtainContentView(int layoutId, ViewGroup container,int flag) method to create a with titlebar contentview!");
            ((TitleBarView) headerView).setTitle("人脸识别认证");
            statusLayout.setVisibility(View.VISIBLE);
            bindCardHintLayout.setVisibility(View.GONE);

            upperHintText.setVisibility(View.VISIBLE);
            upperHintText.setText("请勿在逆光下识别，并确保背景简洁");
            headIconLayout.setVisibility(View.VISIBLE);
            actionButton.setText("开始认证");
            startScanAnimation();
        }
    }

    /**
     * Makes the mask visible, loads a fresh scan animation and marks it running so onPause and
     * onResume can stop and restart it; the presenter also calls this.
     */
    public final void startScanAnimation() {
        headIconLayer.setVisibility(View.VISIBLE);
        scanAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_scan_face_input);
        headIconLayer.startAnimation(scanAnimation);
        animationRunning = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view built in onCreate, which runs before onCreateView, so nothing is
        // inflated here.
        return rootView;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.btn_face_verification_up) {
            // faceAuthenticated stays false until an auth reply with SFRZ "1" arrives, so with
            // input type 1 and face check off the button always closes the activity; otherwise it
            // asks for the liveness quota.
            if (1 == ((FaceVerificationActivity) getActivity()).getInputType() && !((IdVerificationPresenterImpl) presenter).faceAuthenticated) {
                getActivity().finish();
            } else {
                ((IdVerificationPresenterImpl) presenter).queryLivenessQuota();
            }
        } else if (id == R.id.btn_left) {
            // The boolean result is ignored here; when neither flag is set, nothing happens.
            showExitDialog();
        }
    }

    /**
     * 显示退出确认对话框
     *
     * @return 是否显示了对话框
     */
    public boolean showExitDialog() {
        // faceAuthenticated is checked first, so when both flags are set only the first message is
        // shown.
        if (((IdVerificationPresenterImpl) presenter).faceAuthenticated) {
            MessageDialog messageDialog = new MessageDialog(getActivity());
            // Both dialogs use empty titles; the right button finishes the activity and the left
            // one has an empty handler.
            messageDialog.showDoubleButtonDialogWithTitle("",
                    "",
                    "跳过人脸识别将影响您的交易限额，是否确认退出？",
                    "取消",
                    "确认",
                    new MessageDialog.DoubleButtonListener() {
                        @Override
                        public void onLeftBtnListener() {

                        }

                        @Override
                        public void onRightBtnListener() {
                            getActivity().finish();
                        }
                    });
        } else if (((IdVerificationPresenterImpl) presenter).idCardRegistered) {
            MessageDialog messageDialog = new MessageDialog(getActivity());
            messageDialog.showDoubleButtonDialogWithTitle("",
                    "",
                    "完成身份证登记可提高您的安全认证等级，是否确认退出？",
                    "取消",
                    "确认",
                    new MessageDialog.DoubleButtonListener() {
                        @Override
                        public void onLeftBtnListener() {

                        }

                        @Override
                        public void onRightBtnListener() {
                            getActivity().finish();
                        }
                    });
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onPause() {
        // Cleared only if startScanAnimation ran; animationRunning is never reset, so once started
        // the animation restarts on every resume.
        if (animationRunning)
            headIconLayer.clearAnimation();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Reuses the Animation loaded in startScanAnimation; the flag keeps a null scanAnimation
        // from being started.
        if (animationRunning)
            headIconLayer.startAnimation(scanAnimation);
        super.onResume();
    }

}
