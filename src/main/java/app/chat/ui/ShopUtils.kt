/*
 * Shared UI helpers for a shopping app. They route a JSON extra to a web, goods, category or list
 * screen, start a merchant chat through the Ntalker SDK, snap purchase quantities to package
 * multiples, format prices and dates, and place customer-service calls. Phone calls and chat start
 * only after runtime permissions are granted: requestPermission wraps requestPermissions, which
 * runs the granted callback through AndPermission. A permanent denial leads to a dialog that
 * points at the settings screen. Price display reads the current user's type and price ratio from
 * EbuyApp, so the same input can format differently for different users.
 */
package app.chat.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import cn.xiaoneng.coreapi.ChatParamsBody
import cn.xiaoneng.uiapi.Ntalker
import com.android.framework.external.Constance
import com.android.framework.external.ID
import com.android.framework.util.IRationale
import com.android.framework.util.ITools
import com.android.framework.wedgit.IToast
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.goods.view.GoodsDetailActivity
import com.android.liqiang.ebuy.activity.goods.view.GoodsListActivity
import com.android.liqiang.ebuy.activity.home.WebActivity
import com.android.liqiang.ebuy.activity.home.view.HomeActivity
import com.android.liqiang.ebuy.base.BaseActivity
import com.android.liqiang.ebuy.data.bean.CommonBean
import com.android.liqiang.ebuy.data.bean.NumberPointBean
import com.android.liqiang.ebuy.data.cache.CarouselPicListBean
import com.android.liqiang.ebuy.wedgit.IndictorView
import com.ms.banner.Banner
import com.yanzhenjie.permission.AndPermission
import app.banner.BannerTransformer
import app.dialog.ConfirmDialog
import app.home.widget.CarouselBannerHolder
import app.home.widget.CarouselItemBannerHolder
import org.json.JSONException
import org.json.JSONObject
import java.text.DecimalFormat
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Holds no state of its own; every helper gets its context or views as arguments and reads user
 * data from EbuyApp.
 */
object ShopUtils {

    /**
     * Returns the object itself, for callers that use an instance accessor.
     */
    val instance: ShopUtils get() = this

    /**
     * The goods a shop chat is about, and what its chat views do: go to pay, open a goods card.
     */
    class ChatStarter(
        val shopName: String, val goodsName: String, val goodsImage: String, val goodsId: String?,
        val goodsPrice: String, val goodsFlag: String, val onChat: () -> Unit, val onGoods: (String) -> Unit
    )
    /**
     * Parses extra as JSON and starts one screen chosen by openType, reading the target from
     * openUrl; every rejected input shows a toast instead of starting anything.
     */
    fun jumpByExtra(context: Context, extra: String) {
        if (extra.isBlank()) {
            IToast.showText(context, "自定义参数不能为空")
        } else {
            // Extra that is not valid JSON gets the invalid-parameter toast. A missing or
            // non-numeric openType reads as 0 and falls through to the unsupported-type toast.
            val obj = try {
                JSONObject(extra)
            } catch (e: JSONException) {
                IToast.showText(context, "自定义参数不合法")
                return
            }
            when (obj.optInt("openType")) {
                1 -> {
                    val url = obj.optString("openUrl")
                    if (url.isBlank() || !(url.startsWith("http") || url.startsWith("https"))) {
                        IToast.showText(context, "跳转网址不合法")
                    } else {
                        val intent = Intent(context, WebActivity::class.java)
                        intent.putExtra("webTitle", obj.optString("title"))
                        intent.putExtra("webUrl", url);
                        context.startActivity(intent)
                    }
                }
                2 -> {
                    val url = obj.optString("openUrl")
                    if (url.isBlank()) {
                        IToast.showText(context, "商品ID不合法")
                    } else {
                        val intent = Intent(context, GoodsDetailActivity::class.java)
                        // For type 2, openUrl carries a goods ID rather than a URL, and it is
                        // wrapped in ID with 0 as the first argument.
                        intent.putExtra("id", ID(0, url))
                        context.startActivity(intent)
                    }
                }
                3 -> {
                    val url = obj.optString("openUrl")
                    if (url.isBlank()) {
                        IToast.showText(context, "分类ID不合法")
                    } else {
                        val intent = Intent(context, HomeActivity::class.java)
                        // Type 3 reopens the home screen and hands it the category ID under
                        // KEY_PUSH_ID.
                        intent.putExtra("KEY_PUSH_ID", url)
                        context.startActivity(intent)
                    }
                }
                4 -> {
                    val url = obj.optString("openUrl")
                    if (url.isBlank()) {
                        IToast.showText(context, "分类ID不合法")
                    } else {
                        val intent = Intent(context, GoodsListActivity::class.java)
                        // optString returns "" for a missing key, so the list opens with an empty
                        // title when openName is absent.
                        intent.putExtra("title", obj.optString("openName"))
                        intent.putExtra("id", ID(0, url))
                        context.startActivity(intent)
                    }
                }
                else -> {
                    IToast.showText(context, "暂不支持的跳转类型")
                }
            }
        }
    }

