/*
 * Gives the app one entry point to the Retrofit interface for the mall back end. ApiService hands
 * out IApi instances from EbuyAppLike.instance.getApi: the flag is false for getApi and api, and
 * true for getCacheApi and cacheApi. IApi declares each remote call as an annotated method whose
 * absolute URL overrides any Retrofit base URL. Most calls go to the service host, every pay/v1
 * call goes to the checkout host, and download takes its address at call time. Callers build a
 * RequestBody or a typed request, call the method and subscribe to the returned RxJava Observable;
 * the reply arrives wrapped in IData, and some methods name its paging fields through DataKey.
 */
package com.android.liqiang.ebuy.service

import com.android.framework.http.DataKey
import com.android.framework.http.IData
import com.android.liqiang.ebuy.EbuyAppLike
import com.android.liqiang.ebuy.activity.integral.coupon.bean.Coupon
import com.android.liqiang.ebuy.activity.integral.coupon.bean.CouponDetail
import com.android.liqiang.ebuy.activity.integral.goodmanager.bean.GoodManagerBean
import com.android.liqiang.ebuy.activity.integral.goodmanager.bean.GoodsManagerListBean
import com.android.liqiang.ebuy.activity.integral.goods.bean.GoodListBean
import com.android.liqiang.ebuy.activity.integral.member.bean.IntegralHistoryBean
import com.android.liqiang.ebuy.activity.integral.member.bean.Reservefund
import com.android.liqiang.ebuy.activity.integral.member.bean.ReservefundBean
import com.android.liqiang.ebuy.activity.integral.member.bean.ReservefundDetail
import com.android.liqiang.ebuy.activity.integral.member.bean.UpdateJfUserInfoBean
import com.android.liqiang.ebuy.activity.integral.order.bean.DeliveryDetail
import com.android.liqiang.ebuy.activity.integral.setup.bean.ImageBean
import com.android.liqiang.ebuy.activity.integral.skin.bean.SkinInfo
import com.android.liqiang.ebuy.data.bean.AddressListBean
import com.android.liqiang.ebuy.data.bean.AdsBean
import com.android.liqiang.ebuy.data.bean.AllowanceGoodsBean
import com.android.liqiang.ebuy.data.bean.AllowanceYGBean
import com.android.liqiang.ebuy.data.bean.AppCustomRecordListBean
import com.android.liqiang.ebuy.data.bean.BalanceBean
import com.android.liqiang.ebuy.data.bean.BalanceDetailBean
import com.android.liqiang.ebuy.data.bean.BigPanListBean
import com.android.liqiang.ebuy.data.bean.CartBean
import com.android.liqiang.ebuy.data.bean.CategoryFirstBean
import com.android.liqiang.ebuy.data.bean.CommentBean
import com.android.liqiang.ebuy.data.bean.CustomMainListBean
import com.android.liqiang.ebuy.data.bean.DZBean
import com.android.liqiang.ebuy.data.bean.ExtendBean
import com.android.liqiang.ebuy.data.bean.FindTGoodsTrackListBean
import com.android.liqiang.ebuy.data.bean.GoodsDetailBean
import com.android.liqiang.ebuy.data.bean.GoodsEditBean
import com.android.liqiang.ebuy.data.bean.GoodsListBean
import com.android.liqiang.ebuy.data.bean.GoodsOverManagementBean
import com.android.liqiang.ebuy.data.bean.InvoiceBean
import com.android.liqiang.ebuy.data.bean.LogisticalBean
import com.android.liqiang.ebuy.data.bean.MallBean
import com.android.liqiang.ebuy.data.bean.MallMoneyDetailData
import com.android.liqiang.ebuy.data.bean.MallOrderData
import com.android.liqiang.ebuy.data.bean.MallOrderDetailData
import com.android.liqiang.ebuy.data.bean.MemberBean
import com.android.liqiang.ebuy.data.bean.MyOrderBean
import com.android.liqiang.ebuy.data.bean.NumberPointBean
import com.android.liqiang.ebuy.data.bean.OrderBean
import com.android.liqiang.ebuy.data.bean.OrderDetailBean
import com.android.liqiang.ebuy.data.bean.PrizeListBean
import com.android.liqiang.ebuy.data.bean.ProclamationBean
import com.android.liqiang.ebuy.data.bean.SelectJfMallBean
import com.android.liqiang.ebuy.data.bean.ShelvesListBean
import com.android.liqiang.ebuy.data.bean.SmallOrderBean
import com.android.liqiang.ebuy.data.bean.SuperiorBean
import com.android.liqiang.ebuy.data.bean.UserBean
import com.android.liqiang.ebuy.data.bean.UserCashListBean
import com.android.liqiang.ebuy.data.bean.VersionBean
import com.android.liqiang.ebuy.data.bean.isShowXSBean
import com.android.liqiang.ebuy.data.cache.HomeBean
import com.android.liqiang.ebuy.data.cache.MenuBean
import com.android.liqiang.ebuy.data.cache.NotIsSpecialBean
import com.android.liqiang.ebuy.data.db.LoginBean
import com.android.liqiang.ebuy.service.request.AddPartnerNumPayRequest
import com.android.liqiang.ebuy.service.request.ChargeReserveRequest
import com.android.liqiang.ebuy.service.request.OpenMallPayRequest
import com.android.liqiang.ebuy.service.request.OrderPayRequest
import com.android.liqiang.ebuy.service.request.UpgradePayRequest

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * A Kotlin object, so there is one instance, and Java callers reach it through
 * ApiService.INSTANCE. It keeps no state of its own: each accessor below asks EbuyAppLike.instance
 * again on every call, so whether callers share one IApi is decided there, not here.
 */
object ApiService {


    /**
     * 获取
     */
    fun getApi(): IApi {
        // Delegates on every call with the flag false; that flag is the only difference from
        // getCacheApi, which passes true.
        return EbuyAppLike.instance.getApi(false)
    }

    /**
     * 获取
     */
    fun getCacheApi() = EbuyAppLike.instance.getApi(true)

