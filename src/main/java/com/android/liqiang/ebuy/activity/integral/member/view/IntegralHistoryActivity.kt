/*
 * Shows one member's point history as a paged list under a header card of member details, and
 * opens screens to edit the member or change their points. initView reads the member from the
 * starting intent, builds a two-type adapter over mData and asks the presenter for page 1.
 * SelectJfUserLogListSucess puts a fresh header at index 0 when the response is for page 1, and
 * appends the records on every page. pageSize is the page being requested and loadedPage is the
 * last one that arrived, so pull-to-refresh resets to 1 and load-more asks for loadedPage + 1.
 * Member fields edited elsewhere come back through onActivityResult and bus events, which update
 * the fields and rebind the header.
 */
package com.android.liqiang.ebuy.activity.integral.member.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.squareup.otto.Subscribe
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import com.android.framework.http.IData
import com.android.framework.util.IEvent
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.integral.member.bean.IntegralHistoryBean
import com.android.liqiang.ebuy.activity.integral.member.contract.IntegralHistoryContract
import com.android.liqiang.ebuy.activity.integral.member.model.IntegralHistoryModel
import com.android.liqiang.ebuy.activity.integral.member.presenter.IntegralHistoryPresenter
import com.android.liqiang.ebuy.activity.mall.membership.view.AddScoreActivity
import com.android.liqiang.ebuy.base.BaseMallPresenterActivity
import kotlinx.android.synthetic.main.activity_recycler_bottom_manage.*

class IntegralHistoryActivity : BaseMallPresenterActivity<IntegralHistoryPresenter, IntegralHistoryModel>(), IntegralHistoryContract.View, OnRefreshListener, OnLoadMoreListener {

    // Page number sent with the next request, not a count of items. It starts at 1, and when it is
    // 1 a successful response replaces the list instead of adding to it.
    var pageSize = 1
    // Last page whose response was appended. Load-more builds on this rather than on pageSize, so
    // after a failed load-more this stays the same and the next attempt asks for the same page
    // again.
    private var loadedPage = 1
    lateinit var id: String
    private lateinit var mAdapter: BaseMultiItemQuickAdapter<IntegralHistoryBean, BaseViewHolder>
    // Backing list the adapter was created with, so changes here show after notifyDataSetChanged.
    // Once page 1 has loaded, index 0 is the header item and the records follow it.
    var mData = ArrayList<IntegralHistoryBean>()

    lateinit var username: String
    lateinit var createTime: String
    var remainPoint: Double = 0.0
    var jfUserType: Int = 0

    var sex: String? = null
    var industryName: String? = null
    var jfUserRemarks: String? = null

    override fun getLayoutId() = R.layout.activity_recycler_bottom_manage


