// Stand-in for Android-PickerView 4.1 (com.contrarywind:Android-PickerView): view.OptionsPickerView,
// up to three linked wheels (the second and third lists follow the choice in the wheel before);
// returnData() hands the chosen indexes to the OnOptionsSelectListener. A custom layout
// (setLayoutRes) sits above the wheels and is given to its CustomListener.
package com.bigkoo.pickerview.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final WheelView wvOption1;
    private final WheelView wvOption2;
    private final WheelView wvOption3;
    private List<T> mOptions1Items;
    private List<List<T>> mOptions2Items;
    private List<List<List<T>>> mOptions3Items;

    public OptionsPickerView(PickerOptions pickerOptions) {
        super(pickerOptions.context);
        mPickerOptions = pickerOptions;
        initViews();
        // In the library a custom layout must itself hold the wheel area, which is looked up by
        // id. This stub instead always builds its own three wheels below whatever layoutRes
        // inflates.
        if (mPickerOptions.layoutRes == 0) {
            addDefaultTitleBar(v -> returnData());
        } else {
            View custom = LayoutInflater.from(mPickerOptions.context).inflate(mPickerOptions.layoutRes, contentContainer, false);
            contentContainer.addView(custom);
            if (mPickerOptions.customListener != null) {
                mPickerOptions.customListener.customLayout(custom);
            }
        }
        LinearLayout wheels = new LinearLayout(mPickerOptions.context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wvOption1 = addWheel(wheels, mPickerOptions.label1);
        wvOption2 = addWheel(wheels, mPickerOptions.label2);
        wvOption3 = addWheel(wheels, mPickerOptions.label3);
        contentContainer.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        wvOption1.setOnItemSelectedListener(index -> {
            if (mOptions2Items != null && index < mOptions2Items.size()) {
                wvOption2.setAdapter(new ArrayWheelAdapter<>(mOptions2Items.get(index)));
                wvOption2.setCurrentItem(0);
            }
            if (mOptions3Items != null && index < mOptions3Items.size() && mOptions3Items.get(index).size() > 0) {
                wvOption3.setAdapter(new ArrayWheelAdapter<>(mOptions3Items.get(index).get(0)));
                wvOption3.setCurrentItem(0);
            }
        });
        wvOption2.setOnItemSelectedListener(index -> {
            int opt1 = wvOption1.getCurrentItem();
            if (mOptions3Items != null && opt1 < mOptions3Items.size() && index < mOptions3Items.get(opt1).size()) {
                wvOption3.setAdapter(new ArrayWheelAdapter<>(mOptions3Items.get(opt1).get(index)));
                wvOption3.setCurrentItem(0);
            }
        });
    }

    private WheelView addWheel(LinearLayout wheels, String label) {
        WheelView wheel = new WheelView(mPickerOptions.context);
        wheel.setLabel(label);
        wheel.isCenterLabel(mPickerOptions.isCenterLabel);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        return wheel;
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        mOptions1Items = options1Items;
        mOptions2Items = options2Items;
        mOptions3Items = options3Items;
        wvOption1.setAdapter(new ArrayWheelAdapter<>(options1Items));
        wvOption1.setCurrentItem(0);
        if (options2Items != null && options2Items.size() > 0) {
            wvOption2.setAdapter(new ArrayWheelAdapter<>(options2Items.get(0)));
            wvOption2.setCurrentItem(0);
        } else {
            wvOption2.setVisibility(View.GONE);
        }
        if (options3Items != null && options3Items.size() > 0 && options3Items.get(0).size() > 0) {
            wvOption3.setAdapter(new ArrayWheelAdapter<>(options3Items.get(0).get(0)));
            wvOption3.setCurrentItem(0);
        } else {
            wvOption3.setVisibility(View.GONE);
        }
    }

    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(wvOption1.getCurrentItem(),
                    wvOption2.getVisibility() == View.GONE ? 0 : wvOption2.getCurrentItem(),
                    wvOption3.getVisibility() == View.GONE ? 0 : wvOption3.getCurrentItem(), clickView);
        }
    }
}
