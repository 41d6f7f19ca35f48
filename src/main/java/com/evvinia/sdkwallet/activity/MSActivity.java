/*
 * Shows timed flash-sale sessions as a row of tappable title cells over a ViewPager with one
 * pull-to-refresh product list per session, plus a countdown banner for the session on screen.
 * init requests the session list, and onActionCompleted builds headList, title cells, pageViews
 * and productLists in the same loop, so index i in each refers to the same session. Each list
 * pages through its products with requestProductPage, which keeps the page number, cursor and
 * session id in view tags. The response is routed back to its page by a numeric suffix on the
 * action name. scheduleCountdown arms one timer for the nearest start or end across all sessions,
 * and when it fires refreshHeadStatus recomputes that session's status and a new timer is armed.
 */
package com.evvinia.sdkwallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.adapter.ListPagerAdapter;
import app.adapter.NativeProductAdapter;
import app.pay.settings.PayConfig;
import app.dialog2.MessageDialog;
import app.ui.fragment.ActionResultHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import sdk.wallet.lib.listener.MSTitleClickListener;
import app.util.AppUtils;
import app.action.NetworkRequests;
import app.action.RequestCallback;
import app.action.ResponseListener;
import app.action.json.JsonArray;
import app.action.json.RequestParams;
import app.model.UserSession;
import app.helper.DateUtils;
import app.helper.EmptyChecker;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.ui.CountDownView;
import com.evvinia.sdkwallet.ui.PullToRefreshBase;
import com.evvinia.sdkwallet.ui.TlPullToRefreshListView;
import com.evvinia.sdkwallet.vo.MSHeadListVo;
import com.evvinia.sdkwallet.vo.NativeProductVo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能说明：限时秒杀
 */
public class MSActivity extends BaseActivity2 implements ResponseListener {

    /**
     * Holds one inflated title cell per session; child i is read back by position in
     * refreshHeadStatus and onPageSelected.
     */
    public LinearLayout titleLayout;
    public ViewPager infoPager;
    public ListPagerAdapter pagerAdapter;

    public ImageView backgroundImage;
    public CountDownView countDownView;

    /**
     * One TlPullToRefreshListView per session, used both as the pager's page list and as the
     * lookup table from which requestProductPage takes its index via indexOf.
     */
    public List<View> pageViews = new ArrayList<>();

    /**
     * The single pending boundary timer, replaced on each scheduleCountdown call and cancelled in
     * onDestroy.
     */
    public CountDownTimer countDownTimer = null;

    /**
     * Index of the session whose start or end is nearest, chosen by scheduleCountdown; -1 until
     * one has been chosen, and refreshHeadStatus returns early while it is negative.
     */
    public int activeHeadIndex = -1;

    /**
     * Backing lists handed to each page's NativeProductAdapter; responses mutate these same list
     * objects, so notifying the adapter is enough to redraw.
     */
    public List<ArrayList<NativeProductVo>> productLists = new ArrayList<>();
    public List<MSHeadListVo> headList = new ArrayList<>();

    public DisplayImageOptions imageOptions;

    /**
     * Set by the first not-yet-started session while status labels are assigned, so that only that
     * session gets the second upcoming label and later ones get the first.
     */
    public boolean announcedFlag = false;

