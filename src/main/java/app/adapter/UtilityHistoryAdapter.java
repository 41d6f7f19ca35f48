/*
 * Drives a two-level expandable list of utility payment records. Each group is a label from
 * labelList, and its children are the UtilityTypeVo entries at the same index in typeGroups, so
 * both lists must stay the same length and in the same order. A click on a group's modify icon
 * switches that group into edit mode and leaves at most one group flagged as modifying, and
 * confirming the edit is reported to the listener. Child rows show a utility icon, a name and
 * slide-out modify and delete buttons. Every button click records the group or child position in
 * the adapter's fields before calling the shared OnItemBtnClickListener, leaving those positions
 * for the listener to read.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.utilities.UtilityHistoryActivity;
import com.evvinia.sdkwallet.ui.SlideLinearLayout;
import com.evvinia.sdkwallet.vo.UtilityLableVo;
import com.evvinia.sdkwallet.vo.UtilityTypeVo;

import app.helper.StringUtils;
import app.pay.settings.PayConfig;
import common.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述  缴费历史
 */
public class UtilityHistoryAdapter extends BaseExpandableListAdapter {
    public UtilityHistoryActivity activity;
    public List<UtilityLableVo> labelList;
    public List<ArrayList<UtilityTypeVo>> typeGroups;
    public LayoutInflater inflater;

    /**
     * Points at the EditText of the group last bound in edit mode. It is set during binding and
     * read by the confirm click, and stays null until some group has entered edit mode.
     */
    public EditText editingText = null;
    /**
     * The group whose label is being edited. Both the modify-icon click and the confirm click
     * write it before the listener runs; it is -1 until the first such click.
     */
    public int modifyGroupPosition = -1;
    /**
     * Position of the child whose modify or delete button was last pressed; both fields stay -1
     * until a child button is clicked.
     */
    public int clickedGroupPosition = -1;
    public int clickedChildPosition = -1;

    /**
     * These are reassigned on every group or child bind, so they only hold the most recently bound
     * row's holder, not any particular row's.
     */
    public GroupViewHolder groupHolder = null;
    public ChildViewHolder childHolder = null;

    /**
     * Optional: every click handler checks it for null, so clicks still update the position fields
     * when no listener is set.
     */
    public OnItemBtnClickListener itemButtonListener;

    public UtilityHistoryAdapter (UtilityHistoryActivity activity, List<UtilityLableVo> labelList, List<ArrayList<UtilityTypeVo>> typeGroups) {
        this.activity = activity;
        this.labelList = labelList;
        this.typeGroups = typeGroups;
        inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public int getGroupCount() {
        return labelList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return typeGroups.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return labelList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return typeGroups.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, since child 0 of every group gets 0, which matches
        // hasStableIds returning false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            groupHolder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.item_utility_history_group, null);
            groupHolder.modifyIcon = (ImageView) convertView.findViewById(R.id.iv_modify);
            groupHolder.modifyText = (TextView) convertView.findViewById(R.id.tv_modify);
            groupHolder.labelName = (TextView) convertView.findViewById(R.id.tv_lable_name);
            groupHolder.labelEdit = (EditText) convertView.findViewById(R.id.et_lable_name);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupViewHolder) convertView.getTag();
        }

        //第一组没有“修改”按钮
        if (groupPosition == 0) {
            // Group 0 hides the icon and the editor here. Other groups set them in the modify-state
            // branch below, which also resets recycled views.
            groupHolder.modifyIcon.setVisibility(View.GONE);
            groupHolder.modifyText.setVisibility(View.GONE);
            groupHolder.labelEdit.setVisibility(View.GONE);
            groupHolder.labelName.setVisibility(View.VISIBLE);
        }
        // The listener is attached on every bind because a recycled view may have belonged to
        // another group; the anonymous class captures this bind's groupPosition.
        groupHolder.modifyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击修改时，将所有分组的修改状态复原
                for (UtilityLableVo item : labelList) {
                    item.setModify(false);
                }

                modifyGroupPosition = groupPosition;
                // Clearing every flag first and then setting this one keeps at most one group in
                // edit mode. notifyDataSetChanged then rebinds the groups, so the icon and editor
                // visibility follow the new flags.
                labelList.get(modifyGroupPosition).setModify(true);

                notifyDataSetChanged();

