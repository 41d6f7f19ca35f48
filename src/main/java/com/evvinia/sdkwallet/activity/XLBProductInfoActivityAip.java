/*
 * Product yield screen that shows the amount and revenue passed in the intent and draws a line
 * chart of one of two series parsed from the product JSON. The series are the seven-day annualised
 * yield (dates7/points7) and the per-ten-thousand yield (dates1/points1). init parses both series
 * once, widens each min/max range, and draws the seven-day series first. The two buttons swap
 * series through showChart, which rebuilds the chart and attaches a PointSelectListener. That
 * listener reads this activity's public fields (points7, pointPopup, text views, chartRect), so
 * the popup created at the end of init must exist before a point is selected.
 */
package com.evvinia.sdkwallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.util.AppUtils;
import app.finance.fragment.MerchantUtils;
import app.action.json.JsonArray;
import app.action.json.RequestParams;
import app.helper.DensityUtils;
import app.helper.RealmExtensionsKt;
import lib.wallet.core.widget.data.ChartEntry;
import lib.wallet.core.widget.data.LineData;
import lib.wallet.core.widget.data.LineDataSet;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.ui.chart.ChartAxis;
import com.evvinia.sdkwallet.ui.chart.ChartUtils;
import com.evvinia.sdkwallet.ui.chart.LineChartView;

import java.math.RoundingMode;
import java.util.ArrayList;

/**
 * 信里宝产品收益界面
 */
public class XLBProductInfoActivityAip extends BaseActivity2 implements View.OnClickListener {

    //总金额
    public TextView totalAmountText;
    //总收益
    public TextView revenueText;
    //总收益文字
    public TextView revenueLabel;
    //七日年化收益率
    public Button sevenDayYieldButton;
    //万份收益
    public Button latestYieldButton;
    //收益图
    public LineChartView chartView;
    //左线
    public View leftLine;
    //右线
    public View rightLine;
    //七日年化 左线数据集
    public float minYield7 = 10f;
    /**
     * Bounds start at min 10 and max 0 and only move outward. For values 2.5 and 2.7 they become
     * 2.5 and 2.7, but for values that are all 12 the min stays at 10.
     */
    public float maxYield7 = 0;
    /**
     * Seven slots, filled by JSON index, so each series array may hold at most seven entries.
     */
    public String[] dates7 = new String[7];
    /**
     * Holds percent values (raw times 100). PointSelectListener compares its series against this
     * list to choose percent formatting.
     */
    public ArrayList<ChartEntry> points7 = new ArrayList<>();
    //万份收益 右线数据集
    public float minYield1 = 3f;
    /**
     * Same outward-only rule as the seven-day bounds, with the min starting at 3.
     */
    public float maxYield1 = 0;
    public String[] dates1 = new String[7];
    public ArrayList<ChartEntry> points1 = new ArrayList<>();
    //选中点时间
    public TextView pointTimeText;
    //七日年化 万份收益
    public TextView pointYieldText;

    //跳转入口
    public String fromActivity = "";
    //选点收益对话
    public PopupWindow pointPopup = null;
    //总收益
    public String productCode;
    //图表可见区域
    public Rect chartRect = new Rect();