    /**
     * RGB_565 uses 2 bytes per pixel instead of 4, halving memory for the banner bitmap; both
     * memory and disk caching are on so revisiting a page does not reload the image.
     */
    public MSActivity() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        imageOptions = builder.build();
    }

    public static void launch(Activity ac) {
        ac.startActivity(new Intent(ac, MSActivity.class));
    }

    /**
     * Recomputes the status of the session at activeHeadIndex from its cached start and end
     * millis. It relabels its title cell, copies the new MSZT to every product on that page and
     * redraws the list. The click handler reads that product status.
     */
    public void refreshHeadStatus() {
        if (activeHeadIndex < 0 || activeHeadIndex > pageViews.size()) {
            return;
        }

        // The banner only follows the page on screen, so it is redrawn only when the changed
        // session is the visible one.
        if (activeHeadIndex == infoPager.getCurrentItem()) {
            updateBanner();
        }

        MSHeadListVo tempHeadVo = headList.get(activeHeadIndex);

        // Resetting the flag here makes the not-yet-started branch below always pick the second
        // label for this session.
        announcedFlag = false;
        View ll = titleLayout.getChildAt(activeHeadIndex);
        TextView timeTV = ll.findViewById(R.id.tv_status);

        MSHeadListVo headVo = headList.get(activeHeadIndex);
        Date curDate = new Date();

        // MSZT becomes 1 before the start, 3 after the end, and 2 in between. A time exactly equal
        // to the start or end counts as in progress.
        if (curDate.getTime() < tempHeadVo.getKssj()) {
            timeTV.setText(announcedFlag ? "预告" : ((announcedFlag = true) ? "即将开始" : "即将开始"));
            headVo.setMSZT(1);
        } else if (curDate.getTime() > tempHeadVo.getJssj()) {
            timeTV.setText("已结束");
            headVo.setMSZT(3);
        } else {
            timeTV.setText("抢购中");
            headVo.setMSZT(2);
        }

        // Returns before touching the adapter when the page has no products yet; its status will
        // be copied in when its products arrive, because NativeProductVo is built with the
        // session's MSZT.
        List<NativeProductVo> productList = productLists.get(activeHeadIndex);
        if (productList == null || productList.isEmpty()) {
            return;
        }

        for (NativeProductVo productVo : productList) {
            productVo.setMSZT(headVo.getMSZT());
        }

        // The pull-to-refresh list wraps the adapter in a HeaderViewListAdapter, so the
        // NativeProductAdapter has to be unwrapped before notifyDataSetChanged.
        TlPullToRefreshListView lv = (TlPullToRefreshListView) pageViews.get(activeHeadIndex);
        ((BaseAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
    }

    /**
     * Cancelling first keeps a pending onFinish from calling refreshHeadStatus and rescheduling
     * after the activity is gone.
     */
    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_ms, FLAG_TITLE_LINEARLAYOUT);
    }

    /**
     * Binds the views, attaches the pager adapter to the still-empty pageViews list and sends the
     * session-list request answered under "doQueryMS". The loading dialog shown here is dismissed
     * by the first product-page response or by onActionFailed.
     */
    @Override
    public void init() {
        getTitlebarView().setTitleText("限时秒杀");

        titleLayout = findViewById(R.id.ll_ms_title);
        infoPager = findViewById(R.id.vp_ms_infos);
        backgroundImage = findViewById(R.id.iv_ms_bg);
        countDownView = findViewById(R.id.cdv_ms_count_down);

        pagerAdapter = new ListPagerAdapter(pageViews);
        infoPager.setAdapter(pagerAdapter);
        infoPager.addOnPageChangeListener(pageChangeListener);

        showLoadingDialog();

        RequestParams params = new RequestParams();
        params.put("YHBH", UserSession.userId);
        // JGDM is only sent when a merchant id is configured; otherwise the request carries YHBH
        // alone.
        if (PayConfig.merchantId != null) {
            params.put("JGDM", PayConfig.merchantId);
        }
        NetworkRequests.sendProductWallet(mActivity, "1006_0004_40_00003_02", params, new RequestCallback(this, "doQueryMS"));
    }

    /**
     * Handles both the session-list response ("doQueryMS") and product-page responses
     * ("doQueryMSInfo" followed by the page index).
     */
    @Override
    public void onActionCompleted(RequestParams params, String action) {
        if ("doQueryMS".equals(action) ) {
            JsonArray allList = params.getArray("CCLB");
            // An empty or missing CCLB keeps whatever pages already exist: the banner is refreshed
            // and the visible page is reloaded from its stored tags.
            if (allList == null || allList.length() <= 0) {
                updateBanner();
                if (!pageViews.isEmpty()) {
                    View view = pageViews.get(infoPager.getCurrentItem());
                    requestProductPage(view);
                }
                return;
            }

            // All session views and heads are rebuilt from scratch so that indexes in titleLayout,
            // pageViews and headList line up again.
            titleLayout.removeAllViews();
            pageViews.clear();
            announcedFlag = false;
            headList.clear();

            for(int i = 0; i < allList.length(); i++) {
                final MSHeadListVo headVo = new MSHeadListVo(allList.get(i));
                headList.add(headVo);
                // With a single session the title row is hidden, since there is nothing to switch
                // between.
                if (1 == allList.length()) {
                    titleLayout.setVisibility(View.GONE);
                }
                View ll = LayoutInflater.from(mActivity).inflate(R.layout.item_ms_title_cell,
                        titleLayout).findViewById(R.id.ll_title_cell);
                TextView timeTV = ll.findViewById(R.id.tv_time);
                TextView dateTV = ll.findViewById(R.id.tv_date);
                TextView statusTV = ll.findViewById(R.id.tv_status);
                // The first cell is styled as selected up front to match pager item 0;
                // onPageSelected restyles all cells when another page is chosen.
                if (i == 0) {
                    timeTV.setTextSize(17);
                    timeTV.setTextColor(ContextCompat.getColor(mActivity, R.color.red));
                    dateTV.setTextColor(ContextCompat.getColor(mActivity, R.color.red));
                    statusTV.setTextColor(ContextCompat.getColor(mActivity, R.color.red));
                }
                Date curDate = new Date();
                Date startDate = DateUtils.parse("yyyyMMddHHmmss", headVo.getKSSJ());
                Date endDate = DateUtils.parse("yyyyMMddHHmmss", headVo.getJSSJ());
                // The parsed start and end are cached as epoch millis so refreshHeadStatus and
                // scheduleCountdown can compare times without reparsing the strings.
                headVo.setKssj(startDate.getTime());
                headVo.setJssj(endDate.getTime());
                timeTV.setText(DateUtils.format("HH:mm", startDate));
                dateTV.setText(DateUtils.format("MM月dd日", startDate));

                if (curDate.before(startDate)) {
                    statusTV.setText(announcedFlag ? "预告" : ((announcedFlag = true) ? "即将开始" : "即将开始"));
                    headVo.setMSZT(1);
                } else if (curDate.after(endDate)) {
                    statusTV.setText("已结束");
                    headVo.setMSZT(3);
                } else {
                    statusTV.setText("抢购中");
                    headVo.setMSZT(2);
                }

                // The date line is hidden when the session starts today: the first 8 characters of
                // KSSJ, yyyyMMdd, are compared with today's date. For KSSJ "20240105103000" viewed
                // on that day, only the time 10:30 shows.
                String curDateStr = DateUtils.format("yyyyMMdd", curDate);
                if (headVo.getKSSJ() != null && headVo.getKSSJ().length() >= 14 && headVo.getKSSJ().substring(0,8).equals(curDateStr)) {
                    dateTV.setVisibility(View.GONE);
                }
                // The cell id is its index and its tag is the session's EJYID, which is what the
                // title click listener is given to work with.
                ll.setId(i);
                ll.setTag(headVo.getEJYID());
                ll.setOnClickListener(new MSTitleClickListener(this));

                // Each page starts at page number 0 with an empty cursor; requestProductPage reads
                // these tags along with the session id.
                View view = LayoutInflater.from(mActivity).inflate(R.layout.item_ms_info, null);
                TlPullToRefreshListView lv = (TlPullToRefreshListView) view;
                lv.setId(i);
                lv.setTag(R.id.ms_lv_pageno, 0);
                lv.setTag(R.id.ms_lv_qshh, "");
                lv.setTag(R.id.ms_lv_ejyid, headVo.getEJYID());
                lv.setShowIndicator(false);
                pageViews.add(view);

                // A fresh list per session is added in step with headList and pageViews, and the
                // same list object is shared with the adapter.
                ArrayList<NativeProductVo> productList = new ArrayList<>();
                productLists.add(productList);
                NativeProductAdapter adapter = new NativeProductAdapter(mActivity,productList);
                adapter.itemClickListener = productClickListener;
                lv.setAdapter(adapter);

                // Only pull-down is enabled until a response says more pages exist, at which point
                // pull-up is switched on too.
                lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                lv.setOnRefreshListener(refreshListener);

            }

            pagerAdapter.notifyDataSetChanged();
            // Opens on the first session that has not ended (MSZT other than 3); if all have
            // ended, index stays 0.
            int index = 0;
            for (int i = 0; i < headList.size(); i++) {
                if (3 != headList.get(i).getMSZT()) {
                    index = i;
                    break;
                }
            }
            infoPager.setCurrentItem(index);

            // The timer is armed only after every head has its cached millis, since
            // scheduleCountdown reads them all.
            scheduleCountdown();
            updateBanner();
            View view = pageViews.get(infoPager.getCurrentItem());
            requestProductPage(view);
        } else if(action != null && action.startsWith("doQueryMSInfo") ){
            this.dismissLoadingDialog();
            int index = Integer.parseInt(action.substring("doQueryMSInfo".length()));
            TlPullToRefreshListView lv = (TlPullToRefreshListView) pageViews.get(index);
            MSHeadListVo headVo = headList.get(index);
            ArrayList<NativeProductVo> productList = productLists.get(index);
            lv.onRefreshComplete();

            // Page number 0 means a fresh load or pull-down, so existing products are dropped
            // before the new ones are appended; later pages append.
            int pageNo = (Integer) lv.getTag(R.id.ms_lv_pageno);
            if (pageNo == 0) {
                productList.clear();
            }
            lv.setTag(R.id.ms_lv_pageno, pageNo + 1);
            // JSHH from the response becomes the QSHH cursor sent with the next page request for
            // this list.
            lv.setTag(R.id.ms_lv_qshh, params.getString("JSHH"));
            JsonArray allList = params.getArray("BKLB");
            if(allList != null)
            {
                for(int i = 0; i < allList.length(); i++)
                {
                    NativeProductVo vo = new NativeProductVo(allList.get(i), headVo.getMSZT());
                    productList.add(vo);
                }
            }

            // SFJS equal to "1" marks the last page, which leaves only pull-down; any other value
            // also allows pull-up to load the next page.
            boolean isLastPage = "1".equals(params.getString("SFJS"));
            lv.setMode(isLastPage ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
            ((BaseAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public void onStartReq() {

    }

    @Override
    public void onFinishReq() {

    }

    /**
     * Shows the server message for either request. For a product-page failure it ends the refresh
     * spinner on the page currently on screen.
     */
    @Override
    public void onActionFailed(RequestParams params, String action) {
        this.dismissLoadingDialog();
        MessageDialog.showMessage(mActivity, params.getString("message"));

        if(action != null && action.startsWith("doQueryMSInfo") ){
            TlPullToRefreshListView lv = (TlPullToRefreshListView) pageViews.get(infoPager.getCurrentItem());
            lv.onRefreshComplete();
            ((BaseAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Pull-down resets the page number and cursor so the response replaces the list; pull-up keeps
     * them so the next page is appended.
     */
    public PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            refreshView.setTag(R.id.ms_lv_qshh, "");
            refreshView.setTag(R.id.ms_lv_pageno, 0);
            showLoadingDialog();
            requestProductPage(refreshView);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            showLoadingDialog();
            requestProductPage(refreshView);
        }
    };

    /**
     * Builds a request of 25 products per page from the view's stored page number, cursor and
     * session id. The view's position in pageViews is appended to the action name so
     * onActionCompleted can find the list to fill.
     */
    public final void requestProductPage(View view) {
        int pageNo = (Integer) view.getTag(R.id.ms_lv_pageno);
        RequestParams params = new RequestParams();
        params.put("YHBH", UserSession.userId);
        params.put("XTLX", "android");
        params.putInt("DQYM", pageNo);
        params.putInt("YEDX", 25);
        params.put("QSHH", view.getTag(R.id.ms_lv_qshh));
        params.put("EJYID", view.getTag(R.id.ms_lv_ejyid));
        if (PayConfig.merchantId != null) {
            params.put("JGDM", PayConfig.merchantId);
        }
        NetworkRequests.sendProductWallet(mActivity, "1006_0004_39_00003_02", params,
                new RequestCallback(this, "doQueryMSInfo" + pageViews.indexOf(view)));
    }

    /**
     * Only page selection is handled; the scroll callbacks are intentionally empty.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            updateBanner();
            for (int i = 0; i < titleLayout.getChildCount(); i++) {
                LinearLayout ll = (LinearLayout) titleLayout.getChildAt(i);
                TextView timeTV = ll.findViewById(R.id.tv_time);
                if (i == position) {
                    timeTV.setTextSize(17);
                    ((TextView) ll.findViewById(R.id.tv_time)).setTextColor(ContextCompat.getColor(mActivity, R.color.red));
                    ((TextView) ll.findViewById(R.id.tv_date)).setTextColor(ContextCompat.getColor(mActivity, R.color.red));
                    ((TextView) ll.findViewById(R.id.tv_status)).setTextColor(ContextCompat.getColor(mActivity, R.color.red));
                } else {
                    timeTV.setTextSize(16);
                    ((TextView) ll.findViewById(R.id.tv_time)).setTextColor(ContextCompat.getColor(mActivity, R.color.ime_text_color));
                    ((TextView) ll.findViewById(R.id.tv_date)).setTextColor(ContextCompat.getColor(mActivity, R.color.ime_text_color));
                    ((TextView) ll.findViewById(R.id.tv_status)).setTextColor(ContextCompat.getColor(mActivity, R.color.ime_text_color));
                }
            }
            List<NativeProductVo> productList = productLists.get(position);
            if (productList.isEmpty()) {
                showLoadingDialog();
                requestProductPage( pageViews.get(position));
            } else {
                refreshHeadStatus();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Resolves the tapped product from the row index and item index stored as view tags, within
     * the list of the page on screen. It then opens a destination chosen by the product's flags
     * and link types.
     */
    public NativeProductAdapter.ItemClickListener productClickListener = new NativeProductAdapter.ItemClickListener() {
        @Override
        public void onItemClick(View v) {
            int rowIndex = (Integer) v.getTag(R.id.native_product_one);
            int secondIndex = (Integer) v.getTag(R.id.native_product_two);
            int index = infoPager.getCurrentItem();
            NativeProductVo vo = productLists.get(index).get(rowIndex);
            NativeProductVo.Content content = (NativeProductVo.Content) vo.getContent().get(secondIndex);
            Map<String, String> map = new HashMap<>();
            // A null item within the row does nothing.
            if (content == null) {
                return;
            }
            // Products without the SFJR flag open their BJRDZ address in a web page and skip all
            // other checks.
            if (!vo.isSFJR()) {
                MerchantWebActivity.startWithUrl(mActivity, vo.getBJRDZ());
            } else {
                // When KFTZ is false the item is not opened. TSWA is shown as a hint instead: a
                // blank value shows a fixed message, a value starting with "http" opens in a web
                // page, and anything else is shown as text.
                if (!content.isKFTZ()) {
                    if (EmptyChecker.isBlank(content.getTSWA())) {
                        MessageDialog.showMessage(MSActivity.this, getString(R.string.hjp_unjump_hint));
                    } else if (content.getTSWA().startsWith("http")) {
                        AgreementH5Activity.launchWithUrl(MSActivity.this, 10010, content.getTSWA());
                    } else {
                        MessageDialog.showMessage(MSActivity.this, content.getTSWA());
                    }
                    return;
                }
                // For "nsg" products, a session that has not started (MSZT 1) shows an explanatory
                // dialog, and an ended one (MSZT 3) ignores the tap; only MSZT 2 continues.
                if ("nsg".equals(vo.getType()) && 1 == vo.getMSZT()) {
                    MessageDialog messageDialog = new MessageDialog(mActivity);
                    messageDialog.showOkDialog(getResources().getString(R.string.hjp_mszt_hint), "知道了", new MessageDialog.OkButtonListener() {
                        @Override
                        public void onOkListener() {
                        }
                    });
                    return;
                }
                if ("nsg".equals(vo.getType()) && 2 != vo.getMSZT()) {
                    return;
                }
                // TZLX "3" and "5" take precedence over service_type; "5" opens another instance
                // of this sale screen.
                if ("3".equals(content.getTZLX())) {
                    HJPSecondActivity.start(mActivity, content.getUrl());
                    return;
                }
                if ("5".equals(content.getTZLX())) {
                    MSActivity.launch(mActivity);
                    return;
                }
                // service_type "1" goes through ActionResultHandler, "2" opens a merchant page and
                // "3" opens the plain url; a deep link is passed only when flagged and not blank.
                if ("1".equals(content.getService_type())) {
                    ActionResultHandler handler = new ActionResultHandler((BaseActivity2) mActivity);
                    if (content.isHas_deep_link() && !EmptyChecker.isBlank(content.getDeep_link())) {
                        handler.launchWithParams(content.getUrl(),content.getOrg_no(), content.getDeep_link());
                    } else {
                        handler.launchWithParams(content.getUrl(),content.getOrg_no(), "");
                    }
                } else if ("2".equals(content.getService_type())) {
                    // For merchant pages the deep link is wrapped as a jumpInfo parameter; without
                    // one, the content's own extra map is passed instead.
                    if (content.isHas_deep_link() && !EmptyChecker.isBlank(content.getDeep_link())) {
                        RequestParams params = new RequestParams();
                        params.put("jumpInfo", content.getDeep_link());
                        MerchantWebActivity.startMerchantPage(mActivity, content.getOrg_no(), content.getUrl(), "", "", params.toString());
                    } else {
                        MerchantWebActivity.startMerchantPage(mActivity, content.getOrg_no(), content.getUrl(), "", "", content.getExtMap());
                    }
                } else if ("3".equals(content.getService_type())) {
                    MerchantWebActivity.startWithUrl(mActivity, content.getUrl());
                }
            }
        }
    };

    /**
     * Keeps the smallest positive delay. A non-positive new value is ignored, and -1 means none
     * yet. For example (-1, 5000) gives 5000, (3000, 5000) gives 3000, and (3000, -200) gives
     * 3000.
     */
    public final long minValidTime(long originalTime, long newTime) {
        if (newTime <= 0) {
            return originalTime;
        }

        if (originalTime == -1) {
            return newTime;
        } else {
            return Math.min(originalTime, newTime);
        }
    }

    /**
     * Points the banner at the session on screen, loads its DJSTP image and restarts the countdown
     * toward its start or end.
     */
    public final void updateBanner() {
        countDownView.setVisibility(View.VISIBLE);
        if (headList.isEmpty()) {
            return;
        }
        MSHeadListVo headVo = headList.get(infoPager.getCurrentItem());
        ImageLoader.getInstance().displayImage(headVo.getDJSTP(), backgroundImage, imageOptions);

        Date curDate = new Date();
        // Times are reparsed from the strings here rather than read from the cached millis, so
        // this works from the raw head data.
        Date startDate = DateUtils.parse("yyyyMMddHHmmss", headVo.getKSSJ());
        Date endDate = DateUtils.parse("yyyyMMddHHmmss", headVo.getJSSJ());

        // Before the start the countdown runs to the start; after the end the day and time
        // sections are hidden; otherwise it runs to the end.
        if (curDate.before(startDate)) {
            countDownView.getTv_name().setText("距开始");
            countDownView.cancelCountDown();
            countDownView.startCountDownUntil(startDate);
        } else if (curDate.after(endDate)) {
            countDownView.getTv_name().setText("已结束");
            countDownView.cancelCountDown();
            countDownView.getLl_day().setVisibility(View.GONE);
            countDownView.getLl_time().setVisibility(View.GONE);
        } else {
            countDownView.getTv_name().setText("距结束");
            countDownView.cancelCountDown();
            countDownView.startCountDownUntil(endDate);
        }
    }

    /**
     * Scans every session's start and end for the nearest future boundary and arms a one-shot
     * timer for it. When the timer fires, onFinish refreshes that session and calls this again, so
     * boundaries are handled one after another.
     */
    public final void scheduleCountdown() {

        Date curDate = new Date();
        long curTime = curDate.getTime();

        // Example at 10:00 with sessions 10:30–11:00 and 12:00–13:00: the deltas are 1,800,000,
        // 3,600,000, 7,200,000 and 10,800,000 ms, so nearestTime is 1,800,000 and activeHeadIndex
        // is 0.
        long nearestTime = -1;
        for (int i = 0; i < headList.size(); i++) {
            MSHeadListVo headVo = headList.get(i);
            long temp = minValidTime(nearestTime, headVo.getKssj() - curTime);
            temp = minValidTime(temp, headVo.getJssj() - curTime);

            // activeHeadIndex moves only when this session supplied a strictly closer boundary, so
            // on a tie the earlier index wins.
            if (temp != nearestTime) {
                nearestTime = temp;
                activeHeadIndex = i;
            }
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // When no boundary lies in the future, nearestTime stays -1 and no new timer is armed.
        if (nearestTime <= 0) {
            return;
        }
        AppUtils.logDebug("ms_msg", "倒计时配置" + nearestTime);

        // The interval equals the total duration, so the timer is used only for its single
        // onFinish callback.
        countDownTimer = new CountDownTimer(nearestTime, nearestTime) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                refreshHeadStatus();
                scheduleCountdown();
            }
        };
        countDownTimer.start();
    }
}
