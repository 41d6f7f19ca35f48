/*
 * Builds the HTTP request bodies that the app's service layer sends to its API, one factory method
 * per endpoint. Most methods fill a fresh ArrayMap with the server's field names, often with a
 * nested "pageEntity" map carrying pageNum, pageSize and sortBy, and then pass it to
 * toRequestBody. toRequestBody serializes the map with IJson and encodes it as UTF-8 under an
 * application/json media type. commonUploadImg instead wraps a file as a multipart form part.
 * Every call builds its own maps and the object has no mutable state, so the methods can be called
 * independently and in any order.
 */
package com.android.liqiang.ebuy.service

import androidx.collection.ArrayMap
import com.android.framework.util.IJson
import com.android.framework.util.ITools
import com.android.liqiang.ebuy.data.bean.GoodsEditPostBean
import com.android.liqiang.ebuy.data.bean.RewardItemBean
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

/**
 * A singleton holding only the constant below. Each builder allocates its own maps, so one call
 * never sees another call's fields.
 */
object Param {
    /**
     * Default page size for most paged requests. Several builders write a literal 10 or 50 instead
     * of this constant, so changing it does not change those requests.
     */
    const val pageSize = 10;

    /**
     * Paged request for one coupon's details. For example, getCouponDetail(5, 7L, 2, 1) produces
     * JSON with mallId 7, couponsId 5 and a pageEntity object holding pageNum 2, pageSize 10 and
     * sortBy 1.
     */
    fun getCouponDetail(couponsId: Int, mallId: Long, pageNum: Int, sortBy: Int): RequestBody {
        val params = ArrayMap<String, Any>()
        val pageParams = ArrayMap<String, Any>()
        params["mallId"] = mallId
        params["couponsId"] = couponsId
        pageParams["pageNum"] = pageNum
        pageParams["pageSize"] = pageSize
        pageParams["sortBy"] = sortBy
        params["pageEntity"] = pageParams
        return toRequestBody(params)
    }

    //删除商品
    fun deleteTGoodsTrack(ids: List<String>, type: Int): RequestBody {
        val params = ArrayMap<String, Any>()
        params["ids"] = ids
        params["type"] = type
        return toRequestBody(params)
    }

    //提交订单
    fun orderBuyNow(
        goodsId: String,
        num: Int,
        userAddressId: String,
        userDesc: String,
        invoiceId: Int?
    ): RequestBody {
        // Typed Any? so that a null invoiceId can be stored. Whether the JSON then carries an
        // explicit null or omits the key is decided by IJson.
        val params = ArrayMap<String, Any?>()
        params["goodsId"] = goodsId
        params["num"] = num
        params["userAddressId"] = userAddressId
        params["userDesc"] = userDesc
        params["invoiceId"] = invoiceId
        return toRequestBody(params)
    }

    //提交订单
    fun goodsCarOrder(
        ids: List<String>,
        userAddressId: String,
        userDesc: String,
        invoiceId: Int?
    ): RequestBody {
        val params = ArrayMap<String, Any?>()
        params["ids"] = ids
        params["userAddressId"] = userAddressId
        params["userDesc"] = userDesc
        params["invoiceId"] = invoiceId
        return toRequestBody(params)
    }

    //订单追加发票
    fun supplement(invoiceId: Int, orderId: String): RequestBody {
        val params = ArrayMap<String, Any>()
        params["invoiceId"] = invoiceId
        params["orderId"] = orderId
        return toRequestBody(params)
    }

    //订单追加发票
    fun supplement_new(invoiceId: Int, orderId: String): RequestBody {
        val params = ArrayMap<String, Any>()
        params["invoiceId"] = invoiceId
        params["orderGoodsId"] = orderId
        return toRequestBody(params)
    }

    //获取优惠卷列表
    fun getCouponList(mallId: Long, pageNum: Int, sortBy: Int): RequestBody {
        val params = ArrayMap<String, Any>()
        val pageParams = ArrayMap<String, Any>()
        params["mallId"] = mallId
        pageParams["pageNum"] = pageNum
        pageParams["pageSize"] = pageSize
        pageParams["sortBy"] = sortBy
        params["pageEntity"] = pageParams
        return toRequestBody(params)
    }

    /**
     * Wraps a single string under the generic key "param", the same shape used by several other
     * builders below.
     */
    fun deliveryInfo(param: String): RequestBody {
        val params = ArrayMap<String, Any>()
        params["param"] = param
        return toRequestBody(params)
    }

    /**
     * value goes under "param" and value1 under "paramTwo".
     */
    fun updateLogistics(value: String, value1: String): RequestBody {
        val params = ArrayMap<String, Any>()
        params["param"] = value
        params["paramTwo"] = value1
        return toRequestBody(params)
    }

    /**
     * The page-size and page-number values pass through ITools.valueString, so their JSON type is
     * whatever that returns. userId is sent under the pageNum key, and sortBy is the literal
     * string "0" instead of a number.
     */
    fun selectMarkList(userId: Int): RequestBody {
        val params = ArrayMap<String, Any>()
        params["pageSize"] = ITools.valueString(10)
        params["pageNum"] = ITools.valueString(userId)
        params["sortBy"] = "0"
        return toRequestBody(params)
    }

