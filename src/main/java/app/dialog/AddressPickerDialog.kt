/*
 * Lets the user choose a province, then a city, then an area from one shared list, writing each
 * choice straight into the AddressBean passed in, so the caller reads the result from its own
 * object. Three tabs show the chosen names and let the user go back to a level. selectedLevel
 * records which level the list serves, and the adapter's selectRegion decides what the list shows
 * for the current picks. A pick made while at the last level closes the dialog.
 */
package app.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import app.helper.findAllCopied
import app.home.widget.AddressAdapter
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.base.BaseActivity
import com.android.liqiang.ebuy.base.BaseDialog
import com.android.liqiang.ebuy.data.bean.AddressBean
import com.android.liqiang.ebuy.data.db.Area
import com.android.liqiang.ebuy.data.db.City
import com.android.liqiang.ebuy.data.db.Province
import kotlinx.android.synthetic.main.dlg_list.*

class AddressPickerDialog(context: BaseActivity, var address: AddressBean) : BaseDialog(context) {
    // Current level of the list: 0 province, 1 city, 2 area, matching the item types the click
    // handler expects.
    var selectedLevel = 0
    var activity: BaseActivity = context

    val normalColor = Color.parseColor("#666666")
    val selectedColor = Color.parseColor("#BA1436")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dlg_list)

        setWindow(Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, getDimension(context, R.dimen.x1000), false)

        val listAdapter = AddressAdapter(
            activity,
            Province().findAllCopied(),
            normalColor,
            selectedColor
        )
        tv1.text = "请选择"
        listView.adapter = listAdapter
        //region 恢复tab状态
        if (address.province.v.isNotEmpty()) {
            updateTabs(0, true)
            tv1.text = address.province.n
        }
        // A tab responds only once its level has a value, so the user cannot jump to a level not
        // yet chosen.
        l1.setOnClickListener {
            if (address.province.v.isNotEmpty()) selectLevel(0, listAdapter)
        }
        if (address.city.v.isNotEmpty()) {
            updateTabs(1, true)
            tv2.text = address.city.n
        }
        l2.setOnClickListener {
            if (address.city.v.isNotEmpty()) selectLevel(1, listAdapter)
        }
        if (address.area.v.isNotEmpty()) {
            updateTabs(2, true)
            tv3.text = address.area.n
        }
        l3.setOnClickListener {
            if (address.area.v.isNotEmpty()) selectLevel(2, listAdapter)
        }
        //endregion
        //region 恢复选中状态
        selectedLevel = listAdapter.selectRegion(address.province.v, address.city.v, address.area.v)
        //endregion
        listView.setOnItemClickListener { _, _, position, _ ->
            //保存选中数据
            updateTabs(selectedLevel, true)
            // Each branch stores the item only if it has the type its level expects, then reloads
            // the adapter with deeper levels passed as empty strings.
            when (selectedLevel) {
                0 -> {
                    val item = listAdapter.getItem(position)
                    if (item is Province) {
                        address.province = item
                        tv1.text = item.n
                        selectedLevel = listAdapter.selectRegion(address.province.v, "", "")
                    }
                }
                1 -> {
                    val item = listAdapter.getItem(position)
                    if (item is City) {
                        address.city = item
                        tv2.text = item.n
                        selectedLevel = listAdapter.selectRegion(address.province.v, address.city.v, "")
                    }
                }
                2 -> {
                    val item = listAdapter.getItem(position)
                    if (item is Area) {
                        address.area = item
                        tv3.text = item.n
                        selectedLevel = listAdapter.selectRegion(address.province.v, address.city.v, address.area.v)
                    }
                }
            }
            // The level returned by selectRegion moves forward by one while below 2, so a return
            // of 1 makes the next tap an area pick; a level of 2 or more dismisses the dialog.
            if (selectedLevel < 2) {
                selectedLevel += 1
            } else {
                dismiss()
            }
        }
        clicks(addressClose) {
            dismiss()
        }
    }

    // Going back clears the chosen level and everything deeper (level 0 resets the whole bean,
    // level 2 clears nothing), then reloads the list; here the level is set directly and
    // selectRegion's result is ignored.
    private fun selectLevel(i: Int, listAdapter: AddressAdapter) {
        when (i) {
            0 -> address.reset()
            1 -> {
                address.city.reset()
                address.area.reset()
            }
        }
        selectedLevel = i
        listAdapter.selectRegion(address.province.v, address.city.v, address.area.v)
        updateTabs(selectedLevel, true)
    }

    // All tabs and lines are first reset to the normal color so at most one is highlighted; with b
    // true, tab i is highlighted and the names of deeper tabs are blanked.
    fun updateTabs(i: Int, b: Boolean) {
        tv1.setTextColor(normalColor)
        tv2.setTextColor(normalColor)
        tv3.setTextColor(normalColor)
        line1.setBackgroundColor(normalColor)
        line2.setBackgroundColor(normalColor)
        line3.setBackgroundColor(normalColor)
        if (b)
            when (i) {
                0 -> {
                    tv1.setTextColor(selectedColor)
                    line1.setBackgroundColor(selectedColor)
                    tv2.text = ""
                    tv3.text = ""
                }
                1 -> {
                    tv2.setTextColor(selectedColor)
                    line2.setBackgroundColor(selectedColor)
                    tv3.text = ""
                }
                2 -> {
                    tv3.setTextColor(selectedColor)
                    line3.setBackgroundColor(selectedColor)
                }
            }
    }

    companion object {
        /**
         * Returns the dialog so the caller can keep a handle; each call builds a new instance.
         */
        fun show(context: BaseActivity, data: AddressBean): AddressPickerDialog {
            val d = AddressPickerDialog(context, data)
            if (!d.isShowing) d.show()
            return d
        }
    }

}
