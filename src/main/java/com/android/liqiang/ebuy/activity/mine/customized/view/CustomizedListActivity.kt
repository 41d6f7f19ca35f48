/*
 * Shows a paged list of custom order records with pull-to-refresh and load-more, fetched through
 * CustomListPresenter. pageNo holds the page last requested and loadedPageNo the page last
 * applied. The success callback replaces the adapter data when pageNo is 1 and appends otherwise.
 * Tapping a row opens the goods by modelId, and tapping fl_state opens CustomizedDetailActivity
 * with the record.
 */
package com.android.liqiang.ebuy.activity.mine.customized.view

import app.common.core.base.GlideApp
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.ui.ShopUtils
import app.loadsir.BooleanCallbackConvertor
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.android.framework.http.IData
import com.android.framework.util.ITools
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.mine.customized.CustomizedDetailActivity
import com.android.liqiang.ebuy.activity.mine.customized.contract.CustomListRequestContract
import com.android.liqiang.ebuy.activity.mine.customized.model.CustomListModel
import com.android.liqiang.ebuy.activity.mine.customized.presenter.CustomListPresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.data.bean.AppCustomRecordListBean
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import kotlinx.android.synthetic.main.activity_customized_list.*

class CustomizedListActivity : BasePresenterActivity<CustomListPresenter,CustomListModel>(),
        CustomListRequestContract.View ,com.scwang.smartrefresh.layout.listener.OnRefreshListener ,OnLoadMoreListener{

    // The page of the request last sent; onRequestCustomListSuccess reads it to choose between
    // replacing and appending.
    private var pageNo = 1
    // The last page whose data reached the adapter; only onRequestCustomListSuccess updates it.
    private var loadedPageNo = 1
    override fun getLayoutId(): Int {
        return R.layout.activity_customized_list
    }

    override fun getLoadSir(): LoadService<Boolean> {
        // Wraps the refresh layout in a LoadSir service; tapping retry calls onRetry.
        return LoadSir.getDefault().register(rl_refreshlayout,
                {
                    onRetry()
                }, BooleanCallbackConvertor()) as LoadService<Boolean>
    }

    override fun getRefreshLayout(): RefreshLayout? {
        return rl_refreshlayout
    }

    override fun initView() {
        //标题
        findViewById<TextView>(R.id.topTitle).text = "定制订单"
        findViewById<RelativeLayout>(R.id.rl_calendar_white).visibility = View.VISIBLE
        AppUtils.loadWithOptions(
                R.mipmap.chat_custom_service,
                GlideApp.with(findViewById<ImageView>(R.id.iv_top_right_icon).context),
                false,
                findViewById<ImageView>(R.id.iv_top_right_icon)
        )

        // This activity is both listener, so a pull-down goes to onRefresh and a pull-up to
        // onLoadMore.
        rl_refreshlayout.setOnRefreshListener(this)
        rl_refreshlayout.setOnLoadMoreListener(this)
        //recycleview
        rv_recyclerview.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_recyclerview.isNestedScrollingEnabled = false
        goodsListAdapter = object : BaseQuickAdapter<AppCustomRecordListBean,
                BaseViewHolder>(R.layout.sp_item_custom_list) {
            override fun convert(helper: BaseViewHolder, item: AppCustomRecordListBean) {
                val ivGoodsImg = helper.getView<ImageView>(R.id.pinkImg)
                AppUtils.loadWithError(
                        AppUtils.loadImage(
                                ivGoodsImg,
                                ITools.valueString(item.imgurl)
                        ),
                        R.mipmap.shop_bg_default,
                        false,
                        ivGoodsImg
                )
                // Only fl_state is registered for child clicks, which feeds
                // setOnItemChildClickListener below.
                helper.setText(R.id.tvGoodsName, ITools.valueString(item.modelName))
                        .setText(
                                R.id.tvGoodsPrice,
                                "${ITools.valueString(item.customPrice)}元"
                        )
                        .setText(R.id.tvGoodsCount, "定制数量   x${item.customNum}")
                        .setText(
                                R.id.tvStatus,
                                if (ITools.valueString(item.status) == "1") "已受理" else "受理中"
                        )
                        .addOnClickListener(R.id.fl_state)
                //设置颜色
                val tvStatus = helper.getView<TextView>(R.id.tvStatus)
                // The label above compares status as a string to "1", while the color compares it
                // as a number; status 1 gets c_333333, and anything else gets c_f05274.
                if (item.status==1){
                    tvStatus.setTextColor(resources.getColor(R.color.c_333333))
                }else{
                    tvStatus.setTextColor(resources.getColor(R.color.c_f05274))
                }
            }
        }
        // Attaches the adapter to the recycler view before the click listeners are set on it.
        goodsListAdapter.bindToRecyclerView(rv_recyclerview)
        // A row tap passes the record's modelId, as a string, with the tag "whichCustomArea" to
        // openGoods.
        goodsListAdapter.setOnItemClickListener { adapter, _, position ->
            openGoods(
                    ITools.valueString((adapter.getItem(position) as AppCustomRecordListBean).modelId),
                    "whichCustomArea"
            )
        }
        //按钮
        goodsListAdapter.setOnItemChildClickListener { adapter, view, position ->
            //按钮
            (adapter.getItem(position) as AppCustomRecordListBean?).let {
                // The whole record goes to CustomizedDetailActivity as a Parcelable under the key
                // "AppCustomRecordListBean".
                val bundle = Bundle()
                bundle.putParcelable("AppCustomRecordListBean", it)
                startActivity(
                    CustomizedDetailActivity::class.java,
                    bundle
                )
            }
        }

        //点击联系客服
        findViewById<RelativeLayout>(R.id.rl_calendar_white).clicks {
            ShopUtils.instance.callCustomerService(this)
        }
        // pageNo is still 1 here, so the first response replaces the adapter data.
        refresh()
    }

    /**
     * 加载更多订单数据
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Counts from the last loaded page rather than pageNo, so a failed load-more asks for the
        // same page next time; e.g. with loadedPageNo 2 it requests 3, and if 3 fails the next
        // pull asks for 3 again.
        pageNo = loadedPageNo + 1
        presenter.selectMyAppCustomList("",pageNo,false)
    }

    /**
     * 刷新
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // A pull-down restarts at page 1 without the loading view, and the response then replaces
        // the list.
        pageNo = 1
        presenter.selectMyAppCustomList("",pageNo,false)
    }

    /**订单商品列表适配器*/
    lateinit var goodsListAdapter: BaseQuickAdapter<AppCustomRecordListBean, BaseViewHolder>

    override fun onRequestCustomListSuccess(data: IData<List<AppCustomRecordListBean>>) {
        //查询定制商品列表成功
        if (pageNo == 1){
            // Page 1 replaces the list, passing data.data as is, including null.
            goodsListAdapter.setNewData(data.data)
        }else{
            // Later pages append, and a null data list appends nothing.
            data.data?.let { list-> goodsListAdapter.addData(list) }
        }
        // Recorded only on success, so load-more continues from the last page that arrived.
        loadedPageNo = pageNo
    }

    override fun refresh() {
        // The base refresh runs first; then the request goes out for the current pageNo with the
        // loading view shown, and pageNo is not reset here.
        super.refresh()
        presenter.selectMyAppCustomList("",pageNo,true)
    }

}
