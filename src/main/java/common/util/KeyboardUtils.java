package common.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.EditText;

import app.finance.fragment.Side;

import java.util.Map;

import org.json.JSONObject;

/**
 * Small static helpers: text checks, the soft keyboard, and the stores that
 * com.alipay.apmobilesecuritysdk.f.a keeps its values in.
 */
public class KeyboardUtils
{
  public static boolean isEmpty(String text)
  {
    return text == null || text.trim().length() == 0;
  }

  public static void showSoftInput(Activity activity, EditText input)
  {
    if (activity == null || input == null) {
      return;
    }
    input.setFocusable(true);
    input.setFocusableInTouchMode(true);
    input.requestFocus();
    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }
  }

  public static String readSystemProperty(String name)
  {
    try
    {
      return System.getProperty(name);
    }
    catch (Throwable e)
    {
      return null;
    }
  }

  public static boolean isExternalStorageAvailable()
  {
    try
    {
      return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
    catch (Throwable e)
    {
      return false;
    }
  }

  public static void saveSharedPreferences(Context context, String name, Map<String, String> values)
  {
    SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
    for (Map.Entry<String, String> entry : values.entrySet()) {
      editor.putString(entry.getKey(), entry.getValue());
    }
    editor.commit();
  }

  public static boolean isValidJson(String json)
  {
    if (TextUtils.isEmpty(json)) {
      return false;
    }
    try
    {
      new JSONObject(json);
      return true;
    }
    catch (Exception e)
    {
      return false;
    }
  }
  /** Focuses the input and opens the soft keyboard (the wallet screens' name). */
  public static void showKeyboard(Activity activity, EditText input)
  {
    showSoftInput(activity, input);
  }

  public static void focusInput(Activity activity, EditText input)
  {
    showSoftInput(activity, input);
  }

  public static void focus(Activity activity, EditText input)
  {
    showSoftInput(activity, input);
  }

  /** Focuses a password view that draws its own keypad; no soft keyboard is opened. */
  public static void focusPasswordInput(View view)
  {
    if (view != null) {
      view.setFocusable(true);
      view.setFocusableInTouchMode(true);
      view.requestFocus();
    }
  }

  /** Shows the hint label; with shake, it also shakes sideways to draw the eye to an error. */
  public static void showErrorState(Activity activity, TextView label, boolean shake)
  {
    if (label == null) {
      return;
    }
    label.setVisibility(View.VISIBLE);
    if (shake) {
      TranslateAnimation animation = new TranslateAnimation(0, 10, 0, 0);
      animation.setInterpolator(new CycleInterpolator(4));
      animation.setDuration(400);
      label.startAnimation(animation);
    }
  }

  /** Slides the view in from the side opposite to side (Left: it enters from the right), then leaves it shown. */
  public static void slideIn(View view, Side side, Animation.AnimationListener listener)
  {
    if (view == null) {
      return;
    }
    float from = side == Side.Left ? 1f : -1f;
    TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, from,
        Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
    animation.setDuration(300);
    animation.setAnimationListener(listener);
    view.setVisibility(View.VISIBLE);
    view.startAnimation(animation);
  }

  /** Slides the view out towards side and hides it. */
  public static void slideOut(View view, Side side, Animation.AnimationListener listener)
  {
    if (view == null) {
      return;
    }
    float to = side == Side.Left ? -1f : 1f;
    TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f,
        Animation.RELATIVE_TO_PARENT, to, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
    animation.setDuration(300);
    animation.setAnimationListener(listener);
    view.startAnimation(animation);
    view.setVisibility(View.GONE);
  }
}
