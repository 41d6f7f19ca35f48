/*
 * Runs as a WorkManager worker that performs startup jobs chosen by the tags on the work request.
 * Each tag that matches a companion constant runs one branch, in the order the tag set yields
 * them. The branches configure SDKs (web core, Beta/Bugly, chat, push), seed province data from
 * assets into Realm, or send API requests. Those requests' observers write into the shared
 * EbuyApp.user and announce results through IBus. Each branch catches its own exceptions so later
 * tags still run, and the method then returns success.
 */
package com.android.liqiang.ebuy.service

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.chat.ui.DataCallbackObserver
import app.chat.ui.ShopUtils
import app.helper.assignPrimaryKeys
import app.helper.findAllCopied
import app.helper.hasAutoIncrementPk
import app.helper.isInSchema
import app.helper.realm
import app.helper.save
import app.helper.transaction
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.entity.UMessage
import cn.xiaoneng.uiapi.EPlusFunctionType
import cn.xiaoneng.uiapi.Ntalker
import com.android.framework.util.IBus
import com.android.framework.util.IEvent
import com.android.framework.util.IJson
import com.android.framework.util.ILogs
import com.android.framework.util.ITools
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.EbuyAppLike
import com.android.liqiang.ebuy.data.bean.MallBean
import com.android.liqiang.ebuy.data.bean.SuperiorBean
import com.android.liqiang.ebuy.data.bean.UserBean
import com.android.liqiang.ebuy.data.bean.VersionBean
import com.android.liqiang.ebuy.data.db.Province
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta
import com.tencent.bugly.beta.download.DownloadListener
import com.tencent.bugly.beta.download.DownloadTask
import com.tencent.bugly.beta.interfaces.BetaPatchListener
import com.tencent.smtt.sdk.QbSdk
import com.vicpin.krealmextensions.RealmConfigStore
import io.realm.Realm
import java.io.BufferedReader
import java.io.InputStreamReader

class IService(context: Context, parameters: WorkerParameters) : Worker(context, parameters) {

    /**
     * Tag names that the caller adds to the work request; carNumber, userInfo and mallInfo are
     * also reused as the IEvent keys posted when those requests finish.
     */
    companion object {
        const val initExternal = "initExternal"
        const val readAssets = "readAssets"
        const val carNumber = "carNumber"
        const val userInfo = "userInfo"
        const val mallInfo = "mallInfo"
        const val initPush = "initPush"
        const val updateApp = "updateApp"
    }

