/*
 * Implements the category Model with a single call that returns
 * ApiService.cacheApi.categorySelectAll() unchanged, adding no request body or mapping.
 */
package com.android.liqiang.ebuy.fragment.home.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.cache.MenuBean
import com.android.liqiang.ebuy.fragment.home.contract.CategoryContract
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable

class CategoryModel:BaseModel(),CategoryContract.Model {
    override fun categorySelectAll(): Observable<IData<MutableList<MenuBean>>> {
        return ApiService.cacheApi.categorySelectAll()
    }
}
