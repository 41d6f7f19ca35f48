/*
 * Holds a user profile as a Realm object, with account, mall, earnings and login-mode fields.
 * logOut blanks most fields, takes the phone from EbuyApp.user, then calls save() and
 * saveLoginBean with a new LoginBean. loginType() turns the numeric mode into a display label.
 */
package com.android.liqiang.ebuy.data.db

import app.helper.save
import app.helper.saveLoginBean
import com.android.liqiang.ebuy.EbuyApp
import io.realm.RealmObject

/**
 * Realm needs Kotlin model classes to be open so it can subclass them.
 */
open class User : RealmObject() {

    var id: String? = null
    var adress: String? = null//    详细地址
    var icon = 0
    var createTime: String? = null
    var username: String? = null
    var nickname: String? = null
    var nick: String? = null//邀请码
    var timestamp: String? = null
    var defaultPay: Int = 1//是否默认支付密码，1是
    var userHeadIcourl: String? = null
    var jfMallId = 0L//    集赠商id
    var status = 0//账号状态(3审核拒绝1审核成功0提交审核成功)
    var jfPrice = 0.0//    每份商品单价
    var totalReserve = 0.0//    总储备量
    var mallName: String? = null//    集赠商名称
    var isFreight = 0//    是否支持天降
    var mallSign: String? = null
    var rejectDesc: String? = null//    驳回原因
    var isAuth2 = 0
    var copylink: String? = null//    邀请地址
    var statistics: String? = null//    统计信息
    var jfOrderDay = 0.0//现存收益
    var jfUserDay = 0.0//累计收益
    var jfOrderNum = 0.0//现存订单数
    var jfUserNum = 0.0//累计订单
    var jfSkin = "default"//    skin
    var isAddressEdit = 0//    是否允许修改审核地址
    var roleName: String? = null//    身份权限
    var shareUrl: String? = null//   分享地址
    var isAuth = 0//是否实名认证
    var vipTime = 0//    vip剩余时间 0没有vip
    var superiorPhone: String? = null//   推荐人手机号
    var phone: String? = null
    /**
     * 1001 is also the value logOut restores, so change both together.
     */
    var tabId = 1001
    var loginType = 0//登录方式(1代表手势登录 2代表指纹登录)

    /**
     * Leaves adress, timestamp, defaultPay, totalReserve, isAuth, isAuth2, loginType and the
     * jfOrder/jfUser counters unchanged.
     */
    fun logOut(){
        tabId = 1001
        nickname = ""
        userHeadIcourl = ""
        // Phone is copied, not cleared, so the number stays after logout.
        phone = EbuyApp.user.phone
        id = ""
        nick = ""
        username = ""
        jfMallId = 0
        status = 0//账号状态(3审核拒绝1审核成功0提交审核成功)
        jfPrice = 0.0//    每份商品单价
        mallName = ""//    集赠商名称
        isFreight = 0//    是否支持天降
        mallSign = ""
        rejectDesc = ""//    驳回原因
        isAddressEdit = 0//    是否允许修改审核地址
        statistics = ""//    统计信息
        jfSkin = "default"//    skin
        shareUrl = ""//   分享地址
        superiorPhone = ""//   推荐人手机号
        icon = 0
        copylink = ""
        createTime = ""
        vipTime = 0//    vip剩余时间
        roleName = ""//身份权限
        // Runs after every reset so the cleared values are what gets saved.
        save()
        saveLoginBean(LoginBean())
    }

    /**
     * Any value other than 1 or 2, such as the default 0, gives "密码登录".
     */
    fun loginType():String{
        return when(loginType){
            1 -> "手势登录"
            2 -> "指纹登录"
            else -> "密码登录"
        }
    }
}
