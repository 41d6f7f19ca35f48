/*
 * Holds one payment account or list entry of many kinds, from cash, reward and card accounts to
 * bank cards, coupons, red packets and WeChat Pay, and implements Serializable. Type-specific
 * loaders copy keyed values from a RequestParams map and write the type code into aType. Those
 * that read an availability flag treat any value other than "0" as available, then derive isLock
 * from availability, account state and balance. Several kinds load in two calls: an info loader
 * stores -1 as amount and can only lock, then a balance loader reads the availableState the first
 * call left and sets isLock either way. Getters and setters box and unbox the primitive long
 * fields as Long.
 */
package com.evvinia.sdkwallet.vo;

import app.action.json.RequestParams;
import app.helper.EmptyUtils;
import app.util.AppUtils;

import java.io.Serializable;

public class AccountsInfoVo implements Serializable {

    public static final long serialVersionUID = 1L;

    public static final int ITEM = 0;
    public static final int SECTION = 1;
    public static final int ADD = 2;
    public static final int EMPTY = 3;
    public static final int ADD_CARD = 103;

    // 账户类型
    public static final int cash = 1;
    /**
     * The loaders write these codes as literals rather than through the constants: setBankcard
     * assigns 4, setHBAmount 13, setWeChatPay 14 and so on. Each constant and its literal must
     * therefore be kept equal by hand.
     */
    public static final int bonus = 2;
    public static final int allinpaycard = 3;
    public static final int bankcard = 4;
    public static final int pinganT = 5;
    public static final int special = 6;
    public static final int shitongcard = 7;
    public static final int healthcard = 8;
    public static final int vipcard = 9;
    public static final int coupon = 10;
    public static final int cashierScore = 11;
    public static final int fltBonus = 12;
    public static final int hbAmount = 13;
    public static final int wechatpay = 14;

    /**
     * These values are meant to be compared against the YELC field, which setCash copies unchanged
     * from the "YELC" key without mapping it onto any of them.
     */
    public static final String YELC_STATE_UNOPEN_5_CHECK = "1"; //未开通余额流出 可以勾选
    public static final String YELC_STATE_UNOPEN_NO_5_CHECK = "0"; //未开通余额流出 不能勾选
    public static final String YELC_STATE_OPEN = "Y"; // 开通余额流出
    public static final String YELC_STATE_CANNOT_OPEN = "N"; // 不允许余额流出

    /**
     * Matched against YHLX, which setYHQ stores as the raw "YHLX" string.
     */
    public static final String COUPON_TYPE_DKQ = "01"; //抵扣券
    public static final String COUPON_TYPE_ZKQ = "02"; //折扣券

    /**
     * Filled from key "userId" by setSpecialAccount and from "HYUID" by setCash and setBonus; the
     * card loaders put their "HYUID" value into memberLabel instead.
     */
    public String userId; // 用户编号
    // 账户类型 1:现金账户，2：奖励账户，3：卡帐户，4：银行帐户，5：资金帐户，6:特殊业务资金帐户，7：市通帐户，8：健康帐户, 9:VIP账户，10：优惠券，11：出纳虚拟账户，12：专项资金账户，13：红包账户，14：微信支付
    public int aType;
    /**
     * 卡账户类型
     */
    public int vType;
    /**
     * 卡账户类型说明
     */
    public String lable;
    public String accountName; // 户名
    public String accountNo; // 账户号
    public String memberId; // 会员编号
    public String memberLabel; // 会员名称
    public String cardType; // 卡类型
    public String accountNoEncrypt; // 加密账号
    public String bindTime; // 绑定时间
    public String unbindTime; // 解绑时间
    /**
     * Stored as a primitive; getBindState and setBindState box and unbox it as Long.
     */
    public long bindState; // 绑定状态
    public int position;
/*资金账户*/
    public long id; // 账户ID
    public long accountTypeId; // 账户类型ID
    public String accountTypeLabel; // 账户类型名称
    public String validDate; // 有效期 账号有效期
    public boolean isExits;//是否存在老账户
    /**
     * The info loaders store -1 here until a balance loader replaces it, so every amount > 0 test
     * fails while the balance is still unknown.
     */
    public long amount; // 余额
    public long freezeAmount; // 冻结金额
    public long overdraft; // 透支额度
    /**
     * Loaders compare this with ACCOUNT_STATE_NOR, which is 0, to decide whether the account state
     * counts as normal.
     */
    public long accountState; // 账户状态
    /**
     * The loaders set this with a negated equals on "0", so any other string, including null,
     * gives true; setCashierInfo sets it to true directly.
     */
    public boolean availableState; // 可用状态
    public boolean isOverdue; // 专项基金是否过期
    //现金账户
    public long dayLimit; // 本日限额
    public long yearLimit; // 年限额
    public long availableLimit; // 可用限额
    public long availableYearLimit; // 可用年限额
    public String YELC; // 余额流出
    public long dlje; // 待领金额
    public String specialCodeNo;   // 特殊账户编号
    /**
     * Some info loaders only ever set this to true and never clear it, so an available account
     * keeps whatever value it already had until its balance loader runs.
     */
    public boolean isLock;