    /**
     * Flat paging fields, with no pageEntity wrapper. pageSize is the literal 10 and is not tied
     * to the shared constant.
     */
    fun userProfit(page: Int): RequestBody {
        val params = ArrayMap<String, Any>()
        params["pageSize"] = ITools.valueString(10)
        params["pageNum"] = ITools.valueString(page)
        params["sortBy"] = "0"
        return toRequestBody(params)
    }

    /**
     * Produces the same body as userProfit for the same page.
     */
    fun pageNo(page: Int): RequestBody {
        val params = ArrayMap<String, Any>()
        params["pageSize"] = ITools.valueString(10)
        params["pageNum"] = ITools.valueString(page)
        params["sortBy"] = "0"
        return toRequestBody(params)
    }

    /**
     * Flat paging with raw Int values and the shared pageSize, and no sortBy. pageNo, by contrast,
     * sends its values through ITools.valueString.
     */
    fun pageNum(page: Int): RequestBody {
        val params = ArrayMap<String, Any>()
        params["pageNum"] = page
        params["pageSize"] = pageSize
        return toRequestBody(params)
    }

    //获取成员列表
    fun selectMemList(roleLevel: Int, pageNum: Int): RequestBody {
        val params = ArrayMap<String, Any>()
        val pageParams = ArrayMap<String, Any>()
        pageParams["pageSize"] = 10
        pageParams["pageNum"] = pageNum
        pageParams["sortBy"] = 0
        params["pageEntity"] = pageParams
        params["roleLevel"] = roleLevel
        return toRequestBody(params)
    }

    /**
     * The text from etContent is sent under "modelName".
     */
    fun selectCustomList(
        categoryId: Int,
        etContent: String,
        pageNum: Int,
        sortBy: Int
    ): RequestBody {
        val params = ArrayMap<String, Any>()
        val pageParams = ArrayMap<String, Any>()
        pageParams["pageNum"] = pageNum
        pageParams["pageSize"] = pageSize
        pageParams["sortBy"] = sortBy
        params["categoryId"] = categoryId
        params["modelName"] = etContent
        params["pageEntity"] = pageParams
        return toRequestBody(params)
    }

    /**
     * Nested paging with a literal size of 10 and sortBy 0, plus a free-form "param".
     */
    fun customizedList(param: String, pageNum: Int): RequestBody {
        val params = ArrayMap<String, Any>()
        val pageParams = ArrayMap<String, Any>()
        pageParams["pageSize"] = 10
        pageParams["pageNum"] = pageNum
        pageParams["sortBy"] = 0
        params["param"] = param
        params["pageEntity"] = pageParams
        return toRequestBody(params)
    }

    /**
     * Maps the capitalised parameters to the server's field names. provinceName and cityName are
     * fixed blank values, not taken from any argument.
     */
    fun addCustomRecord(
        id: String,
        GoodsNum: String,
        Receiver: String,
        Phone: String,
        Address: String,
        RemarksInfo: String
    ): RequestBody {
        val params = ArrayMap<String, Any>()
        params["acceptDesc"] = RemarksInfo
        params["acceptName"] = Receiver
        params["address"] = Address
        params["cityName"] = ""
        params["customNum"] = GoodsNum
        params["mobile"] = Phone
        params["modelId"] = id
        params["provinceName"] = ""
        return toRequestBody(params)
    }

    fun selectList(id: String?, page: Int): RequestBody {
        // Any? allows a null id to be stored under "param"; pageEntity itself is always non-null.
        val params = ArrayMap<String, Any?>()
        val pageParams = ArrayMap<String, Any>()
        pageParams["pageSize"] = 10
        pageParams["pageNum"] = page
        pageParams["sortBy"] = 0
        params["pageEntity"] = pageParams
        params["param"] = id
        return toRequestBody(params)
    }

    //手机登录
    fun touristLogin(phone: String, smsCode: String): RequestBody {
        val params = ArrayMap<String, Any>()
        params["phone"] = phone
        params["smsCode"] = smsCode
        return toRequestBody(params)
    }

    /**
     * This overload sends only username. The three-argument version also adds "param".
     */
    fun selectJfUserList(username: String, pageNum: Int): RequestBody {
        val params = ArrayMap<String, Any>()
        val pageParams = ArrayMap<String, Any>()
        pageParams["pageSize"] = 10
        pageParams["pageNum"] = pageNum
        pageParams["sortBy"] = 0
        params["pageEntity"] = pageParams
        params["username"] = username
        return toRequestBody(params)
    }

    fun selectJfUserList(param: String, username: String, pageNum: Int): RequestBody {
        val params = ArrayMap<String, Any>()
        val pageParams = ArrayMap<String, Any>()
        pageParams["pageSize"] = 10
        pageParams["pageNum"] = pageNum
        pageParams["sortBy"] = 0
        params["pageEntity"] = pageParams
        params["param"] = param
        params["username"] = username
        return toRequestBody(params)
    }

