/*
 * Holds every server endpoint the app calls as a compile-time string constant inside one singleton
 * object, so callers write URL.login and never build addresses themselves. Each value is a
 * complete absolute address. Most use the api host, with a version prefix of /api/v1, /api/v2 or
 * /jf/v1, while payment calls use a separate pay host under /pay/v1. The object has no state and
 * no initialisation order, and nothing here checks a value. Requests, parameters and responses are
 * handled wherever a constant is used.
 */
package com.android.liqiang.ebuy.service

/**
 * Because every member is const val, Kotlin inlines each string into the code that uses it. A
 * changed address therefore only reaches callers that are recompiled with it, and the values can
 * appear anywhere a constant expression is required, including annotation arguments.
 */
object URL {

    // TODO 登录 相关
    const val login = "https://api.shop.example/api/v1/user/login"
    /**
     * No base address is shared: every constant repeats the scheme, host and version prefix in
     * full. Moving the API host or bumping a version means editing each string in turn. In this
     * group, all the strings share /api/v1/user/.
     */
    const val sendMessage = "https://api.shop.example/api/v1/user/sendMessage"
    const val modifyPassword = "https://api.shop.example/api/v1/user/updateNewPass"
    const val verifyOldPass = "https://api.shop.example/api/v1/user/selectOldPass"
    const val resetPassword = "https://api.shop.example/api/v1/user/updateForgetPass"
    const val touristLogin = "https://api.shop.example/api/v1/user/touristLogin"
    const val checkUser = "https://api.shop.example/api/v1/user/isCode"


    // TODO 轮播图
    const val announceMentPage = "https://api.shop.example/api/v1/AnnounceMent/page"
    const val appStartAds = "https://api.shop.example/api/v1/adsHome/selectAppstart"

    // TODO app升级
    const val updateApp = "https://api.shop.example/api/v1/common/version"

    // TODO 个人信息
    const val userInfo = "https://api.shop.example/api/v1/user/selectUser"
    /**
     * Unlike its neighbours under the personal-info heading, qrcode goes to the /xcx/ module
     * rather than /user/. The headings follow features, not server paths.
     */
    const val qrcode = "https://api.shop.example/api/v1/xcx/qrCode"
    const val updateUserIcon = "https://api.shop.example/api/v1/user/updateUserIcon"
    const val superiorInfo = "https://api.shop.example/api/v1/user/superior"

    // TODO 钱包
    const val userMemberFindTMemberBalanceByMe = "https://api.shop.example/api/v1/userMember/findTMemberBalanceByMe"
    /**
     * The wallet balance, balance log and pay-password calls share /api/v1/userMember/, while
     * cashAddCashApply goes to /cash/. The same applies to selectUserCashApplyList further down.
     */
    const val userMemberFindTMemberBalanceLogListByMe = "https://api.shop.example/api/v1/userMember/findTMemberBalanceLogListByMe"
    const val userMemberUpdateTMemberPayPasswordByMe ="https://api.shop.example/api/v1/userMember/updateTMemberPayPasswordByMe"
    const val cashAddCashApply = "https://api.shop.example/api/v1/cash/addCashApply"



    // TODO 积分权益
    const val userTotalInfo = "https://api.shop.example/api/v1/jfuser/selectJfUserTotalInfo"
    /**
     * updateUserNick is filed under the points heading but targets /user/. Its neighbours use
     * /jfuser/ and /custom/, so search by path, not by heading, when tracing a request.
     */
    const val updateUserNick = "https://api.shop.example/api/v1/user/updateUserNick"
    const val addCustomRecord = "https://api.shop.example/api/v1/custom/addCustomRecord"
    const val selectMyAppCustomList = "https://api.shop.example/api/v1/custom/selectMyAppCustomList"
    const val selectCustom = "https://api.shop.example/api/v1/custom/selectCustom"


    // TODO 用户历史浏览
    const val saveTGoodsTrack = "https://api.shop.example/api/v1/track/saveTGoodsTrack"
    const val findTGoodsTrackList = "https://api.shop.example/api/v1/track/findTGoodsTrackList"
    const val deleteLogicTGoodsTrack = "https://api.shop.example/api/v1/track/deleteLogicTGoodsTrack"


    // TODO 行业大咖
    const val memberPage = "https://api.shop.example/api/v1/userProfit/memberPage"
    const val businessPage = "https://api.shop.example/api/v1/userProfit/businessPage"
    const val userProfit = "https://api.shop.example/api/v1/userProfit/orderPage"