    /*银行信息*/
    public String bankCode; // 银行编码
    public String bankName; // 银行名称
    public String cardFaceValue; // 卡面值
    public String acctValiddate; // 账号有效期
    public String bizUserId; // 业务用户编号
    public String identityCardNo; // 身份证号码
    public boolean SFXYK; // 信用卡标记 true-为信用卡 false为其他类型的卡
    public String contractNo; // 协议号
    public long accountProp; // 账户属性
    /*end*/
    /*安全控件信息*/
    public String cvv2; // CVV2
    public String phone; // 银行预留手机号
    public boolean isSmsVerify;
    public boolean isSmsPayVerify;
    /*end*/
    /*银行限额信息*/
    public long singleLimit; // 单笔限额
    public long monthLimit; // 月限额
    /**
     * ZDED through YHJE are filled only by setYHQ, each defaulting to 0 when its key is absent.
     */
    public long ZDED; // 最低额度 优惠券使用
    public long ZGED; // 最高额度 优惠券使用
    public long ZDXF; // 最低消费 优惠券使用
    public long ZDYH; // 最大优惠 优惠券使用
    public long YHJE; // 优惠金额 优惠券使用
    /**
     * The empty-string defaults hold only until setHBAmount or setHBAmountBalance overwrites them
     * with whatever getString returns.
     */
    public String CPBH = "";//产品编号 红包账号
    public String TZHM = "";//红包有效期
    public String TZZHM = "";//红包有效期
    /**
     * accountRate and handlingRate are filled only by setPinganT, each defaulting to 0.0.
     */
    public double accountRate; // 账户兑换比率
    public double handlingRate; // 账户手续费比率
    public long pinganTAmount; // T账户金额
    /**
     * Not set by any loader; it changes only through setFee.
     */
    public long fee = 0l;
    /**
     * This is an instance field, not a static constant, and it is serialized with the object. The
     * balance loaders require accountState == 0 before they unlock an account.
     */
    public long ACCOUNT_STATE_NOR = 0x00; // 账户状态 - 正常
    public boolean isShowSign;  // 是否显示禁用图标
    public boolean selected = false;//是否选中
    /**
     * Stays "--" until setCouponNum, or setCouponQuantity with a non-blank count, replaces it.
     */
    public String couponNum = "--"; // 优惠券数量
    public String XLH; // 优惠券序列号
    public String GJSJ; // 优惠券购买时间
    public String YHBT; // 优惠标题,描述
    public String YHFB; // 优惠券发布单位
    public String YHLX; // 优惠券类型 折扣券（02）抵扣券（01）
    public long selectAmount; // 点击选中时记录的初始金额
    public boolean YEZR; // 余额转入

    /**
     * Leaves aType at 0, which matches none of the type codes until a loader runs.
     */
    public AccountsInfoVo(){

    }

    /**
     * Sets only vType and lable; every other field keeps its default, with amount 0 and isLock
     * false.
     */
    public AccountsInfoVo(int vType, String lable){
        this.vType=vType;
        this.lable=lable;
    }

    // 卡账户信息
    public void setAllinpaycard(RequestParams allinpaycardMap){
        // A blank map returns before aType is written, so the object keeps its previous type and
        // values.
        if (EmptyUtils.isBlank(allinpaycardMap)) {
            return;
        }
        aType = 3;
        id = allinpaycardMap.getLong("KID",0L);
        accountNo = allinpaycardMap.getString("ZH");
        bindTime = allinpaycardMap.getString("BDSJ");
        unbindTime = allinpaycardMap.getString("JBSJ");
        memberId= allinpaycardMap.getString("YHBH");
        memberLabel = allinpaycardMap.getString("HYUID");
        cardType = allinpaycardMap.getString("KLX");
        bindState = allinpaycardMap.getLong("BDZT",0L);
        availableState = ! "0".equals(allinpaycardMap.getString("KYZT"));
        // This is a placeholder until setAllinpaycardAmount supplies the real balance from key
        // "YE".
        amount = -1L;
        selected = false;
        // The lock is only ever set here, never cleared, so an available card keeps its previous
        // isLock value.
        if (!availableState) {
            isLock = true; // 状态不可用
        }
    }