    /**
     * Builds pageEntity before the outer map. The order has no effect because the finished inner
     * map is simply stored under "pageEntity".
     */
    fun selectJfUserLogList(pageNum: Int, id: String): RequestBody {
        val pageParams = ArrayMap<String, Any>()
        pageParams["pageSize"] = 10
        pageParams["pageNum"] = pageNum
        pageParams["sortBy"] = 0
        val params = ArrayMap<String, Any>()
        params["pageEntity"] = pageParams
        params["param"] = id
        return toRequestBody(params)
    }

    //    用户充值
    fun jfUserPayChargeReserve(money: String, payType: Int, mallId: Long): RequestBody {
        val params = ArrayMap<String, Any>()
        params["mallId"] = mallId
        params["money"] = money
        params["payType"] = payType
        return toRequestBody(params)
    }

    /**
     * isAdd is an integer flag sent unchanged. No value is checked here.
     */
    fun jfuserAddJfUserPoint(
        id: String,
        isAdd: Int,
        point: Int,
        username: String
    ): RequestBody {
        val params = ArrayMap<String, Any>()
        params["id"] = id
        params["isAdd"] = isAdd
        params["point"] = point
        params["username"] = username
        return toRequestBody(params)
    }

    /**
     * The string id goes through ITools.valueInt, so "id" holds whatever that returns. The goods
     * list is serialized element by element by IJson.
     */
    fun updateJfUserGoods(
        param: String,
        isAdd: Int,
        goodsEditPostList: MutableList<GoodsEditPostBean>,
        sortNum: Int
    ): RequestBody {
        val params = ArrayMap<String, Any>()
        params["id"] = ITools.valueInt(param)
        params["isAdd"] = isAdd
        params["list"] = goodsEditPostList
        params["sortNum"] = sortNum
        return toRequestBody(params)
    }

    //    修改轮盘活动
    fun jfturntableModifyJfturntalbe(
        id: Int,
        schemeName: String,
        startTime: String,
        endTime: String,
        consumePoint: Int,
        turntableType: Int,
        prizeItemList: List<RewardItemBean>
    ): RequestBody {
        val params = ArrayMap<String, Any>()
        params["id"] = id
        params["schemeName"] = schemeName
        params["startTime"] = startTime
        params["endTime"] = endTime
        params["consumePoint"] = consumePoint
        params["turntableType"] = turntableType
        params["prizeItemList"] = prizeItemList
        return toRequestBody(params)
    }

    /**
     * id is sent as "param" and the search text as "paramTwo", with the sort order supplied by the
     * caller.
     */
    fun jfuserGoodsSearch(id: String, etContent: String, pageNum: Int, sortBy: Int): RequestBody {
        val params = ArrayMap<String, Any>()
        val pageParams = ArrayMap<String, Any>()
        pageParams["pageNum"] = pageNum
        pageParams["pageSize"] = pageSize
        pageParams["sortBy"] = sortBy
        params["param"] = id
        params["paramTwo"] = etContent
        params["pageEntity"] = pageParams
        return toRequestBody(params)
    }

    //    添加轮盘活动
    fun jfturntableAddJfturntalbe(
        schemeName: String,
        startTime: String,
        endTime: String,
        consumePoint: Int,
        turntableType: Int,
        prizeItemList: List<RewardItemBean>
    ): RequestBody {
        val params = ArrayMap<String, Any>()
        params["schemeName"] = schemeName
        params["startTime"] = startTime
        params["endTime"] = endTime
        params["consumePoint"] = consumePoint
        params["turntableType"] = turntableType
        params["prizeItemList"] = prizeItemList
        return toRequestBody(params)
    }

    //    修改用户信息
    fun updateJfUserInfo(id: String, industryId: Int, sex: Int, jfUserRemarks: String): RequestBody {
        val params = ArrayMap<String, Any>()
        params["id"] = id
        params["industryId"] = industryId
        params["sex"] = sex
        params["jfUserRemarks"] = jfUserRemarks
        return toRequestBody(params)
    }

    //    修改积分商城形象
    fun updateJfMallImg(param: String): RequestBody {
        val params = ArrayMap<String, Any>()
        params["param"] = param
        return toRequestBody(params)
    }

    //    删除优惠券
    fun couponInvalidate(couponsId: Int, mallId: Long): RequestBody {
        val params = ArrayMap<String, Any>()
        params["mallId"] = mallId
        params["couponsId"] = couponsId
        return toRequestBody(params)
    }

    //    修改积分商城繁忙图形象
    fun updateJfMallBusyImg(param: String): RequestBody {
        val params = ArrayMap<String, Any>()
        params["param"] = param
        return toRequestBody(params)
    }

    //    积分商品列表搜索
    fun modelListSearch(pageNum: Int, param: String): RequestBody {
        val params = ArrayMap<String, Any>()
        val pageParams = ArrayMap<String, Any>()
        pageParams["pageNum"] = pageNum
        pageParams["pageSize"] = pageSize
        pageParams["sortBy"] = 1
        params["pageEntity"] = pageParams
        params["param"] = param
        return toRequestBody(params)
    }

