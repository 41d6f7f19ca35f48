/*
 * Dropdown panel that lists categories in a single ListView through a ChoiceAdapter. The adapter
 * is built over the categories list itself, so setmCategoryList refills that list in place and
 * notifies the adapter rather than replacing the reference. Row clicks go to a
 * CategoryClickListener bound to this view, and getShowText exposes the label for the current
 * choice.
 */
package com.evvinia.sdkwallet.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.adapter.ChoiceAdapter;
import app.picker.ActionListener;
import app.picker.CategoryClickListener;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.R;

import java.util.ArrayList;

/**
 * 分类
 */
public class CategoryPickerView extends RelativeLayout
    implements ActionListener {
  //填充适配器的分类列表
  public ArrayList<String> categories = new ArrayList<>();
  public ListView listView;
  public ChoiceAdapter adapter;
  public OnCategorySelectListener listener;
  public String showText = "全部分类";

  /**
   * Codes matched against selectedValue by position. A match at index i selects adapter row i and
   * takes category i as the show text, so categories must have at least as many entries as the
   * matched index.
   */
  public String[] options = {"0", "1", "2", "3", "4", "5", "6", "7", "8"};
  public String selectedValue;

  public CategoryPickerView(Context context) {
    super(context);

    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.view_distance, this, true);
    listView = (ListView) findViewById(R.id.listView);

    // The adapter keeps this same list object, which is why the list is later changed in place.
    adapter = new ChoiceAdapter(context, categories, R.drawable.choose_item_right, R.drawable.choose_eara_item_selector);
    adapter.textSize = 14;

    if (selectedValue != null) {
      for (int i = 0; i < options.length; i++) {
        if (options[i].equals(selectedValue)) {
          adapter.select(i);
          showText = categories.get(i);
          break;
        }
      }
    }
    listView.setAdapter(adapter);
    // Row clicks on the adapter are routed to a CategoryClickListener that receives this view.
    adapter.listener = new CategoryClickListener(this);
  }


  public String getShowText() {
    return showText;
  }

  public ArrayList<String> getmCategoryList() {
    return categories;
  }

  public void setOnSelectListener(OnCategorySelectListener listener) {
    this.listener = listener;
  }

  /**
   * Copies the entries into the list the adapter already holds; clear-then-addAll replaces the
   * contents, and the caller's list object is not kept.
   */
  public void setmCategoryList(ArrayList<String> categoryList) {
    categories.clear();
    categories.addAll(categoryList);
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onShow() {
  }

  @Override
  public void onDismiss() {
  }

  public interface OnCategorySelectListener {
  }
}