    // TODO 雇她怎么样
    // 雇她 模型列表
    const val category = "https://api.shop.example/jf/v1/mallGift/category"
    /**
     * From category through delete, these constants use the /jf/v1 prefix on the api host instead
     * of /api/v1. A search-and-replace on one prefix leaves the other untouched.
     */
    const val list = "https://api.shop.example/jf/v1/mallGift/list"
    const val joinOrUpdate= "https://api.shop.example/jf/v1/mallGift/joinOrUpdate"
    const val selectEqgAll= "https://api.shop.example/jf/v1/mallCategory/selectEqgAll"
    const val selectJxAll = "https://api.shop.example/jf/v1/mallCategory/selectJxAll"
    const val eqgList = "https://api.shop.example/jf/v1/mallGoods/eqgList"
    const val eqgInfo = "https://api.shop.example/jf/v1/mallGoods/eqgInfo"
    /**
     * Short names such as list, delete and category are only unambiguous when qualified as
     * URL.list and so on. Importing them bare can shadow or clash with other identifiers.
     */
    const val delete = "https://api.shop.example/jf/v1/mallGift/delete"

    // 雇她模型列表首页
    const val modelListSearch = "https://api.shop.example/api/v1/modelList/search"
    const val modelListFirstLevelGooods = "https://api.shop.example/api/v1/modelList/firstLevelGooods"
    // 默认地址
    const val areaMyAddress = "https://api.shop.example/api/v1/area/myAddress"

    // TODO 帖子里详情 / 加入购物车状态接口 / 商品图文描述
    const val goodsInfo = "https://api.shop.example/api/v1/goods/info"
    /**
     * addShopMall and selectJfUserGoodsList point at /jfGoods/addJfGoods and
     * /jfGoods/selectJfGoodsList. The constant names do not follow the path segments, so look up
     * the string to find the server call.
     */
    const val goodsInfoById = "https://api.shop.example/api/v1/goods/infoByGoodsId"
    const val addShopMall = "https://api.shop.example/api/v1/jfGoods/addJfGoods"
    const val selectJfUserGoodsList = "https://api.shop.example/api/v1/jfGoods/selectJfGoodsList"

    // TODO 订单 & 订单生成
    const val buyNow = "https://api.shop.example/api/v1/order/buyNow"
    const val goodsCar = "https://api.shop.example/api/v1/order/goodsCar"
    const val goodsCarGoods = "https://api.shop.example/api/v1/goodscar/goods"
    const val goodsCarNumber = "https://api.shop.example/api/v1/goodscar/num"
    const val goodsCarDelete = "https://api.shop.example/api/v1/goodscar/del"
    const val goodsCarAdd = "https://api.shop.example/api/v1/goodscar/add"
    const val goodsCarOrder = "https://api.shop.example/api/v1/order/goodsCarOrder"
    const val areaIsDefault = "https://api.shop.example/api/v1/area/isDefault"
    /**
     * pay is the first constant on the pay host with the /pay/v1 prefix. Every other order
     * constant around it stays on the api host.
     */
    const val pay = "https://pay.shop.example/pay/v1/orderPay/pay"
    const val areaSaveAddress = "https://api.shop.example/api/v1/area/saveAddress"
    /**
     * orderBuyNow and buyNow are distinct endpoints, /order/orderBuyNow and /order/buyNow, despite
     * the similar names.
     */
    const val orderBuyNow = "https://api.shop.example/api/v1/order/orderBuyNow"
    const val goodsCarGoodsNum ="https://api.shop.example/api/v1/goodscar/goodsNum"


    // TODO 积分商城--新--
    const val jfuserAddJfUserPoint ="https://api.shop.example/api/v1/jfuser/addJfUserPoint"  //积分使用
    const val selectKuaiDi = "https://api.shop.example/api/v1/orderGoods/selectKuaiDi"
    /**
     * The _old and _new suffixes are only names. They resolve to /myOrder/orderInfo and
     * /myOrder/orderInfo2, and both constants stay available to any caller.
     */
    const val orderOrderInfo_old = "https://api.shop.example/api/v1/myOrder/orderInfo"
    const val orderOrderInfo_new = "https://api.shop.example/api/v1/myOrder/orderInfo2"
    /**
     * orderGoodsInfo has no suffix in its name but already targets the orderGoodsInfo2 path.
     */
    const val orderGoodsInfo ="https://api.shop.example/api/v1/myOrder/orderGoodsInfo2"
    const val couponList = "https://api.shop.example/jf/v1/mallCoupons/list"
    const val saveCoupon = "https://api.shop.example/jf/v1/mallCoupons/saveOrUpdate"
    const val couponInfo = "https://api.shop.example/jf/v1/mallCoupons/info"
    const val couponInvalidate = "https://api.shop.example/jf/v1/mallCoupons/invalid"
    /**
     * homePageIndex is the only constant on the /api/v2 prefix. homePageTitleModel and
     * homePageTitleModelPage stay on /api/v1/homePage/.
     */
    const val homePageIndex = "https://api.shop.example/api/v2/homePage/index"
    const val userPoint = "https://api.shop.example/api/v1/userMember/point"

