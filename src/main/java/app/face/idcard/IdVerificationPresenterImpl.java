/*
 * Sends the two wallet requests behind the verification screen and applies their replies. Each
 * request is tagged with a flag string that onActionCompleted switches on. The auth query sets
 * faceAuthenticated and idCardRegistered and reshapes the fragment. The quota query either opens
 * the liveness step or reports that no tries remain today. The view must be an
 * IdVerificationFragment, since every callback casts to it.
 */
package app.face.idcard;

import android.content.Context;
import android.view.View;

import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.RequestListener;
import app.action.json.RequestParams;
import app.dialog2.MessageDialog;
import app.face.liveness.LivenessFragment;
import app.helper.RealmExtensionsKt;
import app.model.AccountStatus;
import app.model.UserSession;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.face.FaceVerificationActivity;

/**
 * 人脸认证认证 和 查询活体机会
 */
public class IdVerificationPresenterImpl implements IdVerificationPresenter, RequestListener {

    public IdVerificationView view;
    public Context context;
    public boolean faceAuthenticated = false;// 是否已经通过人脸验证
    public boolean idCardRegistered = false;// 是否已经完成身份证登记

    /**
     * Registers itself with the view at once, which is how the fragment gets its presenter.
     */
    public IdVerificationPresenterImpl(Context context, IdVerificationView idmageView) {
        this.context = context;
        this.view = idmageView;
        this.view.accept(this);
    }


    public void queryAuthStatus() {
        final RequestParams params = new RequestParams();
        params.put("YHBH", UserSession.userId);
        // The reply comes back to onActionCompleted with flag "authenticationQuery", matched there
        // by string.
        RequestFactory.sendProductWallet(context, "1006_0001_08_00003_02", params, new ActionResponseHandler(this, "authenticationQuery"));
    }

    public void queryLivenessQuota() {
        final RequestParams params = new RequestParams();
        params.put("YHBH", UserSession.userId);
        RequestFactory.sendProductWallet(context, "1006_0001_36_00003_02", params, new ActionResponseHandler(this, "queryLiveTotal"));
    }

    @Override
    public void onActionCompleted(RequestParams response, String flag) {
        if ("authenticationQuery".equals(flag)) {
            // Only the exact string "1" sets a flag; any other value, including null, leaves it
            // false.
            faceAuthenticated = "1".equals(response.getString("SFRZ"));
            idCardRegistered = "1".equals(response.getString("SFSC"));
            long timeOnActive = Long.parseLong(RealmExtensionsKt.isBlank(response.getString("SBZT")) ? "0" : response.getString("SBZT"));
            // Face authentication wins over ID card registration; with neither flag set, the
            // fragment is left as onCreate made it.
            if (faceAuthenticated) {
                IdVerificationFragment fragment = (IdVerificationFragment) view;
                fragment.upperHintText.setVisibility(View.VISIBLE);
                fragment.headIconLayout.setVisibility(View.VISIBLE);
                fragment.lowerHintText.setVisibility(View.VISIBLE);
                fragment.startScanAnimation();
                fragment.actionButton.setText("开始认证");
            } else if (idCardRegistered) {
                IdVerificationFragment fragment = (IdVerificationFragment) view;
                fragment.upperHintText.setVisibility(View.VISIBLE);
                fragment.upperHintText.setText(fragment.getResources().getString(R.string.upload_id_image_text));
                fragment.actionButton.setText("身份证登记");
            }
            // Stored in UserSession on every auth reply, whatever the flags are.
            UserSession.accountStatus = new AccountStatus(response);
        } else if ("queryLiveTotal".equals(flag)) {
            // Opens the liveness step only for a non-blank reply whose SFRZ is "1"; anything else
            // shows the no-tries-left message.
            if (!RealmExtensionsKt.isBlank(response) && "1".equals(response.getString("SFRZ"))) {
                ((FaceVerificationActivity) ((IdVerificationFragment) view).getActivity()).addFragment(new LivenessFragment(), true, true);
            } else {
                MessageDialog.showMessage(((IdVerificationFragment) view).getActivity(), "很抱歉，您今天人脸识别的次数已用尽，请明天再试哦");
            }
        }
    }

    @Override
    public void onActionFailed(RequestParams response, String flag) {
        // Both requests share this handler, which shows the reply's message field.
        MessageDialog.showMessage(((IdVerificationFragment) view).getActivity(), response.getString("message"));
    }

    /**
     * Wraps each request in the fragment's loading dialog.
     */
    @Override
    public void onStartReq() {
        ((IdVerificationFragment) view).showLoadingDialog();
    }

    @Override
    public void onFinishReq() {
        ((IdVerificationFragment) view).dismissLoadingDialog();
    }

}