    /**
     * @param tv: 显示文本
     */
    fun applyPointValue(tv: TextView, points: String?, numberPointBean: NumberPointBean, type: String): String {
        // Starts from the text the view already shows, so a null or empty points value returns
        // that text and leaves the bean untouched.
        var result = tv.text.toString()
        if (!points.isNullOrEmpty()) {
            // The type code picks which bean field stores the value; an unknown code updates no
            // field, but the formatted value is still returned.
            when (type) {
                "gl" -> numberPointBean.managePoint = points
                "sp" -> numberPointBean.orderPoint = points
                "ye" -> numberPointBean.userPoint = points
                "yw" -> numberPointBean.businessPoint = points
            }
            result = ITools.valueString(points)
        }
        return result
    }

    /**
     *  联系商家客服
     */
    fun startShopChat(
        context: BaseActivity,
        price: String,
        serviceId: String?,
        pageTitle: String?,
        pageUrl: String?,
        gId: String,
        extra: String?,
        type: String,
        goPay: () -> Unit,
        call: (String) -> Unit
    ) {
        // With no chat connection, or with no merchant service ID, the user is sent to a phone
        // call instead of chat.
        if (!Constance.connected) {
            callCustomerService(context)
        } else if (serviceId.isNullOrEmpty()) {
            IToast.infoText(context, "商家客服未配置")
            callCustomerService(context)
        } else {
            // Chat setup runs only once all four permissions are granted through AndPermission.
            requestPermission(
                context,
                arrayOf(
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                val extendInstance = Ntalker.getExtendInstance()
                val ntSystem = extendInstance.ntalkerSystem()
                // The same four permissions are then requested again through the SDK's own system
                // object.
                ntSystem.requestPermissions(
                    context, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                val body = ChatParamsBody()
                body.startPageTitle = pageTitle
                body.startPageUrl = pageUrl
                body.headurl = EbuyApp.user.userHeadIcourl
                // The goods card takes its name from pageTitle and its image from pageUrl,
                // alongside the goods ID and price.
                body.itemparams.clientgoodsinfo_type = 1
                body.itemparams.appgoodsinfo_type = 1
                body.itemparams.goods_id = gId
                body.itemparams.goods_name = pageTitle
                body.itemparams.goods_price = price
                body.itemparams.goods_image = pageUrl
                body.itemparams.clicktoshow_type = 1
                // Argument order maps extra to shopName, pageTitle to goodsName, pageUrl to
                // goodsImage and type to goodsFlag; goPay becomes onChat and call becomes onGoods.
                val starter = ChatStarter(extra ?: "", pageTitle ?: "", pageUrl ?: "", gId, price, type, goPay, call)

                // Both listeners are registered before startChat, so the chat that opens is bound
                // to this starter.
                Ntalker.getExtendInstance().chatHeadBar().setOnViewClickListener(
                    GoodsViewBinder(starter)
                )

                // Custom messages of type 2 are inflated from item_chat_goods.
                Ntalker.getExtendInstance().message().setOnCustomMsgListener(
                    2,
                    R.layout.item_chat_goods,
                    GoodsMsgListener(starter)
                )
                Ntalker.getBaseInstance().startChat(context, serviceId, "", body);
            }
        }
    }

    /**
     * Passes limit 0, meaning no limit beyond the fixed cap of 999.
     */
    fun adjustQuantity(packageCount: Int, et: EditText, type: Int) {
        adjustQuantityWithLimit(packageCount, et, type, 0)
    }

    fun adjustQuantityWithLimit(packageCount: Int, et: EditText, type: Int, limitCount: Int) {
        // Type 0 subtracts one package and type 1 adds one; any other type leaves the count as
        // typed and only clamps it.
        var count = ITools.valueInt(getTrimmedText(et))
        when (type) {
            0 -> {
                count -= packageCount
            }
            1 -> {
                count += packageCount
            }
        }
        // Anything below one package, including negative results, becomes one package, so the
        // field never drops under packageCount.
        if (count < packageCount) {
            et.setText(ITools.valueString(packageCount))
        } else if (count > 999) {
            if (limitCount == 0 || count < limitCount) {
                // The cap is rounded down to a package multiple: with packageCount 6, 999 - 999 %
                // 6 = 996. Once limitCount is reached, limitCount is written unrounded.
                et.setText(ITools.valueString(999 - 999 % packageCount))
            } else {
                et.setText(ITools.valueString(limitCount))
            }
        } else {
            if (limitCount == 0 || count < limitCount) {
                // Rounds down to a package multiple: text "10", packageCount 6, type 1 gives 16,
                // and 16 - 16 % 6 = 12.
                et.setText(ITools.valueString(count - count % packageCount))
            } else {
                et.setText(ITools.valueString(limitCount))
            }
        }
        // Moves the cursor to the end of the text just written.
        et.setSelection(getTrimmedText(et).length)
    }

    /**
     * Passes limit 0, meaning no limit beyond the fixed cap of 99.
     */
    fun setPackagedQuantity(context: Context, count: Int, packageCount: Int, et: EditText) {
        setPackagedQuantityLimited(context, count, packageCount, et, 0)
    }

    fun setPackagedQuantityLimited(context: Context, count: Int, packageCount: Int, et: EditText, limitCount: Int) {
        // packageCount is used as a divisor, so zero throws ArithmeticException.
        val mod = count % packageCount
        if (mod != 0) {
            // Warns when count is not a multiple; either branch's text is then overwritten by the
            // clamping below.
            IToast.showText(context, "该商品每$packageCount" + "件为一个包装单位，数量需要为$packageCount" + "的倍数")
        } else {
            et.setText(ITools.valueString(count))
        }
        // count 14 with packageCount 6: mod is 2, the toast shows, and the field ends as 14 - 2 =
        // 12.
        if (count < packageCount) {
            et.setText(ITools.valueString(packageCount))
        } else if (count > 99) {
            if (limitCount == 0 || count < limitCount) {
                // This variant caps at 99, rounded down to a package multiple: with packageCount
                // 6, 99 - 3 = 96.
                et.setText(ITools.valueString(99 - 99 % packageCount))
            } else {
                et.setText(ITools.valueString(limitCount))
            }
        } else {
            if (limitCount == 0 || count < limitCount) {
                et.setText(ITools.valueString(count - mod))
            } else {
                et.setText(ITools.valueString(limitCount))
            }
        }
        et.setSelection(getTrimmedText(et).length)
    }

    /**
     * Kotlin's trim removes leading and trailing whitespace.
     */
    fun getTrimmedText(et: EditText): String {
        return et.text.toString().trim()
    }

    fun trimTrailingZeros(value: String): String {
        var result = value
        if (result.isNotEmpty()) {
            // "12.0" and "12.00" both become "12", while "12.50" is left unchanged.
            if (result.endsWith(".0")) {
                result = result.replace(".0", "")
            } else if (result.endsWith(".00")) {
                result = result.replace(".00", "")
            }
        }
        return result
    }

    fun showUpgradeDialog(context: Context, type: Int) {
        // Types 0 and 1 pick the message wording; any other type leaves the dialog message empty.
        // With a superiorPhone on file, the message names that number.
        val message = when (type) {
            0 -> {
                if (!TextUtils.isEmpty(EbuyApp.user.superiorPhone)) {
                    StringBuilder("成为百优商城会员即可享有全部功能,是否联系您的推荐人").append(EbuyApp.user.superiorPhone)
                        .append(",立即升级会员?").toString()
                } else {
                    "成为百优商城会员即可享有全部功能,是否联系客服立即升级会员?"
                }
            }
            1 -> {
                if (!TextUtils.isEmpty(EbuyApp.user.superiorPhone)) {
                    StringBuilder("成为百优商城会员即可享受最低一折的底价采购,是否联系您的推荐人")
                        .append(EbuyApp.user.superiorPhone).append(",立即升级会员?").toString()
                } else {
                    "成为百优商城会员即可享受最低一折的底价采购,是否联系客服立即升级会员?"
                }
            }
            else -> ""
        }
        // Confirming dials the superior phone when one is set, and the default service number
        // otherwise.
        ConfirmDialog.showWithCallback(context, CommonBean("温馨提示", message, "立即拨打", "取消")) {
            callCustomerServiceWithPhone(context, true)
        }
    }

    fun setupBanner(
        banner: Banner,
        ind: IndictorView,
        isImage: Boolean,
        bannerList: List<CarouselPicListBean>?
    ) {
        // INVISIBLE rather than GONE keeps the banner's layout space when there is nothing to
        // show.
        if (bannerList.isNullOrEmpty()) {
            banner.visibility = View.INVISIBLE
            ind.visibility = View.INVISIBLE
        } else {
            banner.visibility = View.VISIBLE
            ind.visibility = View.VISIBLE
            ind.setIndicatorsSize(bannerList.size)
            // Keeping every page offscreen holds all pages in memory; pages advance automatically
            // every 5000 ms.
            banner.setAutoPlay(true).setCurrentPage(0).setOffscreenPageLimit(bannerList.size)
                .setPages(
                    bannerList,
                    if (isImage) CarouselBannerHolder() else CarouselItemBannerHolder()
                ).setDelayTime(5000)
            // The page transformer is applied only to image banners.
            if (isImage) {
                banner.setBannerAnimation(BannerTransformer.DEFAULT)
            }
            banner.start().setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(p0: Int) {

                }

                override fun onPageScrolled(
                    p0: Int,
                    p1: Float,
                    p2: Int
                ) {

                }

                override fun onPageSelected(position: Int) {
                    // The modulo folds any page position back into the indicator range: with 3
                    // banners, position 4 selects indicator 1.
                    ind.setSelectIndex(position % bannerList.size)
                }
            })
        }
    }

