/*
 * Lays out product categories as sections of a SectionedRecyclerViewAdapter: each
 * TypeInfoListRespsBean gives a banner header and one row per product, with no footer.
 * setTypeInfoList swaps in the list and redraws, and the header and item binders read from it by
 * section and relative position. Clicks go through SectionImageClickListener and
 * ProductItemClickListener to listener, carrying the section index or the product's modelId.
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
import app.glide.AppRequestBuilder
import app.util.AppUtils
import com.android.framework.util.ITools
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.data.cache.TypeInfoListRespsBean
import com.android.liqiang.ebuy.wedgit.TagTextView
import io.realm.RealmList
import com.truizlop.sectionedrecyclerview.SectionedRecyclerViewAdapter

class ProductSectionAdapter(private val context: Context) : SectionedRecyclerViewAdapter<RecyclerView.ViewHolder, RecyclerView.ViewHolder, RecyclerView.ViewHolder>() {
    /**
     * Replaced, not copied, by setTypeInfoList; it starts empty, so the adapter shows nothing
     * until data arrives.
     */
    private var typeInfoList: RealmList<TypeInfoListRespsBean> = RealmList()
    private var spacerLabels = arrayListOf<String>()
    var listener: ProductActionCallback? = null

    init {
        // The single four-space entry is handed to TagTextView along with each product name.
        spacerLabels.add("    ")
    }


    override fun getSectionCount() = typeInfoList.size

    override fun hasFooterInSection(section: Int) = false

    /**
     * Each section's productList must be non-null. For two sections of 3 and 2 products the view
     * shows 2 headers plus 5 product rows.
     */
    override fun getItemCountForSection(section: Int): Int {
        return typeInfoList[section]!!.productList!!.size
    }

    override fun onCreateSectionHeaderViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflates the same layout as onCreateSectionFooterViewHolder but returns a BannerHolder.
        val view = LayoutInflater.from(context).inflate(R.layout.item_first_header, parent, false)
        return BannerHolder(view)
    }

    /**
     * hasFooterInSection returns false for every section, so this holder is not expected to be
     * shown.
     */
    override fun onCreateSectionFooterViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_first_header, parent, false)
        return EmptyHolder(view)
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_product, parent, false)
        return ProductHolder(view)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, section: Int, relativePosition: Int) {
        with(holder as ProductHolder) {
            val bean = typeInfoList[section]!!.productList?.get(relativePosition)
            // OR-ing the flag keeps the other paint flags and changes nothing when a rebound row
            // already has it set.
            retailPriceText.paint.flags = retailPriceText.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            ImageLoader.loadImage(imageView, bean?.imgurl, R.mipmap.icon_default_square)
            // bean is forced non-null here, so the relative position must exist in productList.
            nameView.setText(ITools.valueString(bean!!.modelName), spacerLabels)
            // the sales count is masked while the user type is -1
            soldNumText.text = "已售" + (if (EbuyApp.roleLevel != -1) bean.saleNum.toString() else "******") + "件"
            retailPriceText.text = ShopUtils.concat("¥", ShopUtils.formatPriceForUser(bean.marketPrice))
            vipPriceText.text = ShopUtils.formatPriceForUser(bean.sellPrice)
            platinumPriceText.text = ShopUtils.formatPriceForUser(bean.platinumPrice)
            // A fresh listener per bind captures this row's bean, so recycled views report the
            // product they now show.
            itemView.setOnClickListener(ProductItemClickListener(this@ProductSectionAdapter, bean))
        }

    }

    override fun onBindSectionFooterViewHolder(viewHolder: RecyclerView.ViewHolder, section: Int) {
    }

    override fun onBindSectionHeaderViewHolder(viewHolder: RecyclerView.ViewHolder, section: Int) {
        val view = viewHolder as BannerHolder
        val imageView = view.imageView
        val url = typeInfoList[section]!!.bannerimgurl
        (AppUtils.loadImage(imageView, url) as AppRequestBuilder<*>).placeholder(R.mipmap.icon_default_square).skipMemoryCache(false).into(imageView)
        // Passes the section index, not the adapter position, to onImageItemClick.
        view.imageView.setOnClickListener(SectionImageClickListener(this@ProductSectionAdapter, section))
    }

    fun setTypeInfoList(typeInfoList: RealmList<TypeInfoListRespsBean>?) {
        // A null argument throws here; the adapter keeps the caller's list itself rather than a
        // copy.
        this.typeInfoList = typeInfoList!!
        notifyDataSetChanged()
    }

    inner class ProductHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = itemView.findViewById(R.id.iv_goods_img)
        val nameView: TagTextView = itemView.findViewById(R.id.tv_goods_name)
        val retailPriceText: TextView = itemView.findViewById(R.id.tv_goods_retail_price)
        val vipPriceText: TextView = itemView.findViewById(R.id.tv_goods_vip_price)
        val soldNumText: TextView = itemView.findViewById(R.id.tv_have_sell_num)
        val platinumPriceText: TextView = itemView.findViewById(R.id.platinum_price)
    }

    interface ProductActionCallback {
        fun onItemClick(modelId: Int)

        fun onImageItemClick(position: Int)
    }

    inner class BannerHolder(item: View) : RecyclerView.ViewHolder(item) {

        val imageView: ImageView = itemView.findViewById(R.id.image)

    }

    inner class EmptyHolder(item: View) : RecyclerView.ViewHolder(item)

}