    //    获取所有商品列表
    fun homePageAllGoods(pageNum: Int): RequestBody {
        val params = ArrayMap<String, Any>()
        val pageParams = ArrayMap<String, Any>()
        pageParams["pageNum"] = pageNum
        pageParams["pageSize"] = pageSize
        pageParams["sortBy"] = 1
        params["pageEntity"] = pageParams
        params["param"] = ""
        return toRequestBody(params)
    }

    //    添加优惠券
    fun addCoupon(
        couponsName: String, couponsNum: Int,
        couponsStatus: Int, endTime: String,
        mallId: Long, reachCash: Double,
        reduceCash: Double, startTime: String
    ): RequestBody {
        val params = ArrayMap<String, Any>()
        params["couponsName"] = couponsName
        params["couponsNum"] = couponsNum
        params["couponsStatus"] = couponsStatus
        params["endTime"] = endTime
        params["mallId"] = mallId
        params["reachCash"] = reachCash
        params["reduceCash"] = reduceCash
        params["startTime"] = startTime
        return toRequestBody(params)
    }

    //    获取标题商品
    fun homePageTitleModelPage(param: String, pageNum: Int): RequestBody {
        val params = ArrayMap<String, Any>()
        val pageParams = ArrayMap<String, Any>()
        pageParams["pageNum"] = pageNum
        pageParams["pageSize"] = pageSize
        pageParams["sortBy"] = 0
        params["param"] = param
        params["pageEntity"] = pageParams
        return toRequestBody(params)
    }

    //    保存优惠券信息
    fun saveCoupon(
        couponsId: Int?, couponsName: String, couponsNum: Int,
        couponsStatus: Int, endTime: String,
        mallId: Long, reachCash: Double,
        reduceCash: Double, startTime: String
    ): RequestBody {
        val params = ArrayMap<String, Any?>()
        params["couponsId"] = couponsId
        params["couponsName"] = couponsName
        params["couponsNum"] = couponsNum
        params["couponsStatus"] = couponsStatus
        params["endTime"] = endTime
        params["mallId"] = mallId
        params["reachCash"] = reachCash
        params["reduceCash"] = reduceCash
        params["startTime"] = startTime
        return toRequestBody(params)
    }

    fun updateSkinInfo(param: String): RequestBody {
        val params = ArrayMap<String, Any>()
        params["param"] = param
        return toRequestBody(params)
    }

    fun selectJfReserveLogInfo(param: String): RequestBody {
        val params = ArrayMap<String, Any>()
        params["param"] = param
        return toRequestBody(params)
    }

    /**
     * Here "param" is an Int, unlike the String param in the neighbouring builders.
     */
    fun selectJfReserveList(pageNum: Int, param: Int): RequestBody {
        val params = ArrayMap<String, Any>()
        val pageParams = ArrayMap<String, Any>()
        pageParams["pageNum"] = pageNum
        pageParams["pageSize"] = pageSize
        pageParams["sortBy"] = 0
        params["param"] = param
        params["pageEntity"] = pageParams
        return toRequestBody(params)
    }

    /**
     * imgUrl and isFreight are nullable so a caller can leave them unset. mallName and
     * mallNameShort are always present.
     */
    fun updateMallInfo(imgUrl: String?, isFreight: Int?, mallName: String, mallNameShort: String): RequestBody {
        val params = ArrayMap<String, Any?>()
        params["imgUrl"] = imgUrl
        params["isFreight"] = isFreight
        params["mallName"] = mallName
        params["mallNameShort"] = mallNameShort
        return toRequestBody(params)
    }

    /**
     * status may be null. pageEntity has no sortBy entry.
     */
    fun jfmallOrderPage(status: Int?, mallId: Long, pageNum: Int): RequestBody {
        val params = ArrayMap<String, Any?>()
        val pageParams = ArrayMap<String, Any>()
        pageParams["pageNum"] = pageNum
        pageParams["pageSize"] = pageSize
        params["status"] = status
        params["mallId"] = mallId
        params["pageEntity"] = pageParams
        return toRequestBody(params)
    }

    /**
     * Page size is a literal 50 here, not pageSize, and sortBy is 1. The paging Boolean is sent as
     * a JSON boolean.
     */
    fun findTGoodsTrackList(delFlag: Int, paging: Boolean, pageNum: Int): RequestBody {
        val params = ArrayMap<String, Any>()
        val pageParams = ArrayMap<String, Any>()
        pageParams["pageNum"] = pageNum
        pageParams["pageSize"] = 50
        pageParams["sortBy"] = 1
        params["pageEntity"] = pageParams
        params["delFlag"] = delFlag
        params["paging"] = paging
        return toRequestBody(params)
    }

    /**
     * The map holds the result of ITools.md5Pass(pass), not the raw password.
     */
    fun login(name: String, pass: String): RequestBody {
        val params = ArrayMap<String, Any>()
        params["name"] = name
        params["pass"] = ITools.md5Pass(pass)
        return toRequestBody(params)
    }

    /**
     * The password goes through ITools.md5Pass, while the verification code and phone are sent as
     * given.
     */
    fun createMemberParam(userName: String, passWord: String, phone: String, code: String): RequestBody {
        val params = ArrayMap<String, Any>()
        params["username"] = userName
        params["password"] = ITools.md5Pass(passWord)
        params["userPhone"] = phone
        params["code"] = code
        return toRequestBody(params)
    }

