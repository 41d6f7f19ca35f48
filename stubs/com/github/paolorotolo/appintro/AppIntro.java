// Stand-in for AppIntro 5 (com.github.paolorotolo:appintro, on AndroidX): AppIntro, an activity that
// shows the added slide fragments in a ViewPager above a bar with a skip button, indicator dots
// and a next/done button; skip and done call onSkipPressed / onDonePressed.
package com.github.paolorotolo.appintro;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the pager and the bottom bar (skip, dots, next/done) in code instead of inflating the
 * library's layout, so the library's view ids and style resources are not present here. Each page
 * change and each setter redraws the bar through updateBar.
 */
public abstract class AppIntro extends AppCompatActivity {
    private final List<Fragment> fragments = new ArrayList<>();
    private ViewPager pager;
    private FragmentPagerAdapter adapter;
    private LinearLayout indicator;
    private View separator;
    private TextView skipButton;
    private TextView nextButton;
    private boolean skipButtonEnabled = true;
    private boolean progressButtonEnabled = true;
    private int selectedIndicatorColor = Color.WHITE;
    private int unselectedIndicatorColor = 0x80FFFFFF;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        adapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only the bar is redrawn on a page change; the library also calls onSlideChanged
                // with the old and new fragment here, a hook this stub does not have.
                updateBar();
            }
        });
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        separator = new View(this);
        separator.setBackgroundColor(0x55FFFFFF);
        root.addView(separator, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(1)));
        FrameLayout bar = new FrameLayout(this);
        skipButton = barButton("SKIP");
        skipButton.setOnClickListener(v -> onSkipPressed(currentFragment()));
        // One text label reads NEXT and turns into DONE on the last slide (see updateBar), whereas
        // the library shows an arrow image button for next and a separate done button.
        nextButton = barButton("NEXT");
        nextButton.setOnClickListener(v -> {
            if (pager.getCurrentItem() < fragments.size() - 1) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            } else {
                onDonePressed(currentFragment());
            }
        });
        indicator = new LinearLayout(this);
        indicator.setGravity(Gravity.CENTER);
        bar.addView(skipButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        bar.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        bar.addView(nextButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(52)));
        setContentView(root);
        updateBar();
    }

    private TextView barButton(String text) {
        TextView button = new TextView(this);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(16), 0, dp(16), 0);
        return button;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private Fragment currentFragment() {
        int position = pager.getCurrentItem();
        return position < fragments.size() ? fragments.get(position) : null;
    }

    private void updateBar() {
        if (pager == null) {
            return;
        }
        int current = pager.getCurrentItem();
        boolean last = current >= fragments.size() - 1;
        skipButton.setVisibility(skipButtonEnabled && !last ? View.VISIBLE : View.INVISIBLE);
        nextButton.setVisibility(progressButtonEnabled ? View.VISIBLE : View.INVISIBLE);
        nextButton.setText(last ? "DONE" : "NEXT");
        indicator.removeAllViews();
        for (int i = 0; i < fragments.size(); i++) {
            View dot = new View(this);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == current ? selectedIndicatorColor : unselectedIndicatorColor);
            dot.setBackground(shape);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(8), dp(8));
            lp.setMargins(dp(4), 0, dp(4), 0);
            indicator.addView(dot, lp);
        }
    }

    public void addSlide(Fragment fragment) {
        fragments.add(fragment);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        updateBar();
    }

    public void showSkipButton(boolean showButton) {
        skipButtonEnabled = showButton;
        updateBar();
    }

    public void setProgressButtonEnabled(boolean progressButtonEnabled) {
        this.progressButtonEnabled = progressButtonEnabled;
        updateBar();
    }

    public void showSeparator(boolean showSeparator) {
        if (separator != null) {
            separator.setVisibility(showSeparator ? View.VISIBLE : View.GONE);
        }
    }

    public void setIndicatorColor(int selectedIndicatorColor, int unselectedIndicatorColor) {
        this.selectedIndicatorColor = selectedIndicatorColor;
        this.unselectedIndicatorColor = unselectedIndicatorColor;
        updateBar();
    }

    /** Depth transition: the leaving page fades out, the coming one grows from 75 % behind it. */
    public void setDepthAnimation() {
        pager.setPageTransformer(true, (page, position) -> {
            if (position <= 0f || position > 1f) {
                page.setAlpha(position < -1f || position > 1f ? 0f : 1f);
                page.setTranslationX(0f);
                page.setScaleX(1f);
                page.setScaleY(1f);
            } else {
                page.setAlpha(1f - position);
                page.setTranslationX(page.getWidth() * -position);
                float scale = 0.75f + 0.25f * (1f - Math.abs(position));
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        });
    }

    /** Called when skip is tapped; the library does nothing by default. */
    public void onSkipPressed(Fragment currentFragment) {
    }

    /** Called when done is tapped on the last slide; the library does nothing by default. */
    public void onDonePressed(Fragment currentFragment) {
    }
}