    @SuppressLint("CheckResult")
    override fun doWork(): Result {
        // tags comes from the WorkerParameters; a null entry is skipped, and a tag matching no
        // constant falls through the when with no effect because there is no else branch.
        for (tag in tags) {
            tag ?: continue
            when (tag) {
                //第三方sdk初始化1
                initExternal -> try {
                    // Allows the web core to download off Wi-Fi, set before initX5Environment
                    // starts so this initialization sees it.
                    QbSdk.setDownloadWithoutWifi(true)
                    QbSdk.initX5Environment(
                        EbuyAppLike.instance.application,
                        object : QbSdk.PreInitCallback {
                            override fun onCoreInitFinished() {
                            }

                            override fun onViewInitFinished(initialized: Boolean) {
                                ILogs.i(
                                    "" + (if (initialized) "" else "")
                                )
                            }
                        })
                    // These Beta flags are assigned before Bugly.init below, so hotfix, automatic
                    // patch download and apply, and the automatic upgrade check take these values
                    // when the SDK starts, with the restart prompt to the user turned off.
                    Beta.enableHotfix = true
                    Beta.canAutoDownloadPatch = true
                    Beta.canNotifyUserRestart = false
                    Beta.canAutoPatch = true
                    Beta.autoCheckUpgrade = true
                    Beta.registerDownloadListener(object : DownloadListener {
                        override fun onFailed(downloadTask: DownloadTask, errcode: Int, exceptmsg: String) {

                        }

                        override fun onReceive(downloadTask: DownloadTask) {

                        }

                        override fun onCompleted(downloadTask: DownloadTask) {

                        }

                    })

                    //设置补丁回调
                    Beta.betaPatchListener = object : BetaPatchListener {
                        override fun onPatchReceived(patchFileUrl: String) {

                        }

                        override fun onApplySuccess(msg: String) {

                        }

                        override fun onApplyFailure(msg: String) {

                        }

                        override fun onDownloadSuccess(patchFilePath: String) {

                        }

                        override fun onDownloadFailure(msg: String) {

                        }

                        override fun onDownloadReceived(savedLength: Long, totalLength: Long) {

                        }

                        override fun onPatchRollback() {

                        }

                    }
                    // 设置渠道
                    Bugly.setAppChannel(EbuyAppLike.instance.application, "BGL_ONLINE_CHANNEL")
                    Bugly.init(EbuyAppLike.instance.application, "", false)

                    // Chat SDK setup is reached only through this tag, while the updateApp branch
                    // later logs in to the same Ntalker instance.
                    initNtalker()
                } catch (e: Throwable) {

                }
                //数据初始化2
                readAssets -> try {
                    // Seeds provinces at most once; the empty-table check lives in readAssets.
                    readAssets()
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                //车数量3
                carNumber -> try {
                    // Posts the cart count under the carNumber key; subscribers read the Int from
                    // the event's payload.
                    ApiService.api.goodsCarGoodsNum().compose(
                        ICompose.compose()
                    ).subscribe(DataCallbackObserver<Int> { iData ->
                        IBus.post(IEvent(carNumber, iData.data!!))
                    })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                //用户信息4
                userInfo -> try {
                    // The timestamp is copied before convert, so the user carries the response
                    // time even when data is null; in that case no other field changes and the
                    // event is still posted.
                    ApiService.api.userInfo().compose(
                        ICompose.compose()
                    ).subscribe(DataCallbackObserver<UserBean> { iData ->
                        EbuyApp.user.timestamp = iData.timestamp
                        iData.data?.convert(EbuyApp.user)
                        IBus.post(IEvent(userInfo))
                    })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                //用户商城信息5
                mallInfo -> try {
                    // Merges mall fields into the same EbuyApp.user that userInfo fills, so when
                    // both tags run the object receives both responses in whichever order their
                    // callbacks run.
                    ApiService.api.jfMallInfo().compose(
                        ICompose.compose()
                    ).subscribe(DataCallbackObserver<MallBean> { iData ->
                        iData.data?.convert(EbuyApp.user)
                        IBus.post(IEvent(mallInfo))
                    })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                //同步push信息6
                initPush -> try {
                    // UMConfigure.init comes first so the push agent obtained below works on an
                    // initialized SDK; page collection is automatic, encryption is on and logging
                    // is off.
                    UMConfigure.init(EbuyAppLike.instance.application, "", EbuyApp.channel, 1, "")
                    MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
                    UMConfigure.setEncryptEnabled(true)
                    UMConfigure.setLogEnabled(false)
                    val agent = PushAgent.getInstance(EbuyAppLike.instance.application)
                    agent.register(object : IUmengRegisterCallback {
                        override fun onSuccess(deviceToken: String?) {
                            ILogs.i("" + deviceToken)
                        }

                        override fun onFailure(s: String?, s1: String?) {

                        }
                    })
                    // Opens an in-app page from a notification only when both context and message
                    // exist and the message carries extras; the extras map is serialized to JSON
                    // for ShopUtils.jumpByExtra, while an empty map does nothing.
                    val handler = object : UmengNotificationClickHandler() {
                        override fun dealWithCustomAction(context: Context?, msg: UMessage?) {
                            if (context != null && msg != null) {
                                val extras = msg.extra
                                if (extras.isNotEmpty()) {
                                    ShopUtils.instance.jumpByExtra(context, IJson.toJson(extras))
                                }
                            }
                        }
                    }
                    agent.setNotificationClickHandler(handler)

                    // The vendor push channels register after the agent and its click handler are
                    // set.
                    org.android.agoo.xiaomi.MiPushRegistar.register(EbuyAppLike.instance.application, "", "")
                    org.android.agoo.huawei.HuaWeiRegister.register(EbuyAppLike.instance.application as Application)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                //版本信息7
                updateApp -> try {
                    // Two checks run here: the Beta upgrade check, and the server version request
                    // whose VersionBean, when present, is posted on IBus as the object itself
                    // rather than wrapped in an IEvent.
                    Beta.checkUpgrade()
                    ApiService.api.updateApp(Param.singleKey("param", "1.4.2")).compose(ICompose.compose())
                        .apply {
                            this.subscribe(DataCallbackObserver<VersionBean> { iData ->
                                    iData.data?.apply {
                                        IBus.post(this)
                                    }
                                    // For roleLevel -1 the superior's phone is fetched and
                                    // persisted with save(); this nested request starts only
                                    // inside the version callback, after that response arrives.
                                    if (EbuyApp.roleLevel == -1) {
                                        ApiService.api.superiorInfo().compose(ICompose.compose()).subscribe(
                                                DataCallbackObserver<SuperiorBean> {
                                                    EbuyApp.user.superiorPhone = it.data?.phone
                                                    EbuyApp.user.save()
                                                }
                                        )
                                    }
                                })
                        }
                    // Runs right after the version request is subscribed, not inside its callback,
                    // so it logs in with whatever id and nickname EbuyApp.user holds at this
                    // moment.
                    Ntalker.getBaseInstance().login(EbuyApp.user.id, EbuyApp.user.nickname, 0)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }

        // Reached after every tag is handled; exceptions caught in the branches do not change this
        // result.
        return Result.success()
    }

    /**
     * Configures the chat SDK in order: debug logging, initialization, then UI settings; the
     * extension area is cleared before the evaluate, picture, camera and video entries are added
     * in that order.
     */
    private fun initNtalker() {

        //是否在logcat查看SDK调试信息
        Ntalker.getBaseInstance().enableDebug(true)

        Ntalker.getBaseInstance().initSDK(
            EbuyAppLike.instance.application,
            "",
            ""
        ) //初始化sdk

        //设置聊天界面的头像为圆
        Ntalker.getExtendInstance().settings().setHeadIconCircle(EbuyAppLike.instance.application, true)
        Ntalker.getExtendInstance().settings().setShowCard(true)

        Ntalker.getExtendInstance().extensionArea().removeAll()
        Ntalker.getExtendInstance().extensionArea()
            .addPlusFunction(EPlusFunctionType.DEFAULT_EVALUATE)
        Ntalker.getExtendInstance().extensionArea()
            .addPlusFunction(EPlusFunctionType.DEFAULT_PICTRUE)
        Ntalker.getExtendInstance().extensionArea()
            .addPlusFunction(EPlusFunctionType.DEFAULT_CAMERA)
        Ntalker.getExtendInstance().extensionArea()
            .addPlusFunction(EPlusFunctionType.DEFAULT_VIDEO)
    }

    /**
     * Seeds Province records from the area.json asset only when findAllCopied returns null or an
     * empty list, so the first run fills the table and later runs skip reading the file. The whole
     * list is parsed from the file's first line with the mapper from IJson.get(), which means the
     * JSON must sit on one line.
     */
    @SuppressLint("CheckResult")
    private fun readAssets() {
        if (Province().findAllCopied().isNullOrEmpty()) {
            val mapper = IJson.get()
            val `is` = EbuyAppLike.instance.application.assets.open("area.json")
            val inputStreamReader = InputStreamReader(`is`)
            val provinceList = mapper.readValue<Any>(
                BufferedReader(inputStreamReader).readLine(),
                ITools.getCollectionType(mapper, List::class.java, Province::class.java)
            ) as List<Province>
            // An empty parsed list writes nothing and opens no Realm.
            if (provinceList.size > 0) {
                // Uses the Realm configuration registered for Province if there is one, otherwise
                // the default instance.
                val realm = RealmConfigStore.fetchConfiguration(Province::class.java)?.realm()
                    ?: Realm.getDefaultInstance()
                realm.transaction {
                    // assign keys only when the model uses an auto-increment primary key
                    if (provinceList.first().hasAutoIncrementPk()) {
                        provinceList.assignPrimaryKeys(
                            it
                        )
                    }
                    provinceList.forEach { province ->
                        if (province.isInSchema(it)) {
                            it.copyToRealmOrUpdate(province)
                        } else {
                            it.copyToRealm(province)
                        }
                    }
                }
            }
        }
    }


}
