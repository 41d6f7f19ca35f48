// Stand-in for Android-PickerView 4.1 (com.contrarywind:Android-PickerView): configure.PickerOptions,
// the settings a picker view is built from (public fields, as in the library).
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public static final int TYPE_PICKER_OPTIONS = 1;
    public static final int TYPE_PICKER_TIME = 2;

    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;
    public CustomListener customListener;

    /** Which of year, month, day, hours, minutes, seconds the time picker shows. */
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    public Calendar date;

    public String label1;
    public String label2;
    public String label3;
    public boolean isCenterLabel = false;

    public Context context;
    public ViewGroup decorView;
    public int layoutRes;

    public PickerOptions(int buildType) {
    }
}
