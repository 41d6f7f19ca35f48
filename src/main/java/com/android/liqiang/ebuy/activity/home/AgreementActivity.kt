/*
 * Shows one of several fixed agreement or help texts on a single screen, chosen by the integer
 * extra "intentWhich". getLayoutId supplies the screen's layout, and initView then matches the
 * extra against the companion constants, writing a title into topTitle and a body from one private
 * text builder into tv_content. Every text is a literal string built in code, and the login, VIP,
 * maker and platform builders return empty strings. The findViewById lookups in initView depend on
 * the layout from getLayoutId already being in place.
 */
package com.android.liqiang.ebuy.activity.home

import android.widget.TextView
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.base.BaseActivity

class AgreementActivity : BaseActivity() {

    /**
     * initView looks up topTitle and tv_content by id, so this layout needs to contain TextViews
     * with both ids, or the text assignments fail on a missing view.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_agreement
    }

    /**
     * These six distinct values, 0 to 5, are the only values of "intentWhich" that change the
     * screen, and callers are meant to pass one of them.
     */
    companion object {
        const val whichAuth = 0
        const val whichLogin = 1
        const val whichVip = 2
        const val whichMaker = 3
        const val whichHelp = 4
        const val whichPlate = 5
    }

    // Picks the agreement title and text from the "intentWhich" extra; unknown values leave the views untouched.
    override fun initView() {
        // The default is 1, so an intent without the extra is handled as whichLogin: the login
        // title is set, and the body is the empty string from getLogin. A value such as 7 matches
        // no branch, and both views keep whatever the layout gave them.
        when (intent.getIntExtra("intentWhich", 1)) {
            whichAuth -> {
                // Each branch looks up both views again by id rather than caching them, so adding
                // a branch means repeating the same two lookups with the new title and builder.
                findViewById<TextView>(R.id.topTitle).text="认证协议"
                findViewById<TextView>(R.id.tv_content).text = getAuth()
            }
            whichLogin -> {
                findViewById<TextView>(R.id.topTitle).text="壹企购软件登录协议"
                findViewById<TextView>(R.id.tv_content).text = getLogin()
            }
            whichVip -> {
                findViewById<TextView>(R.id.topTitle).text="企业会员用户使用协议"
                findViewById<TextView>(R.id.tv_content).text = getVip()
             }
            // whichMaker pairs the maker cooperation title with getMaker, so this screen shows a
            // title over an empty body.
            whichMaker -> {
                findViewById<TextView>(R.id.topTitle).text="超白金会员合作协议"
                findViewById<TextView>(R.id.tv_content).text = getMaker()
            }
            whichHelp -> {
                findViewById<TextView>(R.id.topTitle).text="帮助中心"
                findViewById<TextView>(R.id.tv_content).text = getHelp()
            }
            // whichPlate pairs the platform title with getPlate, which also returns an empty body.
            whichPlate -> {
                findViewById<TextView>(R.id.topTitle).text="365壹企购平台协议"
                findViewById<TextView>(R.id.tv_content).text = getPlate()
            }
        }
    }

    /**
     * Returns the fixed certification notice shown for whichAuth.
     */
    private fun getAuth(): String {
        // Each "\n" + "\n" pair leaves a blank line between the greeting and the four numbered
        // paragraphs, and the closing "" adds nothing to the text.
        return "尊敬的VIP会员、白金会员、超白金会员和运营中心合作的商家:\n" +
                "\n" +
                "您好！欢迎您选择“壹企购”网络平台。为了更好地 保障您的权益，请在提交认证资料群前认真阅读本须知;\n" +
                "\n" +
                "1、您已完全了解壹企购平台的商业模式，并同意遵守壹企购平台的各项规则、制度；\n" +
                "\n" +
                "2、认证前，您已与运营中心签订了《超白金会员合作协议》或者《企业会员用户合作协议》，并且已经阅读同意壹企购平台的《平台免责声明》；\n" +
                "\n" +
                "3、我司授权运营中心签订的标准版本《超白金会员合作协议》或者《企业会员用户合作协议》，您已详细阅读并同意按照标准版本履行；\n" +
                "\n" +
                "4、我司不允许也不承认其他版本的《超白金会员合作协议》或者《企业会员用户合作协议》。请有意在平台注册账户的客户认真阅读本须知，您一旦注册，即视为同意本须知，且将按照本须知和标准版本《超白金会员合作协议》或者《企业会员用户合作协议》的内容忠实履行。\n" +
                ""

    }

