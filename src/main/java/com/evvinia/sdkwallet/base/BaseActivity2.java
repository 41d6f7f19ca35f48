/*
 * Serves as a base activity that builds each screen through a fixed sequence of overridable hooks
 * and adds shared helpers. onCreate records itself as context and mode listener, sets the status
 * bar, runs getIntentData, setLayout, init, setEventListener, loadData and setData in that order,
 * then registers a receiver that finishes the activity on a finish broadcast. The ViewModeManager
 * keeps views per mode with a target visibility, and each mode switch calls back onModeChange,
 * which shows or hides the loading dialog. Other helpers replace fragments with slide animations,
 * show toasts and start activities on the UI thread.
 */
package com.evvinia.sdkwallet.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.picker.LoadingDialog;
import app.ui.fragment.AppResourceIds;
import app.ui.fragment.ModeAware;
import app.ui.fragment.ViewInitializer;
import app.ui.fragment.ViewModeManager;
import app.util.StatusBarUtil;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.ui.TitleBarView;

  /**
   * Subclasses supply setLayout and init from ViewInitializer; the other template hooks default to
   * doing nothing.
   */
  public abstract class BaseActivity2 extends FragmentActivity implements ViewInitializer, ViewModeManager.ModeChangeListener, ModeAware
  {
    /**
     * The same literal is added to the finish filter, so broadcasting this action closes every
     * open activity of this type.
     */
    public static final String FINISH_ACTION = "finish_activity";
    /**
     * Both flag values have bit 0 set, so setContentView(View, int) adds a title bar for either;
     * the full value is also passed to AppResourceIds.buildLayout.
     */
    public static final int FLAG_TITLE_LINEARLAYOUT = 3;
    public static final int FLAG_TITLE_RELATIVELAYOUT = 1;
    public Activity mActivity;
    public Context mContext;
    /**
     * Read only when onCreate builds the finish filter, so a change must happen before that point,
     * for example in getIntentData.
     */
    public String mAddReceiverAction = "";
    public InputMethodManager imm;
    public Dialog mLoadingDialog;
    public View mTitleBarView;
    public ViewModeManager mModeManager = new ViewModeManager();
    public boolean isShowGesture = true;
    public int mWindowBarColor = 0;
    public boolean checkFunction = true;
    /**
     * Checked after the template hooks have run, so a subclass may still turn it off from inside
     * any of those hooks.
     */
    public boolean isTranslucentStatus = true;
    public static final String TAG = BaseActivity2.class.getSimpleName();

    public void hideSoftInputFromInputMethod(IBinder binder)
    {
      getInputMethodManager().hideSoftInputFromInputMethod(binder, 0);
    }

    /**
     * With addToBackStack true and a non-null fragment list, the slide-down-in set is used and
     * slideDown is ignored; otherwise slideDown only chooses the exit animation played on pop.
     */
    public void addNextFrag(int containerViewId, Fragment fragment, boolean addToBackStack, boolean slideDown) {
      androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      if ((getSupportFragmentManager().getFragments() != null) && (addToBackStack)) {
        transaction.setCustomAnimations(R.anim.slide_down_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_down_out);
      }
      else {
        if (!slideDown)
          transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out);
        else {
          transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_down_out);
        }
      }
      if (addToBackStack) {
        transaction.addToBackStack(fragment.getClass().getSimpleName());
      }
      // The simple class name serves as both tag and back-stack name, so two fragments of the same
      // class cannot be told apart by tag.
      String tag = fragment.getClass().getSimpleName();
      androidx.fragment.app.FragmentTransaction backStackRecord = transaction;
      if (containerViewId == 0) {
        // The exception is thrown before commit, so the transaction begun above is never applied.
        throw new IllegalArgumentException("Must use non-zero containerViewId");
      }
      backStackRecord.replace(containerViewId, fragment, tag);
      transaction.commit();
    }

    /**
     * Passes null data, which onModeChange receives unchanged.
     */
    public void changeModeByFlag(int flag)
    {
      this.mModeManager.switchMode(flag, null);
    }

    public void changeModeByFlag(int flag, Object data) {
      this.mModeManager.switchMode(flag, data);
    }

    public void dismissLoadingDialog() {
      if (this.mLoadingDialog != null)
        this.mLoadingDialog.dismiss();
    }

    public final ActivityManager getActivityManager() {
      return (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
    }

    public String getAddReceiverAction() {
      return this.mAddReceiverAction;
    }

    /**
     * Requires the manifest's application class to be BocopApplication or a subclass; anything
     * else fails with IllegalStateException.
     */
    public BocopApplication getBocopApplication() {
      try {
        return (BocopApplication)getApplication();
      } catch (ClassCastException e) {
        throw new IllegalStateException("Please use BocopApplication !!");
      }
    }

    public BaseActivity2 getContext() {
      return this;
    }

    public int getCurrentFlag() {
      return this.mModeManager.currentMode;
    }

    public final InputMethodManager getInputMethodManager() {
      return (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public void getIntentData(Bundle savedInstanceState, Intent intent)
    {
    }

    public Dialog getLoadingDialog() {
      return this.mLoadingDialog;
    }

    /**
     * Looks the view up once and caches it; returns null if the layout has no view with that id,
     * and the cast fails if that view is not a TitleBarView.
     */
    public TitleBarView getTitlebarView() {
      if (this.mTitleBarView == null)
        this.mTitleBarView = findViewById(AppResourceIds.TITLE_BAR_ID);
      return (TitleBarView)this.mTitleBarView;
    }

    @Override
    public final WindowManager getWindowManager()
    {
      return (WindowManager)getSystemService(Context.WINDOW_SERVICE);
    }

    public void loadData()
    {
    }

    /**
     * Returns a new dialog each time without storing it, so dismissLoadingDialog does not affect
     * it.
     */
    public Dialog obtainLoaingDialog() {
      return new LoadingDialog(this);
    }

    public View obtainTitlebarView() {
      return new TitleBarView(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
      super.onCreate(savedInstanceState);

      this.mActivity = this;
      this.mContext = this;
      // Set before the hooks run, so a mode switch made inside init already reaches onModeChange.
      this.mModeManager.listener = this;
      StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white),true);

      invokeTempletMothod(savedInstanceState);
      // RECEIVER_NOT_EXPORTED exists from API 33 and limits the receiver to broadcasts from this
      // app; older versions use the two-argument form.
      if (Build.VERSION.SDK_INT >= 33)
        registerReceiver(this.mFinishReceiver, getFinishIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
      else
        registerReceiver(this.mFinishReceiver, getFinishIntentFilter());

      if ((this.isTranslucentStatus) && (Build.VERSION.SDK_INT >= 19)) {
        getWindow().addFlags(67108864);
      }
      if ((this.isTranslucentStatus) && (Build.VERSION.SDK_INT >= 21))
        getWindow().setStatusBarColor(0);
    }

    /**
     * Finishes the activity for any action that matched the filter, including the extra
     * mAddReceiverAction.
     */
    public BroadcastReceiver mFinishReceiver = new BroadcastReceiver()
    {
      @Override
      public void onReceive(Context context, Intent intent) {
        try {
          BaseActivity2.this.finish();
          Log.i("BaseActivity", "receive finish activity, action is " + intent.getAction());
        } catch (Exception e) {
          e.printStackTrace();
        }
      } };

    @Override
    public void onDestroy()
    {
      super.onDestroy();
      // Pairs with the registration in onCreate; without it the receiver would stay registered
      // after the activity is destroyed.
      unregisterReceiver(this.mFinishReceiver);
    }

    @Override
    public void onModeChange(int oldMode, int newMode, Object data)
    {
      // Only mode -2147483647 shows the loading dialog; any other mode dismisses it, so
      // changeModeByFlag(-2147483647) serves as a show-loading call.
      if (newMode == -2147483647)
        showLoadingDialog();
      else
        dismissLoadingDialog();
    }

    @Override
    public void onPause() {
      super.onPause();
    }

    @Override
    public void onResume() {
      super.onResume();
    }

    public ModeAware pushGoneView(int mode, View... views) {
      // 8 is View.GONE; the manager applies this visibility to the views when it switches to the
      // given mode.
      this.mModeManager.addViews(mode, 8, views);

      return this;
    }

    public ModeAware pushInvisibleView(int mode, View... views) {
      // 4 is View.INVISIBLE, so these views keep their layout space while hidden.
      this.mModeManager.addViews(mode, 4, views);

      return this;
    }

    public ModeAware pushVisibleView(int mode, View... views) {
      // 0 is View.VISIBLE. Each push method returns this, so calls can be chained.
      this.mModeManager.addViews(mode, 0, views);

      return this;
    }

    /**
     * The filter lists the package name as a category, and it only accepts broadcasts whose
     * categories are all in that list.
     */
    private IntentFilter getFinishIntentFilter() {
      IntentFilter filter = new IntentFilter();
      filter.addCategory(getPackageName());
      filter.addAction("finish_activity");
      if((this.mAddReceiverAction != null) && (!"".equals(this.mAddReceiverAction)))
        filter.addAction(this.mAddReceiverAction);
      // Priority only orders delivery of ordered broadcasts; normal broadcasts ignore it.
      filter.setPriority(1000);
      return filter;
    }

    /**
     * Order matters: intent data is read before the layout is set, and views exist before
     * listeners and data are attached.
     */
    private void invokeTempletMothod(Bundle savedInstanceState) {
      getIntentData(savedInstanceState, getIntent());
      setLayout();
      init();
      setEventListener();
      loadData();
      setData();
    }

    public void setAddReceiverAction(String action)
    {
      this.mAddReceiverAction = action;
    }

    public void setContentView(int layoutResId, int flags)
    {
      // Inflated without a parent, so the root view's own layout parameters are not applied until
      // buildLayout places it.
      setContentView(getLayoutInflater().inflate(layoutResId, null, false), flags);
    }

    public void setContentView(View contentView, int flags)
    {
      AppResourceIds layoutBuilder = new AppResourceIds(this);

      // Only bit 0 of flags decides whether a title bar view is created; buildLayout receives null
      // when it is clear.
      boolean withTitleBar = (flags & 0x1) != 0;
      View titleBarView = withTitleBar ? obtainTitlebarView() : null;
      setContentView(layoutBuilder.buildLayout(contentView, titleBarView, flags));
    }

    public void setData()
    {
    }

    public void setEventListener()
    {
    }

    /**
     * On API 21 and later, makes the status and navigation bars fully transparent, with color 0,
     * so content can draw behind them.
     */
    public void setStatusBar() {
      if (Build.VERSION.SDK_INT >= 21) {
        Window window = getWindow();
        window.clearFlags(201326592);
        window.getDecorView().setSystemUiVisibility(1792);
        window.addFlags(-2147483648);
        window.setStatusBarColor(0);
        window.setNavigationBarColor(0);
      }
    }

    public void setWindowStatusBarColor(int colorResId) {
      try {
        if (Build.VERSION.SDK_INT >= 21) {
          Window window = getWindow();

          window.addFlags(-2147483648);

          // A colorResId of zero or less falls back to the fixed blue; an unknown resource id
          // throws, and the catch below leaves the bar unchanged.
          window.setStatusBarColor(colorResId <= 0 ? Color.parseColor("#3d96ff") : androidx.core.content.ContextCompat.getColor(this, colorResId));
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    public void showLoadingDialog()
    {
      // A dialog already showing is kept; otherwise a new one replaces the reference, even if an
      // old hidden one exists.
      if ((this.mLoadingDialog != null) && (this.mLoadingDialog.isShowing())) {
        return;
      }

      this.mLoadingDialog = new LoadingDialog(this);
      this.mLoadingDialog.show();

      WindowManager.LayoutParams layoutParams = this.mLoadingDialog.getWindow().getAttributes();
      // A dim amount of 0 leaves the screen behind the dialog undimmed.
      layoutParams.dimAmount = 0.0F;
      this.mLoadingDialog.getWindow().setAttributes(layoutParams);
      this.mLoadingDialog.getWindow().addFlags(2);
    }

    public void showLongToast(int resId) {
      showLongToast(getString(resId));
    }

    public void showLongToast(String message) {
      // Duration 1 is Toast.LENGTH_LONG; showShortToast passes 0, which is Toast.LENGTH_SHORT.
      showToast(message, 1);
    }

    public void showShortToast(int resId) {
      showShortToast(getString(resId));
    }

    public void showShortToast(String message) {
      showToast(message, 0);
    }

    public void showToast(int resId, int duration) {
      Toast toast = Toast.makeText(this, getString(resId), duration);

      toast.show();
    }

    public void showToast(String message, int duration) {
      Toast.makeText(this, message, duration).show();
    }

    public void toActivity(Class<?> target)
    {
      toActivity(target, false);
    }

    /**
     * Posted to the UI thread so it can be called from a background thread; finish runs only after
     * startActivity has been called.
     */
    public void toActivity(final Class<?> target, final Bundle extras, final boolean finishCurrent) {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          Intent intent = new Intent();
          intent.setClass(BaseActivity2.this, target);
          if (extras != null) {
            intent.putExtras(extras);
          }
          BaseActivity2.this.startActivity(intent);
          if (finishCurrent)
            BaseActivity2.this.finish();
        }
      });
    }

    /**
     * Same as the Bundle overload but adds no extras.
     */
    public void toActivity(final Class<?> target, final boolean finishCurrent) {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          Intent intent = new Intent();
          intent.setClass(BaseActivity2.this, target);
          BaseActivity2.this.startActivity(intent);
          if (finishCurrent)
            BaseActivity2.this.finish();
        }
      });
    }
  }
