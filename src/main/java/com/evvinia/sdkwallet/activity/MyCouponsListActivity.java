/*
 * Lists the user's coupons on three ViewPager pages, each with its own pull-to-refresh list and
 * empty-state icon and text. A tab tap sets couponType, moves the pager and reloads page 1.
 * Pulling down reloads page 1, and pulling up raises pageIndex and asks for the next page. All
 * three lists share one coupons list and one CouponAdapter whose static mode is set to the type on
 * screen. onActionCompleted branches on the request tag and then on couponType: a first page
 * replaces coupons and a further page appends to it. Each branch then sets the empty state, and
 * pull-up stays enabled while fewer than totalCount coupons are loaded. A failed load-more steps
 * pageIndex back.
 */
package com.evvinia.sdkwallet.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.adapter.CouponAdapter;
import app.adapter.ListPagerAdapter;
import app.dialog2.MessageDialog;
import lib.wallet.core.listener.SmsVerifyState;
import app.model.CreditQuota;
import app.model.UserSession;
import app.action.NetworkRequests;
import app.action.RequestCallback;
import app.action.ResponseListener;
import app.action.json.JsonArray;
import app.action.json.RequestParams;
import app.util.AppUtils;
import app.helper.EmptyUtils;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.ui.PullToRefreshBase;
import com.evvinia.sdkwallet.ui.TlPullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券
 */
public class MyCouponsListActivity extends BaseActivity2 implements View.OnClickListener, ResponseListener {
    public TextView availableTab, usedTab, expiredTab;
    public ViewPager couponPager;
    public List<View> pageViews;

    public LinearLayout nouseView, usedView, expiredView;
    public TlPullToRefreshListView nouseList, usedList, expiredList;
    public ImageView noCouponIcon1, noCouponIcon2, noCouponIcon3;
    public TextView noCouponText1, noCouponText2, noCouponText3;

    /**
     * Backing data for all three lists at once; holds only the coupons of the current couponType.
     */
    public List<CreditQuota> coupons = new ArrayList<CreditQuota>();
    public CouponAdapter couponAdapter;

    /**
     * Sent as KYZT in both queries and used by onActionCompleted to choose which list to update.
     */
    public String couponType = "1"; // 1：未使用；  2：已使用   ；  3:已过期

    /**
     * One-based page sent as DQYM; replaced by the server's DQYM after a reply that carries
     * "KQLB".
     */
    public long pageIndex = 1;
    /**
     * Sent as MYTS, the number of coupons asked for per page.
     */
    public long pageSize = 10;
    /**
     * Taken from JLZTS and compared with coupons.size() to decide whether pull-up loading stays
     * on.
     */
    public long totalCount;

    public PullToRefreshBase.OnRefreshListener refreshListener;

    @Override
    public void setLayout() {
        this.setContentView(R.layout.activity_mycoupons_list, FLAG_TITLE_LINEARLAYOUT);
    }