    /**
     * A getter with no backing field, so each read of api calls getApi() again. The JvmName is
     * required: without it this getter would compile to a JVM method getApi() with the same
     * signature as the function above and fail to compile. Java callers see it as api().
     */
    val api: IApi @JvmName("api") get() = getApi()

    /**
     * Same pattern as api, here to avoid a clash with getCacheApi(). The explicit IApi type fixes
     * the type that getCacheApi otherwise infers from EbuyAppLike.
     */
    val cacheApi: IApi @JvmName("cacheApi") get() = getCacheApi()


    /**
     * Every method returns Observable of IData except download. Calls that need input take a single RequestBody
     * body or a typed request. Calls with no parameter send none. Paths under /api/v1 and /jf/v1
     * share the service host.
     */
    interface IApi {


        // With no parameter, Retrofit sends this POST without a body. Because the annotation holds
        // a full URL, it replaces whatever base URL the Retrofit instance was built with, so each
        // method's host is fixed by its own annotation.
        @POST("https://service.mall.example/api/v1/category/selectAll")
        fun categorySelectAll(): Observable<IData<MutableList<MenuBean>>>

        // The only call under the api/v2 prefix. homePageTitleModel below stays on v1 but also
        // yields HomeBean, so that bean has to fit both replies.
        @POST("https://service.mall.example/api/v2/homePage/index")
        fun homePageIndex(): Observable<IData<HomeBean>>

        // Only posts the caller's body and yields version data as VersionBean; no file is fetched
        // here, since raw bodies come only from download.
        @POST("https://service.mall.example/api/v1/common/version")
        fun updateApp(@Body body: RequestBody): Observable<IData<VersionBean>>

        // Shares HomeBean with homePageIndex, but this one needs a body and the other sends none.
        @POST("https://service.mall.example/api/v1/homePage/titleModel")
        fun homePageTitleModel(@Body body: RequestBody): Observable<IData<HomeBean>>

        // Posts to the same titleModelPage path as goodsHomeSort but decodes the list as
        // NotIsSpecialBean and carries no DataKey, so the same reply is read two ways depending on
        // which method the caller picks.
        @POST("https://service.mall.example/api/v1/homePage/titleModelPage")
        fun homePageTitleModelPage(@Body body: RequestBody): Observable<IData<List<NotIsSpecialBean>>>

        // DataKey names pages as the key for the page count and pageNum as the key for the current
        // page in the reply. Changing either string changes which response field the framework
        // reads for paging, so it must match the server field name exactly.
        @DataKey(keyHowManyPage = "pages", keyNowPage = "pageNum")
        @POST("https://service.mall.example/api/v1/homePage/titleModelPage")
        fun goodsHomeSort(@Body body: RequestBody): Observable<IData<List<GoodsListBean>>>


        // goodsInfo and goodsInfoById both decode into GoodsDetailBean, as do eqgInfo and jxInfo,
        // so a field change in that bean affects all four endpoints.
        @POST("https://service.mall.example/api/v1/goods/info")
        fun goodsInfo(@Body body: RequestBody): Observable<IData<GoodsDetailBean>>


        // Uses the same pages and pageNum keys as goodsHomeSort, so both lists can be paged the
        // same way.
        @DataKey(keyHowManyPage = "pages", keyNowPage = "pageNum")
        @POST("https://service.mall.example/api/v1/categorygoods/selectGoodsByCategory")
        fun goodsCatorySort(@Body body: RequestBody): Observable<IData<List<GoodsListBean>>>

        // The only difference from goodsInfo is the path; the body the caller builds decides which
        // goods record the server returns.
        @POST("https://service.mall.example/api/v1/goods/infoByGoodsId")
        fun goodsInfoById(@Body body: RequestBody): Observable<IData<GoodsDetailBean>>

        // login and touristLogin both yield LoginBean, so code that handles a login result can
        // treat the two the same way.
        @POST("https://service.mall.example/api/v1/user/login")
        fun login(@Body body: RequestBody): Observable<IData<LoginBean>>

        /**
         * 游客登录
         */
        @POST("https://service.mall.example/api/v1/user/touristLogin")
        fun touristLogin(@Body body: RequestBody): Observable<IData<LoginBean>>


        /**
         * 获取用户详细信息
         */
        @POST("https://service.mall.example/api/v1/user/selectUser")
        fun userInfo(): Observable<IData<UserBean>>

        /**
         * 核实旧密码
         */
        @POST("https://service.mall.example/api/v1/user/selectOldPass")
        fun verifyOldPass(@Body body: RequestBody): Observable<IData<Any>>

        /**
         * 更新新密码
         */
        @POST("https://service.mall.example/api/v1/user/updateNewPass")
        fun modifyPassword(@Body body: RequestBody): Observable<IData<Any>>

        /**
         * 核实身份
         */
        @POST("https://service.mall.example/api/v1/user/isCode")
        fun checkUser(@Body body: RequestBody): Observable<IData<Any>>

        /**
         * 发送短信
         */
        @POST("https://service.mall.example/api/v1/user/sendMessage")
        fun sendMessage(@Body body: RequestBody): Observable<IData<Any>>

        /**
         * 更新新密码-忘记密码专用
         */
        @POST("https://service.mall.example/api/v1/user/updateForgetPass")
        fun resetPassword(@Body body: RequestBody): Observable<IData<Any>>

        /**
         * 更新用户昵称
         */
        @POST("https://service.mall.example/api/v1/user/updateUserNick")
        fun updateUserNick(@Body body: RequestBody): Observable<IData<Any>>


        /**
         * 更新用户闭店
         */
        @POST("https://service.mall.example/api/v1/user/updateUserClose")
        fun updateUserClose(@Body body: RequestBody): Observable<IData<Any>>

        /**
         * 更新用户头像
         */
        @POST("https://service.mall.example/api/v1/user/updateUserIcon")
        fun updateUserIcon(@Body body: RequestBody): Observable<IData<Any>>

        /**
         * 查询商品的所有二级分类和一级分类
         */
        @POST("https://service.mall.example/api/v1/category/topCategoryAll")
        fun getTopcategoryAll(): Observable<IData<List<CategoryFirstBean>>>
        /**
         * 查询商品的所有一级分类
         */
        @POST("https://service.mall.example/api/v1/category/topcategory")
        fun getTopcategoryFirst(): Observable<IData<MutableList<CategoryFirstBean>>>