    const val jxInfo = "https://api.shop.example/jf/v1/mallGoods/jxInfo"
    const val jxList = "https://api.shop.example/jf/v1/mallGoods/jxList"
    const val selectJfMallBasics = "https://api.shop.example/api/v1/jfmall/selectJfMallBasics"  // 积分商城提现设定
    const val selectBigPanList="https://api.shop.example/api/v1/jfturntable/selectJfturntalbeList"  // 大转盘列表
    /**
     * The turntable calls are split across several headings. closeJfturntalbe,
     * jfturntableAddJfturntalbe, jfturntableModifyJfturntalbe, selectWinRecordList and
     * jfturntableSelectJfturntalbeInfo all share /api/v1/jfturntable/ with this one. Spelling in
     * each path must be kept exactly as written.
     */
    const val awardJfturntalbePrize = "https://api.shop.example/api/v1/jfturntable/awardJfturntalbePrize"
    const val deleteJfGoods = "https://api.shop.example/api/v1/jfGoods/deleteJfGoods"
    const val enableJfturntalbe = "https://api.shop.example/api/v1/jfturntable/enableJfturntalbe"
    const val delJfturntalbe = "https://api.shop.example/api/v1/jfturntable/delJfturntalbe"


    // --新--积分商城--> 积分商城--> 赢卡券
    const val closeJfturntalbe  = "https://api.shop.example/api/v1/jfturntable/closeJfturntalbe"
    const val guessFindTGoodsGuessList = "https://api.shop.example/api/v1/guess/findTGoodsGuessList"
    // 添加抽奖
    const val jfturntableAddJfturntalbe = "https://api.shop.example/api/v1/jfturntable/addJfturntalbe"

    // TODO 积分价约
    // 使用情况
    const val selectJfReserveList = "https://api.shop.example/api/v1/jfmall/selectJfReserveList"
    // 积分设置
    const val selectJfMall= "https://api.shop.example/api/v1/jfmall/selectJfMall"
    const val updateMallInfo = "https://api.shop.example/api/v1/jfmall/updateJfMallBasics"
    // 兑用设定
    const val updateJfUserGoods = "https://api.shop.example/api/v1/jfGoods/updateJfGoods"
    const val updateLogistics = "https://api.shop.example/api/v1/jfGoods/updateLogistics"
    // 所有商品列表
    const val requestGoodsRude = "https://api.shop.example/api/v1/jfGoods/selectJfGoods"
    const val updateJfMallImg = "https://api.shop.example/api/v1/jfmall/updateJfMallImg"
    const val updateJfMallBusyImg = "https://api.shop.example/api/v1/jfmall/updateJfMallBusyImg"

    // TODO 开启价约
    const val chargeJfPoint = "https://api.shop.example/api/v1/jfuser/chargeJfPoint"
    const val addJfUser = "https://api.shop.example/api/v1/jfuser/addJfUser"

    // TODO 价约
    const val jfmallSelectReserveLogList = "https://api.shop.example/api/v1/jfmall/selectReserveLogList"
    const val jfmallOrderInfo = "https://api.shop.example/api/v1/jfmall/orderInfo"
    const val jfmallOrderPage = "https://api.shop.example/api/v1/jfmall/orderPage"
    const val jfturntableModifyJfturntalbe = "https://api.shop.example/api/v1/jfturntable/modifyJfturntalbe"

    //  修改地址私有的接口
    const val isModifyAddress = "https://api.shop.example/api/v1/area/isModifyAddress"
    /**
     * skinInfo, setMallSkin and updateSkinInfo all live under /api/v1/jfmall/, but they are three
     * separate endpoints: list, set and update of the skin image.
     */
    const val skinInfo = "https://api.shop.example/api/v1/jfmall/selectJfMallSkinList"
    const val setMallSkin = "https://api.shop.example/api/v1/jfmall/setMallSkin"


