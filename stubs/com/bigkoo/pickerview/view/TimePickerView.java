// Stand-in for Android-PickerView 4.1 (com.contrarywind:Android-PickerView): view.TimePickerView,
// wheels for the parts of a date that PickerOptions.type asks for (year, month, day, hours,
// minutes, seconds), opened at PickerOptions.date (or now); submit hands the chosen Date to the
// OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    /**
     * The day range is always 1..31 whatever the month, whereas the library limits it to the
     * month's length. So 31 February can be picked here, and the lenient Calendar in returnData
     * turns it into a date in March.
     */
    private static final int[][] RANGES = {{1900, 2100}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final WheelView[] wheels = new WheelView[FIELDS.length];

    public TimePickerView(PickerOptions pickerOptions) {
        super(pickerOptions.context);
        mPickerOptions = pickerOptions;
        initViews();
        addDefaultTitleBar(v -> returnData());
        Calendar date = mPickerOptions.date != null ? mPickerOptions.date : Calendar.getInstance();
        LinearLayout row = new LinearLayout(mPickerOptions.context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < FIELDS.length; i++) {
            if (!mPickerOptions.type[i]) {
                continue;
            }
            WheelView wheel = new WheelView(mPickerOptions.context);
            wheel.setAdapter(new NumericWheelAdapter(RANGES[i][0], RANGES[i][1]));
            wheel.setLabel(LABELS[i]);
            int value = date.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0);
            wheel.setCurrentItem(value - RANGES[i][0]);
            wheels[i] = wheel;
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        }
        contentContainer.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void returnData() {
        if (mPickerOptions.timeSelectListener == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        Calendar start = mPickerOptions.date != null ? mPickerOptions.date : Calendar.getInstance();
        for (int i = 0; i < FIELDS.length; i++) {
            int value;
            if (wheels[i] != null) {
                value = wheels[i].getCurrentItem() + RANGES[i][0] - (FIELDS[i] == Calendar.MONTH ? 1 : 0);
            } else {
                // A hidden part takes its year, month or day from the start date, and 0 for hours,
                // minutes and seconds. The library keeps hidden wheels at all of the start date's
                // values, so its result keeps the start time.
                value = i < 3 ? start.get(FIELDS[i]) : 0;
            }
            calendar.set(FIELDS[i], value);
        }
        mPickerOptions.timeSelectListener.onTimeSelect(calendar.getTime(), clickView);
    }
}