        /**
         * 上传图片
         */
        @Multipart
        @POST("https://service.mall.example/api/v1/common/uploadImg")
        fun commonUploadImg(@Part file: MultipartBody.Part, @Part("type") type: Int): Observable<IData<String>>


        /**
         * 获取上级
         */
        @POST("https://service.mall.example/api/v1/user/superior")
        fun superiorInfo(): Observable<IData<SuperiorBean>>


        // isShowXSBean begins with a lowercase letter but is a class imported from data.bean, not
        // a function; the call sends no body.
        @POST("https://service.mall.example/api/v1/user/manage/isUserMarker")
        fun isShowXS(): Observable<IData<isShowXSBean>>


        // Shares OrderBean with buyNow, so a change to that bean changes how both replies decode.
        // The sibling goodsCarOrder returns a String instead.
        @POST("https://service.mall.example/api/v1/order/goodsCar")
        fun goodsCar(@Body body: RequestBody): Observable<IData<OrderBean>>

        /**
         * 逻辑删除商品轨迹
         */
        @POST("https://service.mall.example/api/v1/track/deleteLogicTGoodsTrack")
        fun deleteLogicTGoodsTrack(@Body body: RequestBody): Observable<IData<Any>>
        /**
         * 保存商品轨迹
         */
        @POST("https://service.mall.example/api/v1/track/saveTGoodsTrack")
        fun saveTGoodsTrack(@Body body: RequestBody): Observable<IData<Any>>
        /**
         * 查询商品轨迹列表
         */
        @POST("https://service.mall.example/api/v1/track/findTGoodsTrackList")
        fun findTGoodsTrackList(@Body body: RequestBody): Observable<IData<MutableList<FindTGoodsTrackListBean>>>

        /**
         * 立即购买
         */
        @POST("https://service.mall.example/api/v1/order/buyNow")
        fun buyNow(@Body body: RequestBody): Observable<IData<OrderBean>>

        /**
         * 分类下的母子商品列表
         */
        @DataKey(keyHowManyPage = "pages", keyNowPage = "pageNum")
        @POST("https://service.mall.example/api/v1/modelList/firstLevelGooods")
        fun modelListFirstLevelGooods(@Body body: RequestBody): Observable<IData<List<GoodsListBean>>>

        /**
         * 一级标题模型搜索
         */
        @POST("https://service.mall.example/api/v1/modelList/search")
        fun modelListSearch(@Body body: RequestBody): Observable<IData<List<NotIsSpecialBean>>>


        /**
         * 添加购物车
         */
        @POST("https://service.mall.example/api/v1/goodscar/add")
        fun goodsCarAdd(@Body body: RequestBody): Observable<IData<String>>

        /**
         * 删除购物车
         */
        @POST("https://service.mall.example/api/v1/goodscar/del")
        fun goodsCarDelete(@Body body: RequestBody): Observable<IData<Any>>



        /**
         * 购物车数量
         */
        @POST("https://service.mall.example/api/v1/goodscar/num")
        fun goodsCarNumber(@Body body: RequestBody): Observable<IData<Int>>

        /**
         * 购物车所有商品
         */
        @DataKey(keyList = "goodsCars")
        @POST("https://service.mall.example/api/v1/goodscar/goods")
        fun goodsCarGoods(): Observable<IData<MutableList<CartBean>>>

        /**
         * 购物车商品 生成订单
         */
        @POST("https://service.mall.example/api/v1/order/goodsCarOrder")
        fun goodsCarOrder(@Body body: RequestBody): Observable<IData<String>>

        /**
         * 购物车中所有商品数量
         */
        @POST("https://service.mall.example/api/v1/goodscar/goodsNum")
        fun goodsCarGoodsNum(): Observable<IData<Int>>


        // Posts to orderInfo, while orderOrderInfo_new posts to orderInfo2. Both decode into
        // OrderDetailBean, so that bean must match whichever reply is used.
        @POST("https://service.mall.example/api/v1/myOrder/orderInfo")
        fun orderOrderInfo_old(@Body body: RequestBody): Observable<IData<OrderDetailBean>>

        // Differs from orderOrderInfo_old only in the path; the body format the caller builds is
        // not constrained here.
        @POST("https://service.mall.example/api/v1/myOrder/orderInfo2")
        fun orderOrderInfo_new(@Body body: RequestBody): Observable<IData<OrderDetailBean>>


        // userNumber and userPoint hit different paths but share NumberPointBean, and neither
        // sends a body.
        @POST("https://service.mall.example/api/v1/user/manage/selectUserNumber")
        fun userNumber(): Observable<IData<NumberPointBean>>
        // Same result bean as userNumber but under the userMember group.
        @POST("https://service.mall.example/api/v1/userMember/point")
        fun userPoint(): Observable<IData<NumberPointBean>>
        /**
         *
         * 用户收益列表
         */
        @POST("https://service.mall.example/api/v1/userProfit/orderPage")
        fun userProfit(@Body body: RequestBody): Observable<IData<List<AllowanceGoodsBean>>>

        /**
         *
         * 用户业绩列表
         */
        @POST("https://service.mall.example/api/v1/userProfit/memberPage")
        fun memberPage(@Body body: RequestBody): Observable<IData<List<AllowanceYGBean>>>

        // Shares AllowanceYGBean and the body-in, list-out shape with memberPage; only the path
        // differs.
        @POST("https://service.mall.example/api/v1/userProfit/businessPage")
        fun businessPage(@Body body: RequestBody): Observable<IData<List<AllowanceYGBean>>>

        // Yields a String rather than a bean; any meaning of that string is left to the caller.
        @POST("https://service.mall.example/api/v1/area/isDefault")
        fun areaIsDefault(@Body body: RequestBody): Observable<IData<String>>

        // Also returns a String, like areaIsDefault; the address fields travel inside the caller's
        // RequestBody.
        @POST("https://service.mall.example/api/v1/area/saveAddress")
        fun areaSaveAddress(@Body body: RequestBody): Observable<IData<String>>

