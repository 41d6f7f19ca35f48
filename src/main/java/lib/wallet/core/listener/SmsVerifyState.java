package lib.wallet.core.listener;

import androidx.viewpager.widget.ViewPager;

import com.evvinia.sdkwallet.activity.MyCouponsListActivity;

/**
 * Page swipe of MyCouponsListActivity (unused / used / expired coupons): selecting a page acts as
 * a tap on that page's tab.
 */
public class SmsVerifyState implements ViewPager.OnPageChangeListener {

    public MyCouponsListActivity activity;

    public SmsVerifyState(MyCouponsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            activity.onClick(activity.availableTab);
        } else if (position == 1) {
            activity.onClick(activity.usedTab);
        } else {
            activity.onClick(activity.expiredTab);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
