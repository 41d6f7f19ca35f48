/*
 * Holds a user profile and writes it into the stored User through convert(). That call copies the
 * fields across, sets roleLevel and scale on EbuyApp, and then saves the User.
 */
package com.android.liqiang.ebuy.data.bean

import app.helper.save
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.data.db.User

class UserBean {
    var dailyUserCount = 0

    var createTime: String? = null
    var vipTime = 0
    var userCount = 0
    var roleName: String? = null
    var isAuth = 0
    var adress: String? = null
    var defaultPay = 0
    var shareUrl: String? = null
    var jfMallId: Long = 0
    var username: String? = null
    var nickname: String? = null
    var id: String? = null
    var nick: String? = null
    var scale: String? = null
    var userHeadIcourl: String? = null
    var statistics: String? = null
    var roleLevel = 0

    var isAuth2=0
    var rejectDesc:String?=null


    var userPhone: String? = null

    fun getIsAuth(): Int = isAuth

    fun setIsAuth(isAuth: Int) {
        this.isAuth = isAuth
    }

    fun getIsAuth2(): Int = isAuth2

    fun setIsAuth2(isAuth2: Int) {
        this.isAuth2 = isAuth2
    }

    /**
     * The fields are copied one to one, except userPhone, which goes to user.phone.
     */
    fun convert(user: User) {
        user.id = id

        user.nickname = nickname
        user.nick = nick
        user.username = username
        user.defaultPay = defaultPay

        user.userHeadIcourl = userHeadIcourl
        // roleLevel and scale go to EbuyApp rather than onto the User, so they change state for
        // the whole app as soon as this runs.
        EbuyApp.roleLevel = roleLevel
        user.isAuth = isAuth
        user.isAuth2=isAuth2
        // If scale is null, !! throws here, after some User fields are already set.
        // EbuyApp.roleLevel has also already changed, and save() below never runs.
        EbuyApp.scale = scale!!
        user.adress = adress
        user.jfMallId = jfMallId
        user.rejectDesc=rejectDesc
        user.statistics = statistics
        user.shareUrl = shareUrl
        user.phone = userPhone
        user.createTime = createTime
        user.vipTime = vipTime
        user.roleName = roleName
        // Saving comes last so that the stored record holds every field copied above.
        user.save()
    }
}