        // Annotation order has no effect, so DataKey after POST works the same as the methods that
        // list it first.
        @POST("https://service.mall.example/api/v1/AnnounceMent/page")
        @DataKey(keyHowManyPage = "pages", keyNowPage = "pageNum")
        fun announceMentPage(@Body body: RequestBody): Observable<IData<List<ProclamationBean>>>

        /**
         * 用户地址列表
         */
        @POST("https://service.mall.example/api/v1/area/myAddress")
        fun areaMyAddress(): Observable<IData<List<AddressListBean>>>

        // The carrier query goes into the body, and the reply decodes into one LogisticalBean
        // rather than a list.
        @POST("https://service.mall.example/api/v1/orderGoods/selectKuaiDi")
        fun selectKuaiDi(@Body body: RequestBody): Observable<IData<LogisticalBean>>

        // Paged with pages and pageNum, although the path sits under the tourist group rather than
        // user.
        @DataKey(keyHowManyPage = "pages", keyNowPage = "pageNum")
        @POST("https://service.mall.example/api/v1/tourist/selectPromotUsers")
        fun selectExtendList(@Body body: RequestBody): Observable<IData<List<ExtendBean>>>


        // This paged order list names pageCount, not pages, as the page-count key, as do
        // noPayOrder and allOrder. waitReceiveOrder, waitDeliveryOrder and haveReceiveOrder use
        // pages, so a new order list must copy the key its own endpoint returns.
        @POST("https://service.mall.example/api/v1/myOrder/refund")
        @DataKey(keyHowManyPage = "pageCount", keyNowPage = "pageNum")
        fun refundMyOrder(@Body body: RequestBody): Observable<IData<MutableList<MyOrderBean>>>

        // Uses pageCount with pageNum, the same keys as refundMyOrder.
        @POST("https://service.mall.example/api/v1/myOrder/noPay")
        @DataKey(keyHowManyPage = "pageCount", keyNowPage = "pageNum")
        fun noPayOrder(@Body body: RequestBody): Observable<IData<MutableList<MyOrderBean>>>


        // Uses pages, unlike refundMyOrder and noPayOrder just above, even though all three return
        // MutableList of MyOrderBean.
        @POST("https://service.mall.example/api/v1/myOrder/waitReceive")
        @DataKey(keyHowManyPage = "pages", keyNowPage = "pageNum")
        fun waitReceiveOrder(@Body body: RequestBody): Observable<IData<MutableList<MyOrderBean>>>



        // supplement posts to orderInvoice/supplement and supplement_new posts to
        // orderInvoice/applyInvoice; both return IData of Any, so no payload bean is bound.
        @POST("https://service.mall.example/api/v1/orderInvoice/supplement")
        fun supplement(@Body body: RequestBody): Observable<IData<Any>>

        // Same result shape as supplement; only the path differs, so switching between them
        // changes the server action, not the client-side decoding.
        @POST("https://service.mall.example/api/v1/orderInvoice/applyInvoice")
        fun supplement_new(@Body body: RequestBody): Observable<IData<Any>>


        // 用户花费金额 详情列表
        @POST("https://service.mall.example/api/v1/userMember/findTMemberBalanceLogListByMe")
        fun userMemberFindTMemberBalanceLogListByMe(@Body body: RequestBody): Observable<IData<List<BalanceDetailBean>>>


        // 用户 花费金额额
        @POST("https://service.mall.example/api/v1/userMember/findTMemberBalanceByMe")
        fun userMemberFindTMemberBalanceByMe(): Observable<IData<BalanceBean>>

        // 更新用户交易密码
        @POST("https://service.mall.example/api/v1/userMember/updateTMemberPayPasswordByMe")
        fun userMemberUpdateTMemberPayPasswordByMe(@Body body: RequestBody): Observable<IData<Any>>

        // Sends no body and yields an Int; what each value means is decided by the server.
        @POST("https://service.mall.example/api/v1/area/isModifyAddress")
        fun isModifyAddress(): Observable<IData<Int>>



        // 用户余额提现
        @POST("https://service.mall.example/api/v1/cash/addCashApply")
        fun cashAddCashApply(@Body body: RequestBody): Observable<IData<Any>>
        // 查询用户余额提现列表
        @POST("https://service.mall.example/api/v1/cash/selectUserCashApplyList")
        fun selectUserCashApplyList(@Body body: RequestBody): Observable<IData<UserCashListBean>>


        // This is the only method with no address in its annotation. The full address comes from
        // the url argument. The result is ResponseBody as it stands, not wrapped in IData, so callers get
        // the raw body and no IData envelope.
        @GET
        @Streaming
        fun download(@Url url: String): Observable<ResponseBody>

        // IData of Any means no bean is bound to the payload, so callers can only rely on the
        // IData envelope; the order to cancel is identified in the body.
        @POST("https://service.mall.example/api/v1/myOrder/cancel")
        fun cancelOrder(@Body body: RequestBody): Observable<IData<Any>>

        // Same result shape as cancelOrder; the refund details go in the body.
        @POST("https://service.mall.example/api/v1/refundOrder/apply")
        fun refundOrderApply(@Body body: RequestBody): Observable<IData<Any>>

        // Undoes a refund request through the myOrder group, while the apply call above goes
        // through refundOrder.
        @POST("https://service.mall.example/api/v1/myOrder/cancelRefund")
        fun cancelRefund(@Body body: RequestBody): Observable<IData<Any>>

        // The method name is spelled confimOrder while the path ends in confirmReceipt; callers
        // must use the method name as written.
        @POST("https://service.mall.example/api/v1/myOrder/confirmReceipt")
        fun confimOrder(@Body body: RequestBody): Observable<IData<Any>>

        // Another call where IData of Any gives no typed payload; the body names the order to
        // delete.
        @POST("https://service.mall.example/api/v1/myOrder/del")
        fun delOrder(@Body body: RequestBody): Observable<IData<Any>>

