/*
 * Expandable list whose child rows each own a SlideLinearLayout. On finger-down, onTouchEvent
 * finds the child row under the touch and looks up that row's slide view in utilityTypes. Every
 * event of the gesture is then forwarded to that slide view before the normal list handling.
 * utilityTypes must mirror the adapter's data, indexed first by group and then by child.
 */
package com.evvinia.sdkwallet.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

import com.evvinia.sdkwallet.vo.UtilityTypeVo;

import java.util.ArrayList;
import java.util.List;

public class CustomExpandableListView extends ExpandableListView {

    /**
     * 被触摸的列表项
     */
    public SlideLinearLayout touchedSlideView;

    /**
     * 缴费项目列表
     */
    public List<ArrayList<UtilityTypeVo>> utilityTypes = null;

    /**
     * The list shape must match the adapter; otherwise the group and child lookup can go out of
     * range.
     */
    public void setmUtilityTypes(List<ArrayList<UtilityTypeVo>> utilityTypes) {
        this.utilityTypes = utilityTypes;
    }

    public CustomExpandableListView(Context context) {
        super(context);
    }

    public CustomExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 按下时的坐标
        int downX = 0;
        int downY = 0;
        // The target row is chosen only on finger-down; move and up events reuse it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) ev.getX();
            downY = (int) ev.getY();
            // 按下位置的分组/子项位置；不在任何行上时为 PACKED_POSITION_VALUE_NULL
            long packPos = getExpandableListPosition(pointToPosition(downX, downY));
            if (ExpandableListView.PACKED_POSITION_TYPE_CHILD == ExpandableListView
                    .getPackedPositionType(packPos)) {
                int group = ExpandableListView.getPackedPositionGroup(packPos);
                int child = ExpandableListView.getPackedPositionChild(packPos);
                // A null or empty list leaves the earlier target unchanged.
                if (null != utilityTypes && !utilityTypes.isEmpty()) {
                    touchedSlideView = utilityTypes.get(group).get(child).getSlideView();
                }
            } else {
                // A press on a group header or outside any row clears the target, so nothing is
                // forwarded.
                touchedSlideView = null;
            }
        }

        if (null != touchedSlideView) {
            // Forwarding happens for every action of the gesture, including down.
            touchedSlideView.handleTouch(ev);
        }

        // The list's own scrolling and click handling still run after forwarding.
        return super.onTouchEvent(ev);
    }

}
