// Stand-in for Banner 2.x (com.ms:banner, songhanghang): Banner, a ViewPager of pages made by a
// BannerViewHolder from a list, optionally looping endlessly and turning by itself every delay;
// a touch pauses the turning. Page-change listeners hear the item's own position.
// The callers name its members by shrunk letters: a(boolean) setAutoPlay, b(boolean) setLoop,
// a(int) setCurrentPage, b(int) setDelayTime, c(int) setOffscreenPageLimit, a(List, holder)
// setPages, a(Class) setBannerAnimation, c() start, d() startAutoPlay, e() stopAutoPlay,
// a() releaseBanner.
package com.ms.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ms.banner.holder.BannerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the items given to setPages as ViewPager pages built by the holder, and start installs the
 * adapter and moves to the current page. When looping with more than one item, the adapter reports
 * 1000 copies of the list and opens in the middle copy: with 3 items there are 3000 pages, and
 * page 1 starts at position 3 * 500 + 1 = 1501. Listeners get the position modulo the list size.
 * Auto-play posts a main-looper task that steps one page every delayTime ms and jumps back to 0
 * without animation at the end; a touch-down stops it until the finger lifts.
 */
public class Banner extends FrameLayout {
    private static final int LOOP_FACTOR = 1000;

    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> datas = new ArrayList<>();
    private BannerViewHolder holder;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private boolean isAutoPlay = true;
    private boolean isLoop = true;
    private boolean started;
    private int delayTime = 2000;
    private int currentPage;

    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
            if (isAutoPlay && count > 1) {
                int next = viewPager.getCurrentItem() + 1;
                viewPager.setCurrentItem(next < count ? next : 0, next < count);
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = toRealPosition(position);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(currentPage);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public Banner setAutoPlay(boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
        return this;
    }

    public Banner setLoop(boolean isLoop) {
        this.isLoop = isLoop;
        return this;
    }

    public Banner setCurrentPage(int page) {
        this.currentPage = page;
        if (started) {
            viewPager.setCurrentItem(toPagerPosition(page), false);
        }
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setOffscreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(Math.max(1, limit));
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            viewPager.setPageTransformer(true, transformer.newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Please set the PageTransformer class", e);
        }
        return this;
    }

    public Banner setPages(List<?> datas, BannerViewHolder holder) {
        this.datas.clear();
        if (datas != null) {
            this.datas.addAll(datas);
        }
        this.holder = holder;
        return this;
    }

    public Banner setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.pageChangeListener = onPageChangeListener;
        return this;
    }

    public Banner start() {
        started = true;
        viewPager.setAdapter(new BannerPagerAdapter());
        viewPager.setCurrentItem(toPagerPosition(currentPage), false);
        if (isAutoPlay) {
            startAutoPlay();
        }
        return this;
    }

    public void startAutoPlay() {
        handler.removeCallbacks(task);
        if (started) {
            handler.postDelayed(task, delayTime);
        }
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(task);
    }

    public void releaseBanner() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isAutoPlay) {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_OUTSIDE) {
                startAutoPlay();
            } else if (action == MotionEvent.ACTION_DOWN) {
                stopAutoPlay();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean looping() {
        return isLoop && datas.size() > 1;
    }

    private int toRealPosition(int position) {
        return datas.isEmpty() ? 0 : position % datas.size();
    }

    private int toPagerPosition(int page) {
        if (datas.isEmpty()) {
            return 0;
        }
        int real = Math.max(0, Math.min(page, datas.size() - 1));
        return looping() ? datas.size() * (LOOP_FACTOR / 2) + real : real;
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return looping() ? datas.size() * LOOP_FACTOR : datas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int real = toRealPosition(position);
            View view = holder.createView(container.getContext());
            holder.onBind(container.getContext(), real, datas.get(real));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