        // Under appOrder rather than myOrder, and paged with pageCount like refundMyOrder;
        // haveReceiveOrder is also under appOrder but uses pages.
        @POST("https://service.mall.example/api/v1/appOrder/all")
        @DataKey(keyHowManyPage = "pageCount", keyNowPage = "pageNum")
        fun allOrder(@Body body: RequestBody): Observable<IData<MutableList<MyOrderBean>>>

        // Paged with pages and pageNum, matching waitReceiveOrder.
        @POST("https://service.mall.example/api/v1/myOrder/waitDelivery")
        @DataKey(keyHowManyPage = "pages", keyNowPage = "pageNum")
        fun waitDeliveryOrder(@Body body: RequestBody): Observable<IData<MutableList<MyOrderBean>>>



        // Uses pages even though allOrder, in the same appOrder group, uses pageCount.
        @POST("https://service.mall.example/api/v1/appOrder/received")
        @DataKey(keyHowManyPage = "pages", keyNowPage = "pageNum")
        fun haveReceiveOrder(@Body body: RequestBody): Observable<IData<MutableList<MyOrderBean>>>

        // Sends no body; the reply decodes into a single AdsBean.
        @POST("https://service.mall.example/api/v1/adsHome/selectAppstart")
        fun appStartAds(): Observable<IData<AdsBean>>



        // Unlike buyNow, which yields OrderBean, this returns the payload as a plain String.
        @POST("https://service.mall.example/api/v1/order/orderBuyNow")
        fun orderBuyNow(@Body body: RequestBody): Observable<IData<String>>


        // Both orderGoodsInfo_new and orderGoodsInfo post to the same orderGoodsInfo2 path with
        // the same SmallOrderBean result, so they behave identically.
        @POST("https://service.mall.example/api/v1/myOrder/orderGoodsInfo2")
        fun orderGoodsInfo_new(@Body body: RequestBody): Observable<IData<SmallOrderBean>>

        // Identical in path and type to orderGoodsInfo_new; a change to one does not carry over to
        // the other.
        @POST("https://service.mall.example/api/v1/myOrder/orderGoodsInfo2")
        fun orderGoodsInfo(@Body body: RequestBody): Observable<IData<SmallOrderBean>>

        // The content to submit travels in the caller's body, and the result is untyped.
        @POST("https://service.mall.example/api/v1/userauth/add")
        fun userauthAdd(@Body body: RequestBody): Observable<IData<Any>>





        // Sends no body and returns a MutableList, so callers can edit the list in place.
        @POST("https://service.mall.example/api/v1/invoice/selectinvoiceList")
        fun selectInvoiceList(): Observable<IData<MutableList<InvoiceBean>>>


        // The invoice to remove is named in the body; the result carries no typed payload.
        @POST("https://service.mall.example/api/v1/invoice/delInvoice")
        fun delInvoice(@Body body: RequestBody): Observable<IData<Any>>




        // Add and edit below share the body-in, Any-out shape and differ only in path.
        @POST("https://service.mall.example/api/v1/invoice/addinvoice")
        fun addInvoiceRise(@Body body: RequestBody): Observable<IData<Any>>


        // Counterpart of addInvoiceRise under modifyinvoice; the body must identify the existing
        // record.
        @POST("https://service.mall.example/api/v1/invoice/modifyinvoice")
        fun editInvoiceRise(@Body body: RequestBody): Observable<IData<Any>>


        // Writes a skin choice; skinInfo below reads the list of skins as MutableList of SkinInfo.
        @POST("https://service.mall.example/api/v1/jfmall/setMallSkin")
        fun setMallSkin(@Body body: RequestBody): Observable<IData<Any>>

        // Takes a body even though it is a list query, so the caller supplies the filter or page
        // data.
        @POST("https://service.mall.example/api/v1/jfmall/selectJfMallSkinList")
        fun skinInfo(@Body body: RequestBody): Observable<IData<MutableList<SkinInfo>>>


        // Same selectMallInfo path as jfMallInfo, but decodes into Reservefund rather than
        // MallBean, so one reply is read as two different beans.
        @POST("https://service.mall.example/api/v1/jfmall/selectMallInfo")
        fun selectMallInfo(): Observable<IData<Reservefund>>


        // Sends no body and binds the payload to Any, so callers get an untyped value.
        @POST("https://service.mall.example/api/v1/jfmall/selectReserveMultiple")
        fun selectReserveMultiple(): Observable<IData<Any>>

        // Returns MutableList of ReservefundBean; paging data, if any, goes in the body since no
        // DataKey is set.
        @POST("https://service.mall.example/api/v1/jfmall/selectJfReserveList")
        fun selectJfReserveList(@Body body: RequestBody): Observable<IData<MutableList<ReservefundBean>>>

        // Fetches a single log entry as ReservefundDetail; the entry is chosen by the body.
        @POST("https://service.mall.example/api/v1/jfmall/selectJfReserveLogInfo")
        fun selectJfReserveLogInfo(@Body body: RequestBody): Observable<IData<ReservefundDetail>>

        // Result untyped; the amount or record to refund is carried in the body.
        @POST("https://service.mall.example/api/v1/jfmall/refundReserve")
        fun refundReserve(@Body body: RequestBody): Observable<IData<Any>>

        // Sends no body; the reply decodes into SelectJfMallBean.
        @POST("https://service.mall.example/api/v1/jfmall/selectJfMall")
        fun selectJfMall(): Observable<IData<SelectJfMallBean>>

        // Writes basic mall data; selectJfMallBasics reads it back, decoded as ImageBean.
        @POST("https://service.mall.example/api/v1/jfmall/updateJfMallBasics")
        fun updateMallInfo(@Body body: RequestBody): Observable<IData<Any>>

        // One of the image update calls; all of them take a prebuilt body and return IData of Any.
        @POST("https://service.mall.example/api/v1/jfmall/updateJfMallBusyImg")
        fun updateJfMallBusyImg(@Body body: RequestBody): Observable<IData<Any>>

        // Sends no body and yields ImageBean.
        @POST("https://service.mall.example/api/v1/jfmall/selectJfMallBasics")
        fun selectJfMallBasics(): Observable<IData<ImageBean>>