    const val isShowXS = "https://api.shop.example/api/v1/user/manage/isUserMarker" // 爆料人
    const val waitDeliveryOrder= "https://api.shop.example/api/v1/myOrder/waitDelivery"//订单列表接口 待发货
    /**
     * The order-list constants mix two modules. haveReceiveOrder and allOrder use /appOrder/,
     * while the pending, refund, confirm, cancel and delete calls use /myOrder/.
     */
    const val haveReceiveOrder= "https://api.shop.example/api/v1/appOrder/received" //已收货的订单接口
    const val noPayOrder= "https://api.shop.example/api/v1/myOrder/noPay"// 待付款的订单接口
    const val waitReceiveOrder= "https://api.shop.example/api/v1/myOrder/waitReceive"   // 待收货的订单接口
    const val refundMyOrder= "https://api.shop.example/api/v1/myOrder/refund"// 申请退款
    const val confimOrder = "https://api.shop.example/api/v1/myOrder/confirmReceipt" // 确认收货

    const val allOrder= "https://api.shop.example/api/v1/appOrder/all"   //APP全部的订单接口
    const val cancelOrder= "https://api.shop.example/api/v1/myOrder/cancel"// 取消订单
    const val delOrder= "https://api.shop.example/api/v1/myOrder/del"//删除订单



    const val cancelRefund= "https://api.shop.example/api/v1/myOrder/cancelRefund"//取消退款


    /**
     * Case is kept as written in each path. addinvoice, modifyinvoice and selectinvoiceList mix
     * lower and camel case, while delInvoice is camel-cased.
     */
    const val addInvoiceRise= "https://api.shop.example/api/v1/invoice/addinvoice"
    const val editInvoiceRise= "https://api.shop.example/api/v1/invoice/modifyinvoice"
    const val selectInvoiceList= "https://api.shop.example/api/v1/invoice/selectinvoiceList"
    const val delInvoice= "https://api.shop.example/api/v1/invoice/delInvoice"

    const val selectJfMallIndex= "https://api.shop.example/api/v1/jfmall/selectJfMallIndex"//商品跳转兑用转让的页面



    const val commonUploadImg= "https://api.shop.example/api/v1/common/uploadImg"   //上传图片
    const val updateUserClose = "https://api.shop.example/api/v1/user/updateUserClose"      //关闭账号
    const val homePageTitleModel= "https://api.shop.example/api/v1/homePage/titleModel"

    //发现界面的列表的显示
    const val commentSelectGoodsCommentList= "https://api.shop.example/api/v1/comment/selectGoodsCommentList"  //静默评论
    const val commentAddcomment= "https://api.shop.example/api/v1/comment/addcomment"//评论接口
    const val categorySelectAll= "https://api.shop.example/api/v1/category/selectAll"//全部分类
    const val getTopcategoryAll = "https://api.shop.example/api/v1/category/topCategoryAll"
    /**
     * getTopcategoryAll and getTopcategoryFirst map to /category/topCategoryAll and
     * /category/topcategory. The two segments differ in case as well as in wording.
     */
    const val getTopcategoryFirst = "https://api.shop.example/api/v1/category/topcategory"
    const val tcategoryGoodsSelectAll = "https://api.shop.example/api/v1/categorygoods/selectGoodsByCategory"
    const val homePageTitleModelPage= "https://api.shop.example/api/v1/homePage/titleModelPage"

    /**
     * The create calls and the later upgrade calls, userUpToVip and userUpToSvip, all sit under
     * /api/v1/user/manage/. Creation uses add* segments and upgrade uses update* segments.
     */
    const val createVip = "https://api.shop.example/api/v1/user/manage/addUserVip"    // 创建VIP
    const val createMember = "https://api.shop.example/api/v1/user/manage/addUserMaker"    // 添加爆料人
    const val createBj = "https://api.shop.example/api/v1/user/manage/addUserSvip"    // 添加郡主

    const val selectUserCashApplyList = "https://api.shop.example/api/v1/cash/selectUserCashApplyList"      //提现记录
    const val updateUserMaker = "https://api.shop.example/api/v1/user/manage/updateUserMaker"
    const val selectJfReserveLogInfo= "https://api.shop.example/api/v1/jfmall/selectJfReserveLogInfo"
    const val selectWinRecordList="https://api.shop.example/api/v1/jfturntable/selectJfPrizeLogList"  // 获奖ID列表
    const val selectMakerList = "https://api.shop.example/api/v1/user/manage/selectTermUserList"
    /**
     * selectMakerList and selectVipList hold the identical string /user/manage/selectTermUserList.
     * Whatever separates the two lists comes from what the caller sends, and editing one constant
     * does not change the other.
     */
    const val selectVipList = "https://api.shop.example/api/v1/user/manage/selectTermUserList"
    const val refundReserve="https://api.shop.example/api/v1/jfmall/refundReserve"  // 取消兑用
    const val selectJfUserIndex="https://api.shop.example/api/v1/jfuser/selectJfUserIndex"  // 积分页面中间部分
    const val selectJfUserList = "https://api.shop.example/api/v1/jfuser/selectJfUserList"

