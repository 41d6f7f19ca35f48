/*
 * Holds the detail of one transaction read from a RequestParams object, plus helpers that turn
 * status code strings into display labels and drawable resource ids. The constructor copies
 * top-level keys into fields and builds the FKXX payment entries while summing total and discount.
 * It then reads six progress fields from the nested JYJD object, followed by the repayment fields
 * and the JDLB stage list. Each status helper compares against a constant on the left, so a null
 * code falls through to "" or 0 like any unknown code.
 */
package com.evvinia.sdkwallet.vo;

import app.action.json.JsonArray;
import app.action.json.RequestParams;
import app.helper.CheckUtil;

import com.evvinia.sdkwallet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询交易详细信息返回
 */
public class BillCountDetailVo {

    public BillCountDetailVo(RequestParams req) {
        // A blank req returns here with every field at its initializer, so FKXX and JDLB stay null
        // and total stays -1.
        if (CheckUtil.isBlank(req)) {
            return;
        }

        DDBH = req.getString("DDBH"); // 平台订单号
        SHDD = req.getString("SHDD"); // 请求订单号
        DDMC = req.getString("DDMC"); // 商品名称
        HYMC = req.getString("HYMC"); // 行业名称

        YHBH = req.getString("YHBH"); // 用户编号
        DDJE = req.getLong("DDJE", 0L); // 订单金额

        DDZT = req.getString("DDZT"); // 订单状态
        SBYY = req.getString("SBYY"); // 失败/关闭原因
        DDLY = req.getString("DDLY"); // 订单来源
        DDLX = req.getString("DDLX"); // 订单类型

        YWLX = req.getString("YWLX"); // 业务类型
        YWZL = req.getString("YWZL"); // 业务种类
        SPMC = req.getString("SPMC"); // 商品名称
        DFHY = req.getString("DFHY"); // 对方行业
        DFMC = req.getString("DFMC"); // 对方名称
        SJHM = req.getString("SJHM"); // 手机号码
        SHBH = req.getString("SHBH"); // 商户编号
        DDMS = req.getString("DDMS"); // 订单描述

        ZFSJ = req.getString("ZFSJ"); // 订单支付时间
        SCSJ = req.getString("SCSJ"); // 订单上传时间
        EWMA = req.getString("EWMA"); // 二维码 内容
        YHMC = req.getString("YHMC"); // 用户名称
        CZHM = req.getString("CZHM"); // 充值号码

        KAHM = req.getString("KAHM"); // 卡号 银行卡号
        KHMC = req.getString("KHMC"); // 客户名称
        SHMC = req.getString("SHMC"); // 商户名称
        KALX = req.getString("KALX"); // 卡类型
        JFDW = req.getString("JFDW"); // 计费单位
        JBHA = req.getString("JBHA");
        JYBZ = req.getString("JYBZ"); // 交易备注
        CJF_DDXQ = req.getString("CJF_DDXQ"); // 订单详情
        CJF_TZDZ = req.getString("CJF_TZDZ"); // 通知地址

        ArrayList<FKXX> fkxxs = new ArrayList<>();
        // From here on, FKXX is a non-null list even when no FKXX array arrives.
        FKXX = fkxxs;

        JsonArray array = req.getArray("FKXX");
        // total keeps -1 when the array is absent or empty, and is reset to 0 only when at least
        // one entry exists.
        if (!CheckUtil.isBlank(array) && array.size() > 0) {
            total = 0;
            for (int i = 0; i < array.size(); i++) {
                // FKXX is an inner class, so each item is bound to this object. In FKXX.add the
                // name resolves to the field, since Java prefers a variable over a type in that
                // position.
                FKXX item = new FKXX(array.getObject(i));
                FKXX.add(item);
                // total sums ZFJE minus YHJE for each entry and discount sums YHJE. For example,
                // entries (ZFJE 1000, YHJE 200) and (ZFJE 500, YHJE 0) give total 1300 and
                // discount 200; YHHJE is not used.
                total += item.ZFJE - item.YHJE;
                discount += item.YHJE;
            }
        }

        RequestParams JYJD = req.getObject("JYJD");
        // When JYJD is blank, the six progress fields keep their empty initial strings.
        if (!CheckUtil.isBlank(JYJD)) {
            FKCG = JYJD.getString("FKCG");
            JYCLZ = JYJD.getString("JYCLZ");
            JYCG = JYJD.getString("JYCG");
            FKCG_WA = JYJD.getString("FKCG_WA");
            JYCLZ_WA = JYJD.getString("JYCLZ_WA");
            JYCG_WA = JYJD.getString("JYCG_WA");
        }

        /* 理财信息 */
        TZZT = req.getString("TZZT");
        SBZT = req.getString("SBZT");

        HKKH = req.getString("HKKH"); //还款卡号
        HKYHMC = req.getString("HKYHMC");//还款银行名称
        // JDLB is created before the return below, so any non-blank req yields a non-null list
        // even without a JDLB array.
        JDLB = new ArrayList<>();
        HKZT = req.getString("HKZT");//还款状态


        JsonArray arr = req.getArray("JDLB");
        if(arr == null) return;
        if(arr.size() > 0){
            for (int i = 0; i < arr.size(); i++) {
                JDLB.add(new JDLB(arr.getObject(i)));
            }
        }

    }