        // Separate from updateJfMallBusyImg only by path; both send the image data inside the
        // body.
        @POST("https://service.mall.example/api/v1/jfmall/updateJfMallImg")
        fun updateJfMallImg(@Body body: RequestBody): Observable<IData<Any>>


        // Uses the MemberBean imported from data.bean, as does selectJfPointList;
        // selectJfUserIndex uses a different class with the same simple name.
        @POST("https://service.mall.example/api/v1/jfuser/selectJfUserList")
        fun selectJfUserList(@Body body: RequestBody): Observable<IData<MutableList<MemberBean>>>


        // The delivery to read is named in the body; the reply is a single DeliveryDetail.
        @POST("https://service.mall.example/api/v1/jfmall/deliveryInfo")
        fun deliveryInfo(@Body body: RequestBody): Observable<IData<DeliveryDetail>>

        // Posts to the jfGoods group although deliveryInfo above sits in jfmall.
        @POST("https://service.mall.example/api/v1/jfGoods/updateLogistics")
        fun updateLogistics(@Body body: RequestBody): Observable<IData<Any>>


        // Shares its path with selectMallInfo; here the reply is decoded as MallBean.
        @POST("https://service.mall.example/api/v1/jfmall/selectMallInfo")
        fun jfMallInfo(): Observable<IData<MallBean>>

        // Also yields MallBean, from the selectJfMallIndex path.
        @POST("https://service.mall.example/api/v1/jfmall/selectJfMallIndex")
        fun selectJfMallIndex(): Observable<IData<MallBean>>

        // No DataKey, unlike jfmallSelectReserveLogList below, so paging fields are not declared
        // for this list.
        @POST("https://service.mall.example/api/v1/jfmall/orderPage")
        fun jfmallOrderPage(@Body body: RequestBody): Observable<IData<MutableList<MallOrderData>>>

        // Returns one MallOrderDetailData for the order named in the body.
        @POST("https://service.mall.example/api/v1/jfmall/orderInfo")
        fun jfmallOrderInfo(@Body body: RequestBody): Observable<IData<MallOrderDetailData>>


        // Paged with pages and pageNum.
        @DataKey(keyHowManyPage = "pages", keyNowPage = "pageNum")
        @POST("https://service.mall.example/api/v1/jfmall/selectReserveLogList")
        fun jfmallSelectReserveLogList(@Body body: RequestBody): Observable<IData<MutableList<MallMoneyDetailData>>>


        // Same MemberBean type as selectJfUserList but from the points list path.
        @POST("https://service.mall.example/api/v1/jfuser/selectJfPointList")
        fun selectJfPointList(@Body body: RequestBody): Observable<IData<MutableList<MemberBean>>>


        // The fully qualified name is needed because the file imports another MemberBean from
        // data.bean; this one is the class in the coupon.bean package.
        @POST("https://service.mall.example/api/v1/jfuser/selectJfUserIndex")
        fun selectJfUserIndex(): Observable<IData<com.android.liqiang.ebuy.activity.integral.coupon.bean.MemberBean>>


        // Adds points through the body and returns no typed payload.
        @POST("https://service.mall.example/api/v1/jfuser/addJfUserPoint")
        fun jfuserAddJfUserPoint(@Body body: RequestBody): Observable<IData<Any>>

        // Creates a member from the body's fields; result untyped.
        @POST("https://service.mall.example/api/v1/jfuser/addJfUser")
        fun addJfUser(@Body body: RequestBody): Observable<IData<Any>>

        // Unlike most update calls, this one decodes its payload into UpdateJfUserInfoBean.
        @POST("https://service.mall.example/api/v1/jfuser/updateJfUserInfo")
        fun updateJfUserInfo(@Body body: RequestBody): Observable<IData<UpdateJfUserInfoBean>>

        // Posts to updateJfMallSkinImg; setMallSkin, by contrast, picks a skin rather than sending
        // an image.
        @POST("https://service.mall.example/api/v1/jfmall/updateJfMallSkinImg")
        fun updateSkinInfo(@Body body: RequestBody): Observable<IData<Any>>


        // Edits goods under jfGoods; the goods list below is read back as GoodsOverManagementBean.
        @POST("https://service.mall.example/api/v1/jfGoods/updateJfGoods")
        fun updateJfUserGoods(@Body body: RequestBody): Observable<IData<Any>>

        // Returns a read-only List, unlike most jf lists, which return MutableList.
        @POST("https://service.mall.example/api/v1/jfGoods/selectJfGoodsList")
        fun selectJfUserGoodsList(@Body body: RequestBody): Observable<IData<List<GoodsOverManagementBean>>>


        // Yields a List of GoodsEditBean from the selectJfGoods path.
        @POST("https://service.mall.example/api/v1/jfGoods/selectJfGoods")
        fun requestGoodsRude(@Body body: RequestBody): Observable<IData<List<GoodsEditBean>>>


        // Despite the method name, the path is jfGoods/addJfGoods; callers use the method name as
        // written.
        @POST("https://service.mall.example/api/v1/jfGoods/addJfGoods")
        fun addShopMall(@Body body: RequestBody): Observable<IData<Any>>


        // Result untyped; the goods to delete are named in the body.
        @POST("https://service.mall.example/api/v1/jfGoods/deleteJfGoods")
        fun deleteJfGoods(@Body body: RequestBody): Observable<IData<Any>>

        // The method name starts with a capital S, which Kotlin accepts; Java callers use
        // SelectJfUserLogList as written.
        @POST("https://service.mall.example/api/v1/jfuser/selectJfUserLogList")
        fun SelectJfUserLogList(@Body body: RequestBody): Observable<IData<MutableList<IntegralHistoryBean>>>

        // The turntable paths use the segment spelled Jfturntalbe; Retrofit sends path strings
        // verbatim, so they must stay exactly as written to reach the same server routes.
        @POST("https://service.mall.example/api/v1/jfturntable/selectJfturntalbeList")
        fun selectBigPanList(@Body body: RequestBody): Observable<IData<MutableList<BigPanListBean>>>