    override fun initView() {
        // id, phone and createTime go into non-null properties, so the starting intent must carry
        // them. Sex, industry name and remarks may be absent and stay null, and missing numbers
        // default to 0.
        id = intent.getStringExtra(IntegralHistoryActivity.id)
        username = intent.getStringExtra(IntegralHistoryActivity.phone)
        createTime = intent.getStringExtra(IntegralHistoryActivity.createTime)
        remainPoint = intent.getDoubleExtra(IntegralHistoryActivity.remainPoint, 0.0)
        jfUserType = intent.getIntExtra(IntegralHistoryActivity.jfUserType, 0)
        sex = intent.getStringExtra(IntegralHistoryActivity.sex)
        industryName = intent.getStringExtra(IntegralHistoryActivity.industryName)
        jfUserRemarks = intent.getStringExtra(IntegralHistoryActivity.jfUserRemarks)
        topTitle.text = "会员积分记录"
        topDown.visibility = View.VISIBLE
        topDown.text = "修改"
        var color = ContextCompat.getColor(this, R.color.color_brand)
        topDown.setTextColor(color)
        topDown.setTextSize(16f)
        // Opens the member-edit screen with the current member fields, using request code 100,
        // which is the code onActivityResult checks.
        topDown.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var bundle = Bundle()
                bundle.putString(IntegralHistoryActivity.phone, username)
                bundle.putString(IntegralHistoryActivity.id, id)
                bundle.putString(IntegralHistoryActivity.sex, sex)
                bundle.putString(IntegralHistoryActivity.industryName, industryName)
                bundle.putString(IntegralHistoryActivity.jfUserRemarks, jfUserRemarks)
                var intent = Intent(this@IntegralHistoryActivity, ModifyMemberInformationActivity::class.java)
                intent.putExtras(bundle)
                startActivityForResult(intent, 100)
            }

        })
        // The header takes no member data from its bean. Type 1 binding reads the activity's
        // fields, so changing a field and calling notifyDataSetChanged is enough to redraw it.
        mAdapter = object : BaseMultiItemQuickAdapter<IntegralHistoryBean, BaseViewHolder>(mData) {

            init {
                //多布局类型 按照item、区分多种布局
                addItemType(0, R.layout.item_recycler_integral_history_list)
                // 头item布局类型
                addItemType(1, R.layout.item_recycler_integral_history_manage)
            }

            override fun convert(helper: BaseViewHolder, item: IntegralHistoryBean) {
                when (helper.itemViewType) {
                    0 -> {
                        // Points are shown with toInt, which drops the fraction, so a resultPoint
                        // of 12.7 shows as 12.
                        helper.setText(R.id.tv_title, item.jfType)
                                .setText(R.id.tv_surplus, item.resultPoint.toInt().toString())
                                .setText(R.id.tv_time, item.createTime)
                        // The sign comes only from isAdd. A value of 1 gives a plus and any other
                        // value a minus, so an operatePoint of 5.0 with isAdd 0 shows as -5.
                        if (item.isAdd == 1) {
                            helper.setText(R.id.tv_content, "+" + item.operatePoint.toInt().toString())
                        } else {
                            helper.setText(R.id.tv_content, "-" + item.operatePoint.toInt().toString())
                        }
                    }


                    1 -> {
                        //头item布局类型
                        helper.addOnClickListener(R.id.iv_open)
                        helper.addOnClickListener(R.id.iv_close)

                        helper.setText(R.id.tv_name, username)
                        helper.setText(R.id.tv_time, createTime)
                        helper.setText(R.id.tv_sex, sex)
                        helper.setText(R.id.tv_type, industryName)
                        helper.setText(R.id.tv_remark, jfUserRemarks)
                        // A jfUserType of 1 shows as created by the shop owner. A 0, which is the
                        // default when the extra is missing, and every other value show as
                        // self-registered.
                        if (jfUserType == 1) {
                            helper.setText(R.id.tv_creation, "店主创建")
                        } else {
                            helper.setText(R.id.tv_creation, "自主注册")
                        }
                        helper.setText(R.id.tv_Integral, remainPoint.toInt().toString())


                        // findViewById here belongs to the activity, not to helper, so it searches
                        // the whole window, including ll_bottom_manage outside the list.
                        helper.getView<View>(R.id.iv_open).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // Expanding hides and disables the open arrow, hides the bottom
                                // bar, and shows the three extra detail rows and the close arrow.
                                // The close listener below reverses each of these steps.
                                findViewById<ImageView>(R.id.iv_open).visibility = View.INVISIBLE

                                findViewById<ImageView>(R.id.iv_open).isEnabled = false
                                findViewById<View>(R.id.ll_bottom_manage).visibility = View.GONE
                                findViewById<RelativeLayout>(R.id.rl_address).visibility = View.VISIBLE
                                findViewById<RelativeLayout>(R.id.rl3).visibility = View.VISIBLE
                                findViewById<RelativeLayout>(R.id.rl4).visibility = View.VISIBLE
                                findViewById<ImageView>(R.id.iv_close).visibility = View.VISIBLE

                            }
                        })

                        helper.getView<View>(R.id.iv_close).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                findViewById<ImageView>(R.id.iv_close).visibility = View.GONE
                                findViewById<View>(R.id.ll_bottom_manage).visibility = View.VISIBLE
                                findViewById<RelativeLayout>(R.id.rl_address).visibility = View.GONE
                                findViewById<RelativeLayout>(R.id.rl3).visibility = View.GONE
                                findViewById<RelativeLayout>(R.id.rl4).visibility = View.GONE
                                findViewById<ImageView>(R.id.iv_open).visibility = View.VISIBLE
                                findViewById<ImageView>(R.id.iv_open).isEnabled = true

                            }
                        })
                        // A list of size 1 holds only the header, which means the member has no
                        // records, so the empty-state block is shown inside the header.
                        if (mData.size == 1) {
                            helper.setGone(R.id.ll_empty, true)
                            helper.setText(R.id.tv_message, "暂无积分明细")
                        }
                        else{
                            helper.setGone(R.id.ll_empty, false)
                        }
                    }
                }


            }
        }

        // Vertical list with a thin divider between rows. bindToRecyclerView attaches the adapter
        // to rvc_list.
        rvc_list.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        var decoration: DividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        decoration.setDrawable(resources.getDrawable(R.drawable.shape_divider_vertical_color_F0F0F0_height_0_5))
        rvc_list.addItemDecoration(decoration)
        mAdapter.bindToRecyclerView(rvc_list)

        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        // The first load asks for page 1 and passes false as the last argument, like onRetry,
        // onLoadMore and onRefresh do. Only refresh passes true.
        getPresenter().SelectJfUserLogList(pageSize, id, false)
    }

    override fun onRetry() {
        super.onRetry()
        // Repeats the request for pageSize, which after a failed load-more is the page that
        // failed.
        getPresenter().SelectJfUserLogList(pageSize, id, false)
    }

    /**
     * 减积分
     */
    fun subtractIntegral(view: View) {
        // Mode 0 opens the points screen for subtracting, and addIntegral sends the same extras
        // with mode 1. That screen is started without a request code, so no result reaches
        // onActivityResult. In this class the balance only changes through the
        // ON_CHANGE_MEMBERSCORE event.
        var bundle = Bundle()
        bundle.putDouble(IntegralHistoryActivity.remainPoint, remainPoint)
        bundle.putInt("mode", 0)
        bundle.putString(IntegralHistoryActivity.id, id)
        bundle.putString(IntegralHistoryActivity.phone, username)
        var intent = Intent(this, AddScoreActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * 加积分
     */
    fun addIntegral(view: View) {
        var bundle = Bundle()
        bundle.putDouble(IntegralHistoryActivity.remainPoint, remainPoint)
        bundle.putInt("mode", 1)
        bundle.putString(IntegralHistoryActivity.id, id)
        bundle.putString(IntegralHistoryActivity.phone, username)
        var intent = Intent(this, AddScoreActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    // Request code 100 matches the one used when opening ModifyMemberInformationActivity. If no
    // result intent comes back, the remarks are kept.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result intent on request 100 replaces the remarks, whatever the result code. If that
        // intent lacks the remarks extra, the remarks become null.
        if (requestCode == 100 && data != null) {
            jfUserRemarks = data?.getStringExtra(IntegralHistoryActivity.jfUserRemarks)
            mAdapter.notifyDataSetChanged()
        }
    }


    // pageSize is read here as the page this response belongs to. For page 1, the old list and
    // header are dropped and a new header is put first, then the records are appended. data.data
    // must not be null, or the !! throws.
    override fun SelectJfUserLogListSucess(data: IData<MutableList<IntegralHistoryBean>>) {
        if (pageSize == 1) {
            mData.clear()
            val bean = IntegralHistoryBean()
            bean.type = 1
            mData.add(bean)
        }
        mData.addAll(data.data!!)
        mAdapter.notifyDataSetChanged()
        // This is set only after a success, so the next page that onLoadMore asks for follows the
        // last page actually shown.
        loadedPage = pageSize
    }

    override fun showPageWithConvertor(show: Boolean) {
        // Always passes false to the base class, whatever show is.
        super.showPageWithConvertor(false)
    }

    override fun refresh() {
        super.refresh()
        // Reloads the current pageSize rather than page 1, and is the only request here that
        // passes true.
        getPresenter().SelectJfUserLogList(pageSize, id, true)
    }

    // Supplies the refresh layout from activity_recycler_bottom_manage to the base class.
    override fun getRefreshLayout(): RefreshLayout {
        return refreshLayout
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // For example, after pages 1 and 2 have loaded, loadedPage is 2, so this asks for page 3,
        // and its records are appended after the existing ones.
        pageSize = loadedPage + 1
        getPresenter().SelectJfUserLogList(pageSize, id, false)

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting to 1 makes the success handler clear the list and rebuild the header instead
        // of appending.
        pageSize = 1
        getPresenter().SelectJfUserLogList(pageSize, id, false)

    }

    @Subscribe
    fun onEvent(event: IEvent) {
        // mObj is cast to the type each tag expects, so an event with a matching tag but a
        // different payload type throws a ClassCastException.
        if ("ON_CHANGE_MEMBERSCORE" == event.mTag) {
            remainPoint = event.mObj as Double
            // Writing the balance back into the intent keeps the starting extras in step with the
            // new value, so anything that reads the intent later sees it.
            intent.putExtra(IntegralHistoryActivity.remainPoint, remainPoint)
            // The list is reloaded from page 1, so it is cleared and the header rebuilt.
            pageSize = 1
            getPresenter().SelectJfUserLogList(pageSize, id, false)
        } else if ("ON_CHANGE_SEX" == event.mTag) {
            sex = event.mObj as String
            // Sex and industry name show only in the header, so rebinding is enough and no reload
            // is needed.
            mAdapter.notifyDataSetChanged()
        } else if ("ON_CHANGE_INDUSTRYNAME".equals(event.mTag)) {
            industryName = event.mObj as String
            mAdapter.notifyDataSetChanged()
        }
    }

    // Extra keys shared with the screens this one opens, so the names must match what those
    // screens read. The keys named like a property of the screen are getters: as constants their
    // static fields would clash with the screen's own fields of the same name on the JVM.
    companion object {
        val id get() = "id"
        const val phone = "phone"
        val createTime get() = "createTime"
        const val remainPoint = "remainPoint"
        const val jfUserType = "jfUserType"

        val sex get() = "sex"
        val industryName get() = "industryName"
        val jfUserRemarks get() = "jfUserRemarks"
    }

}