    public String DDBH = ""; // 平台订单号
    public String SHDD = ""; // 请求订单号
    public String DDMC = ""; // 商品名称
    public String HYMC = "";// 行业名称

    public String YHBH = ""; // 用户编号
    public long DDJE = 0; // 订单金额

    public String DDZT = ""; // 订单状态
    public String SBYY = ""; // 失败原因
    public String DDLY = ""; // 订单来源
    public String DDLX = ""; // 订单类型

    public String YWLX = ""; // 业务类型
    public String YWZL = ""; // 业务种类
    public String SPMC = ""; // 商品名称
    public String DFHY = ""; // 对方行业
    public String DFMC = ""; // 对方名称
    public String SJHM = ""; // 手机号码
    public String SHBH = ""; // 商户编号
    public String DDMS = ""; // 订单描述

    public String ZFSJ = ""; // 订单支付时间
    public String SCSJ = ""; // 订单上传时间
    public String EWMA = ""; // 二维码 内容
    public String YHMC = ""; // 用户名称
    public String CZHM = ""; // 充值号码

    public String KAHM = ""; // 卡号 银行卡号
    public String KHMC = ""; // 客户名称
    public String SHMC = ""; // 商户名称
    public String KALX = ""; // 卡类型

    public String JFDW = ""; // 计费单位
    public String JBHA = "";
    public String JYBZ = ""; // 交易备注

    public String CJF_DDXQ = ""; // 订单详情
    public String CJF_TZDZ = ""; // 通知地址

    public List<FKXX> FKXX = null;// 支付明细信息
    public String FKCG = "";
    public String JYCLZ = "";
    public String JYCG = "";
    public String FKCG_WA = "";
    public String JYCLZ_WA = "";
    public String JYCG_WA = "";


    public long total = -1; // 支付明细信息-金额总计
    public long discount = 0; // 支付明细信息-优惠金额汇总

    /**
     * 标读交易状态名称
     */
    public static String getTradStatusName(String code) {
        // Maps the seven codes A, S, P, F, T, R and C to labels; any other code, null included,
        // gives an empty string.
        return "A".equals(code) ? "待支付" :
                "S".equals(code) ? "交易成功" :
                        "P".equals(code) ? "商家处理中" :
                                "F".equals(code) ? "交易失败" :
                                        "T".equals(code) ? "退款处理中" :
                                                "R".equals(code) ? "已退款" :
                                                        "C".equals(code) ? "交易关闭" : "";
    }

    /**
     * 理财相关的付款账户标签
     */
    public String getPayAccountLable() {
        // TZZT 1 to 3 gives one label and 4 to 8 another; 0, other values and null give an empty
        // string.
        return "1".equals(TZZT) || "2".equals(TZZT) || "3".equals(TZZT) ? "付款信息" :
                "4".equals(TZZT) || "5".equals(TZZT) || "6".equals(TZZT) || "7".equals(TZZT) || "8".equals(TZZT) ? "转入账户" : "";
    }

