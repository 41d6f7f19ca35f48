/*
 * Connects the pull-to-refresh scroll view to AccountFragment. A pull-down gesture calls
 * AccountFragment.refreshAccountInfo, which reruns the account load. Pull-up is ignored, since its
 * callback is empty.
 */
package app.finance.fragment;

import android.widget.ScrollView;

import com.evvinia.sdkwallet.ui.PullToRefreshBase;

/**
 * 账户信息下拉刷新监听器
 * 当用户下拉刷新时，重新加载账户信息
 */
public class AccountRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
    
    /** 账户信息Fragment的引用 */
    public final AccountFragment fragment;
    
    /**
     * 构造函数
     * @param fragment 账户信息Fragment的引用
     */
    public AccountRefreshListener(final AccountFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 下拉刷新回调方法
     * 当用户下拉刷新时，调用refreshAccountInfo方法重新加载账户信息
     * @param refreshView 刷新视图
     */
    @Override
    public void onPullDownToRefresh(final PullToRefreshBase<ScrollView> refreshView) {
        // The refresh view argument is unused; the reload always targets the fragment given to the
        // constructor.
        AccountFragment.refreshAccountInfo(fragment);
    }

    /**
     * 上拉刷新回调方法
     * 当前未实现上拉刷新功能
     * @param refreshView 刷新视图
     */
    @Override
    public void onPullUpToRefresh(final PullToRefreshBase<ScrollView> refreshView) {
    }
}
