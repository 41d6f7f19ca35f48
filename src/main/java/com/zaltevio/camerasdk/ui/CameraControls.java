/*
 * Connects the camera screen's flash button and camera-switch button to their preferences. The
 * constructor looks both ImageViews up by resource name in the activity's package. resetChoices
 * then binds each button to its preference when the new ChoiceSet has it, and attaches click
 * listeners that receive this controller and the bound icon. When a list popup reports a changed
 * setting, any recorded popup is dismissed through the preview module and the change goes to the
 * inherited notifier.
 */
package com.zaltevio.camerasdk.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import camera.sdk.ui.listeners.FlashClickListener;
import camera.sdk.ui.listeners.SwitchCameraClickListener;

import com.zaltevio.camerasdk.data.ChoiceSet;
import com.zaltevio.camerasdk.data.ShowChoices;
import com.zaltevio.camerasdk.ui.base.BasePopup;
import com.zaltevio.camerasdk.utils.ResourceHelper;

import java.util.Locale;

public class CameraControls extends IconController implements
         CountdownTimerPopup.CountdownListener,
        ListPrefSettingPopup.SettingChangedListener {

    public static String TAG = "g";

    public Activity activity;

    public String packageName;
    public CameraPreviewModule cameraController;

    public ImageView switchButton;
    public ImageView flashButton;

    public BasePopup popup;

    public CameraControls(Activity activity, CameraPreviewModule cameraController, UiCallbacks callbacks) {
        super(activity, callbacks);

        this.activity = activity;
        packageName = this.activity.getPackageName();
        this.cameraController = cameraController;

        // Ids are resolved by name in the activity's package, so the layout must define both of
        // these names.
        int resId = ResourceHelper.getResourceId(packageName, "id",
                "yitu_camera_switch_btn");
        switchButton = (ImageView) this.activity.findViewById(resId);
        resId = ResourceHelper.getResourceId(packageName, "id",
                "yitu_camera_flash_btn");
        flashButton = (ImageView) this.activity.findViewById(resId);
    }

    public static Activity getActivity(CameraControls cameraControls){
        return cameraControls.activity;
    }

    @Override
    public void resetChoices(ChoiceSet choiceSet) {
        super.resetChoices(choiceSet);

        // Any popup built for the previous choice set is forgotten, so onSettingChanged will not
        // dismiss one after a reset.
        popup = null;

        Resources res = activity.getResources();
        Locale currentLocale = res.getConfiguration().locale;
        // The null check guards bindPreference, which returns null for a missing key and would
        // leave icon null here.
        if (choiceSet.findPreference("pref_camera_flashmode_key") != null) {
            AnimatedIcon icon = this.bindPreference(flashButton, "pref_camera_flashmode_key");
            icon.setLabel(res.getString(
                    ResourceHelper.getResourceId(packageName, "string", "yitu_camera_pref_camera_flashmode_label")));
            flashButton.setOnClickListener(new FlashClickListener(this, icon));
        }

        choiceSet.findPreference("pref_camera_exposure_key");
        if (choiceSet.findPreference("pref_camera_id_key") != null) {
            AnimatedIcon icon = this.bindPreference(switchButton, "pref_camera_id_key");
            switchButton.setOnClickListener(new SwitchCameraClickListener(this, icon));
        }
    }

    @Override
    public void onSettingChanged(ShowChoices choices) {
        // The popup is dismissed through the preview module only when this controller has recorded
        // one.
        if (popup != null) {
            cameraController.dismissPopup();
        }
        notifyChanged(choices);
    }

    @Override
    public void notifyChanged(ShowChoices choices) {
        super.notifyChanged(choices);
    }

    public void hideSwitchButton() {
        if (switchButton != null) {
            switchButton.setVisibility(View.GONE);
        }
    }
}
