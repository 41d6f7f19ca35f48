/*
 * Shows allowance records as a paged list whose source depends on type: 0 loads business pages,
 * and any other value loads member pages. create stores type in the arguments and initView reads
 * it back, so every request method relies on initView having run first. Both success callbacks
 * share the same replace-or-append logic keyed on pageNum, and loadedPageNum tracks the last page
 * received.
 */
package com.android.liqiang.ebuy.fragment.allowance.view

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.ui.ImageLoader
import app.chat.ui.ShopUtils
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.android.framework.http.IData
import com.android.framework.util.ITools
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.base.BasePresenterFragment
import com.android.liqiang.ebuy.data.bean.AllowanceYGBean
import com.android.liqiang.ebuy.fragment.allowance.contract.IMyAllowanceYGContract
import com.android.liqiang.ebuy.fragment.allowance.model.MyAllowanceYGModel
import com.android.liqiang.ebuy.fragment.allowance.presenter.MyAllowanceYGPresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class MyAllowanceYGFragment : BasePresenterFragment<MyAllowanceYGPresenter, MyAllowanceYGModel>(),IMyAllowanceYGContract.View,com.scwang.smartrefresh.layout.listener.OnRefreshListener,OnLoadMoreListener{
    lateinit var commonAdapter: BaseQuickAdapter<AllowanceYGBean,com.chad.library.adapter.base.BaseViewHolder>
    /**
     * Stays 0 when arguments are absent or lack the key, since getInt then returns 0.
     */
    var type = 0
    var pageNum = 1
    /**
     * Set only after a page arrives; load-more asks for loadedPageNum + 1, so a failed request is
     * retried, e.g. page 3 again after pages 1 and 2.
     */
    private var loadedPageNum = 1
    /**
     * Re-requests pageNum with isShowLoading true; a pageNum above 1 makes the result append
     * rather than replace.
     */
    override fun refresh() {
        if (type==0){
            presenter.businessPage(pageNum,true)
        }else{
            presenter.memberPage(pageNum,true)
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        pageNum = loadedPageNum + 1
        if (type==0){
            presenter.businessPage(pageNum,false)
        }else{
            presenter.memberPage(pageNum,false)
        }
    }

    /**
     * Starts over at page 1, so whichever callback answers replaces the list.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNum = 1
        if (type==0){
            presenter.businessPage(pageNum,false)
        }else{
            presenter.memberPage(pageNum,false)
        }
    }

    companion object {
        /**
         * Puts type under the "type" key that initView reads; a fragment made with the plain
         * constructor gets type 0.
         */
        fun create(type:Int): MyAllowanceYGFragment {
            val fragment = MyAllowanceYGFragment()
            val bundle = Bundle()
            bundle.putInt("type",type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * With pageNum 1 the list is replaced; otherwise non-null rows are appended, and a null page
     * is still counted as loaded.
     */
    override fun businessPageSuccess(data: IData<List<AllowanceYGBean>>) {
        if(pageNum==1){
            commonAdapter.setNewData(data.data)
        }else{
            data.data?.let { commonAdapter.addData(it) }
        }
        loadedPageNum = pageNum
    }

    /**
     * Identical to businessPageSuccess; changes to paging must be made in both.
     */
    override fun memberPageSuccess(data: IData<List<AllowanceYGBean>>) {
        if(pageNum==1){
            commonAdapter.setNewData(data.data)
        }else{
            data.data?.let { commonAdapter.addData(it) }
        }
        loadedPageNum = pageNum
    }

    override fun initView() {
        arguments?.run {
            type=getInt("type")
        }
        // Both listener setters are named "a"; the casts pick the overload
        view!!.findViewById<SmartRefreshLayout>(R.id.srl_allowance_one).setOnRefreshListener(this as com.scwang.smartrefresh.layout.listener.OnRefreshListener)
        view!!.findViewById<SmartRefreshLayout>(R.id.srl_allowance_one).setOnLoadMoreListener(this as OnLoadMoreListener)
        view!!.findViewById<RecyclerView>(R.id.rv_allowance_one).also {
            it.layoutManager = LinearLayoutManager(activity )
            // Rows fill R.layout.yangong_allowance_item with avatar, nickname, amount in yuan,
            // operatePoint and creation time.
            commonAdapter = object : BaseQuickAdapter<AllowanceYGBean, com.chad.library.adapter.base.BaseViewHolder>(R.layout.yangong_allowance_item){
                override fun convert(helper: com.chad.library.adapter.base.BaseViewHolder, bean: AllowanceYGBean) {
                    ImageLoader.loadImageWithOptions(
                        helper.getView(R.id.tv_image),bean.userHeadIcourl,R.drawable.ic_default_head
                    )
                    // createTime!! throws for a record without a creation time.
                    helper.setText(R.id.tv_order_num, ITools.valueString(bean.nickname))
                        .setText(R.id.tv_allowance_price,AppUtils.newBuilderOf("金额:").append(ITools.valueString( ShopUtils.instance.formatPrice(bean.payPrice)+"元")).toString())
                        .setText(R.id.tv_allowance_allowance, ITools.valueString(ShopUtils.instance.formatPrice(bean.operatePoint)))
                        .setText(R.id.tv_allowance_time, ShopUtils.instance.concat("购买时间：",ShopUtils.instance.formatDate(bean.createTime!!,false)))
                }
            }
            commonAdapter.bindToRecyclerView(view!!.findViewById(R.id.rv_allowance_one))
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_my_allowance
    /**
     * Same refresh layout that initView attaches the listeners to, looked up again on each call.
     */
    override fun getRefreshLayout(): RefreshLayout = view!!.findViewById<SmartRefreshLayout>(R.id.srl_allowance_one)

}
