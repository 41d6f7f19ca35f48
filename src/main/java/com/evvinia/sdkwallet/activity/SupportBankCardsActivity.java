/*
 * Shows the banks supported for a merchant in a ViewPager. Page 0 is a deposit-card list built
 * with "01". When isCredit is set, the tab bar is shown and a credit-card page built with "00" is
 * added. Tab clicks and page swipes keep the two tab layouts, their text sizes and currentPage in
 * step. refreshPage then rebinds the IndexBar to the RecyclerView and card list of the page at
 * currentPage. The activity and CardPagerAdapter share the same pages list, so its order defines
 * the page positions.
 */
package com.evvinia.sdkwallet.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.model.UserSession;
import app.model.BankLimit;
import app.helper.DensityUtils;
import app.helper.StringUtil;
import app.picker.SupportCardListView;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.ui.indexbar.widget.IndexBar;

import java.util.ArrayList;
import java.util.List;

// 支持银行列表客户端
public class SupportBankCardsActivity extends BaseActivity2 implements View.OnClickListener {

    public FrameLayout depositCardLayout;// 储蓄卡
    public FrameLayout creditCardLayout;// 信用卡
    public ViewPager viewPager;// 显示界面
    public LinearLayout titleLayout;

    public TextView creditCardTag, depositCardTag;

    public String merchantNo = "";
    /**
     * Decides whether the tab bar is visible and whether a second page is built.
     */
    public boolean isCredit = false;

    /**
     * Index into pages; written by the page listener and read by refreshPage.
     */
    public int currentPage = 0;

    public RecyclerView recyclerView;
    public List<SupportCardListView> pages = new ArrayList<SupportCardListView>();
    public List<BankLimit> currentList;
    public IndexBar supportBankCardIndexBar;

    /**
     * Packs the merchant number and credit flag into a bundle and starts AddCardActivity with it.
     */
    public static void startAddCardActivity(Activity launcher, String SHBH, boolean isCredit) {
        Bundle bundle = new Bundle();
        bundle.putString("SHBH", SHBH);
        bundle.putBoolean("isCredit", isCredit);
        AddCardActivity.startWithBundle(launcher, bundle);
    }