    /**
     * StringBuilder.append writes a null argument as the text "null".
     */
    fun concat(vararg strings: Any?): String {
        val result = StringBuilder()
        strings.forEach { result.append(it) }
        return result.toString()
    }

    /**
     * A null or non-numeric string becomes null here and formats as "0".
     */
    fun formatPrice(price: String?): String = formatPrice(price?.toDoubleOrNull())

    fun formatPrice(price: Int?): String = formatPrice(price?.toDouble())

    fun formatPrice(price: Double?): String {
        if (price == null) return "0"
        // 12.5 formats to "12.50" and stays that way; 12 formats to "12.00" and trims to "12".
        return trimTrailingZeros(DecimalFormat("0.00").format(price))
    }

    fun formatPriceForUser(price: Any?): String {
        val type = EbuyApp.userType()
        return when (type) {
            -1 -> {
                // 只显示最后一位，其余用*号代替
                val priceString = ITools.valueString(price)
                // Keeps only the last character and masks the rest, so "128" becomes "**8".
                val charList = priceString.substring(priceString.length - 1)
                val start = priceString.length - 1
                val stringBuilder = StringBuilder()
                for (j in 0 until start) {
                    stringBuilder.append("*")
                }
                stringBuilder.append(charList)
                stringBuilder.toString()
            }
            else -> {
                // With a price ratio set, the price is scaled by it: price 100 with ratio "0.8"
                // gives "80.00", which trims to "80".
                if (EbuyApp.priceRatio().isNotEmpty()) {
                    trimTrailingZeros(
                        DecimalFormat("0.00").format(
                            ITools.valueDouble(price.toString()) * ITools.valueDouble(EbuyApp.priceRatio())
                        )
                    )
                } else {
                    // With no ratio, the price is shown as given, apart from trimming a ".0" or
                    // ".00" ending.
                    trimTrailingZeros(ITools.valueString(price))
                }
            }
        }
    }

