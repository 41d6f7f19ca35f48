/*
 * Expandable month list built entirely in code. countInList fixes the number of groups and
 * supplies each month's date and income. countOutList supplies expenses, and groupData supplies
 * the transactions, each indexed by the same month position. Group and child rows share one
 * three-cell layout, which row creates or recycles through the view tag. Every amount is a count
 * of cents formatted by yuan.
 */
package lib.sdk.app.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvinia.sdkwallet.vo.BillCountDataVo;
import com.evvinia.sdkwallet.vo.BillListDataVo;
import com.evvinia.sdkwallet.vo.BillSelectInfoVo;

import java.math.BigDecimal;
import java.util.List;

/**
 * 账单统计列表：每组是一个月 (收入合计、支出合计)，组内是该月的交易 (已加载时)。
 * 按 filterInfo 的颜色显示当前筛选下的金额。
 */
public class BillCountAdapter extends BaseExpandableListAdapter {
    public final Activity activity;
    public final List<BillCountDataVo> countInList;
    public final List<BillCountDataVo> countOutList;
    public final List<List<BillListDataVo>> groupData;
    public BillSelectInfoVo filterInfo;

    /**
     * The three lists are held by reference, so changes to them show up on the next refresh of the
     * list.
     */
    public BillCountAdapter(Activity activity, List<BillCountDataVo> countInList, List<BillCountDataVo> countOutList,
                        List<List<BillListDataVo>> groupData) {
        this.activity = activity;
        this.countInList = countInList;
        this.countOutList = countOutList;
        this.groupData = groupData;
    }

    /** 分转元，两位小数 */
    public static String yuan(long cents) {
        // Exact for any long: 12345 gives "123.45", 7 gives "0.07" and -5 gives "-0.05". No
        // rounding ever happens here.
        return new BigDecimal(cents).movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    @Override
    public int getGroupCount() {
        return countInList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Months whose transactions are not in groupData yet expand to no rows, so countInList may
        // be longer than groupData.
        return groupPosition < groupData.size() ? groupData.get(groupPosition).size() : 0;
    }

    @Override
    public BillCountDataVo getGroup(int groupPosition) {
        return countInList.get(groupPosition);
    }

    @Override
    public BillListDataVo getChild(int groupPosition, int childPosition) {
        // No bounds check, because the list only asks for positions that getChildrenCount allowed.
        return groupData.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView[] cells = row(convertView);
        BillCountDataVo in = countInList.get(groupPosition);
        // Falls back to the income record's own outpay when countOutList is shorter; for example,
        // with two expense entries, the third month reads in.outpay.
        long out = groupPosition < countOutList.size() ? countOutList.get(groupPosition).outpay : in.outpay;
        cells[0].setText(in.date);
        cells[1].setText("收入 " + yuan(in.income));
        cells[2].setText("支出 " + yuan(out));
        // Only "#…" codes are parsed, so colour names are skipped. A malformed hex code would
        // still make parseColor throw.
        if (filterInfo != null && filterInfo.getColorCode() != null && filterInfo.getColorCode().startsWith("#")) {
            cells[1].setTextColor(Color.parseColor(filterInfo.getColorCode()));
        }
        // The cells' parent is the row layout that row built or recycled.
        return (View) cells[0].getParent();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView[] cells = row(convertView);
        BillListDataVo item = getChild(groupPosition, childPosition);
        cells[0].setText(item.createTime);
        // Shows the remark if there is one, otherwise the order type.
        cells[1].setText(item.remark == null ? item.orderType : item.remark);
        cells[2].setText(yuan(item.orderMoney));
        return (View) cells[0].getParent();
    }

    /** 一行三格：左、中、右 */
    private TextView[] row(View convertView) {
        // Reuses a view only if it is one of these rows carrying its cells in the tag; since group
        // and child rows share the layout, either kind can recycle the other.
        if (convertView instanceof LinearLayout && convertView.getTag() instanceof TextView[]) {
            return (TextView[]) convertView.getTag();
        }
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // 12 dp in pixels, for example 24 px at density 2. The left padding is three times that
        // (72 px).
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(pad * 3, pad, pad, pad);
        TextView[] cells = new TextView[3];
        for (int i = 0; i < cells.length; i++) {
            cells[i] = new TextView(activity);
            cells[i].setGravity(i == 2 ? Gravity.END : Gravity.START);
            // Width 0 with weight 1 splits the row into three equal columns, and the last column
            // is aligned to the end.
            layout.addView(cells[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        layout.setTag(cells);
        return cells;
    }
}
