/*
 * Builds the order review screen, where the user writes text, picks a star rating and attaches up
 * to nine images, then hands all of it to the presenter for submission. The list of image paths
 * held in mData is the same list the grid adapter displays. Adding or deleting through the adapter
 * therefore changes what is submitted and what the nine-image cap counts. A footer tile at the end
 * of the grid opens the picture selector, and the chosen image comes back through
 * onActivityResult.
 */
package com.android.liqiang.ebuy.activity.order.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import com.android.framework.wedgit.IToast
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.common.PhotoViewActivity
import com.android.liqiang.ebuy.activity.order.OrderActivity
import com.android.liqiang.ebuy.activity.order.contract.ICommentOrderContract
import com.android.liqiang.ebuy.activity.order.model.CommentOrderModel
import com.android.liqiang.ebuy.activity.order.presenter.CommentOrderPresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.wedgit.RatingBar
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import kotlinx.android.synthetic.main.activity_comment_order.*

class CommentOrderActivity : BasePresenterActivity<CommentOrderPresenter, CommentOrderModel>(),
        ICommentOrderContract.View {

    // Intent extra keys shared by open() and initView(), so a caller must go through open() to
    // supply the image and order id.
    companion object {
        const val INTENT_PIC = "INTENT_PIC"
        const val INTENT_OID = "INTENT_OID"

        fun open(context: Context, img: String, oid: Int) {
            val intent = Intent(context, CommentOrderActivity::class.java)
            intent.putExtra(INTENT_PIC, img)
            intent.putExtra(INTENT_OID, oid)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_comment_order
    }

    override fun initView() {
        topTitle.text = "\u8bc4\u4ef7\u6652\u5355"
        tv_complete.text = "\u63d0\u4ea4"
        tv_complete.visibility = View.VISIBLE
        rl_calendar_white.visibility = View.VISIBLE
        // A missing extra gives order id 0, which would then be submitted as is.
        mOrderId = intent.getIntExtra(INTENT_OID, 0)
        // Submission only goes ahead after isValidate(). The star value is truncated to Int, so
        // 3.5 would be sent as 3.
        tv_complete.setOnClickListener {
            if (isValidate())
                presenter.commentAddcomment(
                        et_comment.text.toString(),
                        mOrderId,
                        rb_ratingbar.starNum.toInt(),
                        mData)
        }

        mPic = intent.getStringExtra(INTENT_PIC)
        Glide.with(iv_pic).load(mPic).skipMemoryCache(false).into(iv_pic)

        // The adapter is built on mData itself, not a copy, so its addData and remove calls change
        // the list that is later submitted.
        mAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_expressage, mData) {
            override fun convert(helper: BaseViewHolder, item: String) {
                val ivPic = helper.getView<ImageView>(R.id.iv_pic)
                Glide.with(ivPic).load(item).skipMemoryCache(false).into(ivPic)
                // The position is read when the tap happens, not when the row is bound, because
                // earlier deletions shift rows. checkPicNums() then brings the add tile back once
                // the count drops below nine.
                helper.getView<View>(R.id.iv_delete).setOnClickListener {
                    mAdapter.remove(helper.adapterPosition)
                    checkPicNums()
                }

                helper.getView<View>(R.id.iv_pic).setOnClickListener {
                    // Opens the viewer over all attached images, starting at the tapped one.
                    PhotoViewActivity.open(this@CommentOrderActivity, mData as ArrayList<String>, helper.adapterPosition)
                }

            }

        }

        rv_recyclerview.layoutManager = GridLayoutManager(this, 3)
        // Top spacing for every row after the first one
        rv_recyclerview.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val childAdapterPosition = parent.getChildAdapterPosition(view)
                // Positions divided by 3 give the row. For example, 0 to 2 give row 0 with no
                // offset, while 3 gives 3/3=1 and gets 20 px. The footer tile counts as a position
                // too.
                if (childAdapterPosition / 3 > 0) {
                    outRect.top = 20
                }
            }
        })

        mAdapter.bindToRecyclerView(rv_recyclerview)
        // The footer is laid out as one grid cell after the images rather than as its own
        // full-width row.
        mAdapter.isFooterViewAsFlow = true
        mFootView = LayoutInflater.from(this).inflate(R.layout.item_comment_order_image, null)
        mAdapter.addFooterView(mFootView)
        rb_ratingbar.setOnStarChangeListener(object : RatingBar.OnStarChangeListener {
            override fun onStarChanged(star: Float, index: Int) {
                // Clearing the rating snaps it back to one star, so the submitted rating is never
                // 0.
                if (star == 0F) {
                    rb_ratingbar.setSelectedNumber(1)
                }
            }

        })
        mFootView.setOnClickListener {
            // At nine images the tap does nothing. The picker returns one compressed image, with
            // the camera offered and cropping off.
            if (mData.size < 9) {
                PictureSelector.create(this@CommentOrderActivity)
                        .openGallery(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.SINGLE)
                        .isCamera(true)
                        .compress(true)
                        .enableCrop(false)
                        .minimumCompressSize(100)
                        .forResult(REQCODE_PIC)
            }
        }
        et_comment.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val length = s?.length?:0
                // Shows how many characters remain out of 500, so 120 typed characters display
                // 380. Nothing here stops the user from going past 500.
                tv_num.text = (500 - length).toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })


    }

    // Request code that onActivityResult matches to tell a picker result apart from other results.
    val REQCODE_PIC = 1000
    // Keeps the add tile visible only while fewer than nine images are attached. It is called
    // after every add or delete.
    fun checkPicNums() {
        if (mData.size < 9) {
            mFootView.visibility = View.VISIBLE
        } else {
            mFootView.visibility = View.GONE
        }
    }


    var mData = mutableListOf<String>()
    lateinit var mFootView: View
    lateinit var mPic: String
    var mOrderId = 0
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQCODE_PIC) {
                // Single selection mode means only the first result is used. Its compressed path
                // is what gets displayed and submitted.
                val select = PictureSelector.obtainMultipleResult(data)[0]
                val compressPath = select.compressPath
                mAdapter.addData(compressPath)
                checkPicNums()
            }
        }


    }

    lateinit var mAdapter: BaseQuickAdapter<String, BaseViewHolder>
    // After a successful submit, returns to the order list with argument 4, clearing the
    // activities above it.
    override fun onCommentAddcomment() {
        IToast.showText(this, "\u8bc4\u8bba\u6210\u529f")
        OrderActivity.openClearTop(this, 4)
    }

    // Only checks for empty text, so text made only of spaces still passes.
    fun isValidate(): Boolean {
        if (et_comment.text.isEmpty()) {
            IToast.showText(this, "\u8bf7\u8f93\u5165\u8bc4\u8bba")
            return false
        }
        return true
    }
}
