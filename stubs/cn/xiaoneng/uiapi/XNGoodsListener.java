// Stand-in for the Xiaoneng (Ntalker) chat SDK: binds the goods card shown in the chat head bar.
package cn.xiaoneng.uiapi;

import android.view.View;

public interface XNGoodsListener {
    void setViewByIDListener(View view);
}