    fun isEmptyText(et: EditText): Boolean {
        // Counts every character at or below a space, control characters included, as blank.
        return et.text.toString().trim { it <= ' ' }.isEmpty()
    }

    fun isEmptyView(tv: TextView): Boolean {
        return tv.text.toString().trim { it <= ' ' }.isEmpty()
    }

    fun formatDate(dateTime: String, includeTime: Boolean): String {
        // Text shorter than 10 characters returns "". Otherwise only the leading yyyy-MM-dd part
        // is kept, and its dashes become dots when includeTime is true.
        return if (TextUtils.isEmpty(dateTime) || dateTime.length < 10) {
            ""
        } else {
            if (includeTime) {
                var s = dateTime.substring(0, 10)
                s.replace("-", ".")
            } else {
                dateTime.substring(0, 10)
            }
        }
    }

    fun daysBetween(date1: Date, date2: Date): Int {
        val time1 = date1.time
        val time2 = date2.time
        // Divides by 86,400,000 ms and truncates toward zero, so 36 hours gives 1; the result is
        // negative when date2 is before date1.
        val betweenDays = (time2 - time1) / (1000 * 3600 * 24)
        return betweenDays.toInt()
    }

    @SuppressLint("SimpleDateFormat")
    fun parseDate(dateString: String): Date {
        // The ParsePosition overload returns null on unparseable text instead of throwing, and
        // ignores any text after the date.
        val position = ParsePosition(0)
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        return sdf.parse(dateString, position)
    }

