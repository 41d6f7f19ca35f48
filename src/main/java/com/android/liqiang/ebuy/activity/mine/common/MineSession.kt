package com.android.liqiang.ebuy.activity.mine.common

import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.data.db.User

// Two more names the mine screens read the session under (EbuyApp holds the rest).

/** The user whose authentication (isAuth2, rejectDesc) the status page shows. */
fun EbuyApp.Companion.getAuthInfo(): User = EbuyApp.user

/** The member list's mode: the signed-in user's role level (3 shows the full row). */
fun EbuyApp.Companion.currentMode(): Int = EbuyApp.roleLevel
