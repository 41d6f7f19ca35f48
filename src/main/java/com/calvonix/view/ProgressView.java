/*
 * Shows a four-step progress header from an inflated layout and highlights a step by recolouring
 * its text. The step comes from a custom XML integer attribute, defaulting to 1, and can be
 * changed later through setWhich_one. The layout, view ids, colours and the attribute index are
 * all resolved by name through MResource.
 */
package com.calvonix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvonix.utils.MResource;

public class ProgressView extends LinearLayout {
        public MResource mResource;
        public android.view.ViewGroup group;
        public TextView tv_progress_1;
        public TextView tv_progress_2;
        public TextView tv_progress_3;
        public TextView tv_progress_4;

        public ProgressView(Context context, AttributeSet attrs) {
            super(context, attrs);
            //give layout

            mResource = MResource.initMResource(context);
            group = (android.view.ViewGroup) LayoutInflater.from(context).inflate(mResource.getLayoutIdByName("zt_open_progress_view"), null);
            tv_progress_1 = (TextView) group.findViewById(mResource.getIdByName("tv_progress_1"));
            tv_progress_2 = (TextView) group.findViewById(mResource.getIdByName("tv_progress_2"));
            tv_progress_3 = (TextView) group.findViewById(mResource.getIdByName("tv_progress_3"));
            tv_progress_4 = (TextView) group.findViewById(mResource.getIdByName("tv_progress_4"));


            addView(group);
            TypedArray typedArray = context.obtainStyledAttributes(attrs, MResource.getStyleableArray(context, "zt_open_progress_view_attrs"));
            // The attribute index is looked up by name; if the attribute is absent, the default 1
            // selects the first step.
            int mWhihc_Press = mResource.getStyleIdByName("zt_open_progress_view_attrs_which_press");
            //init data
            setWhich_one(typedArray.getInteger(mWhihc_Press, 1));
            typedArray.recycle();
        }

        /**
         * @param index:1,2,3,4
         */
        public void setWhich_one(int index) {
            // Steps 1 and 2 are toggled against each other: index 1 gives step 1
            // zt_open_red_headview_background and step 2 zt_open_gray_progress, and index 2 the
            // reverse. Indexes 3 and 4 recolour only their own step, so colours set earlier on
            // other steps stay; any other index returns without change.
            TextView textView;
            int colorId;
            switch (index) {
                case 1:
                    tv_progress_1.setTextColor(getResources().getColor(mResource.getColorIdByName("zt_open_red_headview_background")));
                    textView = tv_progress_2;
                    colorId = mResource.getColorIdByName("zt_open_gray_progress");
                    break;
                case 2:
                    tv_progress_1.setTextColor(getResources().getColor(mResource.getColorIdByName("zt_open_gray_progress")));
                    textView = tv_progress_2;
                    colorId = mResource.getColorIdByName("zt_open_red_headview_background");
                    break;
                case 3:
                    textView = tv_progress_3;
                    colorId = mResource.getColorIdByName("zt_open_red_headview_background");
                    break;
                case 4:
                    textView = tv_progress_4;
                    colorId = mResource.getColorIdByName("zt_open_red_headview_background");
                    break;
                default:
                    return;
            }
            // Applied once after the switch to whichever step the case chose; the default case
            // skips this by returning.
            textView.setTextColor(getResources().getColor(colorId));
        }
    }
