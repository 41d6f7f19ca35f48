/*
 * Writes one value through a.a, then requires the string persisted in SharedPreferences to differ
 * from it while a read-back through a.a returns it. A missing key or a null context must give
 * null. The persisted string, placed under key k of a JSON system property, must also read back as
 * the plain value.
 */
package com.zaltevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.alipay.apmobilesecuritysdk.f.a;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A caller stores a value through the encrypted prefs helper and reads it back. */
@RunWith(RobolectricTestRunner.class)
public class EncryptedPrefsTest {
  @Test
  public void storesEncryptedAndReadsBack() {
    Context context = RuntimeEnvironment.getApplication();
    a.a(context, "secure_store", "device_id", "A-1234");

    String raw = context.getSharedPreferences("secure_store", Context.MODE_PRIVATE).getString("device_id", null);
    assertNotEquals("A-1234", raw);
    assertEquals("A-1234", a.a(context, "secure_store", "device_id"));
    assertNull(a.a(context, "secure_store", "missing"));
    assertNull(a.a((Context) null, "secure_store", "device_id"));

    System.setProperty("secure_prop", "{\"k\":\"" + raw + "\"}");
    assertEquals("A-1234", a.a("secure_prop", "k"));
  }
}
