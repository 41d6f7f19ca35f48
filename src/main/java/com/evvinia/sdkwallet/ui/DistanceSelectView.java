/*
 * Builds a single-choice list of distance options, inflated from a layout into this RelativeLayout
 * and backed by a ChoiceAdapter over the labels array. When selectedValue is non-null, the
 * constructor looks it up in values to preselect a row and copy its label into showText. It then
 * hands item clicks to a CategoryItemClickListener2 built around this view.
 */
package com.evvinia.sdkwallet.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.adapter.ChoiceAdapter;
import app.picker.ActionListener;
import app.picker.CategoryItemClickListener2;

import com.evvinia.sdkwallet.R;

/**
 * 具有独立数据结构并选中项
 */
public class DistanceSelectView extends RelativeLayout implements ActionListener {
    public final String[] values = new String[]{"0", "1", "2"};
    public final String[] labels = new String[]{"离我最近"};
    /**
     * Text shown for the current choice, returned by getShowText; it starts as the first label.
     */
    public String showText = "离我最近";
    public String selectedValue;
    public ListView listView;
    public OnSelectListener listener;
    public ChoiceAdapter adapter;

    public String getShowText(){
        return showText;
    }


    public DistanceSelectView(Context context) {
        super(context);
        //寻找layout布局，并没有什么特别，注意这里parent使用的是this（即RelativeLayout本身）
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With this view as parent and attachToRoot true, the inflated children land inside this
        // view, which lets the findViewById call below reach the list.
        inflater.inflate(R.layout.view_distance, this, true);
        //初始化子部件
        listView = (ListView) findViewById(R.id.listView);

        //数据源
        adapter = new ChoiceAdapter(context, labels, R.drawable.choose_item_right, R.drawable.choose_eara_item_selector);
        adapter.textSize = 14;

        // The search runs only when selectedValue is non-null; the first equal value wins and the
        // loop stops.
        if (selectedValue != null) {
            for (int i = 0; i < values.length; i++) {
                if (values[i].equals(selectedValue)) {
                    adapter.select(i);
                    showText = labels[i];
                    break;
                }
            }
        }
        listView.setAdapter(adapter);
        adapter.listener = new CategoryItemClickListener2(this);
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onDismiss() {

    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public interface OnSelectListener {
        //范围内的选中事件监听
    }
}