    /**
     * Both the old and the new password go through ITools.md5Pass.
     */
    fun modifyPassword(oldPass: String, phone: String, newPass: String): RequestBody {
        val params = ArrayMap<String, Any>()
        params["pass"] = ITools.md5Pass(oldPass)
        params["userPhone"] = phone
        params["newPass"] = ITools.md5Pass(newPass)
        return toRequestBody(params)
    }

    /**
     * smCode is sent under "code".
     */
    fun checkUser(userPhone: String, smCode: String): RequestBody {
        val params = ArrayMap<String, Any>()
        params["userPhone"] = userPhone
        params["code"] = smCode
        return toRequestBody(params)
    }

    /**
     * The same md5Pass transformation as login, so the server compares like with like.
     */
    fun verifyOldPass(pass: String, phone: String): RequestBody {
        val params = ArrayMap<String, Any>()
        params["pass"] = ITools.md5Pass(pass)
        params["userPhone"] = phone
        return toRequestBody(params)
    }

    /**
     * Only the new password is transformed. The SMS code and phone go as given.
     */
    fun resetPassword(code: String, phone: String, password: String): RequestBody {
        val params = ArrayMap<String, Any>()
        params["code"] = code
        params["userPhone"] = phone
        params["pass"] = ITools.md5Pass(password)
        return toRequestBody(params)
    }

    /**
     * payPassword goes through ITools.md5Pass, the same as the login passwords.
     */
    fun userMemberUpdateTMemberPayPasswordByMe(payPassword: String, smsCode: String, userPhone: String): RequestBody {
        val params = ArrayMap<String, Any>()
        params["payPassword"] = ITools.md5Pass(payPassword)
        params["smsCode"] = smsCode
        params["userPhone"] = userPhone
        return toRequestBody(params)
    }

    /**
     * A single-field body for requesting an SMS code to userPhone.
     */
    fun sendMessage(userPhone: String): RequestBody {
        val params = ArrayMap<String, Any>()
        params["userPhone"] = userPhone
        return toRequestBody(params)
    }

    /**
     * phone is sent under "userName" and money under "point", as a Double.
     */
    fun recharge(phone: String, money: Double): RequestBody {
        val params = ArrayMap<String, Any>()
        params["userName"] = phone
        params["point"] = money
        return toRequestBody(params)
    }

    /**
     * All three ids are strings: cid goes to categoryId, param to modelId and paramTwo to mallId.
     */
    fun addShopMall(cid: String, param: String, paramTwo: String): RequestBody {
        val params = ArrayMap<String, Any>()
        params["categoryId"] = cid
        params["modelId"] = param
        params["mallId"] = paramTwo
        return toRequestBody(params)
    }

    /**
     * point is a Double, sent as a JSON number.
     */
    fun addJfUse(
        industryId: Int,
        point: Double,
        sex: Int,
        username: String,
        jfUserRemarks: String
    ): RequestBody {
        val params = ArrayMap<String, Any>()
        params["industryId"] = industryId
        params["point"] = point
        params["sex"] = sex
        params["username"] = username
        params["jfUserRemarks"] = jfUserRemarks
        return toRequestBody(params)
    }

    /**
     * twoCategoryId and vagueName may be null. The map is typed Any? for that reason.
     */
    fun eqgList(
        mallId: Int,
        pageNum: Int,
        twoCategoryId: Int?,
        vagueName: String?,
        delFlag: Boolean
    ): RequestBody {
        val params = ArrayMap<String, Any?>()
        val pageParams = ArrayMap<String, Any>()
        params["mallId"] = mallId
        params["twoCategoryId"] = twoCategoryId
        params["vagueName"] = vagueName
        pageParams["pageNum"] = pageNum
        pageParams["pageSize"] = pageSize
        pageParams["sortBy"] = 0
        params["pageEntity"] = pageParams
        return toRequestBody(params)
    }

    /**
     * The modelId argument is sent under "goodsId" and twoCategoryId under "modelId".
     */
    fun eqgInfo(modelId: String?, mallId: Long, twoCategoryId: Int?): RequestBody {
        val params = ArrayMap<String, Any?>()
        params["goodsId"] = modelId
        params["mallId"] = mallId
        params["modelId"] = twoCategoryId
        return toRequestBody(params)
    }

    /**
     * Builds the same body as eqgInfo for the same arguments.
     */
    fun jxInfo(modelId: String?, mallId: Long, twoCategoryId: Int?): RequestBody {
        val params = ArrayMap<String, Any?>()
        params["goodsId"] = modelId
        params["mallId"] = mallId
        params["modelId"] = twoCategoryId
        return toRequestBody(params)
    }

    /**
     * Builds the same body as eqgList for the same arguments.
     */
    fun jxList(
        mallId: Int,
        pageNum: Int,
        twoCategoryId: Int?,
        vagueName: String?,
        delFlag: Boolean
    ): RequestBody {
        val params = ArrayMap<String, Any?>()
        val pageParams = ArrayMap<String, Any>()
        params["mallId"] = mallId
        params["twoCategoryId"] = twoCategoryId
        params["vagueName"] = vagueName
        pageParams["pageNum"] = pageNum
        pageParams["pageSize"] = pageSize
        pageParams["sortBy"] = 0
        params["pageEntity"] = pageParams
        return toRequestBody(params)
    }

