/*
 * Registers the WeChat open SDK app ID whenever this receiver gets a broadcast, creating a new API
 * instance each time.
 */
package com.android.liqiang.ebuy.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class AppRegister :BroadcastReceiver(){
    override fun onReceive(context: Context, intent: Intent) {
        WXAPIFactory.createWXAPI(context,null).registerApp("WX_APP_ID_PLACEHOLDER")
    }
}
