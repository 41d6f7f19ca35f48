/*
 * Stores and reads encrypted string values in two places: an app's shared preferences, and a JSON
 * object kept in a Java system property that is also written to a file on external storage. Every
 * write encrypts with CipherUtil.getKey() and every read decrypts with the same key, so a value
 * can only be read back where the same key is in effect. All errors are swallowed: readers return
 * null, and writers silently skip the store. The two system-property methods lock on the class, so
 * a read-merge-write cannot interleave with another one.
 */
package com.alipay.apmobilesecuritysdk.f;

import android.content.Context;
import android.os.Environment;

import common.util.KeyboardUtils;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import security.crypto.CipherUtil;

public class a
{
  /**
   * Returns null when the context is null, a name is empty, the stored text is empty, or
   * decryption throws.
   */
  public static String a(Context context, String prefsName, String key)
  {
    String result = null;
    if (context != null && !KeyboardUtils.isEmpty(prefsName) && !KeyboardUtils.isEmpty(key))
    {
      try
      {
        // A missing key reads as the empty string.
        String stored = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, "");
        if (KeyboardUtils.isEmpty(stored)) {
          return null;
        }
        result = CipherUtil.decrypt(CipherUtil.getKey(), stored);
      }
      catch (Throwable e) {}
    }
    return result;
  }
  
  /**
   * Parses the property as JSON and decrypts the entry under key, returning null if the property
   * is empty.
   */
  public static String a(String propertyName, String key)
  {
    synchronized (a.class)
    {
      if (KeyboardUtils.isEmpty(propertyName) || KeyboardUtils.isEmpty(key)) {
        return null;
      }
      try
      {
        String json = KeyboardUtils.readSystemProperty(propertyName);
        if (!KeyboardUtils.isEmpty(json))
        {
          // JSONObject.getString throws when the key is absent; the catch below turns that into
          // null.
          String stored = new JSONObject(json).getString(key);
          if (KeyboardUtils.isEmpty(stored)) {
            return null;
          }
          return CipherUtil.decrypt(CipherUtil.getKey(), stored);
        }
      }
      catch (Throwable e)
      {
        return null;
      }
    }
    return null;
  }
  
  /**
   * Nothing is written if encryption or saving throws, so an earlier value for the key stays in
   * place.
   */
  public static void a(Context context, String prefsName, String key, String value)
  {
    if (!KeyboardUtils.isEmpty(prefsName) && !KeyboardUtils.isEmpty(key) && context != null)
    {
      try
      {
        String encrypted = CipherUtil.encrypt(CipherUtil.getKey(), value);
        Map<String, String> values = new HashMap<>();
        values.put(key, encrypted);
        KeyboardUtils.saveSharedPreferences(context, prefsName, values);
      }
      catch (Throwable e) {}
    }
  }
  
  /**
   * Merges one encrypted entry into the existing property JSON, so other keys survive the write.
   */
  public static void a(String propertyName, String key, String value)
  {
    synchronized (a.class)
    {
      if (!KeyboardUtils.isEmpty(propertyName) && !KeyboardUtils.isEmpty(key))
      {
        try
        {
          String json = KeyboardUtils.readSystemProperty(propertyName);
          JSONObject jsonObject = new JSONObject();
          // Text that is not valid JSON is replaced by a fresh object, which drops every earlier
          // key.
          if (KeyboardUtils.isValidJson(json)) {
            try
            {
              jsonObject = new JSONObject(json);
            }
            catch (Exception e)
            {
              jsonObject = new JSONObject();
            }
          }
          jsonObject.put(key, CipherUtil.encrypt(CipherUtil.getKey(), value));
          String merged = jsonObject.toString();
          // Stores the merged copy in the system property and in the external config file
          try
          {
            // A failure here does not stop the file write below.
            System.setProperty(propertyName, merged);
          }
          catch (Throwable e) {}
          if (KeyboardUtils.isExternalStorageAvailable())
          {
            // The path is relative to the external storage root; for example, propertyName "cfg"
            // gives ".SystemConfig/cfg".
            String configPath = ".SystemConfig" + File.separator + propertyName;
            try
            {
              if (KeyboardUtils.isExternalStorageAvailable())
              {
                File configFile = new File(Environment.getExternalStorageDirectory(), configPath);
                File parentDir = configFile.getParentFile();
                if (parentDir != null && !parentDir.exists()) {
                  parentDir.mkdirs();
                }
                // The false argument overwrites the file with the full merged JSON instead of
                // appending.
                FileWriter writer = new FileWriter(configFile, false);
                try
                {
                  writer.write(merged);
                }
                finally
                {
                  writer.close();
                }
              }
            }
            catch (Exception e) {}
          }
        }
        catch (Throwable e) {}
      }
    }
  }
}
