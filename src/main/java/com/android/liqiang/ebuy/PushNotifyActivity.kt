/*
 * Handles a Umeng notification click. A JSON "body" extra with a non-blank "extra" field opens
 * SplashActivity, passing that field as "pushExtra", and then the activity finishes.
 */
package com.android.liqiang.ebuy

import android.content.Intent
import com.android.liqiang.ebuy.activity.home.view.SplashActivity
import com.umeng.message.UmengNotifyClickActivity
import org.json.JSONObject

class PushNotifyActivity : UmengNotifyClickActivity() {
    override fun onMessage(intent: Intent) {
        super.onMessage(intent)
        val body = intent.getStringExtra("body")
        if (!body.isNullOrBlank()) {
            // A body that isn't valid JSON makes JSONObject throw JSONException out of onMessage.
            val bodyObj = JSONObject(body)
            val extraStr = bodyObj.optString("extra")
            if (!extraStr.isBlank()) {
                val intent = Intent(this@PushNotifyActivity, SplashActivity::class.java);
                intent.putExtra("pushExtra", extraStr);
                startActivity(intent)
            }
            finish()
        }
        finish()
    }
}
