/*
 * Edits one goods entry: it reads the goods id and sort number from the launching intent, asks the
 * presenter for the goods' point rows and shows them through the list adapter. A parallel list of
 * post beans is kept in step with those rows by index, and the adapter's content callback fills it
 * as the user types. Delete goes through a confirmation dialog to the presenter, while update
 * completes unedited rows from the loaded data and sends them with the listing flag and sort
 * number. Both success callbacks show a toast and close the screen.
 */
package com.android.liqiang.ebuy.activity.mine.grounding.view

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import app.home.widget.GoodsEditAdapter
import app.dialog.ConfirmDialog

import com.android.framework.external.IBind
import com.android.framework.http.IData
import com.android.framework.util.ITools
import com.android.framework.wedgit.IToast
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.mine.grounding.contract.IGoodsOverManageEditActivityContract
import com.android.liqiang.ebuy.activity.mine.grounding.model.GoodsOverManageEditModel
import com.android.liqiang.ebuy.activity.mine.grounding.presenter.GoodsOverManageEditPresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.data.bean.CommonBean
import com.android.liqiang.ebuy.data.bean.GoodsEditBean
import com.android.liqiang.ebuy.data.bean.GoodsEditPostBean

import kotlinx.android.synthetic.main.activity_goods_over_manage_edit.*

class GoodsOverManageEditActivity : BasePresenterActivity<GoodsOverManageEditPresenter, GoodsOverManageEditModel>(),
	IGoodsOverManageEditActivityContract.View,GoodsEditAdapter.ContentCallback {


	private var goodsEditAdapter: GoodsEditAdapter? = null
	private var goodsId:String? = null
	private var sortNum = 0
    lateinit var mList: List<GoodsEditBean>
    // One post bean per loaded row, matched to mList by index; it is empty until createPostList
    // runs after a successful load.
    private var goodsEditPostList:MutableList<GoodsEditPostBean>? = null
    // Sent as 1 when true and 0 when false in update; toggled by the check image click.
    private var isUpper = false

	override fun getLayoutId(): Int {
		return R.layout.activity_goods_over_manage_edit
	}

	override fun initView() {
        goodsEditPostList = arrayListOf()
        isUpper = true
		//设置删除图片显示
		rl_calendar_white.visibility = View.VISIBLE
		tv_complete.visibility = View.VISIBLE
		tv_complete.text = "删除"
		topTitle.text = resources.getString(R.string.goods_manage_edit)

		intent.extras?.apply {
			goodsId = getString("id")
			sortNum = getInt("sortNum")
			// A zero sort number only becomes the hint, so the field's text stays empty rather
			// than holding "0".
			if (sortNum==0){
				et_sort_num.hint=ITools.valueString(sortNum)
			}else{
				et_sort_num.setText(ITools.valueString(sortNum))
			}
		}

		rcv_list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
		rcv_list.setHasFixedSize(true)
		rcv_list.isNestedScrollingEnabled = false
		goodsEditAdapter  =GoodsEditAdapter()
		goodsEditAdapter!!.callback = this
		rcv_list.adapter = goodsEditAdapter


        rl_check_img.setOnClickListener {
            val view = tv_check_img
            // Tag "1" means selected; any other tag, including an unset one, switches to selected.
            if (view.tag == "1") {
                view.background = resources.getDrawable(R.drawable.icon_selected_none)
                view.tag = "0"
                isUpper = false
            } else {
                view.background = resources.getDrawable(R.drawable.icon_selected)
                view.tag = "1"
                isUpper = true
            }
        }

		clicks(IBind(tv_complete) { delete() }, IBind(tv_sure_update) { update() })

		requestGoodsRude()
	}

	private fun requestGoodsRude(){
		getPresenter().requestGoodsRude(goodsId!!)

	}

	override fun onRequestGoodsRudeSuccess(data: IData<List<GoodsEditBean>>) {
        // The response body must be non-null here or this line throws.
        mList = data.data!!
		goodsEditAdapter!!.goodsList =mList
		goodsEditAdapter!!.notifyDataSetChanged()
        // Sizes the post list to the loaded rows so that callback positions line up with both
        // lists.
        createPostList(mList)
	}

	private fun delete(){
        ConfirmDialog.show(this,CommonBean("温馨提示","确认删除该商品吗?","确认删除","我再想想")){
				deleteById()
		}

	}

	private fun deleteById(){
		getPresenter().deleteJfGoods(goodsId!!)
	}
	override fun deleteJfGoodsSuccess() {
		IToast.showText(this, "删除商品成功")
		finish()
	}
    override fun updateJfUserGoodsSuccess() {
        IToast.showText(this, "修改商品成功")
        finish()
    }

	override fun onItemContentCallBack(position: Int,list: List<GoodsEditBean>, content: String) {
        // The position indexes both lists, so this relies on createPostList having already run.
        goodsEditPostList!![position].point = ITools.valueInt(content)
        goodsEditPostList!![position].id = list[position].id
	}

    private fun update() {
        var i = 0
        val size = goodsEditPostList!!.size
        while (i < size) {
            // A point of zero counts as unedited: for example, if row 2 was never typed into, it
            // takes mList[2]'s point and id, so an entered 0 is replaced too.
            if (goodsEditPostList!![i].point == 0) {
                goodsEditPostList!![i].point = mList[i].point
                goodsEditPostList!![i].id = mList[i].id
            }
            i++
        }
        // The trim drops spaces and control characters (every char up to ' ') before the sort
        // number is parsed.
        getPresenter().updateJfUserGoods(goodsId!!, if (isUpper) 1 else 0, goodsEditPostList!!, ITools.valueInt(et_sort_num.text.toString().trim { it <= ' ' }))

    }

    private fun createPostList(list:List<GoodsEditBean>){
        for (index in list.indices){
            var bean = GoodsEditPostBean()
            goodsEditPostList!!.add(bean)
        }
    }

}