    // Help and FAQ text shown on this page.
    private fun getHelp(): String {
        // Section headings sit on their own lines, and each item number is followed by a tab and
        // then its question. Answer lines and their continuation lines start with a tab, so in the
        // TextView they stand indented under their question.
        return "开通账号\t\n" +
                "1\t" +
                "Q:商家加入365壹企购平台，需要承担哪些费用？\t\n" +
                "\tA:\"VIP会员商家服务费：100元/月，1200元/年，白金会员商家服务费：6600元/年（优惠价）,19800元/3年。\"\n" +
                "2\t" +
                "Q:VIP会员1200/年的服务费如何分润?\t\n" +
                "\tA:VIP会员商家服务费由开发者全额收取\n" +
                "3.\t" +
                "Q:开通账号必须用营业执照吗？\t\n" +
                "\tA:VIP会员、白金会员、超白金会员、运营中心开通，必须以公司/个体户名义开通，必须用营业执照。\n" +
                "4.\t" +
                "Q:运营中心没有超白金会员开通数量了怎么办？\t\n" +
                "\tA:运营中心后台没有超白金会员开通数量，需向总部购买，支付金额为超白金会员合作金额1.98万元的20%即3960元，支付成功后，运营中心后台会增加一个超白金会员系统端口，方可创建超白金会员。\n" +
                "5.\t" +
                "Q:运营中心、超白金会员可以在后台开通多少VIP会员账号、白金会员账号？\t\n" +
                "\tA:运营中心后台可以开通1万个VIP账户和白金会员账户；超白金会员可以开通1000个\n" +
                "6.\t" +
                "Q:是否可以直接开通白金会员？\t\n" +
                "\tA:\"如签约的商家要直接开通白金会员，需先开通VIP会员，在商家后台交费升级为白金会员，业务补贴，在客户交费后，系统自动分账。\n" +
                "\t（如果是超白金会员签约白金会员，则公司20%，超白金会员50%，运营中心30% ；如果是运营中心签约白金会员，则公司20%，运营中心80%）。\"\n" +
                "7.\t" +
                "Q:365壹企购创建商家账号必须要手机号吗？\n" +
                "\tA:365壹企购账号需要绑定手机号，用于更改后台密码。\n" +
                "商品采购\n" +
                "8.\t" +
                "Q:商品采购有没有补贴？\n" +
                "\tA:①运营中心会获得直属签约用户采购订单金额2%的补贴，间接签约用户采购订单金额1%的补贴，时间为确认收货后7个工作日。\n" +
                "\t②超白金会员会获得直属签约用户采购订单金额1%的补贴，时间为确认收货后7个工作日。\n" +
                "9.\t" +
                "Q:目前365壹企购产品类型有哪些，总数有多少，未来会有多少？\n" +
                "\tA:（1）十大品类的上千款产品，涵盖日常生活所需：箱包、家居百货、手表配饰、食品酒水、美妆个护、母婴用品、汽车用品、家用电器、数码办公、运动户外。\n" +
                "\t（2）365壹企购产品线将控制在1000款左右。其中涵盖50+爆品，300+精品。\"\n" +
                "10.\t" +
                "Q:在365壹企购选购商品，包邮吗？\n" +
                "\tA:365壹企购商品是厂家底价直购，平台不赚取差价，除个别商品厂家包邮外，其他运费需客户自行承担。\n" +
                "11.\t" +
                "Q:365壹企购上的品牌产品价格这么便宜，跟原有的代理商模式起冲突怎么办，会不会打破原来的代理商渠道？\n" +
                "\tA:365壹企购是精品B2B的集采平台，用于礼品赠送，不能售卖，若发现低于市场价售卖，不仅取消合作资格，还要承担相应的法律责任的，故跟其他售卖渠道是不冲突的。\n" +
                "12.\t" +
                "Q:365壹企购的产品价格为什么这么便宜，有没有尾货、翻新机、假冒伪劣商品？\t\n" +
                "\tA:365壹企购目前有13万实体商家会员，公司拿这些会员和厂家谈判价格。保证提供给客户的所有的产品都是最低价。\n" +
                "13.\t" +
                "Q:VIP兑换、白金兑换、零售价分别是什么意思？\n" +
                "\tA:VIP兑换：VIP用户采购的价格；白金兑换：白金会员商家、超白金会员、运营中心采购的价格。零售价：第三方比价平台的售价。\n" +
                "账号升级\n" +
                "14.\t" +
                "Q:\"VIP会员商家是否可以升级白金会员？商家升级后，费用如何补贴运营中心、超白金会员？\"\t\n" +
                "\tA:\"1、VIP会员商家可升级为白金会员，需在商家后台额外交费6600元升白金会员（不补差价）；如果该商家挂靠在超白金会员名下，则公司20%，超白金会员50%，运营中心30% ；如果是挂靠在运营中心名下，则公司20%，运营中心80%。\"\n" +
                "售后问题\n" +
                "15.\t" +
                "Q:价格这么便宜，产品的品质怎么保证，出现质量问题怎么解决？\t\n" +
                "\tA:客户收到货后，只要有质量问题，联系平台客服，提供订单编号、清晰的产品质量问题图片/视频，均享受国家三包政策（7天包退、15天包换/保修）\n" +
                "16.\t" +
                "Q:出现售后问题，如何联系客服？\t\n" +
                "\tA:拨打365壹企购客服热线：400-123-4567（在线时间：9:00—22:00）\n" +
                "17.\t" +
                "Q:收到产品后，发现包装损坏怎么办？\t\n" +
                "\tA:收到产品后，先检查产品，如发现包装破损，直接拒收。如快递员放在快递柜，发现后无法拒收的，第一时间联系客服，提供订单编号、包装破损的清晰图片。\n"
    }

    // The texts of the login, VIP, maker and platform agreements are not in the sources; these
    // show no text rather than invented wording.
    private fun getLogin(): String = ""

    /**
     * Backs the whichVip branch, which sets a title over this empty body.
     */
    private fun getVip(): String = ""

    private fun getMaker(): String = ""

    /**
     * Backs the whichPlate branch in the same way.
     */
    private fun getPlate(): String = ""

}
