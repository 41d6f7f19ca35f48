/*
 * Runs the app's launch screen: it checks runtime permissions, records device and network details,
 * and then picks the next screen. A first launch shows a scrolling placeholder list with an intro
 * button. A stored token asks the presenter for a start-up ad, and anything else goes to login.
 * For an ad, the presenter's callbacks feed appStartAdsSuccess, then downloadSuccess, then unzip,
 * then setAdsImage, whose countdown ends in startHome; that method schedules an update worker and
 * opens home. The countdown subscription lives in comps so that a skip, an ad tap or onDestroy can
 * stop it, and the ad's redirect fields tell the ad-tap handler where to go.
 */
package com.android.liqiang.ebuy.activity.home.view

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.view.View
import app.common.core.base.GlideApp
import app.home.widget.LoginPlaceholderAdapter
import app.chat.ui.ContextDialogClickListener
import app.chat.ui.FunctionDialogClickListener
import app.chat.ui.ShopUtils
import app.chat.ui.ZipUtils
import com.bumptech.glide.load.engine.DiskCacheStrategy
import androidx.appcompat.app.AlertDialog.Builder
import androidx.work.OneTimeWorkRequest
import com.android.framework.external.Constance
import com.android.framework.external.IBind
import com.android.framework.external.ID
import com.android.framework.external.IPath
import com.android.framework.util.ISp
import com.android.framework.util.ITools
import com.android.framework.wedgit.IToast
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.goods.view.GoodsDetailActivity
import com.android.liqiang.ebuy.activity.home.IntroActivity
import com.android.liqiang.ebuy.activity.home.WebActivity
import com.android.liqiang.ebuy.activity.home.contract.SplashContract
import com.android.liqiang.ebuy.activity.home.model.SplashModel
import com.android.liqiang.ebuy.activity.home.presenter.SplashPresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.data.bean.AdsBean
import com.android.liqiang.ebuy.service.IService
import com.android.liqiang.ebuy.wedgit.SLinearLayoutManager
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_splash.*
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Enumeration
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

/**
 * SetTextI18n is suppressed because the countdown label is built by string concatenation in
 * onNext.
 */