    //卡账户余额信息和详情
    public void setAllinpaycardAmount(RequestParams allinpaycardMap){
        // This reads the availableState that setAllinpaycard left behind, so it must be called
        // after that loader; on a fresh object availableState is false and the card ends up
        // locked.
        if (EmptyUtils.isBlank(allinpaycardMap)) {
            return;
        }
        cardType=allinpaycardMap.getString("KLX");
        accountName = allinpaycardMap.getString("XM");
        validDate = allinpaycardMap.getString("KYXQ");
        amount = allinpaycardMap.getLong("YE",0L);
        freezeAmount = allinpaycardMap.getLong("DJYE",0L);
        cardFaceValue= allinpaycardMap.getString("KMZ");
        accountState=allinpaycardMap.getLong("KZT",0L);
        // Unlocks only when the card is available, its state is normal and the balance is
        // positive. For example, KYZT "1", KZT 0 and YE 500 unlock the card, while YE 0 or KZT 2
        // lock it. freezeAmount is stored but not subtracted here.
        if (availableState && ACCOUNT_STATE_NOR == accountState && amount>0) {
            isLock = false;
        }else {
            isLock =true ;
        }
    }

    //银行卡账户信息
    public void setBankcard(RequestParams bankcardMap){
        // Unlike the other card loaders, this one fills limits, verification flags and the
        // encrypted number, and it leaves amount untouched.
        if (EmptyUtils.isBlank(bankcardMap)) {
            return;
        }
        aType = 4;
        id = bankcardMap.getLong("KID",0L);
        accountNo = bankcardMap.getString("ZH");
        bankCode = AppUtils.decode(bankcardMap.getString("YHDM")); // 银行编码
        bankName = bankcardMap.getString("YHMC");
        bindTime = bankcardMap.getString("BDSJ");
        unbindTime = bankcardMap.getString("JBSJ");
        memberId= bankcardMap.getString("YHBH");
        memberLabel = bankcardMap.getString("HYUID");
        cardType = bankcardMap.getString("KLX");
        identityCardNo = bankcardMap.getString("SFZID"); // 身份证
        accountName = bankcardMap.getString("KHM"); // 持卡人姓名
        bindState = bankcardMap.getLong("BDZT",0L); //绑定状态
        accountProp = bankcardMap.getLong("ZHSX",0L); //账户属性
        accountNoEncrypt = bankcardMap.getString("ZHJM");//加密账户号
        acctValiddate = bankcardMap.getString("YXQ");//有效期
        cvv2 = bankcardMap.getString("CVV"); //cvv2
        phone = bankcardMap.getString("SJH"); //手机号码
        contractNo = bankcardMap.getString("XYH"); // 协议号
        availableState = ! "0".equals(bankcardMap.getString("KYZT")); //可用状态
        // Each of these flags is true only for the exact string "1"; null or any other value gives
        // false.
        isSmsVerify = "1".equals(bankcardMap.getString("QYDXYZ")); // 1则需要发送短验
        isSmsPayVerify = "1".equals(bankcardMap.getString("ZFDXYZ"));//1则需要发送短验
        dayLimit= bankcardMap.getLong("RXE",0L);//日限额
        monthLimit = bankcardMap.getLong("YXE",0L);//月限额
        singleLimit = bankcardMap.getLong("DBXE",0L);// 单笔限额
        availableLimit= bankcardMap.getLong("KYYE",0L);//可用余额
        SFXYK = "1".equals(bankcardMap.getString("SFXYK")); //信用卡标志  1 为信用卡
        // The lock for a bank card follows availability alone, with no balance or limit test.
        if (availableState){
            isLock=false;
        }else {
            isLock=true;
        }
        selected = false;
    }

