/*
 * Stateless static helpers for text, the soft keyboard and view animation. The text checks test
 * blank or JSON-object text. readSystemProperty and isExternalStorageAvailable turn any Throwable
 * into null or false. saveSharedPreferences writes a map of strings in one synchronous commit. The
 * keyboard helpers make a field focusable, focus it and ask for the input method; three wrappers
 * do the same. The animation helpers shake a label on error and slide step views out or in, with
 * the direction mirrored by Side.
 */
package common.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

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
    // Trims before measuring, so null, "" and "   " all count as empty, unlike the untrimmed
    // TextUtils check in isValidJson.
    return text == null || text.trim().length() == 0;
  }

  public static void showSoftInput(Activity activity, EditText input)
  {
    // Does nothing if either argument is null.
    if (activity == null || input == null) {
      return;
    }
    // The focusable flags come first so that requestFocus also works on a field built as
    // non-focusable.
    input.setFocusable(true);
    input.setFocusableInTouchMode(true);
    input.requestFocus();
    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      // SHOW_IMPLICIT lets the system decline the request, so the keyboard is not guaranteed to
      // appear.
      imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }
  }

  public static String readSystemProperty(String name)
  {
    try
    {
      // A null or empty name makes System.getProperty throw, and a SecurityException can also
      // occur. The catch turns these into null, the same result as a missing property.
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
      // Only a writable mount counts: a read-only mount or an exception gives false.
      return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
    catch (Throwable e)
    {
      return false;
    }
  }

  public static void saveSharedPreferences(Context context, String name, Map<String, String> values)
  {
    // MODE_PRIVATE store named by the caller. Keys not in the map keep their old values, and a
    // null context or map throws here because nothing catches it.
    SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
    for (Map.Entry<String, String> entry : values.entrySet()) {
      editor.putString(entry.getKey(), entry.getValue());
    }
    // commit writes synchronously, so the values are on disk when this returns. Its boolean result
    // is ignored.
    editor.commit();
  }

  public static boolean isValidJson(String json)
  {
    // Null and "" are rejected before parsing. Whitespace-only text still reaches the parser and
    // fails there.
    if (TextUtils.isEmpty(json)) {
      return false;
    }
    try
    {
      // Only a JSON object passes: "[1]" or "42" throws here and yields false.
      new JSONObject(json);
      return true;
    }
    catch (Exception e)
    {
      return false;
    }
  }

  /* The wallet screens' form helpers: focus a field with the keyboard, flag an error, slide steps. */

  public static void focusInput(Activity activity, EditText input)
  {
    // focusInput, focus and showKeyboard all behave exactly like showSoftInput, including the null
    // no-op.
    showSoftInput(activity, input);
  }

  public static void focus(Activity activity, EditText input)
  {
    showSoftInput(activity, input);
  }

  public static void showKeyboard(Activity activity, EditText input)
  {
    showSoftInput(activity, input);
  }

  /** a password grid takes the focus (its first box, the first focusable child) */
  public static void focusPasswordInput(android.view.View passwordView)
  {
    passwordView.requestFocus();
  }

  /** a label turns red (error) or back to its normal colour, and shakes once on error */
  public static void showErrorState(Activity activity, android.widget.TextView label, boolean error)
  {
    if (label == null) {
      return;
    }
    // Passing false restores the normal colour, so the same call clears an earlier error.
    label.setTextColor(error ? 0xffe64340 : 0xff333333);
    if (error) {
      // Moves the label 12 px right and back. Each pass takes 60 ms, and 3 reverse repeats give
      // four passes, 0→12→0→12→0, so it ends where it started after 240 ms.
      android.view.animation.TranslateAnimation shake = new android.view.animation.TranslateAnimation(0, 12, 0, 0);
      shake.setDuration(60);
      shake.setRepeatCount(3);
      shake.setRepeatMode(android.view.animation.Animation.REVERSE);
      label.startAnimation(shake);
    }
  }

  /** a step view leaves towards the side and is hidden; listener hears the end */
  public static void slideOut(final android.view.View view, app.finance.fragment.Side side, android.view.animation.Animation.AnimationListener listener)
  {
    // Distances are in parent widths: Left ends at +1 (fully off to the right), and any other side
    // ends at −1.
    float to = side == app.finance.fragment.Side.Left ? 1f : -1f;
    android.view.animation.TranslateAnimation out = new android.view.animation.TranslateAnimation(
        android.view.animation.Animation.RELATIVE_TO_PARENT, 0f, android.view.animation.Animation.RELATIVE_TO_PARENT, to,
        android.view.animation.Animation.RELATIVE_TO_PARENT, 0f, android.view.animation.Animation.RELATIVE_TO_PARENT, 0f);
    out.setDuration(300);
    // Captures the caller's listener for the wrapper below, which adds hiding before forwarding.
    final android.view.animation.Animation.AnimationListener then = listener;
    out.setAnimationListener(new android.view.animation.Animation.AnimationListener()
    {
      public void onAnimationStart(android.view.animation.Animation animation)
      {
        if (then != null) {
          then.onAnimationStart(animation);
        }
      }

      public void onAnimationRepeat(android.view.animation.Animation animation)
      {
        if (then != null) {
          then.onAnimationRepeat(animation);
        }
      }

      public void onAnimationEnd(android.view.animation.Animation animation)
      {
        // Hidden only when the slide ends, so the view stays visible while it moves. By the time
        // the caller's onAnimationEnd runs, the view is already GONE.
        view.setVisibility(android.view.View.GONE);
        if (then != null) {
          then.onAnimationEnd(animation);
        }
      }
    });
    view.startAnimation(out);
  }

  /** a step view is shown, coming in from the side; listener hears the end */
  public static void slideIn(final android.view.View view, app.finance.fragment.Side side, android.view.animation.Animation.AnimationListener listener)
  {
    // Mirrors slideOut: with Left the new view enters from −1 while slideOut(Left) sends the old
    // one to +1, so both move the same way.
    float from = side == app.finance.fragment.Side.Left ? -1f : 1f;
    android.view.animation.TranslateAnimation in = new android.view.animation.TranslateAnimation(
        android.view.animation.Animation.RELATIVE_TO_PARENT, from, android.view.animation.Animation.RELATIVE_TO_PARENT, 0f,
        android.view.animation.Animation.RELATIVE_TO_PARENT, 0f, android.view.animation.Animation.RELATIVE_TO_PARENT, 0f);
    in.setDuration(300);
    // Unlike slideOut, the listener is set directly, and a null listener is allowed.
    in.setAnimationListener(listener);
    // Made visible first because a GONE view does not draw its animation.
    view.setVisibility(android.view.View.VISIBLE);
    view.startAnimation(in);
  }
}
