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
}
