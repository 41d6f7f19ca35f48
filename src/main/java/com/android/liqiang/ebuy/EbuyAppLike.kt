/*
 * Runs the app's startup as Tinker's application delegate. onBaseContextAttached installs MultiDex
 * and Tinker. onCreate reads the install channel from the APK, queues a network-gated push job and
 * sets up screen adaptation in every process. Only in the main process does it then configure the
 * wallet SDK, storage, Realm, the stored session, LoadSir, crash reporting, the bundled province
 * list and the Ntalker chat SDK. Order matters: Realm gets its default configuration before
 * restoreSession and readAssets query it, and instance is assigned first because readAssets and
 * initNtalker reach the Application through it.
 */
package com.android.liqiang.ebuy

import android.annotation.TargetApi
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Process
import android.text.TextUtils
import androidx.work.BackoffPolicy
import androidx.work.Configuration
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.helper.AccountValidator
import app.helper.assignPrimaryKeys
import app.helper.findAllCopied
import app.helper.hasAutoIncrementPk
import app.helper.isInSchema
import app.helper.transaction
import app.loadsir.EmptyCallback
import app.loadsir.ErrorCallback
import app.loadsir.LoadingCallback
import cn.xiaoneng.uiapi.EPlusFunctionType
import cn.xiaoneng.uiapi.Ntalker
import com.evvinia.sdkwallet.facade.PayTypeParams
import com.evvinia.sdkwallet.facade.TlWalletSdk
import com.evvinia.sdkwallet.facade.TlWxPayParams
import com.android.framework.external.IExternal
import com.android.framework.external.IPath
import com.android.framework.http.IHttp
import com.android.framework.util.IJson
import com.android.framework.util.ISp
import com.android.framework.util.ITools
import com.android.liqiang.ebuy.data.db.Province
import com.android.liqiang.ebuy.service.ApiService
import com.android.liqiang.ebuy.service.IService
import com.bumptech.glide.request.target.ViewTarget
import com.facebook.stetho.Stetho
import com.kingja.loadsir.callback.SuccessCallback
import com.kingja.loadsir.core.LoadSir
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.bugly.beta.Beta
import com.tencent.mmkv.MMKV
import com.tencent.tinker.entry.DefaultApplicationLike
import com.uphyca.stetho_realm.RealmInspectorModulesProvider
import com.vicpin.krealmextensions.RealmConfigStore
import io.realm.Realm
import io.realm.RealmConfiguration
import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeConfig
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.util.HashMap
import java.util.concurrent.TimeUnit
import kotlin.properties.Delegates