                if (itemButtonListener != null)
                    itemButtonListener.onItemBtnClick(view);
            }
        });

        groupHolder.modifyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is nothing to confirm if no group has been bound in edit mode yet.
                if (editingText == null)
                    return;

                // A blank label is refused with a toast, and the group stays in edit mode.
                if (StringUtils.isBlank(editingText.getText())) {
                    activity.showShortToast("标签不能为空");
                    return;
                }

                if (editingText.getText().toString().equals(labelList.get(groupPosition).getTagName())) {
                    //如果名称未改变，则直接退回到未修改状态
                    labelList.get(groupPosition).setModify(false);

                    editingText.clearFocus();
                    notifyDataSetChanged();
                } else {
                    // A changed name clears this group's flag without rebinding the list. The
                    // listener then gets the click with modifyGroupPosition pointing at this group
                    // and the new text still in editingText.
                    modifyGroupPosition = groupPosition;
                    labelList.get(modifyGroupPosition).setModify(false);
                    editingText.clearFocus();

                    if (itemButtonListener != null)
                        itemButtonListener.onItemBtnClick(view);
                }
            }
        });

        UtilityLableVo item = labelList.get(groupPosition);
        //第一组不能进行“修改”
        if (groupPosition != 0) {
            if (item.isModify()) {
                groupHolder.modifyText.setVisibility(View.VISIBLE);
                groupHolder.modifyIcon.setVisibility(View.GONE);

                groupHolder.labelEdit.setVisibility(View.VISIBLE);
                groupHolder.labelName.setVisibility(View.GONE);
                // The editor is filled with the group's name only when it starts editing this group,
                // so later rebinds keep the typed text. The cursor goes to the end of that text.
                if (groupHolder.labelEdit.getTag() != item) {
                    groupHolder.labelEdit.setTag(item);
                    groupHolder.labelEdit.setText(item.getTagName());
                    groupHolder.labelEdit.setSelection(groupHolder.labelEdit.getText().length());
                }

                // Each bind of a group in edit mode makes its editor the one the confirm click
                // reads, and asks for the soft keyboard on it.
                editingText = groupHolder.labelEdit;

                KeyboardUtils.showSoftInput(activity, editingText);
            } else {
                groupHolder.modifyText.setVisibility(View.GONE);
                groupHolder.modifyIcon.setVisibility(View.VISIBLE);

                groupHolder.labelEdit.setVisibility(View.GONE);
                groupHolder.labelName.setVisibility(View.VISIBLE);
                // Dropping the tag makes the tag check above see a new item the next time this
                // editor enters edit mode, so the editor is refilled from the stored name.
                groupHolder.labelEdit.setTag(null);
            }
        }

        // The plain label is written for every group, including group 0 and groups in edit mode,
        // where it is hidden.
        groupHolder.labelName.setText(item.getTagName());

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_utility_history_child, null);
            childHolder = new ChildViewHolder(convertView);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildViewHolder) convertView.getTag();
        }

        // Like the group listeners, both child buttons are rebound on each bind so that they
        // report this bind's positions.
        childHolder.modifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickedGroupPosition = groupPosition;
                clickedChildPosition = childPosition;

                if (itemButtonListener != null)
                    itemButtonListener.onItemBtnClick(view);
            }
        });

        childHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickedGroupPosition = groupPosition;
                clickedChildPosition = childPosition;

                if (itemButtonListener != null)
                    itemButtonListener.onItemBtnClick(view);

            }
        });

        // Vertical connector lines: a lone child hides all three. Otherwise the first child hides
        // the up line, the last hides the down and bottom lines, and middle children show all
        // three. With three children, child 0 hides the up line, child 1 shows everything and
        // child 2 shows only the up line.
        if (typeGroups.get(groupPosition).size() == 1) {
            childHolder.upLine.setVisibility(View.INVISIBLE);
            childHolder.downLine.setVisibility(View.INVISIBLE);
            childHolder.bottomLine.setVisibility(View.INVISIBLE);
        } else {
            if (childPosition == 0) {
                childHolder.upLine.setVisibility(View.INVISIBLE);
                childHolder.downLine.setVisibility(View.VISIBLE);
                childHolder.bottomLine.setVisibility(View.VISIBLE);
            } else if (isLastChild) {
                childHolder.upLine.setVisibility(View.VISIBLE);
                childHolder.downLine.setVisibility(View.INVISIBLE);
                childHolder.bottomLine.setVisibility(View.INVISIBLE);
            } else {
                childHolder.upLine.setVisibility(View.VISIBLE);
                childHolder.downLine.setVisibility(View.VISIBLE);
                childHolder.bottomLine.setVisibility(View.VISIBLE);
            }
        }

        UtilityTypeVo item = typeGroups.get(groupPosition).get(childPosition);

        childHolder.slideContent.reset(); //重置滑动状态
        // The item keeps a reference to whichever slide layout is displaying it now; because views
        // are recycled, this changes as the list scrolls.
        item.setSlideView(childHolder.slideContent);

        // Item types "1", "2" and "3" pick the water, electricity and gas colour and icon; any
        // other value leaves the icon as it was.
        if ("1".equals(item.getItemType())) {
            childHolder.icon.setBackgroundColor(activity.getResources().getColor(R.color.utility_water));
            childHolder.icon.setImageResource(R.drawable.sdm_zdicon_water);
        } else if ("2".equals(item.getItemType())) {
            childHolder.icon.setBackgroundColor(activity.getResources().getColor(R.color.utility_electricity));
            childHolder.icon.setImageResource(R.drawable.sdm_zdicon_electricity);
        } else if ("3".equals(item.getItemType())) {
            childHolder.icon.setBackgroundColor(activity.getResources().getColor(R.color.utility_gas));
            childHolder.icon.setImageResource(R.drawable.sdm_zdicon_gas);
        }
        // The name comes from PayConfig.accountKindNames, keyed by the type as a Long, with a
        // blank type treated as "2": type "3" looks up 3L. A non-blank type that is not a number
        // makes parseLong throw NumberFormatException.
        childHolder.nameText.setText(PayConfig.accountKindNames.get(Long.valueOf(Long.parseLong(StringUtils.isBlank(item.getItemType()) ? "2" : item.getItemType()))));

        // Entries with added info show the bill number, the modify button, the divider and a wider
        // slide holder (100 against 65), with the hint 查询账单. The others hide the number and show
        // 去缴费.
        if (item.isAddInfo()) {
            childHolder.modifyButton.setVisibility(View.VISIBLE);
            childHolder.divider.setVisibility(View.VISIBLE);
            childHolder.slideContent.setmHolderWidth(100);
            childHolder.numberText.setVisibility(View.VISIBLE);
            childHolder.numberText.setText(item.getBillKey());
            childHolder.stateHint.setText("查询账单");
        } else {
            childHolder.modifyButton.setVisibility(View.INVISIBLE);
            childHolder.divider.setVisibility(View.INVISIBLE);
            childHolder.slideContent.setmHolderWidth(65);
            childHolder.numberText.setVisibility(View.GONE);
            childHolder.stateHint.setText("去缴费");
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver click events for every child row.
        return true;
    }

    public class GroupViewHolder {
        public ImageView modifyIcon;
        public TextView modifyText;
        public TextView labelName;
        public EditText labelEdit;
    }

    public class ChildViewHolder {
        public View upLine;
        public View downLine;
        public ImageView icon;
        public ImageView bottomLine;
        public TextView nameText;
        public TextView numberText;
        public SlideLinearLayout slideContent;
        public TextView stateHint;
        public TextView modifyButton;
        public TextView deleteButton;
        public View divider;

        public ChildViewHolder(View itemView) {
            upLine = itemView.findViewById(R.id.v_up_line);
            downLine = itemView.findViewById(R.id.v_down_line);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            bottomLine = (ImageView) itemView.findViewById(R.id.iv_bottom_line);
            nameText = (TextView) itemView.findViewById(R.id.tv_utility_name);
            numberText = (TextView) itemView.findViewById(R.id.tv_utility_no);
            slideContent = (SlideLinearLayout) itemView.findViewById(R.id.ll_slide_content);
            stateHint = (TextView) itemView.findViewById(R.id.tv_state_hint);

            // Every child row's slide layout reports to the activity, so the activity must be a
            // listener type that setOnSlideListener accepts.
            slideContent.setOnSlideListener(activity);//设置滑动监听
            modifyButton = (TextView) itemView.findViewById(R.id.tv_modify_type);
            deleteButton = (TextView) itemView.findViewById(R.id.tv_delete_type);
            divider = itemView.findViewById(R.id.v_line);
        }
    }

    /**
     * One callback serves all row buttons: the view passed in is the button pressed, and the
     * position fields above tell which row it came from.
     */
    public interface OnItemBtnClickListener {
        void onItemBtnClick(View v);
    }
}