    // 市通卡 账户
    public void setShitongcard(RequestParams shitongcardMap){
        // Same pattern as setAllinpaycard: the amount is set to the -1 placeholder, and the lock
        // can only be set, never cleared.
        if (EmptyUtils.isBlank(shitongcardMap)) {
            return;
        }
        aType = 7;
        id = shitongcardMap.getLong("KID",0L);
        accountNo = shitongcardMap.getString("ZH");
        bindTime = shitongcardMap.getString("BDSJ");
        unbindTime = shitongcardMap.getString("JBSJ");
        memberId= shitongcardMap.getString("YHBH");
        memberLabel = shitongcardMap.getString("HYUID");
        cardType = shitongcardMap.getString("KLX");
        bindState = shitongcardMap.getLong("BDZT",0L);
        availableState = ! "0".equals(shitongcardMap.getString("KYZT"));
        amount = -1L;
        selected = false;
        if (!availableState) {
            isLock = true; // 状态不可用
        }
    }

    //市通卡 详情
    public void setShitongcardAmount(RequestParams shitongcardMap){
        // Must follow setShitongcard, because the unlock test below reads the availableState that
        // loader stored.
        if (EmptyUtils.isBlank(shitongcardMap)) {
            return;
        }
        validDate = shitongcardMap.getString("KYXQ");
        // The balance comes from key "KYYE" here, where the other card loader reads "YE".
        amount = shitongcardMap.getLong("KYYE",0L);
        accountState= shitongcardMap.getLong("KZT",0L);
        if (availableState && ACCOUNT_STATE_NOR == accountState && amount>0) {
            isLock = false;
        }else {
            isLock =true ;
        }
    }


    // 特殊账户信息
    public void setSpecialAccount(RequestParams specialAccountMap){
        // This account's keys are camelCase field names rather than the upper-case codes the other
        // loaders use.
        if (EmptyUtils.isBlank(specialAccountMap)) {
            return;
        }
        aType = 6;
        id = specialAccountMap.getLong("id",0L);
        accountTypeId = specialAccountMap.getLong("accountTypeId",0L);
        accountTypeLabel = specialAccountMap.getString("accountTypeLabel");
        validDate = specialAccountMap.getString("validDate");
        amount = specialAccountMap.getLong("amount",0L);
        freezeAmount = specialAccountMap.getLong("freezeAmount",0L);
        overdraft = specialAccountMap.getLong("overdraft",0L);
        accountState = specialAccountMap.getLong("accountState",0L);
        userId = specialAccountMap.getString("userId");
        availableState = ! "0".equals(specialAccountMap.getString("availableState"));
        specialCodeNo = specialAccountMap.getString("specialCodeNo");
        isOverdue = "1".equals(specialAccountMap.getString("isOverdue"));
        // The spendable part is amount minus freezeAmount, and overdraft is not counted. For
        // example, amount 1000 with freezeAmount 1000 leaves 0, so the account is locked; amount
        // 1000 with freezeAmount 400 leaves 600 and unlocks it.
        if (availableState && amount-freezeAmount > 0 ) {
            isLock = false;
        } else {
            isLock = true;
        }
        selected = false;
    }

    // 健康卡信息
    public void setHealthcard(RequestParams healthcardMap){
        // Same pattern as the other card info loaders: amount becomes -1 and the lock is only ever
        // set.
        if (EmptyUtils.isBlank(healthcardMap)) {
            return;
        }
        aType = 8;
        id = healthcardMap.getLong("KID", 0L);
        accountNo = healthcardMap.getString("ZH");
        bindTime = healthcardMap.getString("BDSJ");
        unbindTime = healthcardMap.getString("JBSJ");
        memberId = healthcardMap.getString("YHBH");
        memberLabel = healthcardMap.getString("HYUID");
        cardType = healthcardMap.getString("KLX");
        bindState = healthcardMap.getLong("BDZT", 0L);
        availableState = !"0".equals(healthcardMap.getString("KYZT"));
        amount = -1L;
        selected = false;
        if (!availableState) {
            // 状态不可用
            isLock = true;
        }
    }

    // 健康卡详情
    public void setHealthcardAmount(Long healthcardAmount){
        if (EmptyUtils.isBlank(healthcardAmount)) {
            return;
        }
        // Unboxes the argument into the primitive amount. The unlock test below checks only
        // availability and a positive balance, not accountState.
        amount = healthcardAmount;
        if (availableState && amount > 0) {
            isLock = false;
        } else {
            isLock = true;
        }
    }

    // T账户金额
    public void setPinganTAmount(Long pinganTAmountValue) {
        // Stores only the T amount; amount and isLock are untouched. A null argument throws
        // NullPointerException when it is unboxed.
        this.pinganTAmount = pinganTAmountValue;
    }