@Suppress("UNCHECKED_CAST")
class EbuyAppLike(application: Application, tinkerFlags: Int, tinkerLoadVerifyFlag: Boolean, applicationStartElapsedTime: Long,
                  applicationStartMillisTime: Long, tinkerResultIntent: Intent) : DefaultApplicationLike(application, tinkerFlags,
        tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent) {

    companion object {
        /**
         * Assigned at the top of onCreate; reading it earlier throws IllegalStateException from
         * Delegates.notNull.
         */
        var instance: EbuyAppLike by Delegates.notNull()
    }

    /**
     * Registered when the delegate is built, before any SmartRefreshLayout is inflated, so every
     * layout without its own header or footer uses these.
     */
    init {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(HeaderCreator)
        SmartRefreshLayout.setDefaultRefreshFooterCreator(FooterCreator)
    }

    override fun onBaseContextAttached(base: Context?) {
        super.onBaseContextAttached(base)
        // MultiDex is installed before Beta.installTinker, so secondary dex classes can be loaded
        // by then.
        androidx.multidex.MultiDex.install(base)
        Beta.installTinker(this@EbuyAppLike)
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        //从安装包读取渠道信息
        var sourceDir: String?
        try {
            val appInfo = application.applicationInfo
            // sourceDir is the installed APK's path. Any failure leaves it null, and the channel
            // then falls back to the default.
            sourceDir = appInfo?.sourceDir
        } catch (e: Throwable) {
            sourceDir = null
        }
        var buildInfo: com.meituan.android.walle.ChannelInfo? = null
        if (!TextUtils.isEmpty(sourceDir)) {
            val file = File(sourceDir)
            var kvs: MutableMap<String, String>?
            try {
                // getRaw returns the channel block stored in the APK as a JSON string, or null
                // when there is none.
                val contents = com.meituan.android.walle.ChannelReader.getRaw(file)
                if (contents != null) {
                    val object_: JSONObject
                    object_ = JSONObject(contents)
                    val iterator = object_.keys()
                    kvs = HashMap()
                    while (iterator.hasNext()) {
                        val key: String = iterator.next().toString()
                        kvs[key] = object_.getString(key)
                    }
                } else {
                    kvs = null
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                // Malformed JSON leaves kvs null, which ends in the default channel.
                kvs = null
            }
            if (kvs != null) {
                // channel is taken out so the extras hold only the other keys;
                // {"channel":"a","k":"v"} gives channel "a" and extras {k=v}.
                val channel = kvs["channel"]
                kvs.remove("channel")
                buildInfo = com.meituan.android.walle.ChannelInfo(channel, kvs)
            }
        }
        // The fallback applies when there is no APK path, no channel block, invalid JSON or no
        // channel key.
        EbuyApp.channel = buildInfo?.channel ?: "UM_ONLINE_CHANNEL"

        // initialize throws IllegalStateException if WorkManager is already initialized in this
        // process. cancelAllWork then drops work left from earlier runs, so only this launch's
        // push job is queued.
        WorkManager.initialize(application, Configuration.Builder().build())
        val workManager = WorkManager.getInstance()
        workManager.cancelAllWork()
        //联网后执行推送初始化任务
        val capturePush = OneTimeWorkRequest.Builder(IService::class.java)
        capturePush.addTag("initPush")
        // Linear backoff scales the delay by the attempt count, so retries wait 10 s, then 20 s,
        // 30 s and so on.
        capturePush.setBackoffCriteria(BackoffPolicy.LINEAR, 10000L, TimeUnit.MILLISECONDS)
        capturePush.setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
        workManager.enqueue(capturePush.build())

        //屏幕适配
        AutoSize.initCompatMultiProcess(application);
        AutoSizeConfig.getInstance().setOnAdaptListener(AdaptListener());
        val currentProcess = application.packageName
        // Everything below runs only in the main process, while the AutoSize setup above runs in
        // every process. The main process's name equals the package name.
        if (isMainProcess(currentProcess)) {
            TlWalletSdk.getInstance().initialize(application)
            TlWalletSdk.setDebugMode(false);
            TlWalletSdk.setOpenToken(false)
            val wxPayParams = TlWxPayParams("YOUR_WX_APP_ID", "365壹企购")
            TlWalletSdk.getInstance().registerWxPay(wxPayParams);
            val payTypeParams = PayTypeParams()
            payTypeParams.setPayTypeWeChatPay(true);
            TlWalletSdk.setPayTypeParams(payTypeParams);
            // Glide keeps its request on views under this id instead of the plain view tag, which
            // leaves setTag free for app code.
            ViewTarget.setTagId(R.id.nullToEmpty)
            MMKV.initialize(application)
            ISp.setVersion("beta")
            IPath.init(application, "eBuy")
            Stetho.initialize(
                    Stetho.newInitializerBuilder(application)
                            .enableDumpapp(Stetho.defaultDumperPluginsProvider(application))
                            .enableWebKitInspector(RealmInspectorModulesProvider.builder(application)
                                    .build())
                            .build())
            Realm.init(application)
            val realmBuilder = RealmConfiguration.Builder()
            realmBuilder.name("eBuy365.realm")
            realmBuilder.schemaVersion(1L)
            // A schema change with no migration wipes the whole realm file, including the stored
            // login, user and provinces. After such an update the user starts logged out and
            // readAssets reloads the provinces.
            realmBuilder.deleteRealmIfMigrationNeeded()
            val configuration = realmBuilder.build()
            Realm.setDefaultConfiguration(configuration)
            // Must come after setDefaultConfiguration, because it reads LoginBean and User from
            // the default realm.
            EbuyApp.restoreSession()
            LoadSir.beginBuilder()
                    .addCallback(ErrorCallback())
                    .addCallback(LoadingCallback())
                    .addCallback(EmptyCallback())
                    .setDefaultCallback(SuccessCallback::class.java)
                    .commit()
            // Both calls set the calling thread to priority -8, which is above the default of 0;
            // the second call names the thread id explicitly.
            Process.setThreadPriority(-8)
            Process.setThreadPriority(Process.myTid(), -8)

            // Device and app details attached to uncaught-exception reports; the keys keep their
            // trailing colons.
            val crashInfo: MutableMap<String, String> = androidx.collection.ArrayMap<String, String>()
            crashInfo["BuildModel:"] = Build.MODEL
            crashInfo["System-V&C:"] = Build.VERSION.SDK + "|" + Build.VERSION.SDK_INT
            crashInfo["AndroidVer:"] = Build.VERSION.RELEASE
            crashInfo["AppVerName:"] = "1.4.2"
            crashInfo["AppVerCode:"] = ITools.valueString(44)
            crashInfo["AppPkgName:"] = ITools.valueString("com.android.liqiang.ebuy")
            IExternal.registerUncaught(application, crashInfo, false)
            readAssets()
            initNtalker()
        }

    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    fun registerActivityLifecycleCallback(callbacks: Application.ActivityLifecycleCallbacks) {
        application.registerActivityLifecycleCallbacks(callbacks)
    }

    /**
     * Looks up this pid among the running app processes and compares that entry's name with
     * currentProcess. Returns false when there is no ActivityManager or no entry matches.
     */
    private fun isMainProcess(currentProcess: String): Boolean {
        val pid = Process.myPid()
        val manager = application.getSystemService(Context.ACTIVITY_SERVICE)
        if (manager is ActivityManager) {
            manager.runningAppProcesses.forEach {
                if (it.pid == pid)
                    return currentProcess == it.processName
            }
        }
        return false
    }

    /**
     * Seeds the Province table from assets/area.json only when it has no rows. Only the first line
     * is read, so the whole JSON array must sit on one line, and an empty array writes nothing.
     */
    private fun readAssets() {
        val realm = Province().findAllCopied()
        if (realm == null || realm.isEmpty()) {
            val gson = IJson.get()
            val inputStream = instance.application.assets.open("area.json")
            val inputStreamReader = InputStreamReader(inputStream)
            val line = BufferedReader(inputStreamReader).use { it.readLine() }
            val listType = ITools.getCollectionType(gson, List::class.java, Province::class.java)
            val proVinces = gson.readValue<Any>(line, listType) as List<Province>
            if (proVinces.size > 0) {
                val config = RealmConfigStore.fetchConfiguration(Province::class.java)
                // Uses a Province-specific configuration when RealmConfigStore has one, otherwise
                // the default realm.
                val database = config?.let { AccountValidator.openRealm(it) } ?: Realm.getDefaultInstance()
                database.transaction {
                    // Only the first element is checked; when it passes, assignPrimaryKeys covers
                    // the whole list before any item is copied.
                    if (proVinces.first().hasAutoIncrementPk()) {
                        proVinces.assignPrimaryKeys(it)
                    }
                    for (item in proVinces) {
                        // Items for which isInSchema holds go through copyToRealmOrUpdate, which
                        // replaces a row with the same primary key; the others are inserted with
                        // copyToRealm.
                        if (item.isInSchema(it))
                            it.copyToRealmOrUpdate(item)
                        else
                            it.copyToRealm(item)
                    }
                }
            }
        }
    }

    private fun initNtalker() {
        //关闭Ntalker调试日志
        Ntalker.getBaseInstance().enableDebug(false)
        Ntalker.getBaseInstance().initSDK(instance.application, "YOUR_NTALKER_SITE_ID", "YOUR_NTALKER_SDK_KEY")
        //设置圆头像
        Ntalker.getExtendInstance().settings().setHeadIconCircle(instance.application, true)
        Ntalker.getExtendInstance().settings().setShowCard(true)
        // removeAll runs before the additions, so the plus panel ends with just these four entries
        // in this order.
        Ntalker.getExtendInstance().extensionArea().removeAll()
        Ntalker.getExtendInstance().extensionArea().addPlusFunction(EPlusFunctionType.DEFAULT_EVALUATE)
        Ntalker.getExtendInstance().extensionArea().addPlusFunction(EPlusFunctionType.DEFAULT_PICTRUE)
        Ntalker.getExtendInstance().extensionArea().addPlusFunction(EPlusFunctionType.DEFAULT_CAMERA)
        Ntalker.getExtendInstance().extensionArea().addPlusFunction(EPlusFunctionType.DEFAULT_VIDEO)
    }

    /**
     * Creates the ApiService.IApi client through IHttp.create on the Application; flag is passed
     * through unchanged.
     */
    fun getApi(flag: Boolean): ApiService.IApi {
        return IHttp.create(application, ApiService.IApi::class.java, flag, false)
    }
}