    fun formatMillis(millis: Long, formatString: String): String {
        // Locale.CHINA fixes the language of month and day names; the device's default time zone
        // applies.
        val sdf = SimpleDateFormat(formatString, Locale.CHINA)
        return sdf.format(millis)
    }

    fun callCustomerService(context: Context) {
        callCustomerServiceWithPhone(context, false)
    }

    fun callCustomerServiceWithPhone(context: Context, superior: Boolean) {
        // The default service number, replaced by the superior phone only when superior is true
        // and that phone is not blank.
        var phone = "400-000-0000"
        if (superior) {
            val spl = ITools.valueString(EbuyApp.user.superiorPhone)
            if (!spl.isBlank()) {
                phone = spl
            }
        }
        // From API 23 (Android M), CALL_PHONE must be granted at runtime before dialing; earlier
        // versions dial directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermission(context, arrayOf(Manifest.permission.CALL_PHONE)) { dialNumber(context, phone) }
        } else {
            dialNumber(context, phone)
        }
    }

    fun dialNumber(context: Context, number: String) {
        // ACTION_CALL places the call without a dialer confirmation step, so CALL_PHONE must
        // already be granted.
        val intent = Intent(Intent.ACTION_CALL)
        intent.data = Uri.parse("tel:$number")
        context.startActivity(intent)
    }

    fun requestPermission(context: Context, permissions: Array<String>, onGranted: () -> Unit) {
        (fun (msg: List<String>) {
            // 权限被永久拒绝时提示去设置页面手动授权
            if (AndPermission.hasAlwaysDeniedPermission(context, *permissions)) {
                // The cancel button runs this empty callback, so cancelling just closes the
                // dialog.
                val onDenied: () -> Unit = {}
                val deniedDialog = AlertDialog.Builder(context)
                deniedDialog.setCancelable(false)
                deniedDialog.setTitle(R.string.permission_denied_title)
                deniedDialog.setMessage(com.android.framework.R.string.notifyMsg)
                // Opens the permission settings screen with request code -1.
                deniedDialog.setPositiveButton(com.android.framework.R.string.setting) { _, _ ->
                    openPermissionSettings(context, -1)
                }
                deniedDialog.setNegativeButton(R.string.dialog_cancel) { _, _ -> onDenied() }
                deniedDialog.show()
            }
        }).let { requestPermissions(context, permissions, onGranted, it) }
    }

    fun requestPermissions(context: Context, permissions: Array<String>, onGranted: () -> Unit, onDenied: (List<String>) -> Unit) {
        AndPermission.with(context)
                .runtime()
                .permission(*permissions)
                .rationale(IRationale())
                .onGranted {
                    // Exceptions thrown by the granted callback are caught and printed, so they do
                    // not escape the AndPermission callback.
                    try {
                        onGranted()
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
                .onDenied { p -> onDenied(p) }
                .start()
    }

    fun openPermissionSettings(context: Context, requestCode: Int) {
        // Opens AndPermission's runtime-permission settings screen, passing requestCode to start.
        AndPermission.with(context)
                .runtime()
                .setting()
                .start(requestCode)
    }
}
