/*
 * Builds a four-slide intro carousel with the skip button, progress button and separator hidden,
 * using a depth transition and custom indicator colors.
 */
package com.android.liqiang.ebuy.activity.home

import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import com.android.framework.util.ILogs
import com.android.liqiang.ebuy.fragment.SlideFragment
import com.github.paolorotolo.appintro.AppIntro

class IntroActivity : AppIntro() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showSkipButton(false)
        setProgressButtonEnabled(false)
        showSeparator(false)
        setDepthAnimation();
        setIndicatorColor(Color.parseColor("#BC9452"), Color.parseColor("#999999"))


        // i runs from 0 to 3. Each slide gets its index and the app's version code, which falls
        // back to 0 if the package lookup fails, so the slide is still added.
        for (i in 0 until 4) {
            var version: Int = 0;
            try {
                val pm = application.applicationContext.packageManager;
                version = pm.getPackageInfo(application.getPackageName(), 0).versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                ILogs.e(e);
                version = 0;
            }
            addSlide(SlideFragment.newInstance(i, version));
        }
    }
}
