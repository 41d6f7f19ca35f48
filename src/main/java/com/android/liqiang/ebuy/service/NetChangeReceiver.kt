/*
 * Refreshes app data when a broadcast whose action is listed in BaseActivity.register arrives,
 * passing along whether the active network is connected.
 */
package com.android.liqiang.ebuy.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import app.common.util.ListConverter
import com.android.framework.util.ITools
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.base.BaseActivity

class NetChangeReceiver:BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null context or a missing ConnectivityManager ends the call without any refresh.
        val connectivityManager =
            context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager? ?: return
        if (ListConverter.contains(BaseActivity.register, intent?.action)) {
            // The connectivity flag comes from the network type ITools reads off the active
            // network at broadcast time.
            EbuyApp.refreshIfConnected(
                ITools.isConnected(ITools.getNetType(connectivityManager.activeNetworkInfo))
            )
        }
    }
}
