/*
 * Title bar that inflates a header layout by resource name, adds it as a child and sets the centre
 * title from a custom XML attribute. The back image finishes the hosting screen.
 */
package com.calvonix.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvonix.utils.MResource;

public class HeadView extends LinearLayout {
    public MResource mResource;
    public ViewGroup group;
    public TextView tv_headerView;//中间大标题
    public ImageView iv_back;//左边按钮

    public HeadView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        //give layout
        mResource = MResource.initMResource(context);
        group = (ViewGroup) LayoutInflater.from(context).inflate(mResource.getLayoutIdByName("zt_open_headview"), null);
        iv_back = (ImageView) group.findViewById(mResource.getIdByName("iv_back"));
        tv_headerView = (TextView) group.findViewById(mResource.getIdByName("tv_headerView"));
        //init data
        iv_back.setOnClickListener(new OnClickListener() {
            // Casts the construction context to Activity, so the view must be inflated with an
            // Activity context.
            @Override
            public void onClick(View view) {
                ((Activity) context).finish();
            }
        });
        addView(group);
        // The styleable array and the attribute's index are both resolved by name at runtime
        // through MResource.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,MResource.getStyleableArray(context,"zt_open_headview_attrs"));
        int mMidTextId = mResource.getStyleIdByName("styleable.zt_open_headview_attrs_midtext");
        if (typedArray.hasValue(mMidTextId))
        {
            tv_headerView.setText(typedArray.getText(mMidTextId));
            // A header whose XML title is exactly 认证完成 shows no back button; titles set later
            // through setMidText do not change its visibility.
            if(tv_headerView.getText().toString().equals("认证完成")){
                iv_back.setVisibility(GONE);
            }
        }
        typedArray.recycle();
    }

    /**
     * Null or empty text is ignored, and the current title stays.
     */
    public void setMidText(String text) {
        if (!TextUtils.isEmpty(text)) {
            tv_headerView.setText(text);
        }
    }
}