    /**
     * 标读交易状态ICON
     */
    public int getTradStatusIcon() {
        // Reads the DDZT field. T and R share the success icon with S, F and C share the failure
        // icon, and an unknown code gives 0 rather than a resource id.
        return "A".equals(DDZT) ? R.drawable.com_icon_pendingpayments :
                "S".equals(DDZT) ? R.drawable.com_icon_succ :
                        "P".equals(DDZT) ? R.drawable.com_icon_processed :
                                "F".equals(DDZT) ? R.drawable.com_icon_failure :
                                        "T".equals(DDZT) ? R.drawable.com_icon_succ :
                                                "R".equals(DDZT) ? R.drawable.com_icon_succ :
                                                        "C".equals(DDZT) ? R.drawable.com_icon_failure : 0;
    }

    /**
     * 还款相关的  交易状态名称的转换
     */
    public static String getTradStatusNameFLT(String HKZT) {

        // The parameter shadows the HKZT field, so this static version labels whatever code is
        // passed rather than this object's state. Codes 1 to 4 map to labels; anything else gives
        // an empty string.
        return "1".equals(HKZT) ? "还款成功" : "2".equals(HKZT) ? "还款失败" : "3".equals(HKZT) ? "已退款" : "4".equals(HKZT) ? "银行处理中" :"";

    }


    /**
     * 还款相关的  交易状态图标的转换
     */
    public int getTradStatusIconFLT() {
        // Reads the HKZT field; 1 and 3 share the success icon, and codes outside 1 to 4 give 0.
        return "1".equals(HKZT) ? R.drawable.com_icon_succ :
                "2".equals(HKZT) ? R.drawable.com_icon_failure :
                        "3".equals(HKZT) ? R.drawable.com_icon_succ :
                                "4".equals(HKZT) ? R.drawable.com_icon_processed :  0;
    }


    /**
     * 理财相关的服务:  TZZT, SBZT ,YWZL
     * 交易状态图标的转换
     */
    public int getTradStatusIconLC() {
        // Reads the TZZT field for codes 0 to 8: 2, 4, 6 and 8 share the success icon, 1 and 5 the
        // processing icon, 3 and 7 the failure icon, and other values give 0.
        return "0".equals(TZZT) ? R.drawable.com_icon_pendingpayments :
                "1".equals(TZZT) ? R.drawable.com_icon_processed :
                        "2".equals(TZZT) ? R.drawable.com_icon_succ :
                                "3".equals(TZZT) ? R.drawable.com_icon_failure :
                                        "4".equals(TZZT) ? R.drawable.com_icon_succ :

                                                "5".equals(TZZT) ? R.drawable.com_icon_processed :
                                                        "6".equals(TZZT) ? R.drawable.com_icon_succ :
                                                                "7".equals(TZZT) ? R.drawable.com_icon_failure :
                                                                        "8".equals(TZZT) ? R.drawable.com_icon_succ : 0;
    }



    /**
     * 标读交易状态名称
     */
    public static String getTradStatusNameLC(String TZZT, String YWZL, String SBZT) {
        // For TZZT 3 or 7, the inner condition picks "投资失败" only when YWZL is "0812" and SBZT is
        // "1". For example, TZZT "3", YWZL "0812", SBZT "0" gives "交易失败". Codes 1 and 5 give
        // "处理中", unlike the instance version below.
        return "0".equals(TZZT) ? "待支付" :
                "1".equals(TZZT) ? "处理中" :
                        "2".equals(TZZT) ? "交易成功" :
                                "3".equals(TZZT) ?
                                        ("0812".equals(YWZL) && "1".equals(SBZT)) ? "投资失败" : "交易失败" :
                                        "4".equals(TZZT) ? "交易成功" :
                                                "5".equals(TZZT) ? "处理中" :
                                                        "6".equals(TZZT) ? "交易成功" :
                                                                "7".equals(TZZT) ?
                                                                        ("0812".equals(YWZL) && "1".equals(SBZT)) ? "投资失败" : "交易失败" :
                                                                        "8".equals(TZZT) ? "交易成功" : "";
    }