        // Creates a turntable from the body; result untyped.
        @POST("https://service.mall.example/api/v1/jfturntable/addJfturntalbe")
        fun jfturntableAddJfturntalbe(@Body body: RequestBody): Observable<IData<Any>>

        // Enables a turntable named in the body; closeJfturntalbe below uses the same shape.
        @POST("https://service.mall.example/api/v1/jfturntable/enableJfturntalbe")
        fun enableJfturntalbe(@Body body: RequestBody): Observable<IData<Any>>


        // Returns a single BigPanListBean, the same type as each element of selectBigPanList.
        @POST("https://service.mall.example/api/v1/jfturntable/selectJfturntalbeInfo")
        fun jfturntableSelectJfturntalbeInfo(@Body body: RequestBody): Observable<IData<BigPanListBean>>

        // Edits an existing turntable; the body must identify it.
        @POST("https://service.mall.example/api/v1/jfturntable/modifyJfturntalbe")
        fun jfturntableModifyJfturntalbe(@Body body: RequestBody): Observable<IData<Any>>


        // Deletes the turntable named in the body.
        @POST("https://service.mall.example/api/v1/jfturntable/delJfturntalbe")
        fun delJfturntalbe(@Body body: RequestBody): Observable<IData<Any>>

        // Awards a prize; the winners list is read back through selectWinRecordList as
        // PrizeListBean.
        @POST("https://service.mall.example/api/v1/jfturntable/awardJfturntalbePrize")
        fun awardJfturntalbePrize(@Body body: RequestBody): Observable<IData<Any>>

        // Yields MutableList of PrizeListBean from selectJfPrizeLogList.
        @POST("https://service.mall.example/api/v1/jfturntable/selectJfPrizeLogList")
        fun selectWinRecordList(@Body body: RequestBody): Observable<IData<MutableList<PrizeListBean>>>


        // Mirrors enableJfturntalbe in shape.
        @POST("https://service.mall.example/api/v1/jfturntable/closeJfturntalbe")
        fun closeJfturntalbe(@Body body: RequestBody): Observable<IData<Any>>


        // Paged with pages and pageNum, unlike the other jfGoods list calls, which declare no
        // DataKey.
        @DataKey(keyHowManyPage = "pages", keyNowPage = "pageNum")
        @POST("https://service.mall.example/api/v1/jfGoods/search")
        fun jfuserGoodsSearch(@Body body: RequestBody): Observable<IData<MutableList<ShelvesListBean>>>

        // Points recharge under jfuser; the amount goes in the body and the result is untyped.
        @POST("https://service.mall.example/api/v1/jfuser/chargeJfPoint")
        fun chargeJfPoint(@Body body: RequestBody): Observable<IData<Any>>

        // selectVipList and selectMakerList post to the same selectTermUserList path with the same
        // result type, so only the body the caller builds tells the two lists apart.
        @POST("https://service.mall.example/api/v1/user/manage/selectTermUserList")
        fun selectVipList(@Body body: RequestBody): Observable<IData<List<MemberBean>>>
        // Identical in path and type to selectVipList.
        @POST("https://service.mall.example/api/v1/user/manage/selectTermUserList")
        fun selectMakerList(@Body body: RequestBody): Observable<IData<List<MemberBean>>>

        // updateUserVip, updateUserSvip and updateUserMaker below share the body-in, Any-out
        // shape.
        @POST("https://service.mall.example/api/v1/user/manage/updateUserVip")
        fun userUpToVip(@Body body: RequestBody): Observable<IData<Any>>

        // Posts to updateUserSvip.
        @POST("https://service.mall.example/api/v1/user/manage/updateUserSvip")
        fun userUpToSvip(@Body body: RequestBody): Observable<IData<Any>>

        // Posts to updateUserMaker.
        @POST("https://service.mall.example/api/v1/user/manage/updateUserMaker")
        fun updateUserMaker(@Body body: RequestBody): Observable<IData<Any>>




        // Posts a comment; the goods and text travel in the body.
        @POST("https://service.mall.example/api/v1/comment/addcomment")
        fun commentAddcomment(@Body body: RequestBody): Observable<IData<Any>>

        // Returns a read-only List of CommentBean; no DataKey is declared.
        @POST("https://service.mall.example/api/v1/comment/selectGoodsCommentList")
        fun commentSelectGoodsCommentList(@Body body: RequestBody): Observable<IData<List<CommentBean>>>

        // 订单支付
        @POST("https://checkout.mall.example/pay/v1/orderPay/pay")
        fun pay(@Body request: OrderPayRequest): Observable<IData<Any>>

        // All payment calls go to the checkout host rather than the service host. They take typed
        // request objects instead of a prebuilt RequestBody.
        @POST("https://checkout.mall.example/pay/v1/jfUserPay/chargeReserve")
        fun jfUserPayChargeReserve(@Body request: ChargeReserveRequest): Observable<IData<Any>>

        // Goes to the checkout host and takes a typed OpenMallPayRequest, which the Retrofit
        // instance's converter turns into the body.
        @POST("https://checkout.mall.example/pay/v1/jfUserPay/openmall")
        fun openMall(@Body request: OpenMallPayRequest): Observable<IData<Any>>

        // addVipNumPay, addSvipNumPay and addPartnerNumPay all take AddPartnerNumPayRequest but
        // post to different paths, so the method chosen, not the request type, picks the server
        // action.
        @POST("https://checkout.mall.example/pay/v1/addVipNumPay/pay")
        fun addVipNumPay(@Body request: AddPartnerNumPayRequest): Observable<IData<Any>>

        // Same request type as addVipNumPay, posted to addSvipNumPay.
        @POST("https://checkout.mall.example/pay/v1/addSvipNumPay/pay")
        fun addSvipNumPay(@Body request: AddPartnerNumPayRequest): Observable<IData<Any>>

        // Posts to userUpPay/mergePay with an UpgradePayRequest; renewOneYear below uses the same
        // userUpPay group.
        @POST("https://checkout.mall.example/pay/v1/userUpPay/mergePay")
        fun upgradePay(@Body request: UpgradePayRequest): Observable<IData<Any>>


