/*
 * Shows one editable row per GoodsEditBean, with spec name, price and a point field. Each bind
 * detaches the row's previous TextWatcher, fills the field, then attaches a new ContentWatcher for
 * that position and keeps it in the field's tag so the next bind can remove it. Non-blank input is
 * reported to callback along with the list; the adapter itself does not write it back into the
 * bean.
 */
package app.home.widget

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.ui.ShopUtils
import com.android.framework.util.ITools
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.data.bean.GoodsEditBean
import com.android.liqiang.ebuy.wedgit.LastInputEditText

class GoodsEditAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var goodsList: List<GoodsEditBean>? = null
    var callback: ContentCallback? = null

    override fun getItemCount(): Int {
        // A null or an empty goodsList both yield 0 rows.
        return goodsList?.takeIf { it.isNotEmpty() }?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as GoodsEditHolder) {
            // drop the watcher left over from an earlier binding of this view
            if (inputEdit.tag is TextWatcher) {
                inputEdit.removeTextChangedListener(inputEdit.tag as TextWatcher)
            }
            val bean = goodsList!![position]
            nameText.text = ITools.valueString(bean.specArray)
            priceText.text = ShopUtils.formatPriceForUser(bean.platinumPrice)
            // A zero point leaves the field empty and shows the value only as the hint, so the
            // user types into a blank field.
            if (bean.point == 0) {
                inputEdit.setText("")
                inputEdit.hint = ITools.valueString(bean.point)
            } else {
                inputEdit.setText(ITools.valueString(bean.point))
            }

            // The watcher is added after setText, so filling the field during bind reports nothing
            // to callback.
            val watcher = ContentWatcher(position, goodsList!!)
            inputEdit.addTextChangedListener(watcher)
            inputEdit.tag = watcher

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = View.inflate(parent.context, R.layout.item_remark_goods_layout, null)
        return GoodsEditHolder(view)
    }

    inner class GoodsEditHolder(item: View) : RecyclerView.ViewHolder(item) {
        val inputEdit: LastInputEditText = itemView.findViewById(R.id.et_sort_num)
        val nameText: TextView = itemView.findViewById(R.id.tv_goods_rude_name)
        val priceText: TextView = itemView.findViewById(R.id.tv_white)
    }

    inner class ContentWatcher(
        private val position: Int,
        private val goodsList: List<GoodsEditBean>
    ) : TextWatcher {
        override fun afterTextChanged(editable: Editable) {
            // Trims characters up to and including space at both ends, so " 12 " reports "12";
            // clearing the field reports nothing.
            val input = editable.toString().trim { it <= ' ' }
            if (!TextUtils.isEmpty(input)) {
                callback?.onItemContentCallBack(position, goodsList, input)
            }

        }

        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        }
    }

    public interface ContentCallback {
        fun onItemContentCallBack(position: Int, bean: List<GoodsEditBean>, content: String)
    }
}
