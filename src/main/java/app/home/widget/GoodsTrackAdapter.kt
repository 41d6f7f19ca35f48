/*
 * Shows a browsing track of goods grouped by date in a sectioned RecyclerView. groups holds one
 * inner list per section: each section gets a date header taken from its first entry and one row
 * per goods entry. Taps on a row or its delete button go through ItemClickListener and
 * ItemDeleteClickListener to the optional listener. The adapter itself never edits groups;
 * removing entries is left to whoever receives onItemDelete.
 */
package app.home.widget

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.ui.ImageLoader
import app.chat.ui.ShopUtils
import com.android.framework.util.ITools
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.data.bean.FindTGoodsTrackListBean
import com.android.liqiang.ebuy.wedgit.TagTextView
import com.truizlop.sectionedrecyclerview.SectionedRecyclerViewAdapter
import java.text.SimpleDateFormat
import java.util.Locale

class GoodsTrackAdapter(val context: Context) :
    SectionedRecyclerViewAdapter<RecyclerView.ViewHolder, RecyclerView.ViewHolder, RecyclerView.ViewHolder>() {

    /**
     * While this is null, row and delete taps are silently dropped, because both click listeners
     * call it with a safe call.
     */
    var listener: OnItemActionListener? = null

    /**
     * Passed as the tag list to every goods name through setTextWithTags; init gives it a single
     * entry.
     */
    var headers: ArrayList<String>? = ArrayList()

    /**
     * Each inner list is one section. The header binder reads element 0, so an empty inner list
     * throws IndexOutOfBoundsException when its header binds.
     */
    var groups: MutableList<MutableList<FindTGoodsTrackListBean>> = ArrayList()

    init {
        headers!!.add("    ")
    }

    // Number of date groups
    override fun getSectionCount() = groups.size

    // Number of goods in a group
    override fun getItemCountForSection(i: Int) = groups[i].size

    // Creates the date header of a group
    override fun onCreateSectionHeaderViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(2131493556, parent, false)
        return DateViewHolder(view)
    }

    // Creates a goods item
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(2131493459, parent, false)
        return GoodsViewHolder(view)
    }

    // Binds the date header of a group
    override fun onBindSectionHeaderViewHolder(holder: RecyclerView.ViewHolder, groupPosition: Int) {
        holder as DateViewHolder
        val group = groups[groupPosition]
        if (group != null) {
            // createTimeStr is cut by position: characters 0–3 are the year, 5–6 the month and 8–9
            // the day. A string shorter than 10 characters throws, and a null createTimeStr leaves
            // the header text null.
            holder.dateText.text = group[0].createTimeStr?.let { s ->
                val yearNow = try {
                    val currentTime = System.currentTimeMillis()
                    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                    val date = simpleDateFormat.format(currentTime)
                    date.substring(0, 4)
                } catch (e: Exception) {
                    null
                }
                // the year is only shown when it is not the current one
                if (yearNow == s.substring(0, 4)) {
                    s.substring(5, 7) + "" + (s.substring(8, 10) + "")
                } else {
                    s.substring(0, 4) + "" + (s.substring(5, 7) + "") + (s.substring(8, 10) + "")
                }
            }
        }
    }

    // Binds a goods item
    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, groupPosition: Int, childPosition: Int) {
        holder as GoodsViewHolder
        val model = groups[groupPosition][childPosition].model
        // The strike-through flag is OR-ed in on each bind, so the market price is always drawn
        // struck through, including on recycled rows.
        holder.retailPrice.paint.flags = holder.retailPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        ImageLoader.loadImage(holder.goodsImage, model?.imgurl, 2131623996)
        // The image load above tolerates a null model, but this non-null assertion throws on one.
        holder.goodsName.setTextWithTags(ITools.valueString(model!!.modelName), headers!!)
        holder.soldNum.text = StringBuilder("").apply {
            // When EbuyApp.roleLevel is -1, the sale count is masked with asterisks; any other
            // level shows the real saleNum.
            arrayOf("", if (EbuyApp.roleLevel != -1) model.saleNum.toString() else "******", "").forEach {
                append(it)
            }
        }.toString()
        // The market price uses formatPrice, while the VIP and platinum prices below use
        // formatPriceForUser.
        holder.retailPrice.text = ShopUtils.concat("", ShopUtils.formatPrice(model.marketPrice))
        holder.vipPrice.text = ShopUtils.formatPriceForUser(model.sellPrice)
        holder.platinumPrice.text = ShopUtils.formatPriceForUser(model.platinumPrice)


        // New listeners are built on each bind with this row's model and positions. If groups
        // changes without a rebind, those captured positions no longer match the data.
        holder.itemView.setOnClickListener(ItemClickListener(this, model))
        holder.deleteButton.setOnClickListener(ItemDeleteClickListener(this, childPosition, groupPosition))
    }

    // Groups have no footer
    override fun hasFooterInSection(i: Int) = false

    inner class DateViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val dateText: TextView = itemView.findViewById<View>(R.id.text) as TextView
    }

    inner class EmptyViewHolder internal constructor(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Looks up each view once per holder, so binding only sets values.
     */
    inner class GoodsViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val platinumPrice: TextView = itemView.findViewById<View>(R.id.platinum_price) as TextView

        val retailPrice: TextView = itemView.findViewById(R.id.tv_goods_retail_price)

        val goodsImage: ImageView = itemView.findViewById(R.id.iv_goods_img)

        val goodsName: TagTextView = itemView.findViewById(R.id.tv_goods_name)

        val soldNum: TextView = itemView.findViewById(R.id.tv_have_sell_num)

        val vipPrice: TextView = itemView.findViewById(R.id.tv_goods_vip_price)

        val deleteButton: TextView = itemView.findViewById(R.id.delete_zj)
    }

    // Creates the footer of a group
    override fun onCreateSectionFooterViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(2131493556, parent, false)
        return EmptyViewHolder(view)
    }

    // Binds the footer of a group
    override fun onBindSectionFooterViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    }

    /**
     * onItemClick gets the model's id. onItemDelete gets two positions, one section list and the
     * whole groups list.
     */
    interface OnItemActionListener {

        fun onItemClick(goodsId: Int)

        fun onItemDelete(
            groupPosition: Int,
            childPosition: Int,
            deletedGoodsArray: MutableList<FindTGoodsTrackListBean>,
            default: MutableList<MutableList<FindTGoodsTrackListBean>>
        )
    }
}
