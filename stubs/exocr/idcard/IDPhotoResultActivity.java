// Stand-in for the EXOCR SDK's ID-card photo result screen (exocr.idcard.IDPhotoResultActivity,
// vendor SDK with native code, not served): shows the straightened card photo; the wallet's
// helpers look its views up by name.
package exocr.idcard;

import android.app.Activity;

public class IDPhotoResultActivity extends Activity {
}