        // Third call sharing AddPartnerNumPayRequest.
        @POST("https://checkout.mall.example/pay/v1/addPartnerNumPay/pay")
        fun addPartnerNumPay(@Body request: AddPartnerNumPayRequest): Observable<IData<Any>>


        // Unlike the other checkout calls, this takes a RequestBody, so the caller builds the payload
        // itself instead of passing a typed request.
        @POST("https://checkout.mall.example/pay/v1/userUpPay/renew")
        fun renewOneYear(@Body request: RequestBody): Observable<IData<Any>>


        // Decodes into the same UserBean as userInfo, but from the jfuser group and with a body.
        @POST("https://service.mall.example/api/v1/jfuser/selectJfUserTotalInfo")
        fun userTotalInfo(@Body body: RequestBody): Observable<IData<UserBean>>


        // Returns MutableList of GoodsListBean without DataKey, while other GoodsListBean lists
        // declare pages and pageNum.
        @POST("https://service.mall.example/api/v1/guess/findTGoodsGuessList")
        fun guessFindTGoodsGuessList(@Body body: RequestBody): Observable<IData<MutableList<GoodsListBean>>>

        // Paged with pages and pageNum.
        @DataKey(keyHowManyPage = "pages", keyNowPage = "pageNum")
        @POST("https://service.mall.example/api/v1/custom/selectMyAppCustomList")
        fun selectMyAppCustomList(@Body body: RequestBody): Observable<IData<List<AppCustomRecordListBean>>>


        // Yields a single DZBean for the record named in the body.
        @POST("https://service.mall.example/api/v1/custom/selectCustom")
        fun selectCustom(@Body body: RequestBody): Observable<IData<DZBean>>


        // Adds a record; the result is untyped.
        @POST("https://service.mall.example/api/v1/custom/addCustomRecord")
        fun addCustomRecord(@Body body: RequestBody): Observable<IData<Any>>




        // Returns a read-only List of CustomMainListBean with no declared paging keys.
        @POST("https://service.mall.example/api/v1/custom/selectCustomList")
        fun selectCustomList(@Body body: RequestBody): Observable<IData<List<CustomMainListBean>>>




        // Start of the calls under the jf/v1 prefix on the service host. This one sends no body
        // and reuses MenuBean, as categorySelectAll does.
        @POST("https://service.mall.example/jf/v1/mallCategory/selectEqgAll")
        fun selectEqgAll(): Observable<IData<MutableList<MenuBean>>>

        // Yields MutableList of GoodManagerBean.
        @POST("https://service.mall.example/jf/v1/mallGift/category")
        fun category(@Body body: RequestBody): Observable<IData<MutableList<GoodManagerBean>>>

        // Named list, which is fine inside an interface; the reply decodes into
        // GoodsManagerListBean.
        @POST("https://service.mall.example/jf/v1/mallGift/list")
        fun list(@Body body: RequestBody): Observable<IData<MutableList<GoodsManagerListBean>>>


        // Sibling of selectEqgAll; both return MutableList of MenuBean with no body.
        @POST("https://service.mall.example/jf/v1/mallCategory/selectJxAll")
        fun selectJxAll(): Observable<IData<MutableList<MenuBean>>>

        // Same path for create and update, so the body decides which happens.
        @POST("https://service.mall.example/jf/v1/mallGift/joinOrUpdate")
        fun joinOrUpdate(@Body body: RequestBody): Observable<IData<Any>>

        // Named delete; the body names what to remove and the result is untyped.
        @POST("https://service.mall.example/jf/v1/mallGift/delete")
        fun delete(@Body body: RequestBody): Observable<IData<Any>>

        // Returns MutableList of Coupon.
        @POST("https://service.mall.example/jf/v1/mallCoupons/list")
        fun getCouponList(@Body body: RequestBody): Observable<IData<MutableList<Coupon>>>

        // Yields a String payload rather than a bean.
        @POST("https://service.mall.example/jf/v1/mallCoupons/saveOrUpdate")
        fun saveCoupon(@Body body: RequestBody): Observable<IData<String>>

        // Returns one CouponDetail for the coupon named in the body.
        @POST("https://service.mall.example/jf/v1/mallCoupons/info")
        fun getCouponInfo(@Body body: RequestBody): Observable<IData<CouponDetail>>

        // Result untyped; the coupon to invalidate goes in the body.
        @POST("https://service.mall.example/jf/v1/mallCoupons/invalid")
        fun couponInvalidate(@Body body: RequestBody): Observable<IData<Any>>

        // createVip, createBj and createCk post to addUserVip, addUserSvip and addUserMaker under
        // user/manage, all with body-in, Any-out shape.
        @POST("https://service.mall.example/api/v1/user/manage/addUserVip")
        fun createVip(@Body body: RequestBody): Observable<IData<Any>>
        // Posts to addUserSvip.
        @POST("https://service.mall.example/api/v1/user/manage/addUserSvip")
        fun createBj(@Body body: RequestBody): Observable<IData<Any>>
        // Posts to addUserMaker.
        @POST("https://service.mall.example/api/v1/user/manage/addUserMaker")
        fun createCk(@Body body: RequestBody): Observable<IData<Any>>

        // eqgList and jxList share GoodListBean, singular Good, not the GoodsListBean used
        // elsewhere.
        @POST("https://service.mall.example/jf/v1/mallGoods/eqgList")
        fun eqgList(@Body body: RequestBody): Observable<IData<MutableList<GoodListBean>>>


        // Same result type as eqgList.
        @POST("https://service.mall.example/jf/v1/mallGoods/jxList")
        fun jxList(@Body body: RequestBody): Observable<IData<MutableList<GoodListBean>>>

        // Decodes into GoodsDetailBean, like goodsInfo.
        @POST("https://service.mall.example/jf/v1/mallGoods/eqgInfo")
        fun eqgInfo(@Body body: RequestBody): Observable<IData<GoodsDetailBean>>

        // Same detail bean as eqgInfo.
        @POST("https://service.mall.example/jf/v1/mallGoods/jxInfo")
        fun jxInfo(@Body body: RequestBody): Observable<IData<GoodsDetailBean>>
    }
}
