package app.picker;

import android.app.Activity;
import android.content.Context;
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

/**
 * Year/month/day picker built on the location layout, whose province, city and district wheels
 * hold year, month and day.
 */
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

    @Override // app.wheel.WheelChangeListener
    public void onScrollingFinished(WheelView wheel) {
    }

    /**
     * Shows a fixed list of strings. The list is held, not copied, so later changes to it show in
     * the wheel.
     */
    public class DateWheelAdapter extends WheelAdapter {
        public List<String> items;

        public DateWheelAdapter(Context context, List<String> items) {
            super(context);
            this.items = items;
        }

        @Override // app.wheel.adapter.WheelAdapter
        public int getItemCount() {
            return this.items.size();
        }

        @Override // app.wheel.adapter.WheelAdapter
        public CharSequence getItem(int index) {
            return this.items.get(index);
        }
    }

    @Override // app.wheel.WheelChangeListener
    public void onChanged(WheelView wheel, int type) {
        if (wheel == this.yearWheel) {
            this.selectedYear = this.years.get(type);
        }
        if (wheel == this.monthWheel) {
            this.selectedMonth = this.months.get(type);
        }
        if (wheel == this.yearWheel || wheel == this.monthWheel) {
            updateDays();
        }
        if (wheel == this.dayWheel) {
            this.selectedDay = this.days.get(type);
        }
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Integer.parseInt(this.selectedYear), Integer.parseInt(this.selectedMonth) - 1, 1);
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        while (this.days.size() > max) {
            this.days.remove(this.days.size() - 1);
        }
        while (this.days.size() < max) {
            int d = this.days.size() + 1;
            this.days.add(d < 10 ? "0" + d : d + "");
        }
        if (this.dayAdapter != null) {
            this.dayWheel.setViewAdapter(this.dayAdapter);
        }
        if (Integer.parseInt(this.selectedDay) > max) {
            this.selectedDay = this.days.get(max - 1);
            this.dayWheel.setCurrentItem(max - 1);
        }
    }

    public DatePickerPopup(Activity activity, final TextView resultView) {
        String str;
        String str2;
        this.activity = activity;
        this.contentView = LayoutInflater.from(this.activity).inflate(R.layout.popup_locationchoose, (ViewGroup) null);
        this.yearWheel = (WheelView) this.contentView.findViewById(R.id.provinceView);
        this.monthWheel = (WheelView) this.contentView.findViewById(R.id.cityView);
        this.dayWheel = (WheelView) this.contentView.findViewById(R.id.districtView);
        ((TextView) this.contentView.findViewById(R.id.btn_myinfo_hint)).setText("选择日期");
        TextView btnSure = (TextView) this.contentView.findViewById(R.id.btn_myinfo_sure);
        TextView btnCancel = (TextView) this.contentView.findViewById(R.id.btn_myinfo_cancel);
        // Writes year-month-day into resultView, with the day appended last, when a view was
        // given. It dismisses either way.
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                TextView textView = resultView;
                if (textView != null) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(DatePickerPopup.this.selectedYear);
                    sb.append("-");
                    sb.append(DatePickerPopup.this.selectedMonth);
                    sb.append("-");
                    AppUtils.appendAndSetText(sb, DatePickerPopup.this.selectedDay, textView);
                }
                DatePickerPopup.this.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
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
        // Newest first, giving 101 entries from the current year back to the current year minus
        // 100.
        for (int i = curYear; i >= curYear - 100; i--) {
            this.years.add(i + "");
        }
        for (int i2 = 1; i2 < 13; i2++) {
            List<String> list = this.months;
            // Single digits get a leading zero, giving "01".."12".
            if (i2 < 10) {
                str = "0" + i2;
            } else {
                str = i2 + "";
            }
            list.add(str);
        }
        // Starts with 31 entries, "01".."31", zero-padded like months; resized to the selected month.
        for (int i3 = 1; i3 < 32; i3++) {
            List<String> list2 = this.days;
            if (i3 < 10) {
                str2 = "0" + i3;
            } else {
                str2 = i3 + "";
            }
            list2.add(str2);
        }
        // Defaults match wheel index 0, so confirming without scrolling yields current-year-01-01.
        this.selectedYear = this.years.get(0);
        this.selectedMonth = this.months.get(0);
        this.selectedDay = this.days.get(0);
        this.yearAdapter = new DateWheelAdapter(this.activity, this.years);
        this.yearAdapter.textSize = 14;
        this.yearWheel.setViewAdapter(this.yearAdapter);
        this.monthAdapter = new DateWheelAdapter(this.activity, this.months);
        this.monthAdapter.textSize = 14;
        this.monthWheel.setViewAdapter(this.monthAdapter);
        this.dayAdapter = new DateWheelAdapter(this.activity, this.days);
        this.dayAdapter.textSize = 14;
        this.dayWheel.setViewAdapter(this.dayAdapter);
        setContentView(this.contentView);
        setOutsideTouchable(true);
        setWidth(-1);
        setHeight(-1);
        setFocusable(true);
        setAnimationStyle(R.style.popup_locationchoose_bottom);
        setBackgroundDrawable(new ColorDrawable(0));
    }
}