    // T账户金额
    public void setPinganTAmount(Long pinganTAmountValue, Long amountValue) {

        // Replaces the -1 placeholder that setPinganT stored and recomputes the lock, so it must
        // follow setPinganT for availableState to be set. A null in either argument throws
        // NullPointerException on unboxing.
        this.pinganTAmount = pinganTAmountValue;
        this.amount = amountValue;
        if (availableState && amount > 0) {
            isLock = false;
        }else {
            isLock = true;
        }
    }

    // T账户信息
    public void setPinganT(RequestParams pinganTMap){
        // No id or account number is read; the T account is identified only by bizUserId.
        if (EmptyUtils.isBlank(pinganTMap)) {
            return;
        }
        aType = 5;
        selected = false;
        bizUserId = pinganTMap.getString("WBHYBH");
        availableState = ! "0".equals(pinganTMap.getString("KYZT"));
        accountRate = pinganTMap.getDouble("RMBBL",0.0);
        handlingRate = pinganTMap.getDouble("SXFBL",0.0);
        amount = -1L;
        if (!availableState) {
            // 状态不可用
            isLock = true;
        }
    }

    //现金账户
    public void setCash(RequestParams cashMap){
        // aType is written before the blank check, so a blank map still marks the entry as a cash
        // account while leaving every other field unchanged.
        aType = 1;
        if (EmptyUtils.isBlank(cashMap)) {
            return;
        }
        id = cashMap.getLong("HYZH",0L);
        accountTypeId = cashMap.getLong("ZHLXID",0L);
        accountTypeLabel = cashMap.getString("ZHLXMC");
        validDate = cashMap.getString("YXQ");
        amount = cashMap.getLong("YE",0L);
        freezeAmount = cashMap.getLong("DJJE",0L);
        overdraft = cashMap.getLong("TZED",0L);
        accountState = cashMap.getLong("ZHZT",0L);
        userId = cashMap.getString("HYUID");
        availableState = ! "0".equals(cashMap.getString("KYZT"));
        isExits = "1".equals(cashMap.getString("KTZT"));
        dayLimit = cashMap.getLong("RXE",0L);
        // yearLimit and availableYearLimit both read "NXE", so they start equal.
        yearLimit = cashMap.getLong("NXE",0L);
        availableLimit = cashMap.getLong("KYYE",0L);
        availableYearLimit = cashMap.getLong("NXE",0L);
        dlje = cashMap.getLong("DLJE",0L);
        YELC = cashMap.getString("YELC");
        // The result is true only for the exact value "Y".
        YEZR = ! EmptyUtils.isBlank(cashMap.getString("YEZR")) && "Y".equals(cashMap.getString("YEZR")); // 余额转入
        // All four conditions must hold: KTZT "1", availability, a positive spendable balance and
        // a positive available limit. For example, YE 2000, DJJE 500 and KYYE 0 still lock the
        // account despite its balance.
        if(isExits && availableState  && amount-freezeAmount >0 &&  availableLimit > 0){
            isLock = false;
        }else {
            isLock = true;
        }
        selected = false;
    }

    //奖励账户
    public void setBonus(RequestParams bonusMap){
        // As in setCash, the type code is set even when the map is blank.
        aType = 2;
        if (EmptyUtils.isBlank(bonusMap)) {
            return;
        }
        id = bonusMap.getLong("HYZH",0L);
        accountTypeId = bonusMap.getLong("ZHLXID",0L);
        accountTypeLabel = bonusMap.getString("ZHLXMC");
        validDate = bonusMap.getString("YXQ");
        amount = bonusMap.getLong("YE",0L);
        freezeAmount = bonusMap.getLong("DJJE",0L);
        overdraft = bonusMap.getLong("TZED",0L);
        accountState = bonusMap.getLong("ZHZT",0L);
        userId = bonusMap.getString("HYUID");
        availableState = ! "0".equals(bonusMap.getString("KYZT"));
        // This account reads the existence flag from key "isExits", where setCash and setFLTBonus
        // read "KTZT".
        isExits = "1".equals(bonusMap.getString("isExits"));
        if (availableState && amount-freezeAmount >0) {
            isLock = false;
        } else {
            // 账户状态不可用
            isLock = true;
        }
        selected = false;
    }

    // 优惠券
    public void setYHQ(RequestParams params) {
        // Coupons get no id, amount or lock update, so isLock keeps its previous value.
        if (EmptyUtils.isBlank(params)) {
            return;
        }
        aType = 10;
        selected = false;
        XLH = params.getString("XLH");
        GJSJ = params.getString("GJSJ");
        YHBT = params.getString("YHBT");
        YHFB = params.getString("YHFB");
        ZDED = params.getLong("ZDED", 0L);
        ZGED = params.getLong("ZGED", 0L);
        ZDXF = params.getLong("ZDXF", 0L);
        ZDYH = params.getLong("ZDYH", 0L);
        availableState = !"0".equals(params.getString("KYZT"));
        YHLX = params.getString("YHLX");
        YHJE = params.getLong("YHJE", 0L);
    }

