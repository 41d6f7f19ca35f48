// Stand-in for Banner 2.x (com.ms:banner, songhanghang): holder.BannerViewHolder, makes a page's view
// and binds one item to it.
package com.ms.banner.holder;

import android.content.Context;
import android.view.View;

public interface BannerViewHolder<T> {
    View createView(Context context);

    void onBind(Context context, int position, T data);
}
