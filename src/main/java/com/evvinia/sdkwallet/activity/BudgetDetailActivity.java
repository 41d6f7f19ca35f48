/*
 * Shows one account's transaction history in three pull-to-refresh lists (income, expenses, all)
 * held in a single ViewPager. loadTrades builds a paged query and tags it
 * "getTradeList_<code>_<sign>". onActionCompleted routes each response by that tag: "up" rebuilds
 * the matching list and "down" appends to it. Rows are grouped under month header items, and each
 * successful response advances that list's page counter. Both tab clicks and swipes reach
 * selectTab, which restyles the tabs and fetches a tab's first page only while its list is empty.
 */
package com.evvinia.sdkwallet.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.action.NetworkRequests;
import app.action.RequestCallback;
import app.action.RequestListener;
import app.action.json.JsonArray;
import app.action.json.RequestParams;
import app.adapter.BudgetDetailAdapter;
import app.adapter.ListPagerAdapter;
import app.dialog2.MessageDialog;
import app.helper.DateUtils;
import app.helper.EmptyChecker;
import app.listener.AllItemClickListener;
import app.listener.AllRefreshListener;
import app.listener.ExpensesItemClickListener;
import app.listener.ExpensesRefreshListener;
import app.listener.IncomeItemClickListener;
import app.listener.IncomeRefreshListener;
import app.model.BudgetItem;
import app.model.UserSession;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.ui.PullToRefreshBase;
import com.evvinia.sdkwallet.ui.TlPullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预算明细
 *
 */
public class BudgetDetailActivity extends BaseActivity2 implements View.OnClickListener, RequestListener {
    /**
     * 三个按钮
     */
    public TextView allTab = null;
    public TextView expensesTab = null;
    public TextView incomeTab = null;
    /**
     * 三个Page
     */
    public LinearLayout allPage = null;
    public LinearLayout expensesPage = null;
    public LinearLayout incomePage = null;

    /**
     * Each list holds transaction rows and month header rows (viewType 1) mixed together. The
     * adapters wrap these same list objects, so a change here followed by notifyDataSetChanged
     * updates the screen.
     */
    public List<BudgetItem> allRecords = new ArrayList<BudgetItem>();  // 全部列表
    public List<BudgetItem> incomeRecords = new ArrayList<BudgetItem>();  // 收入数据
    public List<BudgetItem> expensesRecords = new ArrayList<BudgetItem>();  // 支出数据

    public BudgetDetailAdapter allAdapter = null;
    public BudgetDetailAdapter expensesAdapter = null;
    public BudgetDetailAdapter incomeAdapter = null;

    public TlPullToRefreshListView allList = null;
    public TlPullToRefreshListView expensesList = null;
    public TlPullToRefreshListView incomeList = null;
    public ViewPager pager;
    public List<View> pageViews;
    public Long pageSize = 50L;  // 查询记录条数
    /**
     * The keys are "all", "income" and "expenses". init seeds each one with 1 before the first
     * load, because onActionCompleted and loadTrades unbox get(code) and a missing key would
     * throw.
     */
    public Map<String, Long> pageNumbers = new HashMap<String, Long>();  // 当前页码，默认为1
    /**
     * These hold the yyyyMM month of the last header added. A refresh resets them to "" so the
     * first row gets a header. A "down" page keeps them, so rows continuing the same month get no
     * second header.
     */
    public String allLastDate = ""; // 全部-最后一个日期标记
    public String expensesLastDate = ""; // 支出-最后一个日期标记
    public String incomeLastDate = ""; // 收入-最后一个日期标记