    // 出纳虚拟账户
    public void setCashierInfo() {
        // Takes no map. It marks the entry available but leaves isLock unchanged.
        aType = 11;
        selected = false;
        availableState = true;
    }

    // 微信支付
    public void setWeChatPay(RequestParams resultParams) {
        // There is no blank check here, so callers must pass a non-null map; a null argument
        // throws NullPointerException at getString.
        aType = 14;   // 微信支付
        availableState = !"0".equals(resultParams.getString("KYZT"));  // 是否可用
        if (availableState){
            isLock=false;
        }else {
            isLock=true;
        }
    }

    //红包
    public void setHBAmount(RequestParams hbAmountMap){
        // A blank map still sets the type and forces amount to 0 rather than the -1 placeholder.
        aType = 13;
        if (EmptyUtils.isBlank(hbAmountMap)) {
            amount = 0l;
            return;
        }
        id = hbAmountMap.getLong("KID",0L);
        accountNo = hbAmountMap.getString("ZH");
        // The card type key "KLX" is read as a number into accountTypeId, where the other card
        // loaders store it as the string cardType.
        accountTypeId = hbAmountMap.getLong("KLX",0L);
        availableState = ! "0".equals(hbAmountMap.getString("KYZT"));
        // The test is inverted compared with setCash: any value other than "0" counts as existing,
        // so a null flag gives true here.
        isExits = ! "0".equals(hbAmountMap.getString("KTZT"));
        TZHM = hbAmountMap.getString("TZHM");
        TZZHM = hbAmountMap.getString("TZZHM");
        // Only locks. The unlock decision comes later from setHBAmountBalance, which should follow
        // this loader.
        if (!availableState) {
            // 状态不可用
            isLock = true;
        }
    }

    //红包余额 查询界面做展示
    public void setHBAmountBalance(RequestParams hbAmountMap){
        if (EmptyUtils.isBlank(hbAmountMap)) {
            return;
        }
        // The balance comes from "KYYE". freezeAmount is not read from this map, so the clamp
        // below only lifts a negative value left by an earlier call or setter up to 0.
        amount = hbAmountMap.getLong("KYYE",0L);
        if (freezeAmount < 0) {
            freezeAmount = 0L;
        }
        // The validity date goes to acctValiddate, not validDate, unlike the other card balance
        // loaders.
        acctValiddate = hbAmountMap.getString("KYXQ");
        accountState = hbAmountMap.getLong("KZT",0L);
        CPBH = hbAmountMap.getString("CPBH");
        // Unlocks on availability and a positive balance; accountState is stored but not tested.
        // For example, KYYE 300 with KYZT "1" from setHBAmount unlocks the packet.
        if(availableState  && amount > 0){
            isLock = false;
        }else {
            isLock = true;
        }
        selected = false;
    }

    // 专项资金账户
    public void setFLTBonus(RequestParams fltbonusMap){
        // Sets the type even for a blank map, and it reads no id or account number.
        aType = 12;
        if (EmptyUtils.isBlank(fltbonusMap)) {
            return;
        }
        amount = fltbonusMap.getLong("YE",0L);
        freezeAmount = fltbonusMap.getLong("DJJE",0L);
        overdraft = fltbonusMap.getLong("TZED",0L);
        accountState = fltbonusMap.getLong("ZHZT",0L);
        availableState = ! "0".equals(fltbonusMap.getString("KYZT"));
        isExits = "1".equals(fltbonusMap.getString("KTZT"));
        // Uses the same spendable rule as setBonus: amount 800 with freezeAmount 800 locks the
        // account.
        if (availableState  && amount-freezeAmount >0) {
            isLock = false;
        } else {
            // 账户状态不可用
            isLock = true;
        }
        selected = false;
    }

    public boolean isSFXYK() {
        return SFXYK;
    }

    public void setSFXYK(boolean SFXYK) {
        this.SFXYK = SFXYK;
    }

    public String getTZHM() {
        return TZHM;
    }

    public void setTZHM(String TZHM) {
        this.TZHM = TZHM;
    }

    public String getTZZHM() {
        return TZZHM;
    }

    public void setTZZHM(String TZZHM) {
        this.TZZHM = TZZHM;
    }