@SuppressLint("SetTextI18n")
class SplashActivity : BasePresenterActivity<SplashPresenter, SplashModel>(false), SplashContract.View {
    /**
     * 1 opens redirectUrl in WebActivity, 2 opens GoodsDetailActivity with redirectUrl as the id,
     * and any other value goes home; both fields are set only when a non-null ad arrives.
     */
    private var redirectType: Int = 0
    private var redirectUrl: String? = null
    /**
     * The same array is used for the first request, the always-denied test and the re-check in
     * checkPermission.
     */
    private val pms = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.ACCESS_NETWORK_STATE
    )
    /**
     * Holds the countdown subscription; disposing it stops the timer so it cannot call startHome
     * again after a skip or an ad tap has already left.
     */
    private val comps = io.reactivex.disposables.CompositeDisposable()
    override fun initView() {
        // When the launch only brought an existing task to the front, the splash closes at once
        // instead of running the start-up flow again.
        if ((intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish()
            return
        }

        IPath.initSdcard(this, application.packageName)
        // Below API 23, permissions are granted at install, so setNetType runs directly. On a
        // permanent denial, the dialog's positive button carries code 10086, the same code
        // onActivityResult checks before re-running checkPermission; cancel finishes the activity
        // after 3000 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ShopUtils.requestPermissions(
            this,
            pms,
            onGranted = { setNetType() },
            onDenied = {
                if (com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(this, *pms)) {
                    val builder = Builder(this)
                    builder.setCancelable(false)
                    builder.setTitle(R.string.permission_denied_title)
                    builder.setMessage(builder.context.getText(com.android.framework.R.string.notifyMsg))
                    builder.setPositiveButton(com.android.framework.R.string.setting, ContextDialogClickListener(this, 10086))
                    builder.setNegativeButton(R.string.dialog_cancel, FunctionDialogClickListener {
                        IToast.showText(this, "应用程序未授权,3秒后退出程序")
                        Handler().postDelayed({
                            finish()
                        }, 3000L)
                    })
                    builder.show()
                }
            })
        else setNetType()
        // Runs without waiting for the permission result, so the ad request can start before
        // setNetType has run.
        appStart()
        clicks(
            IBind(tv_splash) {
                // Acts only while firstIntoApp is still true, opening the intro and finishing the
                // splash.
                if (ISp.firstIntoApp())
                    startActivity(IntroActivity::class.java, isFinish = true)
            },
            IBind(tv_time) {
                // Stops the timer first so its own zero tick cannot start home a second time.
                comps.dispose()
                startHome()
            },
            IBind(iv_ad) {
                comps.dispose()
                when (redirectType) {
                    // Request codes 1000 and 1001 make onActivityResult go home when the user
                    // returns from the ad's target.
                    1 -> startActivityForResult(WebActivity::class.java, "webUrl", ITools.valueString(redirectUrl), 1000)
                    2 -> startActivityForResult(GoodsDetailActivity::class.java, "id", ID(0, ITools.valueString(redirectUrl)), 1001)
                    else -> startHome()
                }
            })
    }

    /**
     * First launch shows the intro scroller, a stored token asks for the start-up ad (then home), and anything else goes
     * to login.
     */
    private fun appStart() = if (ISp.firstIntoApp()) {
        tvBg.setBackgroundResource(R.mipmap.ic_login_bg)
        tv_splash.visibility = View.VISIBLE
        recyclerView.adapter = LoginPlaceholderAdapter()
        val layoutManager = SLinearLayoutManager(this)
        layoutManager.setSpeedFactor(15f)
        recyclerView.layoutManager = layoutManager
        // Scrolling toward Integer.MAX_VALUE keeps the placeholder list moving for as long as it
        // has items, at the pace set by the speed factor above.
        recyclerView.smoothScrollToPosition(Integer.MAX_VALUE)
    } else if (!TextUtils.isEmpty(EbuyApp.token)) {
        // The answer comes back through appStartAdsSuccess or appStartAdsError.
        presenter.appStartAds()
    } else
        startActivity(LoginActivity::class.java, intent.extras, isFinish = true)
    /**
     * Writes connectivity into Constance.connected and stores the device id, version strings and
     * model in ISp; if the system service is not a ConnectivityManager, the connected flag is left
     * unchanged.
     */
    private fun setNetType() {
        (applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.let {
            Constance.connected = ITools.isConnected(ITools.getNetType(it.activeNetworkInfo))
        }
        ISp.setDeviceId(ITools.getPhoneMid(this))
        ISp.setAppVersion("1.4.2")
        ISp.setSysVersion(Build.VERSION.RELEASE)
        ISp.setUnitType(Build.MODEL)
    }

    /**
     * Called after returning from the 10086 screen; if any permission is still missing, the same
     * dialog is shown again, so the user loops until granting or cancelling.
     */
    private fun checkPermission() {
        if (com.yanzhenjie.permission.AndPermission.hasPermissions(this, *pms)) {
            setNetType()
        } else {
            val builder = Builder(this)
            builder.setCancelable(false)
            builder.setTitle(R.string.permission_denied_title)
            builder.setMessage(builder.context.getText(com.android.framework.R.string.notifyMsg))
            builder.setPositiveButton(com.android.framework.R.string.setting, ContextDialogClickListener(this, 10086))
            builder.setNegativeButton(R.string.dialog_cancel, FunctionDialogClickListener {
                IToast.showText(this, "应用程序未授权,3秒后退出程序")
                Handler().postDelayed({
                    finish()
                }, 3000L)
            })
            builder.show()
        }
    }

    /**
     * Both caches are skipped so a freshly unzipped image at the same path is never shown stale.
     * For example, count = 3 makes take(4) emit 0..3, which maps to 3, 2, 1, 0: the label shows 3,
     * 2, 1 a second apart, then 0 hides it and goes home.
     */
    private fun setAdsImage(count: Int) {
        GlideApp.with(iv_ad).load(IPath.adsImage).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(iv_ad)
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
            .take((count + 1).toLong())
            .map { count - it }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    /** Must be added to the container in order to prevent memory leaks */
                    comps.add(d)
                }

                override fun onNext(t: Long) {
                    tv_time.visibility = View.VISIBLE
                    if (t > 0)
                        tv_time.text = "跳过广告 $t"
                    else {
                        tv_time.visibility = View.GONE
                        startHome()
                    }
                }

                // A timer failure goes home rather than leaving the user on the splash.
                override fun onError(e: Throwable) {
                    startHome()
                }

                override fun onComplete() {}
            })

    }

    /**
     * A null ad hides the ad views and goes home. Otherwise the image is downloaded when the
     * stored ad id is 0, differs from newest (stored 5, newest 6), or no image path exists; if
     * not, the cached image is shown.
     */
    override fun appStartAdsSuccess(it: AdsBean?) {
        if (it == null) {
            iv_ad.visibility = View.GONE
            bottomLogo.visibility = View.GONE
            startHome()
        } else {
            iv_ad.visibility = View.VISIBLE
            bottomLogo.visibility = View.VISIBLE
            if (!it.adUrl.isNullOrEmpty()) {
                if (ISp.getAdRandom() == 0 || ISp.getAdRandom() != it.newest || TextUtils.isEmpty(IPath.adsImage)) {
                    IPath.deleteAdsImage()
                    presenter.download(ITools.valueString(it.adUrl), it.countDown, it.newest)
                } else setAdsImage(it.countDown)
            }
            // Stored even while a download is pending, so tapping the ad during the countdown uses
            // this target.
            redirectType = it.redirectType
            redirectUrl = it.redirectUrl
        }
    }

    override fun appStartAdsError() = startHome()

    /**
     * The newest id is saved before unzipping, so the next launch with the same id reuses the
     * image. Extraction takes the hand-written path below API 24; success starts the countdown and
     * failure goes home.
     */
    override fun downloadSuccess(file: File, count: Int, newest: Int) {
        ISp.setAdRandom(newest)
        (file to IPath.ads).unzip(Build.VERSION.SDK_INT < Build.VERSION_CODES.N).let {
            when {
                it -> setAdsImage(count)
                else -> startHome()
            }
        }
    }

    /** Unpacks the zip [Pair.first] into the directory [Pair.second]; returns whether it succeeded. */
    private fun Pair<File, String>.unzip(legacy: Boolean): Boolean {
        // The manual walk below is used only when legacy is true; otherwise any exception from
        // ZipUtils.unzip yields false.
        return if (legacy) {
            val bufferSize = 1024
            val zipFile = try {
                ZipFile(first.absolutePath)
            } catch (ex: IOException) {
                ex.printStackTrace()
                return false
            }
            val zipEntries: Enumeration<*> = zipFile.entries()
            val buffer = ByteArray(bufferSize)
            while (zipEntries.hasMoreElements()) {
                val entry = zipEntries.nextElement() as ZipEntry
                // Each entry's target must resolve canonically inside the destination; an entry
                // such as "../x" aborts the whole extraction with false, leaving earlier entries
                // already written.
                if (!File(second, entry.name.replace("\\", "/")).isInside(File(second))) {
                    closeQuietly(zipFile)
                    return false
                }
                if (entry.isDirectory) {
                    val dirPath = "$second${entry.name}"
                    dirPath.trim { it <= ' ' }
                    File(dirPath).mkdir()
                    continue
                }
                val zipEntry = entry.name.replace("\\", "/")
                // "img/a/b.png" splits to [img, a, b.png]: second/img/a is created with mkdirs and
                // the file written there. A single part such as "b.png" goes straight under
                // second, and dropLastWhile removes the empty tail left by "dir/".
                val entryParts = zipEntry.split(Regex("/"))
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                var outputFile = File(second)
                val outputDir: File
                if (entryParts.size > 1) {
                    var i = 0
                    while (i < entryParts.size - 1) {
                        outputFile = File(outputFile, entryParts[i])
                        ++i
                    }
                    outputDir = outputFile
                    if (!outputDir.exists()) {
                        outputDir.mkdirs()
                    }
                    outputFile = File(outputFile, entryParts[entryParts.size - 1])
                } else {
                    outputFile = File(outputFile, zipEntry)
                }
                // Failing to open the output file aborts the extraction and closes the archive.
                val fileStream = try {
                    FileOutputStream(outputFile)
                } catch (ex: FileNotFoundException) {
                    closeQuietly(zipFile)
                    return false
                }
                val os: OutputStream = BufferedOutputStream(fileStream)
                var inputStream: InputStream? = null
                try {
                    inputStream = BufferedInputStream(zipFile.getInputStream(entry))
                    var count: Int
                    // Copies in 1024-byte chunks until read reports -1 at the end of the entry.
                    while (inputStream.read(buffer).also { count = it } != -1) {
                        os.write(buffer, 0, count)
                    }
                    inputStream.close()
                    os.close()
                } catch (ex: IOException) {
                    // On a read or write error, all three streams are closed quietly; the file may
                    // stay partly written.
                    closeQuietly(inputStream, os, zipFile)
                    return false
                }
            }
            // The result is true only if the archive also closes without error.
            try {
                zipFile.close()
            } catch (ex: IOException) {
                return false
            }
            true
        } else {
            try {
                ZipUtils.unzip(first, second)
                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }
    }

    /**
     * Skips nulls and swallows close errors, so cleanup on a failure path cannot throw past its
     * return false.
     */
    private fun closeQuietly(vararg items: java.io.Closeable?) {
        for (item in items) {
            try {
                item?.close()
            } catch (ex: IOException) {
            }
        }
    }

    /**
     * Canonical paths resolve ".." and symlinks; adding the separator stops a sibling such as
     * /ads2/x from matching base /ads. A resolution error counts as outside.
     */
    private fun File.isInside(base: File): Boolean = try {
        val basePath = base.canonicalPath
        val path = canonicalPath
        path == basePath || path.startsWith(basePath + File.separator)
    } catch (ex: IOException) {
        false
    }

    private fun startHome() {
        ISp.setToken(EbuyApp.token)
        // Schedule the update worker, to run once a network connection is available
        val workManager = androidx.work.WorkManager.getInstance(this)
        // Cancels every queued WorkManager job, not just the "updateApp" tag, before enqueueing a
        // single new request.
        workManager.cancelAllWork()
        val requestBuilder = OneTimeWorkRequest.Builder(IService::class.java)
        requestBuilder.addTag("updateApp")
        // Retries back off linearly from 10 s, and the constraint holds the job until a network is
        // connected.
        val backoffBuilder = requestBuilder.setBackoffCriteria(androidx.work.BackoffPolicy.LINEAR, 10000L, TimeUnit.MILLISECONDS)
        val constraintsBuilder = androidx.work.Constraints.Builder()
        constraintsBuilder.setRequiredNetworkType(androidx.work.NetworkType.CONNECTED)
        backoffBuilder.setConstraints(constraintsBuilder.build())
        workManager.enqueue(backoffBuilder.build())
        startActivity(HomeActivity::class.java, intent.extras, 0, true, 1)
    }

    override fun getLayoutId() = R.layout.activity_splash
    /**
     * Code 10086 with RESULT_OK re-checks permissions; codes 1000 and 1001 go home whatever the
     * result, after hiding the countdown label.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == 10086 && resultCode == Activity.RESULT_OK)
            checkPermission()
        else if (requestCode == 1000 || requestCode == 1001) {
            tv_time.visibility = View.GONE
            startHome()
        }
    }

    /**
     * Disposing here stops the countdown, so onNext cannot touch views or open home after the
     * activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        comps.dispose()
    }
}