    @Override
    public void init() {
        getTitlebarView().setTitle("支持银行列表");

        depositCardLayout = (FrameLayout) findViewById(R.id.deposit_card_layout);
        creditCardLayout = (FrameLayout) findViewById(R.id.credit_card_layout);
        viewPager = (ViewPager) findViewById(R.id.viewpager_content);
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        creditCardTag = (TextView) findViewById(R.id.tv_credit_card_tag);
        depositCardTag = (TextView) findViewById(R.id.tv_deposit_card_tag);
        supportBankCardIndexBar = (IndexBar) findViewById(R.id.support_bank_card_index_bar);

        // Page 0 is the deposit page, so the deposit tab starts selected.
        depositCardLayout.setSelected(true);
        creditCardLayout.setSelected(false);

        if (null != getIntent() && null != getIntent().getExtras()) {
            Bundle bundle = getIntent().getExtras();
            merchantNo = bundle.getString("SHBH");
            isCredit = bundle.getBoolean("isCredit");
        }

        // Falls back to the session's merchant number when the extra is missing or empty.
        if (StringUtil.isEmpty(merchantNo)) {
            merchantNo = UserSession.merchantNo;
        }

        if (isCredit) {
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
        }

        SupportCardListView deposit = new SupportCardListView(this, merchantNo, "01");
        pages.add(deposit);
        // Visibility mirrors isCredit here, so pages holds one entry, or two when credit is
        // allowed.
        if (titleLayout.getVisibility() == View.VISIBLE) {
            SupportCardListView credit = new SupportCardListView(this, merchantNo, "00");
            pages.add(credit);
        }

        CardPagerAdapter adapter = new CardPagerAdapter(this, pages);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(
                    int position, float positionOffset, int positionOffsetPixels) {
            }

            // currentPage must be updated before refreshPage, which reads it to pick the page.
            public void onPageSelected(int position) {
                selectTab(position);
                updateTabTextSize();
                currentPage = position;
                refreshPage();
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
        depositCardLayout.setOnClickListener(this);
        creditCardLayout.setOnClickListener(this);
        // refreshPage is not called here, so the index bar is first bound after a page change or
        // tab click.
        updateTabTextSize();
    }

    /**
     * The selected tab gets the larger size, from dpToPx of 6, and the other tab gets dpToPx of 5;
     * the pixel result is what setTextSize receives.
     */
    public final void updateTabTextSize() {
        if (depositCardLayout.isSelected()) {
            depositCardTag.setTextSize(DensityUtils.dpToPx(this, 6));
            creditCardTag.setTextSize(DensityUtils.dpToPx(this, 5));
        } else {
            depositCardTag.setTextSize(DensityUtils.dpToPx(this, 5));
            creditCardTag.setTextSize(DensityUtils.dpToPx(this, 6));
        }
    }

    /**
     * Any position other than 0 or 1 leaves the tab selection unchanged.
     */
    public final void selectTab(int position) {
        switch (position) {
            case 0:
                depositCardLayout.setSelected(true);
                creditCardLayout.setSelected(false);
                break;
            case 1:
                depositCardLayout.setSelected(false);
                creditCardLayout.setSelected(true);
                break;
            default:
                break;
        }
    }

    public final void refreshPage() {
        supportBankCardIndexBar.setVisibility(View.VISIBLE);
        recyclerView = pages.get(currentPage).recyclerView;
        currentList = pages.get(currentPage).cardList;
        // Binds the index bar to this page's layout manager so the bar can move the list.
        supportBankCardIndexBar.setLayoutManager((LinearLayoutManager) recyclerView.getLayoutManager())
                .setIndexEnabled(true);
        supportBankCardIndexBar.setIndexOffset(1);
        supportBankCardIndexBar.setSourceList(currentList).invalidate();

        // setOnScrollListener replaces the earlier listener, so repeated refreshPage calls do not
        // stack listeners.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // With item 0 at the top the index bar gets -1, the same value set at the end of
                // refreshPage. With item 5 first visible, it gets 5.
                int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (firstVisibleItemPosition == 0) {
                    supportBankCardIndexBar.setCurrentPosition(-1);
                } else {
                    supportBankCardIndexBar.setCurrentPosition(firstVisibleItemPosition);
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Each refresh starts the page at the top, with no index entry highlighted.
        recyclerView.scrollToPosition(0);
        recyclerView.setFocusable(false);
        supportBankCardIndexBar.setCurrentPosition(-1);
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.tl_common_activity_support_bank_cards, FLAG_TITLE_LINEARLAYOUT);
    }

    /**
     * setCurrentItem calls onPageSelected when the page actually changes, which updates
     * currentPage. The refreshPage call at the end then rebinds to that page.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.deposit_card_layout) {
            depositCardLayout.setSelected(true);
            creditCardLayout.setSelected(false);
            viewPager.setCurrentItem(0);
        } else if (v.getId() == R.id.credit_card_layout) {
            depositCardLayout.setSelected(false);
            creditCardLayout.setSelected(true);
            viewPager.setCurrentItem(1);
        }
        updateTabTextSize();
        refreshPage();
    }

    /**
     * Each page's view is its RecyclerView, and instantiateItem returns that same view as the key.
     * This is why isViewFromObject compares by identity.
     */
    public class CardPagerAdapter extends PagerAdapter {

        public List<SupportCardListView> pages = new ArrayList<SupportCardListView>();

        public CardPagerAdapter(Context context, List<SupportCardListView> pages) {
            // Keeps the activity's own list, so both read the same pages; the context argument is
            // not stored.
            this.pages = pages;
        }

        public int getCount() {
            return pages.size();
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position).recyclerView);
        }

        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position).recyclerView);
            return pages.get(position).recyclerView;
        }

    }

}