    public int getvType() {
        return vType;
    }


    public void setvType(int vType) {
        this.vType = vType;
    }


    public String getLable() {
        return lable;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public int getaType() {
        return aType;
    }

    public void setaType(int aType) {
        this.aType = aType;
    }

    public String getMemberLabel() {
        return memberLabel;
    }

    public void setMemberLabel(String memberLabel) {
        this.memberLabel = memberLabel;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getAccountNoEncrypt() {
        return accountNoEncrypt;
    }

    public void setAccountNoEncrypt(String accountNoEncrypt) {
        this.accountNoEncrypt = accountNoEncrypt;
    }

    public String getBindTime() {
        return bindTime;
    }

    public void setBindTime(String bindTime) {
        this.bindTime = bindTime;
    }

    /**
     * Autoboxes the primitive, so the result is never null.
     */
    public Long getBindState() {
        return bindState;
    }

    /**
     * Unboxes into the primitive field, so passing null throws NullPointerException.
     */
    public void setBindState(Long bindState) {
        this.bindState = bindState;
    }

    public String getUnbindTime() {
        return unbindTime;
    }

    public Long getId() {
        return id;
    }

    public Long getAccountTypeId() {
        return accountTypeId;
    }

    public String getAccountTypeLabel() {
        return accountTypeLabel;
    }

    public String getValidDate() {
        return validDate;
    }

    /**
     * May return -1 while a card's balance loader has not yet run.
     */
    public Long getAmount() {
        return amount;
    }
    /**
     * Replaces the balance without recomputing isLock; call setLock as well if the lock must
     * follow the new amount.
     */
    public void setAmount(Long amount) {
        this.amount = amount;
    }


    public Long getFreezeAmount() {
        return freezeAmount;
    }

    public Long getOverdraft() {
        return overdraft;
    }

    public boolean isAvailableState() {
        return availableState;
    }

    public Long getAccountProp() {
        return accountProp;
    }
    public void setAccountProp(Long accountProp) {
        this.accountProp = accountProp;
    }

    public Long getAccountState() {
        return accountState;
    }

    public String getUserId() {

        return userId;
    }

    public Long getFee() {
        return fee;
    }

    public void setFee(Long fee) {
        this.fee = fee;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }


    public void setUnbindTime(String unbindTime) {
        this.unbindTime = unbindTime;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAvailableState(boolean availableState) {
        this.availableState = availableState;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setAccountTypeId(Long accountTypeId) {
        this.accountTypeId = accountTypeId;
    }

    public void setAccountTypeLabel(String accountTypeLabel) {
        this.accountTypeLabel = accountTypeLabel;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    public void setFreezeAmount(Long freezeAmount) {
        this.freezeAmount = freezeAmount;
    }

    public void setOverdraft(Long overdraft) {
        this.overdraft = overdraft;
    }

    public void setAccountState(Long accountState) {
        this.accountState = accountState;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public boolean isShowSign() {
        return isShowSign;
    }
    public void setShowSign(boolean showSign) {
        isShowSign = showSign;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getCardFaceValue() {
        return cardFaceValue;
    }

    public void setCardFaceValue(String cardFaceValue) {
        this.cardFaceValue = cardFaceValue;
    }

    public String getAcctValiddate() {
        return acctValiddate;
    }

    public void setAcctValiddate(String acctValiddate) {
        this.acctValiddate = acctValiddate;
    }

    public String getBizUserId() {
        return bizUserId;
    }

    public void setBizUserId(String bizUserId) {
        this.bizUserId = bizUserId;
    }

    public String getIdentityCardNo() {
        return identityCardNo;
    }

    public void setIdentityCardNo(String identityCardNo) {
        this.identityCardNo = identityCardNo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public double getAccountRate() {
        return accountRate;
    }

    public void setAccountRate(double accountRate) {
        this.accountRate = accountRate;
    }

    public double getHandlingRate() {
        return handlingRate;
    }

    public void setHandlingRate(double handlingRate) {
        this.handlingRate = handlingRate;
    }


    public Long getDayLimit() {
        return dayLimit;
    }

    public void setDayLimit(Long dayLimit) {
        this.dayLimit = dayLimit;
    }

    public Long getYearLimit() {
        return yearLimit;
    }

    public void setYearLimit(Long yearLimit) {
        this.yearLimit = yearLimit;
    }

    public void setAvailableLimit(Long availableLimit) {
        this.availableLimit = availableLimit;
    }

    // 获取可用限额
    public Long getAvailableLimit() {
        return availableLimit;
    }

    public Long getAvailableYearLimit() {
        return availableYearLimit;
    }

    public void setAvailableYearLimit(Long availableYearLimit) {
        this.availableYearLimit = availableYearLimit;
    }

    public Long getSingleLimit() {
        return singleLimit;
    }

    public void setSingleLimit(Long singleLimit) {
        this.singleLimit = singleLimit;
    }

    public Long getMonthLimit() {
        return monthLimit;
    }

    public void setMonthLimit(Long monthLimit) {
        this.monthLimit = monthLimit;
    }

    public String getCvv2() {
        return cvv2;
    }

    public void setCvv2(String cvv2) {
        this.cvv2 = cvv2;
    }

// T账户金额
    public Long getPinganTAmount() {
        return pinganTAmount;
    }

    public void setYHBT(String YHBT) {
        this.YHBT = YHBT;
    }

    public String getCouponNum() {
        return couponNum;
    }

    public void setCouponNum(String couponNum) {
        this.couponNum = couponNum;
    }

    /**
     * Unlike setCouponNum, a blank count is ignored, so the previous text, "--" by default, is
     * kept.
     */
    public void setCouponQuantity(String count) {
        if(EmptyUtils.isBlank(count)) {
            return;
        }
        this.couponNum = count;
    }
    public String getSpecialCodeNo(){
        return specialCodeNo;
    }
    public void setSpecialCodeNo(String specialCodeNo){
        this.specialCodeNo=specialCodeNo;
    }
    public String getCPBH() {
        return CPBH;
    }

    public void setCPBH(String CPBH) {
        this.CPBH = CPBH;
    }
    public boolean isOverdue(){
        return isOverdue;
    }
    public void setOverdue(boolean isOverdue) {
        this.isOverdue = isOverdue;
    }
    public boolean isExits(){
        return isExits;
    }
    public void setExits(boolean isExits) {
        this.isExits = isExits;
    }
    public long getZDED() {
        return ZDED;
    }

    public void setZDED(long ZDED) {
        this.ZDED = ZDED;
    }

    public long getZGED() {
        return ZGED;
    }

    public void setZGED(long ZGED) {
        this.ZGED = ZGED;
    }

    public long getZDXF() {
        return ZDXF;
    }

    public void setZDXF(long ZDXF) {
        this.ZDXF = ZDXF;
    }

    public long getZDYH() {
        return ZDYH;
    }

    public void setZDYH(long ZDYH) {
        this.ZDYH = ZDYH;
    }

    public String getXLH() {
        return XLH;
    }

    public void setXLH(String XLH) {
        this.XLH = XLH;
    }

    public String getGJSJ() {
        return GJSJ;
    }

    public void setGJSJ(String GJSJ) {
        this.GJSJ = GJSJ;
    }

    public String getYHLX() {
        return YHLX;
    }

    public void setYHLX(String YHLX) {
        this.YHLX = YHLX;
    }

    public String getYELC() {
        return YELC;
    }

    public void setYELC(String YELC) {
        this.YELC = YELC;
    }

    public boolean isLock() {
        return isLock;
    }

    /**
     * Overrides the derived lock; the next loader call on this object recomputes it.
     */
    public void setLock(boolean lock) {
        isLock = lock;
    }

    public Long getSelectAmount() {
        return selectAmount;
    }

    /**
     * Not filled by any loader; the value is whatever was last passed in here.
     */
    public void setSelectAmount(Long selectAmount) {
        this.selectAmount = selectAmount;
    }

    public String getYHBT() {
        return YHBT;
    }

    public String getYHFB() {
        return YHFB;
    }

    public void setYHFB(String YHFB) {
        this.YHFB = YHFB;
    }

    public long getYHJE() {
        return YHJE;
    }

    public void setYHJE(long YHJE) {
        this.YHJE = YHJE;
    }

    public boolean isSmsVerify() {
        return isSmsVerify;
    }

    public void setSmsVerify(boolean smsVerify) {
        isSmsVerify = smsVerify;
    }

    public boolean isSmsPayVerify() {
        return isSmsPayVerify;
    }

    public void setSmsPayVerify(boolean smsPayVerify) {
        isSmsPayVerify = smsPayVerify;
    }

    /**
     * Filled only by setCash from key "DLJE", defaulting to 0.
     */
    public long getDlje() {
        return dlje;
    }

    /**
     * True only when setCash saw "YEZR" equal to "Y".
     */
    public boolean isYEZR() {
        return YEZR;
    }
}