    /**
     * modelIds is added only when it has elements. For example, an empty set gives a body without
     * the key, and {3, 4} gives "modelIds": [3, 4]. paging is always true.
     */
    fun guessFindTGoodsGuessList(modelIds: Set<Int>, pageNum: Int, type: Int): RequestBody {
        val params = ArrayMap<String, Any>()
        if (!modelIds.isNullOrEmpty()) params["modelIds"] = modelIds
        val pageParams = ArrayMap<String, Any>()
        pageParams["pageNum"] = pageNum
        pageParams["pageSize"] = pageSize
        params["pageEntity"] = pageParams
        params["type"] = type
        params["paging"] = true
        return toRequestBody(params)
    }

    /**
     * Every field, including applyMoney and the ids, is sent as a string.
     */
    fun cashAddCashApply(
        accountName: String,
        applyMoney: String,
        area: String,
        areaId: String,
        bankAdress: String,
        bankDeposit: String,
        city: String,
        cityId: String,
        nickname: String,
        proofImg: String,
        province: String,
        provinceId: String
    ): RequestBody {
        val params = ArrayMap<String, Any>()
        params["accountName"] = accountName
        params["applyMoney"] = applyMoney
        params["area"] = area
        params["areaId"] = areaId
        params["bankAdress"] = bankAdress
        params["bankDeposit"] = bankDeposit
        params["city"] = city
        params["cityId"] = cityId
        params["nickname"] = nickname
        params["proofImg"] = proofImg
        params["province"] = province
        params["provinceId"] = provinceId
        return toRequestBody(params)
    }

    /**
     * A body containing only pageEntity, with the shared page size and sortBy 0.
     */
    fun selectExtend(pageNumber: Int): RequestBody {
        val params = ArrayMap<String, Any>()
        val pageParams = ArrayMap<String, Any>()
        pageParams["pageSize"] = pageSize
        pageParams["pageNum"] = pageNumber
        pageParams["sortBy"] = 0
        params["pageEntity"] = pageParams
        return toRequestBody(params)
    }

    /**
     * Like selectExtend, plus a blank "param".
     */
    fun selectCashApplyList(page: Int): RequestBody {
        val params = ArrayMap<String, Any>()
        val pageParams = ArrayMap<String, Any>()
        pageParams["pageSize"] = pageSize
        pageParams["pageNum"] = page
        pageParams["sortBy"] = 0
        params["pageEntity"] = pageParams
        params["param"] = ""
        return toRequestBody(params)
    }

    fun commonUploadImg(file: File): MultipartBody.Part {
        val requestBody = RequestBody.create(MediaType.parse("image/*"), file)
        return MultipartBody.Part.createFormData("file", file.name, requestBody)
    }

    fun cancelOrder(id: String, info: String): RequestBody {
//        id:订单id
//        info:取消订单原因文本
        return toRequestBody(ArrayMap<String, Any>().apply {
            // id is sent under "objId".
            put("objId", id)
            put("info", info)
        })
    }

    /**
     * refundOrderGoods is a list of string maps, serialized by IJson as an array of JSON objects.
     */
    fun refundOrderApply(info: String, orderId: String, refundOrderGoods: List<Map<String, String>>): RequestBody {
        return toRequestBody(ArrayMap<String, Any>().apply {
            put("info", info)
            put("orderId", orderId)
            put("refundOrderGoods", refundOrderGoods)
        })
    }

    /**
     * goodsId is sent as "orderGoodsId" and score as "point".
     */
    fun commentAddcomment(
        contentImgs: String,
        contents: String,
        goodsId: Int,
        score: Int
    ): RequestBody {
        return toRequestBody(ArrayMap<String, Any>().apply {
            put("contentImgs", contentImgs)
            put("contents", contents)
            put("orderGoodsId", goodsId)
            put("point", score)
        })
    }

    fun commentSelectGoodsCommentList(page: Int, param: String): RequestBody {
        return toRequestBody(ArrayMap<String, Any>().apply {
            // pageEntity carries only pageNum. pageSize and sortBy are left out, so the server
            // decides them.
            put("pageEntity", ArrayMap<String, Any>().apply { put("pageNum", page) })
            put("param", param)
        })
    }

    fun selectWinRecordList(payOrderFlag: Int, mallId: String, uerPhone: String, page: Int): RequestBody {
        /* payOrderFlag：是否领取 (isAward)
         * uerPhone：手机号 (userPhone)
         * mallId: 店铺id*/
        return toRequestBody(ArrayMap<String, Any>().apply {
            // Here mallId is a String, while most other builders take a Long.
            put("pageEntity", ArrayMap<String, Any>().apply {
                put("pageNum", page)
                put("pageSize", pageSize)
                put("sortBy", 0)
            })
            put("isAward", payOrderFlag)
            put("mallId", mallId)
            put("userPhone", uerPhone)
        })
    }

