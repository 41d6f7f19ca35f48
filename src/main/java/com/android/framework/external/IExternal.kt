package com.android.framework.external

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.android.framework.util.ILogs
import com.android.framework.util.ITools
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.PrintWriter
import java.io.StringWriter

/**
 * The app's hooks to the outside: the open activities, the crash handler, analytics events and
 * WeChat registration.
 */
object IExternal {

    private val activities = mutableListOf<Activity>()
    private var watched: Application? = null

    /** The activity last created or resumed that is still open, or null. */
    fun currentActivity(): Activity? = synchronized(activities) { activities.lastOrNull() }

    /** Finishes every open activity except those of the given class. */
    fun clearExcept(cls: Class<*>) {
        val others = synchronized(activities) { activities.filter { it.javaClass != cls } }
        others.forEach { if (!it.isFinishing) it.finish() }
    }

    /**
     * Keeps track of the open activities, and reports an uncaught exception together with
     * crashInfo before the previous handler ends the process. isDebug also prints the report.
     */
    fun registerUncaught(application: Application, crashInfo: MutableMap<String, String>, isDebug: Boolean) {
        if (watched !== application) {
            watched = application
            synchronized(activities) { activities.clear() }
            application.registerActivityLifecycleCallbacks(Tracker)
        }
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            val trace = StringWriter()
            e.printStackTrace(PrintWriter(trace))
            val report = ITools.crashString(trace.toString(), crashInfo)
            ILogs.e(report)
            if (isDebug) System.err.println(report)
            previous?.uncaughtException(thread, e)
        }
    }

    /** Records an analytics event of the given screen. */
    fun onEvent(activity: Activity, eventId: String) {
        ILogs.i("event ${activity.javaClass.simpleName} $eventId")
    }

    /** Records the signed-in account for analytics. */
    fun onProfileSignIn(provider: String, id: String) {
        ILogs.i("sign-in $provider $id")
    }

    /** Creates the WeChat API for appId and registers the app with WeChat. */
    fun register(context: Context, appId: String, checkSignature: Boolean): IWXAPI {
        val api = WXAPIFactory.createWXAPI(context, appId, checkSignature)
        api.registerApp(appId)
        return api
    }

    private object Tracker : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = moveToTop(activity)

        override fun onActivityResumed(activity: Activity) = moveToTop(activity)

        override fun onActivityDestroyed(activity: Activity) {
            synchronized(activities) { activities.remove(activity) }
        }

        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        private fun moveToTop(activity: Activity) {
            synchronized(activities) {
                activities.remove(activity)
                activities.add(activity)
            }
        }
    }
}
