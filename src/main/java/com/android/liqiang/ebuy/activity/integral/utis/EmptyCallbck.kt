/*
 * Supplies a LoadSir empty-state page. The library inflates item_empty_view, then onViewCreate
 * loads drawableRes into the icon through Glide and puts text into the label. Both are vars that
 * are read when the view is created.
 */
package com.android.liqiang.ebuy.activity.integral.utis

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.common.core.base.GlideApp
import com.android.liqiang.ebuy.R
import com.kingja.loadsir.callback.Callback

class EmptyCallbck(var drawableRes: Int, var text: String) : Callback() {

    override fun onCreateView(): Int = R.layout.item_empty_view

    override fun onViewCreate(context: Context?, view: View?) {
        super.onViewCreate(context, view)
        // Context and view are force-unwrapped, so a null from the library throws here.
        val img: ImageView = view!!.findViewById(R.id.iv_empty_icon)
        GlideApp.with(context!!)
                .loadResourceId(drawableRes)
                .skipMemoryCache(false)
                .into(img)

        view.findViewById<TextView>(R.id.m_tv_empty).text = text
    }

}
