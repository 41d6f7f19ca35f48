package app.chat.ui

import android.view.View
import cn.xiaoneng.uiapi.Ntalker

/**
 * 自定义商品消息: a goods card message in the chat (fields shopName, goodsName, goodsImage, goodsId,
 * goodsPrice, goodsFlag); a tap on the card opens that goods.
 */
class GoodsMsgListener(private val starter: ShopUtils.ChatStarter) : Ntalker.OnCustomMsgListener {

    override fun setCustomViewFromDB(view: View, msgType: Int, fields: Array<String>) {
        val goodsId = fields.getOrNull(3) ?: starter.goodsId ?: return
        view.setOnClickListener { starter.onGoods(goodsId) }
    }
}
