/*
 * Lists the user's saved addresses in a ListView and lets the user make one the default, edit one
 * or add a new one. Loading runs through the presenter: onResume, refresh and setDefaultSuccess
 * call areaMyAddress, and the presenter answers with addressSuccess or addressError. Those
 * callbacks rewrite mData, the list the adapter reads from. Row taps also go back to the presenter
 * (areaIsDefault, isModifyAddress), and its callbacks either reload the list or open
 * EditAddressActivity. When the activity is started with the isPay extra set, tapping a row sends
 * that address back to the caller and closes the screen.
 */
package com.android.liqiang.ebuy.activity.mine.common.view

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import app.dialog.ConfirmDialog
import app.dialog.SureDialog

import com.android.framework.http.IData
import com.android.framework.util.ISp
import com.android.framework.util.ITools
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.mine.common.contract.AddressContract
import com.android.liqiang.ebuy.activity.mine.common.model.AddressModel
import com.android.liqiang.ebuy.activity.mine.common.presenter.AddressPresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.data.bean.AddressListBean
import com.android.liqiang.ebuy.data.bean.AddressUserBean
import com.android.liqiang.ebuy.data.bean.CommonBean

import kotlinx.android.synthetic.main.activity_adress.*

class AddressActivity :
    BasePresenterActivity<AddressPresenter, AddressModel>(), AddressContract.View {

    companion object {
        /**
         * Intent extra key read in initView; only a true value switches rows into pick-and-return
         * mode.
         */
        const val isPay = "isPay"
    }

    override fun getLayoutId() = R.layout.activity_adress

    private var isPayAddress = false
    private lateinit var adapter: BaseAdapter
    private lateinit var inflater: LayoutInflater
    private var mData = arrayListOf<AddressListBean>()
    private val norColor = Color.parseColor("#666666")
    private val selColor = Color.parseColor("#BA1414")
    // Read once in initView, so it stays the same until the activity is created again; edit taps
    // check it before asking the presenter.
    private var canModify = true
    override fun initView() {
        topTitle.text = "收货地址"
        canModify = ISp.canModify()
        isPayAddress = intent.getBooleanExtra(isPay, false)
        inflater = LayoutInflater.from(this)
        // Every row is built from mData, so mData must only change together with a
        // notifyDataSetChanged call.
        adapter = object : BaseAdapter() {
            override fun getCount() = mData.size

            override fun getItem(position: Int): Any = mData[position]

            override fun getItemId(position: Int) = position.toLong()

            override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
                val bean = mData[position]
                val view: View
                val holder: ViewHolder
                if (convertView == null) {
                    // A new row gets a ViewHolder stored in its tag, and a recycled row reads it
                    // back, so findViewById runs only once per inflated view.
                    view = inflater.inflate(R.layout.item_address_list, null)
                    holder = ViewHolder(view)
                    view.tag = holder
                } else {
                    view = convertView
                    holder = convertView.tag as ViewHolder
                }
                holder.tvAddressName.text = bean.acceptName
                holder.tvAddressPhone.text = bean.mobile
                holder.tvAddressAdd.text = bean.address()

                // The tag copies isDefault for the click handler below. For example, isDefault 0
                // gives tag "0", and a tap calls areaIsDefault. isDefault 1 gives tag "1", and a
                // tap does nothing.
                if (bean.isDefault != 1) {
                    holder.defaultAdd.tag = "0"
                    holder.tvDefault.setBackgroundResource(R.drawable.bg_defaultadd_no_shape)
                    holder.tvDefaultTxt.setTextColor(norColor)

                } else {
                    holder.defaultAdd.tag = "1"
                    holder.tvDefault.setBackgroundResource(R.drawable.bg_deaultadd_shape)
                    holder.tvDefaultTxt.setTextColor(selColor)
                }

                // Listeners are set again on every bind, so a recycled row's lambdas capture the
                // bean for its current position rather than an earlier one.
                holder.defaultAdd.setOnClickListener {
                    if (holder.defaultAdd.tag == "0") {
                        getPresenter().areaIsDefault(ITools.valueString(bean.userAddressId))
                    }
                }
                holder.editAdd.setOnClickListener {
                    if (canModify) {
                        getPresenter().isModifyAddress(bean)
                    } else {
                        showCommonLayer("您已经修改过收货地址，无法再次进行修改。", bean, false)
                    }
                }
                // Outside pay mode the row tap does nothing. In pay mode the picked address goes
                // back under "payAddress" with RESULT_OK.
                holder.itemView.setOnClickListener {
                    if (isPayAddress) {
                        val intent = Intent()
                        intent.putExtra(
                            "payAddress",
                            AddressUserBean(bean.userAddressId, bean.acceptName, bean.mobile, bean.address())
                        )
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                }
                return view
            }
        }
        listView.adapter = adapter
        // Opens the editor with no extra, unlike the edit path, which passes the row under
        // "address".
        addAddress.clicks {
            startActivity(EditAddressActivity::class.java)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on first show and again after returning from the editor, so new or edited addresses
        // appear. Only this caller passes true.
        getPresenter().areaMyAddress(true)
    }

    // Presenter answer to isModifyAddress: if allowed, the editor opens with the row, otherwise
    // the same notice as a blocked edit tap is shown.
    override fun queryModifySuccess(boolean: Boolean, address: AddressListBean) {
        if (boolean) {
            startActivity(EditAddressActivity::class.java, "address", address)
        } else {
            showCommonLayer("您已经修改过收货地址，无法再次进行修改。", address, false)
        }
    }

    // With isDelete set, confirming the dialog opens the address editor; otherwise it only shows the hint
    private fun showCommonLayer(text: String, address: AddressListBean, isDelete: Boolean) {
        val bean = CommonBean("温馨提示", text, "确定", "取消")
        if (isDelete) {
            ConfirmDialog.show(this, bean) {
                this.startActivity(EditAddressActivity::class.java, "address", address)
            }
        } else {
            SureDialog.show(this, bean)
        }
    }

    // Only shows the empty-state views; mData and the rows already shown stay as they were.
    override fun addressError() {
        addAddress.visibility = View.VISIBLE
        tv_hint.visibility = View.VISIBLE
    }

    override fun setDefaultSuccess() {
        // Reloads so that every row's tag and colours match the new default.
        getPresenter().areaMyAddress(false)
    }

    // The old rows are always dropped first. The adapter is notified whether or not new rows were
    // added.
    override fun addressSuccess(data: IData<List<AddressListBean>>) {
        mData.clear()
        if (data.data.isNullOrEmpty()) {
            addAddress.visibility = View.VISIBLE
            tv_hint.visibility = View.VISIBLE
        } else {
            addAddress.visibility = View.GONE
            tv_hint.visibility = View.GONE
            // The !! follows the isNullOrEmpty check above, so data.data is non-null here.
            mData.addAll(data.data!!)
        }
        adapter.notifyDataSetChanged()
    }

    // Holds the child views looked up once per inflated row; an instance lives in that row's tag.
    inner class ViewHolder(view: View) {
        var tvAddressName: TextView
        var tvAddressPhone: TextView
        var tvAddressAdd: TextView
        var defaultAdd: LinearLayout
        var tvDefault: TextView
        var tvDefaultTxt: TextView
        var editAdd: LinearLayout
        var itemView: RelativeLayout

        init {
            this.tvAddressName = view.findViewById(R.id.tvAddressName)
            this.tvAddressPhone = view.findViewById(R.id.tvAddressPhone)
            this.tvAddressAdd = view.findViewById(R.id.tvAddressAdd)
            this.defaultAdd = view.findViewById(R.id.defaultAdd)
            this.tvDefault = view.findViewById(R.id.tvDefault)
            this.tvDefaultTxt = view.findViewById(R.id.tvDefaultTxt)
            this.editAdd = view.findViewById(R.id.editAdd)
            this.itemView = view.findViewById(R.id.itemView)
        }
    }

    override fun refresh() {
        super.refresh()
        // Clears the rows first, so the list stays empty until addressSuccess or addressError
        // arrives.
        mData.clear()
        adapter.notifyDataSetChanged()
        getPresenter().areaMyAddress(false)
    }
}