    const val userNumber= "https://api.shop.example/api/v1/user/manage/selectUserNumber"

    const val selectJfPointList = "https://api.shop.example/api/v1/jfuser/selectJfPointList"


    /**
     * Three slashes still make an ordinary line comment in Kotlin, not a KDoc block.
     */
    const val refundOrderApply = "https://api.shop.example/api/v1/refundOrder/apply"  ///退货申请

    const val selectMallInfo = "https://api.shop.example/api/v1/jfmall/selectMallInfo"  // 获取商店信息
    const val userUpToVip = "https://api.shop.example/api/v1/user/manage/updateUserVip"    // 升级为VIP
    const val userUpToSvip = "https://api.shop.example/api/v1/user/manage/updateUserSvip"     // 升级为郡主

    /**
     * jfMallInfo is the same string as selectMallInfo. They are two independent constants, so a
     * path change has to be made in both.
     */
    const val jfMallInfo = "https://api.shop.example/api/v1/jfmall/selectMallInfo"


    const val jfturntableSelectJfturntalbeInfo = "https://api.shop.example/api/v1/jfturntable/selectJfturntalbeInfo" // 获取转盘配置及各个奖项列表
    const val updateSkinInfo = "https://api.shop.example/api/v1/jfmall/updateJfMallSkinImg"            // 自定义界面的的设置

    const val deliveryInfo = "https://api.shop.example/api/v1/jfmall/deliveryInfo"     // 单个订单信息
    const val selectReserveMultiple = "https://api.shop.example/api/v1/jfmall/selectReserveMultiple"  // 拿权益状态
    const val jfuserGoodsSearch = "https://api.shop.example/api/v1/jfGoods/search"         // 最新商品推荐

    /**
     * From here through jfUserPayChargeReserve, every constant except selectExtendList is on the
     * pay host. selectExtendList stays on the api host under /tourist/.
     */
    const val addPartnerNumPay = "https://pay.shop.example/pay/v1/addPartnerNumPay/pay"    // 分销购买
    const val addSvipNumPay = "https://pay.shop.example/pay/v1/addSvipNumPay/pay"    // 郡主购买
    const val addVipNumPay = "https://pay.shop.example/pay/v1/addVipNumPay/pay"
    const val renewOneYear = "https://pay.shop.example/pay/v1/userUpPay/renew"
    const val upgradePay = "https://pay.shop.example/pay/v1/userUpPay/mergePay"
    const val selectExtendList = "https://api.shop.example/api/v1/tourist/selectPromotUsers"     // 推广用户
    const val jfUserPayChargeReserve = "https://pay.shop.example/pay/v1/jfUserPay/chargeReserve"

    const val supplement = "https://api.shop.example/api/v1/orderInvoice/supplement"
    /**
     * supplement and supplement_new are different endpoints, /orderInvoice/supplement and
     * /orderInvoice/applyInvoice, not two addresses for one call.
     */
    const val supplement_new = "https://api.shop.example/api/v1/orderInvoice/applyInvoice"  // 物流中申请开票
    const val updateJfUserInfo = "https://api.shop.example/api/v1/jfuser/updateJfUserInfo"
    const val selectCustomList = "https://api.shop.example/api/v1/custom/selectCustomList"      // 定制协议列表
    /**
     * openMall is on the pay host under /jfUserPay/, the same module as jfUserPayChargeReserve,
     * not on the api host's /jfuser/ module.
     */
    const val openMall = "https://pay.shop.example/pay/v1/jfUserPay/openmall"   // 创建用户

    const val userauthAdd = "https://api.shop.example/api/v1/userauth/add"  // 用户实名认证
    /**
     * The capital S in SelectJfUserLogList matches the path segment. Callers must use the name
     * exactly as declared.
     */
    const val SelectJfUserLogList = "https://api.shop.example/api/v1/jfuser/SelectJfUserLogList"     //查询积分系统日志

}