    /**
     * The inner map is Any? so a null onlyHot can be stored. It is sent as sortBy.
     */
    fun tcategoryGoodsSelectAll(id: String, page: Int, onlyHot: Int?): RequestBody {
        return toRequestBody(ArrayMap<String, Any>().apply {
            put("pageEntity", ArrayMap<String, Any?>().apply {
                put("pageNum", page)
                put("pageSize", pageSize)
                put("sortBy", onlyHot)
            })
            put("param", id)
        })
    }

    /**
     * payLocal is sent under "payType".
     */
    fun payOrder(payLocal: Int, orderId: String): RequestBody {
        /* orderId    订单id  */
        return toRequestBody(ArrayMap<String, Any>().apply {
            put("payType", payLocal)
            put("orderId", orderId)
        })
    }

    /**
     * Same as payOrder plus the balance password, which goes through ITools.md5Pass.
     */
    fun payOrderByBalance(payLocal: Int, orderId: String, password: String): RequestBody {
        /* orderId    订单id  */
        return toRequestBody(ArrayMap<String, Any>().apply {
            put("payType", payLocal)
            put("orderId", orderId)
            put("password", ITools.md5Pass(password))
        })
    }

    fun buyNow(goodsId: String, buyNumber: Int): RequestBody {
        /*goodsId 商品id num 购买数量 */
        return toRequestBody(ArrayMap<String, Any>().apply {
            put("goodsId", goodsId)
            put("num", buyNumber)
        })
    }

    /**
     * num is a String here, while buyNow and goodscarNum send it as an Int, so the JSON value
     * types differ.
     */
    fun goodscarAdd(goodsId: String, num: String): RequestBody {
        /*goodsId 商品id num 购买数量 */
        return toRequestBody(ArrayMap<String, Any>().apply {
            put("goodsId", goodsId)
            put("num", num)
        })
    }

    /**
     * The ids are serialized as a JSON array.
     */
    fun goodscarDel(ids: ArrayList<String>): RequestBody {
        /*ids 要删掉的购物车商品id  */
        return toRequestBody(ArrayMap<String, Any>().apply {
            put("ids", ids)
        })
    }

    /**
     * Changes a cart line's quantity. Per the comment above, the id is the cart line's id.
     */
    fun goodscarNum(id: String, buyNumber: Int): RequestBody {
        /*id-购物车id, num-购买数量 */
        return toRequestBody(ArrayMap<String, Any>().apply {
            put("id", id)
            put("num", buyNumber)
        })
    }

    //添加编辑地址
    fun saveAddressParams(id: String, acceptName: String, phone: String, mobile: String,
                          provinceId: String, cityId: String, areaId: String, secondAreaId: String,
                          address: String, zip: String, setDefault: Boolean): RequestBody {
        // Turns the Boolean into the strings "1" or "0". For example, setDefault = true sends
        // isDefault "1".
        val isDefault = if (setDefault) "1" else "0"
        return toRequestBody(ArrayMap<String, Any>().apply {
            put("acceptName", acceptName)
            put("address", address)
            put("areaId", areaId)
            put("cityId", cityId)
            put("id", id)
            put("mobile", mobile)
            put("phone", phone)
            put("provinceId", provinceId)
            put("secondAreaId", secondAreaId)
            put("zip", zip)
            put("isDefault", isDefault)
        })
    }

    /**
     * A general one-field body. value must be non-null and is serialized as whatever JSON IJson
     * produces for its type.
     */
    fun singleKey(key: String, value: Any): RequestBody {
        return toRequestBody(ArrayMap<String, Any>().apply {
            put(key, value)
        })
    }

    /**
     * Renames the form inputs to the server's keys: company name goes to companyname, identify
     * number to taxnumber, and the name, phone and email go to the recipient fields.
     */
    fun addInvoiceRise(
        invoiceType: String,
        ticketType: String,
        etInvoiceCompanyName: String,
        etInvoiceIdentifyNumber: String,
        etInvoiceName: String,
        etInvoicePhone: String,
        etInvoiceEmail: String,
        etInvoiceAddress: String,
        provinceId: String,
        provinceName: String,
        cityId: String,
        cityName: String,
        areaId: String,
        areaName: String
    ): RequestBody {
        return toRequestBody(ArrayMap<String, Any>().apply {
            put("invoiceType", invoiceType)
            put("ticketType", ticketType)
            put("companyname", etInvoiceCompanyName)
            put("taxnumber", etInvoiceIdentifyNumber)
            put("recipient", etInvoiceName)
            put("recipientmobile", etInvoicePhone)
            put("recipientemail", etInvoiceEmail)
            put("address", etInvoiceAddress)
            put("provinceId", provinceId)
            put("provinceName", provinceName)
            put("cityId", cityId)
            put("cityName", cityName)
            put("areaId", areaId)
            put("areaName", areaName)
        })
    }

