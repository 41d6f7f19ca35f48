/*
 * Two-level region picker: the left list offers the fixed groups 附近 and 区域, and the right list
 * shows the options of the chosen group. areaItemsMap keys each group index to its options. Group
 * 0 is a fixed set of distances, and group 1 is the itemArea list itself, which setmItemArea
 * refills in place so the map entry follows it. The right adapter is bound to subAreas, a copy of
 * the chosen group's options taken at construction. Clicks on each list go to listener objects
 * that are given this view.
 */
package com.evvinia.sdkwallet.ui;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.adapter.ChoiceAdapter;
import app.picker.ActionListener;
import app.picker.CategoryItemClickListener;
import app.picker.SubCategoryClickListener;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.R;

import java.util.ArrayList;
import java.util.LinkedList;

public class RegionPickerView extends LinearLayout
    implements ActionListener {
  public ArrayList<String> districts = new ArrayList<>();
  public LinkedList<String> subAreas = new LinkedList<>();
  /**
   * Group index mapped to its options; index 1 points at itemArea itself, not at a copy.
   */
  public SparseArray<LinkedList<String>> areaItemsMap = new SparseArray<>();
  public ListView firstList;
  public ListView secondList;
  public ChoiceAdapter firstAdapter;
  public ChoiceAdapter secondAdapter;
  public OnRegionSelectListener listener;
  //下标初始化为0,0
  public int firstIndex = 0;
  public int secondIndex = 0;
  //显示的文本--初始化
  public String selectedText = "不限";
  public LinkedList<String> itemArea = new LinkedList<>();

  public RegionPickerView(Context context) {
    super(context);

    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.view_region, this, true);
    firstList = (ListView) findViewById(R.id.listView);
    secondList = (ListView) findViewById(R.id.listView2);

    districts.add("附近");
    districts.add("区域");

    LinkedList<String> nearby = new LinkedList<>();
    nearby.add("全城");
    nearby.add("1km");
    nearby.add("3km");
    nearby.add("5km");
    areaItemsMap.put(0, nearby);
    // Registered while still empty; entries arrive later through setmItemArea.
    areaItemsMap.put(1, itemArea);

    firstAdapter = new ChoiceAdapter(context, districts, R.color.white, R.drawable.choose_eara_item_selector);
    firstAdapter.textSize = 14;
    firstAdapter.select(firstIndex);
    firstList.setAdapter(firstAdapter);
    // Clicks on the group list go to a SubCategoryClickListener bound to this view.
    firstAdapter.listener = new SubCategoryClickListener(this);

    // With firstIndex 0 and two map entries, this copies the four distance options into subAreas,
    // so the right list starts with 全城 selected.
    if (firstIndex < areaItemsMap.size()) {
      subAreas.addAll(areaItemsMap.get(firstIndex));
    }

    secondAdapter = new ChoiceAdapter(context, subAreas, R.drawable.choose_item_right, R.drawable.choose_plate_item_selector);
    secondAdapter.textSize = 14;
    secondAdapter.select(secondIndex);
    secondList.setAdapter(secondAdapter);
    // Clicks on the option list go to a CategoryItemClickListener bound to this view.
    secondAdapter.listener = new CategoryItemClickListener(this);


    // Guards against an empty option list, which would otherwise throw on get.
    if (secondIndex < subAreas.size()) {
      selectedText = subAreas.get(secondIndex);
    }

    // Strips the 不限 placeholder from the label. With the defaults the label is 全城, so nothing
    // changes; an option containing 不限 would give a shortened or empty label.
    if (selectedText.contains("不限")) {
      selectedText = selectedText.replace("不限", "");
    }
    // Scrolls both lists so the selected rows are in view.
    syncSelection();
  }

  public void syncSelection() {
    firstList.setSelection(firstIndex);
    secondList.setSelection(secondIndex);
  }

  public String getShowText() {
    return selectedText;
  }

  public LinkedList<String> getmItemArea() {
    return itemArea;
  }

  public void setOnSelectListener(OnRegionSelectListener listener) {
    this.listener = listener;
  }

  /**
   * Refills itemArea in place so group 1 in areaItemsMap sees the new entries. subAreas is a
   * separate list copied from the map, so its contents are not touched here.
   */
  public void setmItemArea(ArrayList<String> itemArea) {
    this.itemArea.clear();
    this.itemArea.addAll(itemArea);
    secondAdapter.notifyDataSetChanged();
    firstAdapter.notifyDataSetChanged();
  }

  @Override
  public void onShow() {
  }

  @Override
  public void onDismiss() {
  }

  public interface OnRegionSelectListener {
  }
}
