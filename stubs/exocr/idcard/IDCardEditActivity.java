// Stand-in for the EXOCR SDK's ID-card edit screen (exocr.idcard.IDCardEditActivity, vendor SDK
// with native code, not served): the screen where the recognised card fields are corrected; the
// wallet's helpers look its views up by name.
package exocr.idcard;

import android.app.Activity;

public class IDCardEditActivity extends Activity {
}
