/*
 * Shows a full-window popup with three wheels for year, month and day, and writes the chosen date
 * to a text view as year-month-day. The constructor fills the year list with the current year and
 * the 100 years before it, the twelve months and 31 days. It gives each wheel an adapter over its
 * list and registers the popup as change listener on all three. A year or month change resizes the
 * shared day list to that month's length and clamps the selected day. Confirm writes the text and
 * dismisses; cancel only dismisses.
 */
package app.picker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.util.AppUtils;
import app.wheel.WheelChangeListener;
import app.wheel.adapter.WheelAdapter;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.locationchoose.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DatePickerPopup extends PopupWindow implements WheelChangeListener {
    public DateWheelAdapter yearAdapter;
    public DateWheelAdapter monthAdapter;
    public DateWheelAdapter dayAdapter;
    public List<String> days = new ArrayList<>();
    public List<String> months = new ArrayList<>();
    public List<String> years = new ArrayList<>();
    public String selectedDay;
    public String selectedYear;
    public String selectedMonth;
    public WheelView dayWheel;
    public WheelView monthWheel;
    public WheelView yearWheel;
    public Activity activity;
    public View contentView;

    @Override
    public void onScrollingFinished(WheelView wheel) {
    }

    public class DateWheelAdapter extends WheelAdapter {
        public List<String> items;

        public DateWheelAdapter(Context context, List<String> items) {
            super(context);
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public CharSequence getItem(int index) {
            return this.items.get(index);
        }
    }

    /**
     * Wheels are matched by identity, and index points into the list behind that wheel. The year
     * or month is stored before updateDays runs, so the day count uses the new pair.
     */
    @Override
    public void onChanged(WheelView wheel, int index) {
        if (wheel == this.yearWheel) {
            this.selectedYear = this.years.get(index);
        }
        if (wheel == this.monthWheel) {
            this.selectedMonth = this.months.get(index);
        }
        if (wheel == this.yearWheel || wheel == this.monthWheel) {
            updateDays();
        }
        if (wheel == this.dayWheel) {
            this.selectedDay = this.days.get(index);
        }
    }

    /**
     * Trims or pads the days list in place, and dayAdapter sees the change because it holds that
     * same list. For a leap year with month "02" the maximum is 29, so a 31-entry list loses "31"
     * and "30"; moving to "03" appends "30" and "31" again.
     */
    private void updateDays() {
        Calendar c = Calendar.getInstance();
        // clear() unsets every field, so only the year, month and day set next count.
        c.clear();
        // Calendar months are zero-based, so the padded "01".."12" text is parsed and reduced by
        // one.
        c.set(Integer.parseInt(this.selectedYear), Integer.parseInt(this.selectedMonth) - 1, 1);
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Removing from the end keeps the remaining entries as "01" up to the maximum.
        while (this.days.size() > max) {
            this.days.remove(this.days.size() - 1);
        }
        while (this.days.size() < max) {
            // The next day number is one past the current size, padded with a zero below 10 to
            // match the first entries.
            int d = this.days.size() + 1;
            this.days.add(d < 10 ? "0" + d : d + "");
        }
        // Sets the same adapter again so the wheel redraws for the new list length.
        if (this.dayAdapter != null) {
            this.dayWheel.setViewAdapter(this.dayAdapter);
        }
        // A selected day past the new month's end, such as "31" in a 30-day month, moves to the
        // last day at index max - 1.
        if (Integer.parseInt(this.selectedDay) > max) {
            this.selectedDay = this.days.get(max - 1);
            this.dayWheel.setCurrentItem(max - 1);
        }
    }

    /**
     * resultView may be null; then confirming only dismisses. The location layout is reused, with
     * its province, city and district wheels serving as year, month and day.
     */
    public DatePickerPopup(Activity activity, final TextView resultView) {
        String monthText;
        String dayText;
        this.activity = activity;
        this.contentView = LayoutInflater.from(this.activity).inflate(R.layout.popup_locationchoose, null);
        this.yearWheel = (WheelView) this.contentView.findViewById(R.id.provinceView);
        this.monthWheel = (WheelView) this.contentView.findViewById(R.id.cityView);
        this.dayWheel = (WheelView) this.contentView.findViewById(R.id.districtView);
        ((TextView) this.contentView.findViewById(R.id.btn_myinfo_hint)).setText("选择日期");
        TextView btnSure = (TextView) this.contentView.findViewById(R.id.btn_myinfo_sure);
        TextView btnCancel = (TextView) this.contentView.findViewById(R.id.btn_myinfo_cancel);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultView != null) {
                    // Builds the year, "-", the month and "-", then passes the builder, the
                    // selected day and resultView to AppUtils.appendAndSetText.
                    StringBuilder sb = new StringBuilder();
                    sb.append(DatePickerPopup.this.selectedYear);
                    sb.append("-");
                    sb.append(DatePickerPopup.this.selectedMonth);
                    sb.append("-");
                    AppUtils.appendAndSetText(sb, DatePickerPopup.this.selectedDay, resultView);
                }
                DatePickerPopup.this.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerPopup.this.dismiss();
            }
        });
        this.yearWheel.setVisibleItems(7);
        this.monthWheel.setVisibleItems(7);
        this.dayWheel.setVisibleItems(7);
        this.yearWheel.addChangingListener(this);
        this.monthWheel.addChangingListener(this);
        this.dayWheel.addChangingListener(this);
        Calendar calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR);
        // Adds 101 entries, newest first: index 0 is the current year and index 100 is 100 years
        // earlier.
        for (int i = curYear; i >= curYear - 100; i--) {
            this.years.add(i + "");
        }
        for (int month = 1; month < 13; month++) {
            if (month < 10) {
                monthText = "0" + month;
            } else {
                monthText = month + "";
            }
            this.months.add(monthText);
        }
        // Starts with 31 entries, "01".."31", zero-padded like months; resized to the selected month.
        for (int day = 1; day < 32; day++) {
            if (day < 10) {
                dayText = "0" + day;
            } else {
                dayText = day + "";
            }
            this.days.add(dayText);
        }
        // The first selection is the first entry of each list: the current year, month "01" and
        // day "01".
        this.selectedYear = this.years.get(0);
        this.selectedMonth = this.months.get(0);
        this.selectedDay = this.days.get(0);
        // Each adapter wraps the live list rather than a copy, which lets updateDays edit days in
        // place.
        this.yearAdapter = new DateWheelAdapter(this.activity, this.years);
        this.yearAdapter.textSize = 14;
        this.yearWheel.setViewAdapter(this.yearAdapter);
        this.monthAdapter = new DateWheelAdapter(this.activity, this.months);
        this.monthAdapter.textSize = 14;
        this.monthWheel.setViewAdapter(this.monthAdapter);
        this.dayAdapter = new DateWheelAdapter(this.activity, this.days);
        this.dayAdapter.textSize = 14;
        this.dayWheel.setViewAdapter(this.dayAdapter);
        // Shown full-window and focusable over a transparent background, and dismissed by a touch
        // outside.
        setContentView(this.contentView);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.popup_locationchoose_bottom);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
