/*
 * Binds the custom goods card in the chat screen from a ShopUtils.ChatStarter. It fills in the
 * goods name and shows a goods button that starts the chat only when goodsFlag is "0". It always
 * shows a send button that posts the goods as a custom message through Ntalker.
 */
package app.chat.ui

import android.view.View
import android.widget.TextView
import cn.xiaoneng.uiapi.Ntalker
import cn.xiaoneng.uiapi.XNGoodsListener
import com.android.liqiang.ebuy.R

/**
 * 自定义商品卡片UI绑定
 */
class GoodsViewBinder(private val goodsInfo: ShopUtils.ChatStarter) : XNGoodsListener {
    override fun setViewByIDListener(view: View) {
        //商品名称TextView
        view.findViewById<TextView>(R.id.goodsAttr).text = goodsInfo.goodsName
        // The literal is compared first, so a null goodsFlag skips this block instead of throwing.
        if ("0" == goodsInfo.goodsFlag) {
            view.findViewById<TextView>(R.id.tvGoods).apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    Ntalker.getExtendInstance().chatHeadBar().setBackButtonFunctions()
                    goodsInfo.onChat()
                }
            }
        }
        //发送
        view.findViewById<TextView>(R.id.tvSend).apply {
            visibility = View.VISIBLE
            setOnClickListener {
                // goodsId!! throws NullPointerException at click time if the id is null. The six
                // values are sent by position, so their order in this array is the order that goes
                // out.
                Ntalker.getExtendInstance().message().sendCustomMsg(
                    2, arrayOf(
                        goodsInfo.shopName,
                        goodsInfo.goodsName,
                        goodsInfo.goodsImage,
                        goodsInfo.goodsId!!,
                        goodsInfo.goodsPrice,
                        goodsInfo.goodsFlag
                    )
                )
            }
        }
    }
}
