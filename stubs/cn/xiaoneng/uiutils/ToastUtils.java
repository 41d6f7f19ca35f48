// Stand-in for the Xiaoneng (Ntalker) chat SDK: its toast helper.
package cn.xiaoneng.uiutils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
