/*
 * Builds a title bar with left and right buttons and a title, using a layout whose resource and
 * view ids come from the static TitleBarConfig. It then applies any theme overrides from
 * PayConfig.resourceParams. The config must be assigned before the first instance is created, or
 * the constructor throws. The setters resolve resource ids through the stored context and return
 * this so calls can be chained, and the getters expose the inflated buttons and title view.
 */
package com.evvinia.sdkwallet.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.picker.ActivityBackClickListener;
import app.picker.ActivityBackListener;
import app.pay.settings.PayConfig;

import com.evvinia.sdkwallet.facade.ResourceParams;

public class TitleBarView extends RelativeLayout {

    public Button leftButton, rightButton;
    public TextView titleView;
    public View rootView;
    public Context context;
    /**
     * Shared by every instance; it holds the layout and view ids plus the bar height, and must be
     * set before construction.
     */
    public static TitleBarConfig config;

    public TitleBarView(final Context context) {
        super(context);
        Log.d("TitlebarView","TitlebarView init");
        if(config == null) {
            throw new IllegalArgumentException("请检查是否在Application里面配置TitlebarView，或者您的Application类有没有在AndroidManifest文件中配置?");
        }
        this.context = context;
        View.inflate(context, config.layoutRes, this);
        rootView = findViewById(config.rootId);
        // Below API 19 the configured height is forced on the root view and its padding is
        // cleared.
        if(Build.VERSION.SDK_INT < 19) {
            rootView.getLayoutParams().height = config.getHeight();
            rootView.setPadding(0, 0, 0, 0);
        }
        leftButton = (Button) rootView.findViewById(config.leftButtonId);
        rightButton = (Button) rootView.findViewById(config.rightButtonId);
        titleView = (TextView) rootView.findViewById(config.titleId);
        // Click handlers are attached only when the bar sits in an Activity; in other contexts the
        // buttons get none.
        if(context instanceof Activity) {
            leftButton.setOnClickListener(new ActivityBackListener(this));
            rightButton.setOnClickListener(new ActivityBackClickListener(this));
        }
        ResourceParams resourceParams = PayConfig.resourceParams;
        // A zero value in resourceParams means not set, so only non-zero entries replace the
        // defaults from the layout.
        if(resourceParams!=null){
            if(resourceParams.getTitleBarBgResId()!=0){
                setBackgroundRes(PayConfig.resourceParams.getTitleBarBgResId());
            }
            if(PayConfig.resourceParams.getTitleTextColorId()!=0){
                setTitleColor(PayConfig.resourceParams.getTitleTextColorId());
            }
            if(PayConfig.resourceParams.getTitleTextSize()!=0){
                setTitleSize(PayConfig.resourceParams.getTitleTextUnit(),PayConfig.resourceParams.getTitleTextSize());
            }
            if(PayConfig.resourceParams.getBackBgDrawableId()!=0){
                Drawable btnDrawable = this.context.getResources().getDrawable(PayConfig.resourceParams.getBackBgDrawableId());
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first; with empty bounds the icon would not show.
                btnDrawable.setBounds(0, 0, btnDrawable.getMinimumWidth(), btnDrawable.getMinimumHeight());
                leftButton.setCompoundDrawables(btnDrawable, null, null, null);
            }

        }
    }

    public int getTitleHeight() {
        if(config != null) {
            // Returns 0 when no config has been set.
            return config.height;
        }
        return 0;
    }

    public TitleBarView setTitleRes(int res) {
        titleView.setText(context.getString(res));
        return this;
    }

    public TitleBarView setTitleSize(int unit,float size) {
        // -100 means the size is given in the default unit
        if (unit==-100)
            titleView.setTextSize( size);
        else
        titleView.setTextSize(unit,size);
        return this;
    }



    public TitleBarView setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    /** The same with a string resource, and under the name some screens use. */
    public TitleBarView setTitle(int res) {
        return setTitleRes(res);
    }

    public TitleBarView setTitleText(String title) {
        return setTitle(title);
    }

    public TitleBarView setTitleColor(int color) {
        // The argument is a color resource id, not a color value; it is resolved through the
        // context's resources.
        titleView.setTextColor(context.getResources().getColor(color));
        return this;
    }

    public TitleBarView setBackgroundRes(int res) {
        // Passing -1 removes the root background instead of loading a resource.
        if(res != -1) {
            rootView.setBackgroundResource(res);
        }else
            rootView.setBackgroundDrawable(null);
        return this;
    }

    public Button getLeftBtn() {
        return leftButton;
    }

    public Button getRightBtn() {
        return rightButton;
    }

    public TextView getTextView() {
        return titleView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public static class TitleBarConfig {

        public Integer layoutRes;
        public Integer rootId;
        public Integer leftButtonId;
        public Integer rightButtonId;
        public Integer titleId;
        public Integer height;
        public Integer getHeight() {
            return height;
        }
    }

}