    /**
     * Identical to addInvoiceRise apart from the leading numeric id.
     */
    fun editInvoiceRise(
        id: Int,
        invoiceType: String,
        ticketType: String,
        etInvoiceCompanyName: String,
        etInvoiceIdentifyNumber: String,
        etInvoiceName: String,
        etInvoicePhone: String,
        etInvoiceEmail: String,
        etInvoiceAddress: String,
        provinceId: String,
        provinceName: String,
        cityId: String,
        cityName: String,
        areaId: String,
        areaName: String
    ): RequestBody {
        return toRequestBody(ArrayMap<String, Any>().apply {
            put("id", id)
            put("invoiceType", invoiceType)
            put("ticketType", ticketType)
            put("companyname", etInvoiceCompanyName)
            put("taxnumber", etInvoiceIdentifyNumber)
            put("recipient", etInvoiceName)
            put("recipientmobile", etInvoicePhone)
            put("recipientemail", etInvoiceEmail)
            put("address", etInvoiceAddress)
            put("provinceId", provinceId)
            put("provinceName", provinceName)
            put("cityId", cityId)
            put("cityName", cityName)
            put("areaId", areaId)
            put("areaName", areaName)
        })
    }

    //用户获取（app）
    fun consoleGetAppToken(uuid: String): RequestBody {
        // The uuid argument is sent under the key "shhyid".
        return toRequestBody(ArrayMap<String, Any>().apply { put("shhyid", uuid) })
    }

    //获取签名
    fun consoleGetSign(signSrc: String, signType: String): RequestBody {
        // Passes signSrc and signType through unchanged.
        return toRequestBody(ArrayMap<String, Any>().apply {
            put("signSrc", signSrc)
            put("signType", signType)
        })
    }

    /**
     * Category lookup keyed by mall and supplier.
     */
    fun category(mallId: Long, supplierId: Int): RequestBody {
        return toRequestBody(ArrayMap<String, Any>().apply {
            put("mallId", mallId)
            put("supplierId", supplierId)
        })
    }

    /**
     * Paged goods list filtered by mall, supplier and a second-level category, with sortBy 0.
     */
    fun list(mallId: Long, pageNum: Int, supplierId: Int, twoCategoryId: Int): RequestBody {
        return toRequestBody(ArrayMap<String, Any>().apply {
            put("pageEntity", ArrayMap<String, Any>().apply {
                put("pageNum", pageNum)
                put("pageSize", pageSize)
                put("sortBy", 0)
            })
            put("mallId", mallId)
            put("supplierId", supplierId)
            put("twoCategoryId", twoCategoryId)
        })
    }

    fun joinOrUpdate(categoryId: Int, isAdd: Int, skinId: Int, skuNo: String?, mallId: Long, modelId: Int?, sellerId: Int, skuList: List<Map<String, Any>>, sortNum: Int, supplierId: Int): RequestBody {
        // Any? lets skuNo and modelId be null.
        return toRequestBody(ArrayMap<String, Any?>().apply {
            put("categoryId", categoryId)                 // 商品分类
            put("isAdd", isAdd)                           // 是否添加
            put("isRecommend", skinId)                    // 是否推荐
            put("jfSpuNo", skuNo)                         // 商品id
            put("mallId", mallId)                         // 店铺id
            put("modelId", modelId)
            put("sellerId", sellerId)                     // 卖家id
            put("skuList", skuList)
            put("sortNum", sortNum)                       // 排序
            put("supplierId", supplierId)                 // 供应商id
        })
    }

    /**
     * Uses the same jfSpuNo key as joinOrUpdate, so the two identify a product in the same way.
     */
    fun delete(mallId: Long, skuNo: String?): RequestBody {
        return toRequestBody(ArrayMap<String, Any?>().apply {
            put("mallId", mallId)
            put("jfSpuNo", skuNo)
        })
    }

    /**
     * Generic two-string body.
     */
    fun updateUserClose(param: String, paramTwo: String): RequestBody {
        val params = ArrayMap<String, Any>()
        params["param"] = param
        params["paramTwo"] = paramTwo
        return toRequestBody(params)
    }

    /**
     * A single string under "param".
     */
    fun updateUserSvip(param: String): RequestBody {
        val params = ArrayMap<String, Any>()
        params["param"] = param
        return toRequestBody(params)
    }

    /**
     * Shared serializer for every JSON builder above. The map is turned into a string by IJson,
     * then into bytes in the chosen charset. For example, the literal type has no charset, so it
     * becomes "application/json; charset=utf-8" and the body is encoded as UTF-8.
     */
    fun toRequestBody(map: Map<*, *>): RequestBody {
        // MediaType.parse returns a nullable type in OkHttp 3, which is why the checks below are
        // needed.
        var mediaType = MediaType.parse("application/json")
        val content = IJson.toJson(map)
        val utf = StandardCharsets.UTF_8
        // Starts as UTF-8 and changes only if the parsed type names a charset of its own, so the
        // bytes always match the declared charset.
        var kai: Charset = utf
        // Without a charset in the media type, UTF-8 is used and appended to it
        if (mediaType != null) {
            val mediaCharset = mediaType.charset()
            if (mediaCharset == null) {
                mediaType = MediaType.parse("$mediaType; charset=utf-8")
            } else {
                kai = mediaCharset
            }
        }
        // RequestBody.create accepts a null media type. The encoded bytes are sent either way.
        return RequestBody.create(mediaType, content.toByteArray(kai))
    }
}