    /**
     * 理财部分(TZZT, SBZT ,YWZL）交易状态名称的转换
     */
    public  String getTradStatusNameLC() {

        // Same mapping as the static version, but it reads this object's fields and gives "交易处理中"
        // for codes 1 and 5.
        return "0".equals(TZZT) ? "待支付" :
                "1".equals(TZZT) ? "交易处理中" :
                        "2".equals(TZZT) ? "交易成功" :
                                "3".equals(TZZT) ? ("0812".equals(YWZL) && "1".equals(SBZT)) ? "投资失败" : "交易失败" :
                                        "4".equals(TZZT) ? "交易成功" :
                                                "5".equals(TZZT) ? "交易处理中" :
                                                        "6".equals(TZZT) ? "交易成功" :
                                                                "7".equals(TZZT) ? ("0812".equals(YWZL) && "1".equals(SBZT)) ? "投资失败" : "交易失败" :
                                                                        "8".equals(TZZT) ? "交易成功" : "";


    }

    /**
     * A static nested class, so a stage can be built without an enclosing object. showLable is
     * computed once in the constructor and is not refreshed if CLJD or CLZT change later.
     */
    public static class JDLB {

        public String CLJD = "";
        public String CLZT = "";
        public String CLSJ = "";

        public String showLable="";

        public JDLB(RequestParams req) {

            CLJD = req.getString("CLJD");
            CLZT = req.getString("CLZT");
            CLSJ = req.getString("CLSJ");
            showStatus();

        }

        /**
         * Stages 1 and 3 append the suffix from sn() and stages 2 and 4 use fixed text. Any other
         * CLJD returns early, so showLable stays empty. For example, CLJD "3" with CLZT "s" gives
         * "还款成功".
         */
        private void showStatus() {
            String label = "";

            if ("1".equals(CLJD)) {
                label = "支付"+sn();

            } else if ("2".equals(CLJD)) {
                label = "银行处理中";
            } else if ("3".equals(CLJD)) {
                label = "还款"+sn();

            } else if ("4".equals(CLJD)) {
                label = "已退款";
            } else {
                return;
            }

            showLable = label;


        }

        private String sn(){
            // The comparison ignores case; every other CLZT value, null included, gives the
            // failure suffix.
            return  "S".equalsIgnoreCase(CLZT) ? "成功" : "失败";
        }


    }


    /**
     * A non-static inner class, so each entry holds a reference to its enclosing BillCountDetailVo
     * and can only be created through one.
     */
    public class FKXX {
        public String ZFFS = ""; // 支付方式
        public String ZFMC = "";// 支付方式描述
        public String ZFKH = "";// 支付卡号
        public long ZFJE = 0;// 支付总金额
        public String KALX = "";// 卡类型
        public String YHMC = "";// 银行名称
        public long SXF = 0;// 手续费
        public String YHF = "";// 银行方交易流水
        public long YHJE = 0;// 优惠金额
        public long YHHJE = 0;// 优惠后金额
        public String TKZT = "";// 退款状态
        public long TKJE = 0; // 退款金额
        public String GXSJ = "";// 更新时间

        public FKXX(RequestParams req) {
            // A blank entry keeps all amounts at 0, so it adds nothing to the enclosing total or
            // discount.
            if (CheckUtil.isBlank(req)) {
                return;
            }

            ZFFS = req.getString("ZFFS"); // 支付方式
            ZFMC = req.getString("ZFMC");// 支付方式描述
            ZFKH = req.getString("ZFKH");// 支付卡号
            ZFJE = req.getLong("ZFJE", 0L);// 支付总金额
            KALX = req.getString("KALX");// 卡类型
            YHMC = req.getString("YHMC");// 银行名称
            SXF = req.getLong("SXF", 0L);// 手续费
            YHF = req.getString("YHF");// 银行方交易流水
            YHJE = req.getLong("YHJE", 0L);// 优惠金额
            YHHJE = req.getLong("YHHJE", 0L);// 优惠后金额
            TKZT = req.getString("TKZT");// 退款状态
            TKJE = req.getLong("TKJE", 0L); // 退款金额
            GXSJ = req.getString("GXSJ");// 更新时间
        }

    }



    /**
     * 理财相关的服务---TZZT
     */
    public String TZZT="";

    /**
     * SBZT is read only by the two LC status label methods, and only when TZZT is 3 or 7 and YWZL
     * is "0812".
     */
    public String SBZT="";

    /**还款与退款相关的交易详情
     * 需要显示 还款卡号，还款银行等信息
     */
    public String HKKH="";
    public String HKYHMC="";
    public List<JDLB> JDLB;
    public String HKZT="";
}