    @Override
    public void init() {
        getTitlebarView().setTitle("我的优惠券");

        availableTab = (TextView) findViewById(R.id.tv_available_coupon);
        availableTab.setOnClickListener(this);
        usedTab = (TextView) findViewById(R.id.tv_used_coupon);
        usedTab.setOnClickListener(this);
        expiredTab = (TextView) findViewById(R.id.tv_expired_coupon);
        expiredTab.setOnClickListener(this);

        //下拉刷新与加载更多
        refreshListener = new PullToRefreshBase.OnRefreshListener<View>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                pageIndex = 1;
                queryCoupons();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                pageIndex++;
                queryMoreCoupons();
            }
        };

        couponPager = (ViewPager) findViewById(R.id.vPager_coupons);
        pageViews = new ArrayList<View>();
        LayoutInflater inflater = getLayoutInflater();
        nouseView = (LinearLayout) inflater.inflate(R.layout.activity_coupon_list_nouse, null);
        usedView = (LinearLayout) inflater.inflate(R.layout.activity_coupon_list_used, null);
        expiredView = (LinearLayout) inflater.inflate(R.layout.activity_coupon_list_expired, null);

        // Page order 0, 1, 2 matches the tab indices used in onClick and the couponType values
        // "1", "2", "3".
        pageViews.add(nouseView);
        pageViews.add(usedView);
        pageViews.add(expiredView);

        ListPagerAdapter pagerAdapter = new ListPagerAdapter(pageViews);
        couponPager.setAdapter(pagerAdapter);

        couponPager.setCurrentItem(0);
        // The pager's page-change listener is a SmsVerifyState built on this activity.
        couponPager.setOnPageChangeListener(new SmsVerifyState(this));

        nouseList = (TlPullToRefreshListView) nouseView.findViewById(R.id.plv_nouse_coupons_list);
        usedList = (TlPullToRefreshListView) usedView.findViewById(R.id.plv_used_coupons_list);
        expiredList = (TlPullToRefreshListView) expiredView.findViewById(R.id.plv_expired_coupons_list);

        nouseList.setOnRefreshListener(refreshListener);
        usedList.setOnRefreshListener(refreshListener);
        expiredList.setOnRefreshListener(refreshListener);

        noCouponIcon1 = (ImageView) nouseView.findViewById(R.id.iv_no_coupon_01);
        noCouponText1 = (TextView) nouseView.findViewById(R.id.tv_no_coupon_01);
        noCouponIcon2 = (ImageView) usedView.findViewById(R.id.iv_no_coupon_02);
        noCouponText2 = (TextView) usedView.findViewById(R.id.tv_no_coupon_02);
        noCouponIcon3 = (ImageView) expiredView.findViewById(R.id.iv_no_coupon_03);
        noCouponText3 = (TextView) expiredView.findViewById(R.id.tv_no_coupon_03);

        // The same adapter goes to all three lists; mode is static, so it ends at 3 here and each
        // reply handler sets it again before notifying.
        couponAdapter = new CouponAdapter(getContext(), coupons);
        CouponAdapter.mode = 1;
        nouseList.setAdapter(couponAdapter);
        nouseList.setShowIndicator(false);

        CouponAdapter.mode = 2;
        usedList.setAdapter(couponAdapter);
        usedList.setShowIndicator(false);

        CouponAdapter.mode = 3;
        expiredList.setAdapter(couponAdapter);
        expiredList.setShowIndicator(false);

        // The first load uses couponType "1" and pageIndex 1.
        queryCoupons();

        // Stores false under "notifiCouponMsgKey" through AppUtils each time this screen is set
        // up.
        AppUtils.put("notifiCouponMsgKey", Boolean.valueOf(false));
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Each tab branch highlights its own tab with ime_text_color0, greys the other two, and
        // reloads from page 1 of its type.
        if (viewId == R.id.tv_available_coupon) {
            couponPager.setCurrentItem(0);
            availableTab.setTextColor(getResources().getColor(R.color.ime_text_color0));
            usedTab.setTextColor(getResources().getColor(R.color.ime_text_color));
            expiredTab.setTextColor(getResources().getColor(R.color.ime_text_color));

            couponType = "1";
            pageIndex = 1;
            queryCoupons();
        } else if (viewId == R.id.tv_used_coupon) {
            couponPager.setCurrentItem(1);
            availableTab.setTextColor(getResources().getColor(R.color.ime_text_color));
            usedTab.setTextColor(getResources().getColor(R.color.ime_text_color0));
            expiredTab.setTextColor(getResources().getColor(R.color.ime_text_color));

            couponType = "2";
            pageIndex = 1;
            queryCoupons();
        } else if (viewId == R.id.tv_expired_coupon) {
            couponPager.setCurrentItem(2);
            availableTab.setTextColor(getResources().getColor(R.color.ime_text_color));
            usedTab.setTextColor(getResources().getColor(R.color.ime_text_color));
            expiredTab.setTextColor(getResources().getColor(R.color.ime_text_color0));

            couponType = "3";
            pageIndex = 1;
            queryCoupons();
        }
    }

    /**
     * 查询当前 （未使用、已使用、已过期）的优惠券的列表
     */
    public final void queryCoupons() {
        RequestParams params = new RequestParams();
        params.putString("YHBH", UserSession.userIdCopy);
        params.putString("KYZT", couponType);
        params.putLong("DQYM", pageIndex);
        params.putLong("MYTS", pageSize);
        NetworkRequests.sendProductWallet(mActivity, "1006_0004_45_00003_02", params, new RequestCallback(this, "doQueryAPPCouponsList"));
    }

    /**
     * 到达列表底部时，查询更多的当前 （未使用、已使用、已过期）的优惠券
     */
    public final void queryMoreCoupons() {
        RequestParams params = new RequestParams();
        params.putString("YHBH", UserSession.userIdCopy);
        params.putString("KYZT", couponType);
        params.putLong("DQYM", pageIndex);
        params.putLong("MYTS", pageSize);
        NetworkRequests.sendProductWallet(mActivity, "1006_0004_45_00003_02", params, new RequestCallback(this, "doQueryAPPCouponsListForMore"));
    }

    @Override
    public void onActionCompleted(RequestParams result, String apiName) {
        //查询当前 （未使用、已使用、已过期）的优惠券的列表
        if ("doQueryAPPCouponsList".equals(apiName)) {
            JsonArray couponsList = result.getArray("KQLB");
            // Paging values are read only when "KQLB" is present; a missing DQYM or JLZTS becomes
            // 0.
            if (couponsList != null) {
                result.getLong("JLZYS", 0L);
                totalCount = result.getLong("JLZTS", 0L);//总条数
                pageIndex = result.getLong("DQYM", 0L); //当前页码
            }

            // The branch follows couponType at reply time; each one ends its list's refresh
            // animation and sets the adapter mode to match.
            if ("1".equals(couponType)) {
                nouseList.onRefreshComplete();
                CouponAdapter.mode = 1;

                // A blank or empty array shows the empty icon and text and hides the list.
                if (EmptyUtils.isBlank(couponsList) || couponsList.length() == 0) {
                    noCouponIcon1.setVisibility(View.VISIBLE);
                    noCouponText1.setVisibility(View.VISIBLE);
                    nouseList.setVisibility(View.GONE);
                } else {
                    noCouponIcon1.setVisibility(View.GONE);
                    noCouponText1.setVisibility(View.GONE);
                    nouseList.setVisibility(View.VISIBLE);
                }

                // Only a non-blank array replaces coupons; a blank one leaves the previous items
                // in the shared list.
                if (!EmptyUtils.isBlank(couponsList)) {
                    coupons.clear();
                    if (couponsList != null) {
                        for (int i = 0; i < couponsList.length(); i++) {
                            RequestParams couponCardBean = couponsList.getObject(i);
                            CreditQuota couponsInfoBean = new CreditQuota(couponCardBean);

                            coupons.add(couponsInfoBean);
                        }
                    }

                    couponAdapter.notifyDataSetChanged();
                }

                // With totalCount 23 and 10 loaded, BOTH enables pull-up; once all 23 are loaded
                // only pull-down remains.
                if (coupons.size() < totalCount) {
                    nouseList.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    nouseList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }

            } else if ("2".equals(couponType)) {
                usedList.onRefreshComplete();
                CouponAdapter.mode = 2;

                if (EmptyUtils.isBlank(couponsList) || couponsList.length() == 0) {
                    noCouponIcon2.setVisibility(View.VISIBLE);
                    noCouponText2.setVisibility(View.VISIBLE);
                    usedList.setVisibility(View.GONE);
                } else {
                    noCouponIcon2.setVisibility(View.GONE);
                    noCouponText2.setVisibility(View.GONE);
                    usedList.setVisibility(View.VISIBLE);
                }

                if (!EmptyUtils.isBlank(couponsList)) {
                    coupons.clear();
                    if (couponsList != null) {
                        for (int i = 0; i < couponsList.length(); i++) {
                            RequestParams couponCardBean = couponsList.getObject(i);
                            CreditQuota couponsInfoBean = new CreditQuota(couponCardBean);

                            coupons.add(couponsInfoBean);
                        }
                    }

                    couponAdapter.notifyDataSetChanged();
                }

                if (coupons.size() < totalCount) {
                    usedList.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    usedList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }

            } else if ("3".equals(couponType)) {
                expiredList.onRefreshComplete();
                CouponAdapter.mode = 3;

                if (EmptyUtils.isBlank(couponsList) || couponsList.length() == 0) {
                    noCouponIcon3.setVisibility(View.VISIBLE);
                    noCouponText3.setVisibility(View.VISIBLE);
                    expiredList.setVisibility(View.GONE);
                } else {
                    noCouponIcon3.setVisibility(View.GONE);
                    noCouponText3.setVisibility(View.GONE);
                    expiredList.setVisibility(View.VISIBLE);
                }

                if (!EmptyUtils.isBlank(couponsList)) {
                    coupons.clear();
                    if (couponsList != null) {
                        for (int i = 0; i < couponsList.length(); i++) {
                            RequestParams couponCardBean = couponsList.getObject(i);
                            CreditQuota couponsInfoBean = new CreditQuota(couponCardBean);

                            coupons.add(couponsInfoBean);
                        }
                    }

                    couponAdapter.notifyDataSetChanged();
                }

                if (coupons.size() < totalCount) {
                    expiredList.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    expiredList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }

            //到达列表底部时，查询更多的当前 （未使用、已使用、已过期）的优惠券
        } else if ("doQueryAPPCouponsListForMore".equals(apiName)) {
            // Paging values are read as in the first-page reply.
            JsonArray couponsList = result.getArray("KQLB");
            if (couponsList != null) {
                result.getLong("JLZYS", 0L);
                totalCount = result.getLong("JLZTS", 0L);//总条数
                pageIndex = result.getLong("DQYM", 0L); //当前页码
            }

            if ("1".equals(couponType)) {
                nouseList.onRefreshComplete();
                CouponAdapter.mode = 1;

                // A null array only stops the refresh animation; coupons, empty state and pull
                // mode stay as they were.
                if (couponsList == null) {
                    return;
                }

                // Appends after the items already shown; page 2 of 23 brings the count from 10 to
                // 20, so pull-up stays on.
                for (int i = 0; i < couponsList.length(); i++) {
                    RequestParams couponCardBean = couponsList.getObject(i);
                    CreditQuota couponsInfoBean = new CreditQuota(couponCardBean);

                    coupons.add(couponsInfoBean);
                }

                couponAdapter.notifyDataSetChanged();

                // The empty state is judged on the whole list after appending, not on this page
                // alone.
                if (coupons.size() == 0 ) {
                    noCouponIcon1.setVisibility(View.VISIBLE);
                    noCouponText1.setVisibility(View.VISIBLE);
                    nouseList.setVisibility(View.GONE);
                } else {
                    noCouponIcon1.setVisibility(View.GONE);
                    noCouponText1.setVisibility(View.GONE);
                    nouseList.setVisibility(View.VISIBLE);
                }

                // Page 3 of 23 adds 3, reaching 23, so pull-up is switched off.
                if (coupons.size() < totalCount) {
                    nouseList.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    nouseList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }

            } else if ("2".equals(couponType)) {
                // Same append steps for usedList and mode 2.
                usedList.onRefreshComplete();
                CouponAdapter.mode = 2;

                if (couponsList == null) {
                    return;
                }

                for (int i = 0; i < couponsList.length(); i++) {
                    RequestParams couponCardBean = couponsList.getObject(i);
                    CreditQuota couponsInfoBean = new CreditQuota(couponCardBean);

                    coupons.add(couponsInfoBean);
                }

                couponAdapter.notifyDataSetChanged();

                if (coupons.size() == 0) {
                    noCouponIcon2.setVisibility(View.VISIBLE);
                    noCouponText2.setVisibility(View.VISIBLE);
                    usedList.setVisibility(View.GONE);
                } else {
                    noCouponIcon2.setVisibility(View.GONE);
                    noCouponText2.setVisibility(View.GONE);
                    usedList.setVisibility(View.VISIBLE);
                }

                if (coupons.size() < totalCount) {
                    usedList.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    usedList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }

            } else if ("3".equals(couponType)) {
                // Same append steps for expiredList and mode 3.
                expiredList.onRefreshComplete();
                CouponAdapter.mode = 3;

                if (couponsList == null) {
                    return;
                }

                for (int i = 0; i < couponsList.length(); i++) {
                    RequestParams couponCardBean = couponsList.getObject(i);
                    CreditQuota couponsInfoBean = new CreditQuota(couponCardBean);

                    coupons.add(couponsInfoBean);
                }

                couponAdapter.notifyDataSetChanged();

                if (coupons.size() == 0) {
                    noCouponIcon3.setVisibility(View.VISIBLE);
                    noCouponText3.setVisibility(View.VISIBLE);
                    expiredList.setVisibility(View.GONE);
                } else {
                    noCouponIcon3.setVisibility(View.GONE);
                    noCouponText3.setVisibility(View.GONE);
                    expiredList.setVisibility(View.VISIBLE);
                }

                if (coupons.size() < totalCount) {
                    expiredList.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    expiredList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }

        }
    }


    @Override
    public void onActionFailed(RequestParams error, String apiName) {
        // Shows the server's "message" for either query.
        MessageDialog.showMessage(mActivity, error.getString("message"));
        // A failed load-more steps pageIndex back, so the next pull-up asks for the same page;
        // from 3 it returns to 2 and the retry sends 3.
        if ("doQueryAPPCouponsListForMore".equals(apiName)) {
            pageIndex--;
        }
        // Which list started the pull is not recorded, so all three have their refresh animation
        // ended.
        nouseList.onRefreshComplete();
        usedList.onRefreshComplete();
        expiredList.onRefreshComplete();
    }


    @Override
    public void onStartReq() {
        // A loading dialog covers each request from start to finish.
        showLoadingDialog();
    }

    @Override
    public void onFinishReq() {
        dismissLoadingDialog();
    }
}