    // 账户类型：1、2、3 分别对应账户编号 001、003、016
    public String type = null;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_budget_detail_tl, FLAG_TITLE_LINEARLAYOUT);
    }

    @Override
    public void init() {
        getTitlebarView().setTitle(R.string.budget_detail_title);  // 标题

        // Without extras type stays null, so the query sends ZHBH as "" and rows use viewType 2.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            type = extras.getString("type");
        }

        allTab = (TextView) findViewById(R.id.list_budget_label_01);
        allTab.setOnClickListener(this);
        expensesTab = (TextView) findViewById(R.id.list_budget_label_02);
        expensesTab.setOnClickListener(this);
        incomeTab = (TextView) findViewById(R.id.list_budget_label_03);
        incomeTab.setOnClickListener(this);

        // 三个Tab共用一个ViewPager
        pager = (ViewPager) findViewById(R.id.list_budget_vPager);
        pageViews = new ArrayList<View>();
        LayoutInflater inflater = getLayoutInflater();
        allPage = (LinearLayout) inflater.inflate(R.layout.activity_budget_all, null);
        expensesPage = (LinearLayout) inflater.inflate(R.layout.activity_budget_expend, null);
        incomePage = (LinearLayout) inflater.inflate(R.layout.activity_budget_income, null);
        // The add order fixes the pager positions: 0 is income, 1 is expenses, 2 is all. onClick
        // and selectTab use the same numbers.
        pageViews.add(incomePage);
        pageViews.add(expensesPage);
        pageViews.add(allPage);
        pager.setAdapter(new ListPagerAdapter(pageViews));
        // The page listener is only attached on the next line, so this call cannot reach
        // selectTab. That is why init loads the income page itself at the end.
        pager.setCurrentItem(0);
        pager.setOnPageChangeListener(new PageChangeListener());

        allList = (TlPullToRefreshListView) allPage.findViewById(R.id.budget_pull_to_rfresh_list);
        expensesList = (TlPullToRefreshListView) expensesPage.findViewById(R.id.budget_pull_to_rfresh_list);
        incomeList = (TlPullToRefreshListView) incomePage.findViewById(R.id.budget_pull_to_rfresh_list);

        allList.setShowIndicator(false);
        expensesList.setShowIndicator(false);
        incomeList.setShowIndicator(false);
        // 全部列表
        allAdapter = new BudgetDetailAdapter(this, allRecords);
        allList.setAdapter(allAdapter);
        allList.setOnRefreshListener(new AllRefreshListener(this));
        // 支出列表
        expensesAdapter = new BudgetDetailAdapter(this, expensesRecords);
        expensesList.setAdapter(expensesAdapter);
        expensesList.setOnRefreshListener(new ExpensesRefreshListener(this));
        // 收入列表
        incomeAdapter = new BudgetDetailAdapter(this, incomeRecords);
        incomeList.setAdapter(incomeAdapter);
        incomeList.setOnRefreshListener(new IncomeRefreshListener(this));

        // 点击交易记录
        allList.setOnItemClickListener(new AllItemClickListener(this));
        expensesList.setOnItemClickListener(new ExpensesItemClickListener(this));
        incomeList.setOnItemClickListener(new IncomeItemClickListener(this));

        // Every counter starts at 1. An "up" request resets it to 1 again anyway.
        pageNumbers.put("all", 1L);
        pageNumbers.put("income", 1L);
        pageNumbers.put("expenses", 1L);
        // The first page shown, income, is loaded here directly. When the user later returns to
        // tab 0, selectTab only reloads it if incomeRecords is still empty.
        loadTrades("income", "up");
    }

    @Override
    public void onClick(View view) {
        // label_01 (all) goes to page 2, label_02 (expenses) to page 1, and label_03 (income) to
        // page 0, without animation. The page change then reaches selectTab through
        // PageChangeListener.
        int tmpid = view.getId();
        if (tmpid == R.id.list_budget_label_01) {
            pager.setCurrentItem(2, false);
        } else if (tmpid == R.id.list_budget_label_02) {
            pager.setCurrentItem(1, false);
        } else if (tmpid == R.id.list_budget_label_03) {
            pager.setCurrentItem(0, false);
        }
    }

    @Override
    public void onStartReq() {
        // A loading dialog is shown while a request runs and dismissed in onFinishReq.
        showLoadingDialog();
    }

    @Override
    public void onFinishReq() {
        dismissLoadingDialog();
    }

    @Override
    public void onActionCompleted(RequestParams result, String action) {
        // The three branches have the same shape. "up" clears the list and its month marker before
        // parsing; "down" appends after the rows already there.
        if ("getTradeList_all_up".equals(action) || "getTradeList_all_down".equals(action)) {
            allList.onRefreshComplete();
            if ("getTradeList_all_up".equals(action)) {
                // 清空列表
                allRecords.clear();
                allLastDate = "";
            }
            // SZLB is the array of transactions. A missing or empty array counts as a page with no
            // data.
            JsonArray jsonArray = result.getArray("SZLB");
            if (jsonArray != null && jsonArray.size() > 0) {
                for (int i = 0, sizej1 = jsonArray.size(); i < sizej1; i++) {
                    RequestParams map = jsonArray.getParams(i);
                    String date = map.getString("JYRQ");

                    // The date is cut to its first six characters (yyyyMM) for month grouping, so
                    // "20150101" becomes "201501". A blank date, or one of six characters or
                    // fewer, is kept unchanged.
                    if (!EmptyChecker.isBlank(date) && date.length() > 6) {
                        date = date.substring(0, 6);
                    }

                    // ZHYE and JYJE are read as longs that default to 0 and are turned into
                    // strings. So an amount of -1500 becomes "-1500", and a missing one becomes
                    // "0".
                    String balance = map.getLong("ZHYE", 0L) + "";
                    String money = map.getLong("JYJE", 0L) + "";

                    BudgetItem budgetItem = new BudgetItem();
                    budgetItem.viewType = "1".equals(type) ? 0 : 2;
                    budgetItem.tradeName = map.getString("JYMC");  // 交易名称
                    budgetItem.tradeNo = map.getString("SHDD");  // 交易单号
                    budgetItem.tradeDate = map.getString("JYRQ");  // 交易日期
                    budgetItem.tradeTime = map.getString("JYSJ");  // 交易时间
                    budgetItem.remarks = map.getString("BZXX");  // 备注信息
                    budgetItem.balance = balance;
                    budgetItem.amount = money;

                    // A header is inserted whenever the month differs from the previous row's, and
                    // its label is characters 4–6 plus 月, so "201503" gives "03月". This needs the
                    // date to be at least six characters long.
                    if (!allLastDate.equals(date)) {
                        // 添加时间标记
                        allLastDate = date;
                        BudgetItem dateItem = new BudgetItem();
                        dateItem.viewType = 1;
                        dateItem.monthLabel = allLastDate.substring(4, 6) + "月";

                        allRecords.add(dateItem);
                    }
                    allRecords.add(budgetItem);
                }
                // BOTH lets the user pull up to load the next page. After an empty page only
                // pull-down refresh stays enabled, which stops further paging.
                allList.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                // 当前页面无数据
                allList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            allAdapter.notifyDataSetChanged();
            // The counter advances after every successful response, empty or not, and the next
            // "down" request sends that value. For example, "up" sends 1 and leaves 2; "down" then
            // sends 2 and leaves 3.
            pageNumbers.put("all", pageNumbers.get("all") + 1L);
        } else if ("getTradeList_expenses_up".equals(action) || "getTradeList_expenses_down".equals(action)) {
            expensesList.onRefreshComplete();
            if ("getTradeList_expenses_up".equals(action)) {
                // 清空列表
                expensesRecords.clear();
                expensesLastDate = "";
            }

            JsonArray jsonArray = result.getArray("SZLB");
            if (jsonArray != null && jsonArray.size() > 0) {
                for (int i = 0, sizej1 = jsonArray.size(); i < sizej1; i++) {
                    RequestParams map = jsonArray.getParams(i);
                    String date = map.getString("JYRQ");

                    if (!EmptyChecker.isBlank(date) && date.length() > 6) {
                        date = date.substring(0, 6);
                    }

                    String balance = map.getLong("ZHYE", 0L) + "";
                    String money = map.getLong("JYJE", 0L) + "";
                    // Only rows whose amount string contains "-" (negative JYJE) are kept as
                    // expenses, on top of the DZFX 0 sent with the request.
                    if (money.contains("-")) {
                        BudgetItem budgetItem = new BudgetItem();
                        budgetItem.viewType = "1".equals(type) ? 0 : 2;
                        budgetItem.tradeName = map.getString("JYMC");  // 交易名称
                        budgetItem.tradeNo = map.getString("SHDD");  // 交易单号
                        budgetItem.tradeDate = map.getString("JYRQ");  // 交易日期
                        budgetItem.tradeTime = map.getString("JYSJ");  // 交易时间
                        budgetItem.remarks = map.getString("BZXX");  // 备注信息
                        budgetItem.balance = balance;
                        budgetItem.amount = money;

                        if (!expensesLastDate.equals(date)) {
                            // 添加时间标记
                            expensesLastDate = date;
                            BudgetItem dateItem = new BudgetItem();
                            dateItem.viewType = 1;
                            dateItem.monthLabel = expensesLastDate.substring(4, 6) + "月";

                            expensesRecords.add(dateItem);
                        }
                        expensesRecords.add(budgetItem);
                    }
                }

                expensesList.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                // 当前页面无数据
                expensesList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            expensesAdapter.notifyDataSetChanged();
            pageNumbers.put("expenses", pageNumbers.get("expenses") + 1L);
        } else if ("getTradeList_income_up".equals(action) || "getTradeList_income_down".equals(action)) {
            incomeList.onRefreshComplete();

            if ("getTradeList_income_up".equals(action)) {

                // 清空列表
                incomeRecords.clear();
                incomeLastDate = "";
            }
            JsonArray jsonArray = result.getArray("SZLB");
            if (jsonArray != null && jsonArray.size() > 0) {
                for (int i = 0, sizej1 = jsonArray.size(); i < sizej1; i++) {
                    RequestParams map = jsonArray.getParams(i);
                    String date = map.getString("JYRQ");

                    if (!EmptyChecker.isBlank(date) && date.length() > 6) {
                        date = date.substring(0, 6);
                    }

                    String balance = map.getLong("ZHYE", 0L) + "";
                    String money = map.getLong("JYJE", 0L) + "";

                    // Income keeps every row without a minus sign, so zero amounts appear here
                    // too.
                    if (!money.contains("-")) {
                        BudgetItem budgetItem = new BudgetItem();
                        budgetItem.viewType = "1".equals(type) ? 0 : 2;
                        budgetItem.tradeName = map.getString("JYMC");  // 交易名称
                        budgetItem.tradeNo = map.getString("SHDD");  // 交易单号
                        budgetItem.tradeDate = map.getString("JYRQ");  // 交易日期
                        budgetItem.tradeTime = map.getString("JYSJ");  // 交易时间
                        budgetItem.remarks = map.getString("BZXX");  // 备注信息
                        budgetItem.balance = balance;
                        budgetItem.amount = money;

                        if (!incomeLastDate.equals(date)) {
                            // 添加时间标记
                            incomeLastDate = date;
                            BudgetItem dateItem = new BudgetItem();
                            dateItem.viewType = 1;
                            dateItem.monthLabel = incomeLastDate.substring(4, 6) + "月";
                            incomeRecords.add(dateItem);
                        }
                        incomeRecords.add(budgetItem);
                    }
                }

                incomeList.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                // 当前页面无数据
                incomeList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            incomeAdapter.notifyDataSetChanged();
            pageNumbers.put("income", pageNumbers.get("income") + 1L);
        }
    }

    /**
     * 供列表监听器调用，加载相应类型的数据
     */
    public static void loadTrades(BudgetDetailActivity activity, String code, String sign, boolean refresh) {
        activity.loadTrades(code, sign);
    }

    /**
     * 按类型（all/income/expenses）查询交易列表，sign 为 up 时刷新列表
     */
    public final void loadTrades(String code, String sign) {
        String id = UserSession.userId;
        RequestParams map = new RequestParams();
        map.put("YHBH", id);
        // Type "1" maps to ZHBH "001", "2" to "003" and "3" to "016". Any other value, including
        // null, sends "".
        map.put("ZHBH", "1".equals(type) ? "001" : "2".equals(type) ? "003" : "3".equals(type) ? "016" : "");

        // DZFX is 1 for income and 0 for expenses. "all" sends no DZFX, so it asks for both
        // directions.
        if ("income".equals(code)) {
            map.putInt("DZFX", 1);
        } else if ("expenses".equals(code)) {
            map.putInt("DZFX", 0);
        }

        // The query always runs from the fixed start date 20150101 to today, formatted as
        // yyyyMMdd, with DDZT 4.
        map.put("QSRQ", "20150101");
        map.put("JZRQ", DateUtils.formatDate("yyyyMMdd"));
        map.putInt("DDZT", 4);
        // A refresh starts again from page 1. Otherwise the counter advanced by the previous
        // response for this code is sent.
        if ("up".equals(sign)) {
            pageNumbers.put(code, 1L);
        }
        // FYYM is the page number from pageNumbers and MYSL is the page size, 50 rows.
        map.put("FYYM", pageNumbers.get(code));
        map.put("MYSL", pageSize);
        map.putInt("SFZS", 1);  // 是否展示商户名, 0否, 1是

        // The action tag must match the strings checked in onActionCompleted and onActionFailed.
        // For example, code "expenses" with sign "down" gives "getTradeList_expenses_down".
        NetworkRequests.sendProductWallet(mActivity, "1006_0004_10_00003_02",
                map, new RequestCallback(this, "getTradeList_" + code + "_" + sign));
    }

    @Override
    public void onActionFailed(RequestParams result, String action) {
        if (action != null && action.startsWith("getTradeList_all_")) {
            allList.onRefreshComplete();
        } else if (action != null && action.startsWith("getTradeList_expenses_")) {
            expensesList.onRefreshComplete();
        } else if (action != null && action.startsWith("getTradeList_income_")) {
            incomeList.onRefreshComplete();
        }
        MessageDialog.showMessage(mActivity, result.getString("message"));
    }

    /**
     * index uses the pager positions (0 income, 1 expenses, 2 all). Each case sets the selected
     * tab to white text with a highlighted background and the other two to the normal colour. A
     * tab's first page is fetched only while its list is empty, so switching back keeps the rows
     * already loaded.
     */
    public void selectTab(int index) {
        switch (index) {
            case 0:  // 收入
                allTab.setTextColor(ContextCompat.getColor(this, R.color.ime_text_color0));
                allTab.setBackgroundResource(R.drawable.list_title_bg_02);
                expensesTab.setTextColor(getResources().getColor(R.color.ime_text_color0));
                expensesTab.setBackgroundResource(R.drawable.list_title_bg_06);
                incomeTab.setTextColor(getResources().getColor(R.color.white));
                incomeTab.setBackgroundResource(R.drawable.list_title_bg_04);
                if (incomeRecords.isEmpty()) {
                    loadTrades("income", "up");
                }
                break;
            case 1:  // 支出
                allTab.setTextColor(getResources().getColor(R.color.ime_text_color0));
                allTab.setBackgroundResource(R.drawable.list_title_bg_02);
                expensesTab.setTextColor(getResources().getColor(R.color.white));
                expensesTab.setBackgroundResource(R.drawable.list_title_bg_05);
                incomeTab.setTextColor(getResources().getColor(R.color.ime_text_color0));
                incomeTab.setBackgroundResource(R.drawable.list_title_bg_03);

                if (expensesRecords.isEmpty()) {
                    loadTrades("expenses", "up");
                }
                break;
            case 2:  // 全部
                allTab.setTextColor(getResources().getColor(R.color.white));
                allTab.setBackgroundResource(R.drawable.list_title_bg_01);
                expensesTab.setTextColor(getResources().getColor(R.color.ime_text_color0));
                expensesTab.setBackgroundResource(R.drawable.list_title_bg_06);
                incomeTab.setTextColor(getResources().getColor(R.color.ime_text_color0));
                incomeTab.setBackgroundResource(R.drawable.list_title_bg_03);
                if (allRecords.isEmpty()) {
                    loadTrades("all", "up");
                }
                break;
        }
    }

    // ViewPager滑动监听
    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        // 页面选中
        @Override
        public void onPageSelected(int index) {
            // Every selected page, whether reached by swiping or through onClick, goes through
            // selectTab.
            selectTab(index);
        }

        /**
         * Scroll progress and scroll state are ignored; only the final selection matters.
         */
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

}
