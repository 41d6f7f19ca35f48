/*
 * Shows one level of a province, city and area hierarchy in a single list and marks the selected
 * entry. selectRegion chooses the level from the given names and stores that level's list, the row
 * count and a level number of 0, 1 or 2. getCount, getItem and getView all read those fields, so
 * rows render as Province, City or Area according to the level last set. Highlighting compares
 * each row's v with the stored name for its level.
 */
package app.home.widget

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.data.db.Area
import com.android.liqiang.ebuy.data.db.City
import com.android.liqiang.ebuy.data.db.Province

/**
 * highlightItem applies normalColor to unselected row labels and selectedColor to selected ones.
 */
class AddressAdapter(context: Context, provinces: List<Province>,
                     private val normalColor: Int, private val selectedColor: Int) : BaseAdapter() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    private var provinces: List<Province>? = provinces
    private var cities: List<City>? = null
    private var areas: List<Area>? = null

    /**
     * getCount reports this value rather than a list size, so it has to change together with level
     * whenever the shown list changes.
     */
    private var itemCount: Int = provinces.size
    /**
     * 0 shows provinces, 1 shows cities and 2 shows areas; getItem and getView both switch on this
     * value.
     */
    private var level: Int = 0

    private var provinceName: String = ""
    private var cityName: String = ""
    private var areaName: String = ""

    /**
     * Returns 1 when the province matches and a city name is given, and 2 when that city also
     * matches and an area name is given; otherwise it returns 0. For example, ("P", "C", "A") with
     * all three matching ends at level 2 and returns 2, while ("P", "", "") shows P's cities at
     * level 1 and returns 0. If no province matches, level and lists stay as they were.
     */
    fun selectRegion(selectedProvince: String, selectedCity: String, selectedArea: String): Int {
        this.provinceName = selectedProvince
        this.cityName = selectedCity
        this.areaName = selectedArea

        var counter = 0
        if (!TextUtils.isEmpty(provinceName)) {
            provinces?.forEach {
                if (provinceName == it.v) {
                    if (cityName.isNotEmpty()) {
                        counter = 1
                        // The matched province's c and the matched city's c are both
                        // force-unwrapped, so either being null throws here.
                        it.c!!.forEach {
                            if (cityName == it.v) {
                                val areaList = it.c!!
                                this.itemCount = areaList.size
                                this.level = 2
                                notifyDataSetChanged()

                                this.areas = areaList
                                if (areaName.isNotEmpty()) {
                                    counter = 2
                                }
                            }
                        }
                    } else {
                        this.cities = it.c
                        this.level = 1

                        this.itemCount = this.cities!!.size
                        notifyDataSetChanged()
                    }
                }
            }
        } else {
            // With an empty province the list goes back to all provinces, and because provinceName
            // is empty no row is highlighted.
            counter = 0
            this.level = 0
            this.itemCount = this.provinces!!.size
            notifyDataSetChanged()
        }
        return counter
    }

    override fun getCount(): Int {
        return itemCount
    }

    override fun getItem(position: Int): Any? {
        var t: Any?

        when (level) {
            0 -> {
                t = provinces!![position]
            }
            1 -> {
                t = cities!![position]
            }
            2 -> {
                t = areas!![position]
            }
            else -> {
                t = ""
            }
        }
        return t
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * A recycled row is reused through the holder stored in its tag, so findViewById runs only
     * when a row is first inflated.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val view: View?
        val holder: AddressViewHolder
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_address_area_list, null)
            holder = AddressViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as AddressViewHolder
        }

        // Each cast must agree with what getItem returns for the same level; the label comes from
        // the item's n.
        when (level) {
            0 -> {
                val item = getItem(position) as Province
                highlightItem(holder.checkView, holder.nameView, provinceName, item.v)
                holder.nameView.text = item.n
            }
            1 -> {
                val item = getItem(position) as City
                highlightItem(holder.checkView, holder.nameView, cityName, item.v)
                holder.nameView.text = item.n
            }
            2 -> {
                val item = getItem(position) as Area
                highlightItem(holder.checkView, holder.nameView, areaName, item.v)
                holder.nameView.text = item.n
            }
        }
        return view
    }

    /**
     * A row is marked only when a non-empty selected name equals its value. Otherwise the check is
     * set to GONE and the label is reset to normalColor, which also clears marking left on a
     * recycled row.
     */
    fun highlightItem(checkView: TextView, nameView: TextView, selectedName: String, itemValue: String?) {
        if (selectedName.isNotEmpty() && selectedName == itemValue) {
            checkView.visibility = View.VISIBLE
            nameView.setTextColor(selectedColor)
        } else {
            checkView.visibility = View.GONE
            nameView.setTextColor(normalColor)
        }
    }

    inner class AddressViewHolder(view: View) {
        val nameView: TextView = view.findViewById(R.id.tvName)
        val checkView: TextView = view.findViewById(R.id.tvChoose)
    }
}
