package com.android.liqiang.ebuy

import android.content.Context
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter

object FooterCreator : DefaultRefreshFooterCreator {
    override fun createRefreshFooter(context: Context, layout: RefreshLayout): RefreshFooter {
        // The cast requires setDrawableSize(20f) to return a ClassicsFooter; any other type throws
        // ClassCastException.
        return ClassicsFooter(context).setDrawableSize(20f) as ClassicsFooter
    }
}
