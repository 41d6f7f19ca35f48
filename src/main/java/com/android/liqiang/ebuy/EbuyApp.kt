/*
 * Holds the process-wide login session in companion fields: token, price scale, role level, user
 * and cart count. restoreSession fills them from the stored LoginBean and User, applyLoginBean
 * replaces them from a new login and saves it, and onLogout deletes the stored login and resets
 * them. user is lateinit, so restoreSession must run before anything reads it. Most of the other
 * functions are aliases that read or write these same fields.
 */
package com.android.liqiang.ebuy

import app.helper.findFirstCopied
import app.helper.save
import app.helper.deleteAll
import com.android.framework.external.Constance
import com.android.framework.external.IExternal
import com.android.framework.util.ISp
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.data.db.LoginBean
import com.android.liqiang.ebuy.data.db.User
import com.tencent.tinker.loader.app.TinkerApplication

/**
 * Tinker's loader application: lifecycle work goes to EbuyAppLike, named in the constructor, and
 * the session is reachable only through the companion.
 */
class EbuyApp : TinkerApplication(7, "com.android.liqiang.ebuy.EbuyAppLike",
        "com.tencent.tinker.loader.TinkerLoader", false) {
    companion object {
        lateinit var user: User
        lateinit var channel: String
        var token: String = ""
        var scale: String = "10"
        var cartNumber = 0
        var roleLevel = -1

        /**
         * Reads copies of the first stored LoginBean and User. With no stored login, the defaults
         * are token "", scale "10" and roleLevel -1, and with no stored user a blank User is used,
         * so user is set afterwards. Realm's default configuration must already be in place.
         */
        fun restoreSession() {
            val login = LoginBean().findFirstCopied()
            token = login?.token ?: ""
            scale = login?.scale ?: "10"
            roleLevel = login?.roleLevel ?: -1
            user = User().findFirstCopied() ?: User()
            ISp.setUserId(user.id ?: "")
        }

        /**
         * Refreshes only on a change from disconnected to connected while the top activity is a
         * BasePresenterActivity. Constance.connected is set only inside that branch, so while
         * another activity is on top the flag stays false and a later call can still refresh.
         */
        fun refreshIfConnected(connected: Boolean) {
            val activity = IExternal.currentActivity()
            if (connected && !Constance.connected && activity is BasePresenterActivity<*, *>) {
                activity.refresh()
                Constance.connected = connected
            }
        }

        /**
         * A null bean resets token, scale and roleLevel to their defaults and writes the empty
         * token to ISp, and save runs only for a non-null bean. user is not touched here.
         */
        fun applyLoginBean(loginBean: LoginBean?) {
            token = loginBean?.token ?: ""
            scale = loginBean?.scale ?: "10"
            roleLevel = loginBean?.roleLevel ?: -1
            ISp.setToken(token)
            loginBean?.save()
        }

        // The names the screens read the session by: one session (token, scale, roleLevel, user).
        fun saveLoginBean(loginBean: LoginBean?) = applyLoginBean(loginBean)
        val instance: User get() = user
        fun instance(): User = user
        fun app(): User = user
        fun current(): User = user
        fun currentUser(): User = user
        fun user(): User = user
        fun userInfo(): User = user
        fun mallInfo(): User = user
        @JvmName("userBean") fun getUser(): User = user
        @JvmName("userInfoBean") fun getUserInfo(): User = user
        @JvmName("mallInfoBean") fun getMallInfo(): User = user
        @JvmName("tokenText") fun getToken(): String = token
        /** The role level: -1 visitor, 0 registered, 1 VIP, 2 platinum, 3 super platinum. */
        val userLevel: Int get() = roleLevel
        fun userLevel(): Int = roleLevel
        @JvmName("roleLevelOf") fun getUserLevel(): Int = roleLevel
        fun memberLevel(): Int = roleLevel
        fun memberType(): Int = roleLevel
        fun userType(): Int = roleLevel
        fun getUserType(): Int = roleLevel
        fun loginType(): Int = roleLevel
        fun loginState(): Int = roleLevel
        fun userId(): Int = roleLevel
        /** The member's price ratio from the stored scale in tenths ("8" gives "0.8", "10" gives "1.0"); "" when none. */
        fun priceRatio(): String = scale.toDoubleOrNull()?.let { (it / 10).toString() } ?: ""
        fun getUserId(): String = user.id ?: ""
        fun cartCount(): Int = cartNumber
        @JvmName("cartNumberOf") fun getCartNumber(): Int = cartNumber
        fun setCartCount(count: Int) {
            cartNumber = count
        }
        @JvmName("cartNumberTo") fun setCartNumber(count: Int) = setCartCount(count)
        fun reloadUser() = restoreSession()

        /** Log out: token, level and the stored login go; the user keeps only the phone (User.logOut). */
        fun onLogout() {
            // The stored login is deleted first and applyLoginBean(null) saves nothing, so a later
            // restoreSession also comes back with the defaults.
            LoginBean().deleteAll()
            user.logOut()
            applyLoginBean(null)
            // The cart count lives only in memory, so zeroing it is all that is needed.
            cartNumber = 0
        }
        fun resetUser() = onLogout()
        fun clearUser() = onLogout()
    }

}
