/*
 * Handles the two buttons of a MessageDialog shown by AssetsFragment: the left button does
 * nothing, and the right one opens AddCardActivity from the fragment's activity with the
 * isFaceCheck extra set to true.
 */
package app.finance.fragment;

import android.content.Intent;

import app.dialog2.MessageDialog;

import com.evvinia.sdkwallet.activity.AddCardActivity;

public class AddCardDialogListener implements MessageDialog.DoubleButtonListener {
    public final AssetsFragment fragment;

    public AddCardDialogListener(AssetsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLeftBtnListener() {

    }

    @Override
    public void onRightBtnListener() {
        // 确定后自动进行人脸识别
        Intent intent = new Intent(fragment.getActivity(), AddCardActivity.class);
        intent.putExtra("isFaceCheck", true);
        fragment.startActivity(intent);
    }
}
