/*
 * Shows a paged list of point records below a header row that holds two totals passed in the
 * launching intent. initView builds the multi-type adapter over mData and requests the first page.
 * Pull-to-refresh, load-more and the base refresh() all go through fetchData, which asks the
 * presenter for page pageNum. Results come back through jfPointListSuccess, which rebuilds mData
 * on page 1 and appends on later pages. pageNum is the page being requested, and loadedPageNum is
 * the last page that arrived.
 */
package com.android.liqiang.ebuy.activity.integral.member.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.android.framework.R as FrameworkR
import com.android.framework.http.IData
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.mall.membership.contract.MemberManagementDetailContract
import com.android.liqiang.ebuy.activity.mall.membership.model.MemberManagementDetailModel
import com.android.liqiang.ebuy.activity.mall.membership.presenter.MemberManagementDetailPresenter
import com.android.liqiang.ebuy.base.BaseMallPresenterActivity
import com.android.liqiang.ebuy.data.bean.MemberBean
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class IntegralDetailsActivity
    : BaseMallPresenterActivity<MemberManagementDetailPresenter, MemberManagementDetailModel>(), MemberManagementDetailContract.View,OnRefreshListener, OnLoadMoreListener {
    private lateinit var jfUserPointNum: String
    private  lateinit var jfUserConsumeNum:String
    private  lateinit var mAdapter:BaseQuickAdapter<MemberBean,BaseViewHolder>
    var pageNum =1
    // This is updated only in jfPointListSuccess. So when a load-more gets no success callback,
    // the next load-more asks for the same page again.
    private var loadedPageNum = 1
    private var mData:ArrayList<MemberBean> = ArrayList()
    override fun initView() {
        val topTitle = findViewById<TextView>(R.id.topTitle)
        topTitle.text = "积分明细"
        val down = findViewById<TextView>(R.id.topDown)
        down.visibility=View.VISIBLE
        jfUserPointNum = intent.getStringExtra("jfUserPointNum")
        jfUserConsumeNum = intent.getStringExtra("jfUserConsumeNum")
        // Type 3 uses the top layout. Types 1 and 2 share the record layout and are filled by the
        // same branch of convert.
        mAdapter = object: BaseMultiItemQuickAdapter<MemberBean, BaseViewHolder>(mData){
            init {
                addItemType(2,R.layout.item_integral_list)
                addItemType(1,R.layout.item_integral_list)
                addItemType(3,R.layout.item_integral_top)
            }

            override fun convert(helper: BaseViewHolder, item: MemberBean) {
                if (helper.itemViewType==3){
                    helper.setText(R.id.tv_consume_num,jfUserPointNum)
                     helper.setText(R.id.tv_total,jfUserConsumeNum)
                    // The header is the only item added besides the records, so a size of 1 means
                    // no records came back. In that case the ll_null placeholder is shown with its
                    // empty text.
                    if (mData.size==1){
                        helper.setGone(R.id.ll_null,true)
                    helper.setText(R.id.tv_null,"暂无积分明细记录")
                    }else{
                        helper.setGone(R.id.ll_null,false)
                    }

                }else{
                helper.setText(FrameworkR.id.tv_title,item.username)
                        .setText(R.id.tv_integral_num,"${if (item.isAdd==1) "+" else "-"}${item.operatePoint.toInt()}")
                        .setText(R.id.tv_account_num,item.jfType)
                        .setText(R.id.tv_time,item.createTime)
                        .setText(R.id.tv_description,item.jfUserRemarks)
                    // Position 0 is the header, so position 1 is the first record. Only that row
                    // shows tlv_top, while every record row shows dTv_down.
                    if (helper.adapterPosition!=1){
                        helper.setVisible(R.id.tlv_top,false)
                        helper.setVisible(R.id.dTv_down,true)
                    }else{
                        helper.setVisible(R.id.tlv_top,true)
                        helper.setVisible(R.id.dTv_down,true)
                    }
                }
            }

        }
        val recyclerView = findViewById<RecyclerView>(R.id.rvc_list)
        recyclerView.setLayoutManager(LinearLayoutManager(this,RecyclerView.VERTICAL,false))
        mAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.rvc_list))
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)
        fetchData(false)
    }
    fun fetchData(isHat: Boolean){
        presenter.selectJfPointList(null,pageNum,isHat)
    }
    override fun showPageWithConvertor(state: Boolean) {
        // The state passed in is ignored, and the base class always receives false.
        super.showPageWithConvertor(false)
    }

    override fun refresh() {
        super.refresh()
        fetchData(true)
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_integral_details
    }

    override fun jfPointListSuccess(data: IData<MutableList<MemberBean>>) {
        // A first-page result replaces everything: mData is cleared and a new header item is put
        // at index 0 before the records.
        if (pageNum==1){
            mData.clear()
            // type 3 is the header row showing the point totals
            var preposeBean=MemberBean()
            preposeBean.type=3
            mData.add(preposeBean)
        }
        mData.addAll(data.data!!)
        mAdapter.notifyDataSetChanged()
        loadedPageNum = pageNum
    }

    override fun getRefreshLayout(): RefreshLayout? {
        return findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    }



    override fun jfuserAddJfUserPoint() {
        TODO("老接口回调 新接口不用 implemented")
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The next page is counted from loadedPageNum rather than pageNum, so it follows the last
        // page that actually arrived.
        pageNum = loadedPageNum + 1
        fetchData(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting to 1 makes jfPointListSuccess clear mData and rebuild the header when the
        // result comes back.
        pageNum=1
        fetchData(false)
    }

}
