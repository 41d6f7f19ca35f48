/*
 * Supplies EbuyHeader as SmartRefreshLayout's default refresh header; EbuyAppLike registers it in
 * its init block.
 */
package com.android.liqiang.ebuy

import android.content.Context
import com.android.liqiang.ebuy.wedgit.EbuyHeader
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout

object HeaderCreator : DefaultRefreshHeaderCreator {
    override fun createRefreshHeader(context: Context, layout: RefreshLayout): RefreshHeader {
        return EbuyHeader(context)
    }
}