    /**
     * "from" decides whether the revenue views respond to clicks; "title" becomes the title bar
     * text.
     */
    public static void start(Activity activity, String from, String title, String xlbAmount, String xlbTotalRevenue, String productJson) {
        Intent intent = new Intent(activity, XLBProductInfoActivityAip.class);
        intent.putExtra("from", from);
        intent.putExtra("title", title);
        intent.putExtra("", xlbAmount);
        intent.putExtra("", xlbTotalRevenue);
        intent.putExtra("product", productJson);
        activity.startActivity(intent);
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_xzb_product_info, FLAG_TITLE_LINEARLAYOUT);
    }

    @Override
    public void init() {
        totalAmountText = (TextView) findViewById(R.id.tv_zje);
        revenueText = (TextView) findViewById(R.id.tv_zrsy);
        revenueLabel = (TextView) findViewById(R.id.tv_zrsy_text);
        sevenDayYieldButton = (Button) findViewById(R.id.btn_qr);
        latestYieldButton = (Button) findViewById(R.id.btn_wf);
        leftLine = findViewById(R.id.v_left_line);
        rightLine = findViewById(R.id.v_right_line);
        chartView = (LineChartView) findViewById(R.id.lc_data_chart);

        sevenDayYieldButton.setOnClickListener(this);
        latestYieldButton.setOnClickListener(this);
        // Without extras the screen closes before the popup is created, although the button
        // listeners are already set.
        if (getIntent().getExtras() == null) {
            finish();
            return;
        }
        getTitlebarView().setTitleText(getIntent().getStringExtra("title"));
        fromActivity = getIntent().getStringExtra("from");
        //来自理财详情或产品详情时，总收益不可点击
        if (LCBFinanceInfoActivityAip.class.getSimpleName().equals(fromActivity) || BYBProductDetailActivityAip.class.getSimpleName().equals(fromActivity)) {
            revenueLabel.setText("");
        } else {
            revenueLabel.setOnClickListener(this);
            revenueText.setOnClickListener(this);
        }
        productCode = getIntent().getStringExtra("");
        String xlbAmount = getIntent().getStringExtra("");
        // The revenue text is formatted from the same extra that was read into productCode.
        String xlbTotalRevenue = productCode;
        String json = getIntent().getStringExtra("product");

        totalAmountText.setText(MerchantUtils.formatAmountFromCents(xlbAmount));
        revenueText.setText(MerchantUtils.formatAmountFromCents(xlbTotalRevenue));
        // The do/while(false) lets blank or unparseable JSON break straight to popup creation,
        // leaving no chart data.
        do {
            if (RealmExtensionsKt.isBlank(json)) {
                break;
            }
            RequestParams productParams;
            try {
                productParams = new RequestParams(json);
            } catch (Exception e) {
                break;
            }
            //万元收益
            JsonArray MILIONARRAY = productParams.getArray("");
            //七日年化收益率
            JsonArray INTARRAY = productParams.getArray("");
            {
                //万份收益 初始化
                if (!RealmExtensionsKt.isBlank(MILIONARRAY) && MILIONARRAY.size() > 0) {
                    RequestParams lastParams = MILIONARRAY.getParams(MILIONARRAY.size() - 1);
                    if (!RealmExtensionsKt.isBlank(lastParams)) {
                        //设置数据（除以100，保留四位小数）
                        latestYieldButton.setText(new StringBuilder("").append(AppUtils.formatDecimal(lastParams.getDouble("", 0.000) / 100, "0.0000", 4, RoundingMode.HALF_UP)).toString());
                    }
                    for (int i = 0; i < MILIONARRAY.size(); i++) {
                        RequestParams params = MILIONARRAY.getParams(i);
                        //时间截取月日
                        String time = params.getString("");
                        // Only 8-character values are cut down to the month and day; any other
                        // value, blank included, becomes the axis label unchanged.
                        if (!RealmExtensionsKt.isBlank(time) && time.length() == 8) {
                            time = new StringBuilder().append(time.substring(4, 6)).append("").append(time.substring(6, 8)).toString();
                        }
                        dates1[i] = time;
                        //初始化数值
                        Float aFloat = parseYield(MerchantUtils.formatRatio(new StringBuilder("").append(params.getString("")).toString()));
                        points1.add(new ChartEntry(aFloat, i));
                        //取最小数值
                        minYield1 = Math.min(minYield1, parseYield(MerchantUtils.formatRatio(new StringBuilder("").append(params.getString("")).toString())));
                        //取最大数值
                        maxYield1 = Math.max(maxYield1, parseYield(MerchantUtils.formatRatio(new StringBuilder("").append(params.getString("")).toString())));
                    }
                    //上下留出余量，数值全部一样时使用默认余量
                    float v = maxYield1 - minYield1;
                    // Each side gets a fifth of the range, or 0.3 when all values are equal.
                    // Values 1.0 and 2.0 give an axis of 0.8 to 2.2, and all values at 1.5 give
                    // 1.2 to 1.8.
                    float v50 = v / 5;
                    if (0 == v50) {
                        v50 = 0.3f;
                    }
                    minYield1 -= v50;
                    maxYield1 += v50;
                }
            }
            {
                //七日年化 初始化
                if (!RealmExtensionsKt.isBlank(INTARRAY) && INTARRAY.size() > 0) {
                    // 近七日年化收益率（乘100）
                    RequestParams lastParams = INTARRAY.getParams(INTARRAY.size() - 1);
                    if (!RealmExtensionsKt.isBlank(lastParams)) {
                        //乘100后保留三位小数
                        sevenDayYieldButton.setText(new StringBuilder("近7日年化收益\n").append(AppUtils.formatDecimal(lastParams.getDouble("", 0.00) * 100, "0.000", 3, RoundingMode.HALF_UP)).append("%").toString());
                    }
                    for (int i = 0; i < INTARRAY.size(); i++) {
                        RequestParams params = INTARRAY.getParams(i);
                        //时间截取月日
                        String time = params.getString("");
                        if (!RealmExtensionsKt.isBlank(time) && time.length() == 8) {
                            time = new StringBuilder().append(time.substring(4, 6)).append("").append(time.substring(6, 8)).toString();
                        }
                        dates7[i] = time;
                        //初始化数值(乘100)
                        Float aFloat = parseYield(params.getString("")) * 100;
                        points7.add(new ChartEntry(aFloat, i));
                        //取最小数值
                        minYield7 = Math.min(minYield7, aFloat);
                        //取最大数值
                        maxYield7 = Math.max(maxYield7, aFloat);
                    }
                    float v = maxYield7 - minYield7;
                    float v50 = v / 5;
                    // Each side gets a fifth of the range, or 0.5 when all values are equal.
                    // Values 2.35 and 2.85 give an axis of 2.25 to 2.95.
                    if (0 == v50) {
                        v50 = 0.5f;
                    }
                    minYield7 -= v50;
                    maxYield7 += v50;
                    //初始化展示为7日年化
                    showChart(dates7, points7, minYield7, maxYield7);
                }
            }
        } while (false);
        {
            //初始化数据框内容
            if (pointPopup == null) {
                // Created once per instance and shared with every PointSelectListener through
                // pointTimeText, pointYieldText and pointPopup.
                View pop = LayoutInflater.from(mActivity).inflate(R.layout.popu_line_chart_point_hint, null);
                pointTimeText = (TextView) pop.findViewById(R.id.tv_time);
                pointYieldText = (TextView) pop.findViewById(R.id.tv_syl);
                pointPopup = new PopupWindow(pop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                pointPopup.setOutsideTouchable(false);
                // The popup does not take focus, and touches outside it are not routed to it.
                pointPopup.setFocusable(false);
                pointPopup.update();
            }
        }
    }

    /**
     * 图表展示
     */
    public final void showChart(String[] dateArr, ArrayList<ChartEntry> values, float minYield, float maxYield) {
        //重置图表
        chartView.clear();
        // The chart is cleared first, so a missing or empty series leaves a blank chart rather
        // than the previous one.
        if (RealmExtensionsKt.isBlank(dateArr)) {
            return;
        }
        if (dateArr.length <= 0) {
            return;
        }
        if (RealmExtensionsKt.isBlank(values)) {
            return;
        }
        if (values.size() <= 0) {
            return;
        }
        LineDataSet set = new LineDataSet(values, "");
        // 曲线宽度
        float width = DensityUtils.dpToPx(mActivity, 1);
        // The pixel width is held between 0.5 and 10 before ChartUtils.dpToPx converts it again.
        if (width < 0.2f) {
            width = 0.5f;
        }
        if (width > 10.0f) {
            width = 10.0f;
        }
        set.lineWidth = ChartUtils.dpToPx(width);
        //line颜色
        int lineColor = getResources().getColor(R.color.global_title_bg);
        set.colors = new ArrayList<>();
        set.colors.add(Integer.valueOf(lineColor));
        //曲线填充颜色
        set.drawFilled = true;
        set.lineColor = getResources().getColor(R.color.xzb_line_char_fill_blue);
        //透明度0.5
        set.fillAlpha = 128;
        int normalColor = getResources().getColor(R.color.global_title_bg);
        set.fillColors = new ArrayList<>();
        set.fillColors.add(Integer.valueOf(normalColor));
        //点半径
        set.circleSize = ChartUtils.dpToPx(3.6f);
        //是否绘制点值
        set.drawValues = true;
        // Labels are matched to entries by xIndex, which init set to each entry's position in its
        // series.
        LineData data = new LineData(dateArr, set);
        // 设置描述文本
        chartView.setDescription("");
        //线色-底色
        chartView.setBorderColor(getResources().getColor(R.color.text_color_hint));
        // 是否能拖动
        chartView.setDragEnabled(false);
        // 是否能缩放
        chartView.setDoubleTapToZoomEnabled(false);
        //是否绘制y值
        chartView.setDrawYValues(false);
        //是否绘制图例
        chartView.setDrawLegend(false);
        ChartAxis xLabels = chartView.getXLabels();
        ChartAxis.Position position = ChartAxis.Position.BOTTOM;
        xLabels.position = position;
        //选点收益
        PointSelectListener listener = new PointSelectListener();
        listener.points = values;
        listener.labels = dateArr;
        listener.owner = this;
        chartView.setOnChartValueSelectedListener(listener);
        chartView.setData(data);
    }

    public final float parseYield(String valueStr) {
        // A blank string gives 0; a non-numeric string throws NumberFormatException from
        // Float.parseFloat.
        return RealmExtensionsKt.isBlank(valueStr) ? 0f : Float.parseFloat(valueStr);
    }

    @Override
    public void onClick(View view) {
        // Each tab closes any open popup, swaps the text and underline colours, and redraws its
        // series with the range stored by init.
        int id = view.getId();
        if (id == R.id.btn_qr) {
            pointPopup.dismiss();
            sevenDayYieldButton.setTextColor(getResources().getColor(R.color.ime_text_color0));
            latestYieldButton.setTextColor(getResources().getColor(R.color.alert_line_color));
            leftLine.setBackgroundResource(R.color.global_title_bg);
            rightLine.setBackgroundResource(R.color.bill_icon_nodata_bg);
            showChart(dates7, points7, minYield7, maxYield7);
        } else if (id == R.id.btn_wf) {
            pointPopup.dismiss();
            sevenDayYieldButton.setTextColor(getResources().getColor(R.color.alert_line_color));
            latestYieldButton.setTextColor(getResources().getColor(R.color.ime_text_color0));
            leftLine.setBackgroundResource(R.color.bill_icon_nodata_bg);
            rightLine.setBackgroundResource(R.color.global_title_bg);
            showChart(dates1, points1, minYield1, maxYield1);
        } else if (id == R.id.tv_zrsy || id == R.id.tv_zrsy_text) {
            showShortToast("fix me ");
        }
    }
}
