/*
 * Holds process-wide payment settings as static state: endpoints and texts that depend on the
 * environment, fixed codes, and lookup tables that map bank codes, status numbers and type codes
 * to display names or drawable ids. Most values are fixed once, when the class loads, by field
 * initializers and the static block running in source order, and many of them choose between two
 * literals on environment.debug. Other code reads the public fields directly or calls the two
 * lookup methods at the end, which return a fallback literal when a map has no usable entry. A
 * separate group of flags, merchant data and parameter objects starts at Java defaults and is not
 * assigned anywhere in this class.
 */
package app.pay.settings;

import android.annotation.SuppressLint;
import android.net.Uri;

import app.model.ParamBundle;
import app.helper.StringUtil;
import app.util.AppUtils;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.facade.PayTypeParams;
import com.evvinia.sdkwallet.facade.ResourceParams;
import com.evvinia.sdkwallet.facade.TlWxPayParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付相关的环境配置、文案和映射表。
 */
@SuppressLint("UseSparseArrays")
public class PayConfig {

    /**
     * This flag and the next two are the only booleans here that are not tied to the environment.
     * loggingEnabled and sdkInitialized start false by Java default, and analyticsEnabled starts
     * true.
     */
    public static boolean loggingEnabled;
    public static boolean sdkInitialized;
    public static boolean analyticsEnabled = true;
    /**
     * Merchant identity and key start null, and nothing in this class assigns them, so readers
     * must handle null until other code stores a value.
     */
    public static String merchantId;
    public static String merchantKey;

    /**
     * Raw bytes that start null. The array reference is shared, so any code that holds it can
     * change its contents in place.
     */
    public static byte[] certificateBytes;
    /**
     * Parameter objects that start null here. Unlike payTypeParams below, no instance of them is
     * created when the class loads.
     */
    public static ResourceParams resourceParams;
    public static TlWxPayParams wxPayParams;

    /**
     * This field must stay declared above every initializer that reads environment.debug. Static
     * initializers run in source order, and a read by simple name before the declaration is
     * rejected by the compiler as an illegal forward reference. Assigning a different environment
     * later changes nothing that has already been computed, because the final values below are
     * evaluated only once.
     */
    public static Environment environment = Environment.PRO;

    // 支付成功但无通知的返回码
    public static final String CODE_SUCCESS = "";
    /**
     * Like CODE_SUCCESS, this is a compile-time constant. Classes that use it get the literal
     * copied into their own bytecode, so changing it means recompiling those callers as well.
     */
    public static final String CODE_OPERATION_TOO_OFFEN = "";
    public static final String CODE_NETWORK_UNSTABLE = "";

    /**
     * This field is not final, so it can be replaced after the class loads, unlike the final URLs
     * beside it. Its first value is picked on environment.debug at the moment the class
     * initializes.
     */
    public static String apiBaseUrl = environment.debug ? "" : "";
    /**
     * This field is final but depends on a runtime field, so it is not a compile-time constant.
     * Readers in other classes see the value chosen at class load rather than an inlined literal.
     */
    public static final String apiVersionPath = environment.debug ? "" : "";
    /**
     * Like the two URLs above, it is picked once at class load, and later reads get the same
     * String.
     */
    public static final String gatewayUrl = environment.debug ? "" : "";
    public static final String callbackUrl = environment.debug ? "" : "";
    /**
     * Three switches, each set to false explicitly. Because they are not final, other code may
     * flip them at runtime.
     */
    public static boolean offlineMode = false;
    public static boolean cppShow = false;
    public static boolean yunQuickPayEnabled = false;
    /**
     * This field is not final, so the debug-based value set here is only a starting point that can
     * be replaced later.
     */
    public static String cashierUrl = environment.debug ? "" : "";
    /**
     * One shared instance is created when the class loads. Every reader gets the same object, so a
     * change made through one reference is seen by all.
     */
    public static PayTypeParams payTypeParams = new PayTypeParams();

    public static final String appScheme = environment.debug ? "" : "";
    /**
     * Final and chosen on environment.debug at class load, like the scheme above it.
     */
    public static final String paymentPageUrl = environment.debug ? ""
            : "";
    /**
     * Uri.encode percent-encodes this value once, at class load, leaving only unreserved
     * characters as they are. Callers can put it into a query string as it is, whereas encoding it
     * a second time would turn each % into %25.
     */
    public static final String encodedReturnUrl = Uri.encode(environment.debug
            ? ""
            : "");

    /**
     * These are blank finals: they are declared without a value and assigned in the static block.
     * The compiler rejects the class if any path through that block leaves one unassigned or
     * assigns it twice, so a new final field added here needs exactly one assignment there.
     */
    public static final String protocolHeader;
    /**
     * Both protocol settings are assigned in the static block from a single literal each, with no
     * debug branch.
     */
    public static final String protocolVersion;
    /**
     * Assigned in the static block with a debug choice, unlike the two protocol fields above.
     */
    public static final String requestTimeoutKey;

    /**
     * Signing and bank-code settings are chosen on environment.debug inside the static block and
     * stay fixed for the life of the process once the class has loaded.
     */
    public static final String signKey;
    public static final String bankCodePrefix;
    public static final String bankCodeSuffix;
    /**
     * These three are copied straight from fields of the current Environment object rather than
     * picked by a debug ternary, so they follow whatever that object carries.
     */
    public static final String accountTypeCode;
    public static final String accountNameCode;
    public static final String accountNoCode;

    /**
     * Final references to HashMaps. final stops the field from being reassigned, but it does not
     * stop any code that can see the field from adding, replacing or removing entries.
     */
    public static final Map<String, String> bankNameByCode;

    /**
     * The values are Android drawable resource ids generated at build time. They only have meaning
     * with this app's resources and can differ between builds, so keep the keys rather than the
     * ints.
     */
    public static final Map<String, Integer> bankLogoResIds;

    /**
     * This is the only table here with Integer keys. A lookup with a long argument boxes to Long,
     * which never equals an Integer, so it returns null; use int values such as get(3).
     */
    public static final Map<Integer, String> payTypeNames;

    /**
     * Keyed by Long: get(1) with an int literal boxes to Integer and finds nothing, so callers
     * must pass 1L or a long variable.
     */
    public static final Map<Long, String> orderStatusNames;
    /**
     * String-keyed. getBankLogoName reads this table, not bankLogoResIds.
     */
    public static final Map<String, String> cardTypeNames;
    public static final Map<Long, String> refundStatusNames;

    public static final Map<Long, String> transStatusNames;
    /**
     * This same map object is later stored in itemTypeNames, so entries added through either field
     * appear under both.
     */
    public static final Map<Long, String> errorCodeNames;
    /**
     * Read by getBankDisplayName.
     */
    public static final Map<String, String> bankDisplayNames;
    public static final Map<String, String> bankShortNames;

    /**
     * The texts from here down to subtitleText are not final and are assigned in the static block,
     * so other code may overwrite them later. The button and label texts after them are final and
     * fixed at class load.
     */
    public static String successMessage;
    public static String failMessage;
    public static String cancelMessage;
    public static String pendingMessage;
    public static String timeoutMessage;
    public static String networkErrorMessage;
    public static String titleText;
    public static String subtitleText;

    /**
     * Final texts assigned in the static block. Each is picked on environment.debug once and
     * cannot be changed afterwards.
     */
    public static final String payButtonText;
    public static final String cancelButtonText;

    public static final String confirmButtonText;
    public static final String retryButtonText;

    public static final String hintText;

    public static final String emptyText;
    public static final String loadingText;
    public static final String successTitle;

    /**
     * Labels for the card form, each a final String chosen on environment.debug in the static
     * block, except cvvLabel, which takes one literal in every environment.
     */
    public static final String failTitle;
    public static final String cardNoLabel;
    public static final String nameLabel;
    public static final String idLabel;
    public static final String phoneLabel;
    public static final String smsLabel;
    public static final String expiryLabel;
    public static final String cvvLabel;

    /**
     * Final; set once in the static block from a debug ternary.
     */
    public static final String agreementText;

    /**
     * Links that are not final, given a starting value on environment.debug in the static block.
     */
    public static String privacyUrl;
    public static String termsUrl;
    /** 理财列表中 L 类产品的产品代码：马上贷、点点贷 */
    public static String maShangDaiCode = "mashangdai";
    /**
     * Not final, so other code may replace either product code at runtime.
     */
    public static String dianDianDaiCode = "diandiandai";

    /**
     * Contact details assigned in the static block without an environment check, so every
     * environment starts with the same value.
     */
    public static String supportPhone;
    public static String supportEmail;

    /**
     * Final currency code chosen on environment.debug in the static block.
     */
    public static final String currencyCode;

    /**
     * Eight more Long-keyed name tables, filled in the static block. As with the others, lookups
     * must use long keys, and a missing key makes get return null.
     */
    public static final Map<Long, String> payStatusNames;
    public static final Map<Long, String> payModeNames;
    /**
     * Shared with billKeyTypesXLong, which is given this same map object near the end of the
     * static block.
     */
    public static final Map<Long, String> payChannelNames;
    public static final Map<Long, String> payResultNames;
    public static final Map<String, String> bankSubtypeNames;
    public static final Map<Long, String> accountKindNames;
    public static final Map<Long, String> certTypeNames;
    /**
     * Filled out of numeric order. HashMap lookups do not depend on insertion order, and its
     * iteration order is not insertion order either.
     */
    public static final Map<Long, String> cardLevelNames;

    /**
     * Keys 0, 1, 2, 4 and 5; 3 has no entry.
     */
    public static final Map<Long, String> limitTypeNames;
    /** 缴费类型 (1-水费，2-电费，3-燃气费) 的名称表: the unreferenced three-entry table errorCodeNames */
    public static Map<Long, String> itemTypeNames;
    /** 缴费户号类型 (billKeyType) 的名称表: the unreferenced table payChannelNames */
    public static Map<Long, String> billKeyTypesXLong;

    /**
     * The list is filled only by the AppUtils.addNewItem calls at the end of the static block,
     * which receive it as their last argument. No element is added to it directly in this class.
     */
    public static final ArrayList<ParamBundle> bankEntries;

    static {
        // 对 environment 字段的读取结果大多未被使用
        boolean debugFlag = environment.debug;
        // Each blank final must be assigned exactly once in this block. The debug choice is made
        // now, so assigning a different environment later does not reach these values.
        protocolHeader = "";
        debugFlag = environment.debug;
        protocolVersion = "";
        requestTimeoutKey = environment.debug ? "" : "";
        signKey = environment.debug ? "" : "";
        bankCodePrefix = environment.debug ? "" : "";
        bankCodeSuffix = environment.debug ? "" : "";
        String normalCardCode = bankCodePrefix + "";
        String creditCardCode = bankCodePrefix + "";
        debugFlag = environment.debug;
        Environment current = environment;
        String url = current.url;
        String appId = current.appId;
        String publicKey = current.publicKey;
        // These three copy values carried by the Environment instance itself, so switching
        // environments means changing that object, not these assignments.
        accountTypeCode = current.accountTypeCode;
        accountNameCode = current.accountNameCode;
        accountNoCode = current.accountNoCode;
        Long.valueOf(20L);

        // Eight puts. When two of them use the same key, HashMap keeps only the later value, so
        // the order of these lines decides which name wins for a repeated code.
        bankNameByCode = new HashMap<>();
        bankNameByCode.put("", "");
        bankNameByCode.put("", "");
        bankNameByCode.put("", "");
        bankNameByCode.put("", "");
        bankNameByCode.put("", "");
        bankNameByCode.put("", "");
        bankNameByCode.put("", "");
        bankNameByCode.put("", "");

        Long.valueOf(7L);
        Long.valueOf(8L);
        Long.valueOf(9L);
        Long.valueOf(30L);
        Long.valueOf(31L);
        Long.valueOf(1L);
        Long.valueOf(2L);
        Long.valueOf(3L);
        Long.valueOf(4L);
        Long.valueOf(5L);

        // Several entries point at the same drawable; for example, ccblogo, abchinalogo,
        // psboclogo, iconpayhlogo, ciblogo and boslogo each appear more than once. A logo id
        // therefore does not identify a single code. As with every map here, a repeated key keeps
        // only the value from its last put.
        bankLogoResIds = new HashMap<>();
        bankLogoResIds.put("", R.drawable.qcertification_icon_ccblogo);
        bankLogoResIds.put("", R.drawable.qcertification_icon_ccblogo);
        bankLogoResIds.put("", R.drawable.qcertification_icon_boclogo);
        bankLogoResIds.put("", R.drawable.qcertification_icon_abchinalogo);
        bankLogoResIds.put("", R.drawable.qcertification_icon_abchinalogo);
        bankLogoResIds.put("", R.drawable.qcertification_icon_icbclogo);
        bankLogoResIds.put("", R.drawable.qcertification_icon_psboclogo);
        bankLogoResIds.put("", R.drawable.qcertification_icon_psboclogo);
        bankLogoResIds.put("", R.drawable.qcertification_iconpayhlogo);
        bankLogoResIds.put("", R.drawable.qcertification_iconpayhlogo);
        bankLogoResIds.put("", R.drawable.qcertification_iconpayhlogo);
        bankLogoResIds.put("", R.drawable.qcertification_iconpayhlogo);

        bankLogoResIds.put("", R.drawable.qcertification_icon_spdlogo);
        bankLogoResIds.put("", R.drawable.qcertification_icon_ciblogo);
        bankLogoResIds.put("", R.drawable.qcertification_icon_ciblogo);
        bankLogoResIds.put("", R.drawable.qcertification_icon_ciblogo);
        bankLogoResIds.put("", R.drawable.qcertification_icon_cmblogo);
        bankLogoResIds.put("", R.drawable.qcertification_icon_cmblogo);
        bankLogoResIds.put("", R.drawable.qcertification_icon_cgblogo);
        bankLogoResIds.put("", R.drawable.qcertification_icon_cmbclogo);
        bankLogoResIds.put("", R.drawable.qcertification_icon_cmbclogo);
        bankLogoResIds.put("", R.drawable.qcertification_icon_hxyhlogo);
        bankLogoResIds.put("", R.drawable.qcertification_icon_hxyhlogo);
        bankLogoResIds.put("", R.drawable.qcertification_icon_ceblogo);
        bankLogoResIds.put("", R.drawable.qcertification_icon_ceblogo);
        bankLogoResIds.put("", R.drawable.qcertification_icon_eciticlogo);
        bankLogoResIds.put("", R.drawable.qcertification_icon_eciticlogo);
        bankLogoResIds.put("", R.drawable.qcertification_icon_commlogo);
        bankLogoResIds.put("", R.drawable.qcertification_icon_ccblogo);
        bankLogoResIds.put("", R.drawable.qcertification_icon_srcblogo);
        bankLogoResIds.put("", R.drawable.qcertification_icon_boslogo);
        bankLogoResIds.put("", R.drawable.qcertification_icon_boslogo);
        bankLogoResIds.put("", R.drawable.qcertification_icon_boslogo);

        // A second group of logos, taken from the tl_banklogoa and tl_banklogob drawables, with a
        // different drawable for each of its 24 puts.
        bankLogoResIds.put("", R.drawable.tl_banklogob_dalian_icon);
        bankLogoResIds.put("", R.drawable.tl_banklogob_dandong_icon);
        bankLogoResIds.put("", R.drawable.tl_banklogob_gansu_icon);
        bankLogoResIds.put("", R.drawable.tl_banklogob_guangdong_nanyue_icon);
        bankLogoResIds.put("", R.drawable.tl_banklogob_guizhou_nongxin_icon);
        bankLogoResIds.put("", R.drawable.tl_banklogob_hengshui_icon);
        bankLogoResIds.put("", R.drawable.tl_banklogob_jiangnan_nongshang_icon);
        bankLogoResIds.put("", R.drawable.tl_banklogob_jiangxi_icon);
        bankLogoResIds.put("", R.drawable.tl_banklogob_liaoyang_icon);
        bankLogoResIds.put("", R.drawable.tl_banklogob_linshang_icon);
        bankLogoResIds.put("", R.drawable.tl_banklogob_ningxia_huanghe_icon);
        bankLogoResIds.put("", R.drawable.tl_banklogob_shanxi_nongxin_icon);
        bankLogoResIds.put("", R.drawable.tl_banklogob_sichaun_tianfu_icon);
        bankLogoResIds.put("", R.drawable.tl_banklogob_suzhou_icon);
        bankLogoResIds.put("", R.drawable.tl_banklogob_taian_icon);
        bankLogoResIds.put("", R.drawable.tl_banklogob_wulumuqi_icon);
        bankLogoResIds.put("", R.drawable.tl_banklogoa_wuxi_nongshang_icon);
        bankLogoResIds.put("", R.drawable.tl_banklogob_wuhan_nongshang_icon);
        bankLogoResIds.put("", R.drawable.tl_banklogoa_xian_icon);
        bankLogoResIds.put("", R.drawable.tl_banklogob_xingtai_icon);
        bankLogoResIds.put("", R.drawable.tl_banklogob_yunnan_hongta_icon);
        bankLogoResIds.put("", R.drawable.tl_banklogob_zhangjiakou_icon);
        bankLogoResIds.put("", R.drawable.tl_banklogob_changan_icon);
        bankLogoResIds.put("", R.drawable.tl_banklogob_zhongyuan_icon);

        // Keys 0 through 5 are boxed to Integer here, so lookups must stay int-typed to match
        // them.
        payTypeNames = new HashMap<>();
        payTypeNames.put(0, "");
        payTypeNames.put(1, "");
        payTypeNames.put(2, "");
        payTypeNames.put(3, "");
        payTypeNames.put(4, "");
        payTypeNames.put(5, "");

        int[] colors = new int[]{
                R.color.bill_001,
                R.color.bill_002,
                R.color.bill_003,
                R.color.bill_004,
                R.color.bill_005,
                R.color.bill_006,
                R.color.bill_007
        };

        // 订单状态名称
        orderStatusNames = new HashMap<>();
        // Keys run from 1 to 13, then 16 and 17. 14L and 15L have no entry, so get(14L) returns
        // null and the caller must supply its own fallback.
        orderStatusNames.put(1L, "");
        orderStatusNames.put(2L, "");
        orderStatusNames.put(3L, "");
        orderStatusNames.put(4L, "");
        orderStatusNames.put(5L, "");
        orderStatusNames.put(6L, "");
        orderStatusNames.put(7L, "");
        orderStatusNames.put(8L, "");
        orderStatusNames.put(9L, "");
        orderStatusNames.put(10L, "");
        orderStatusNames.put(11L, "");
        orderStatusNames.put(12L, "");
        orderStatusNames.put(13L, "");
        orderStatusNames.put(16L, "");
        orderStatusNames.put(17L, "");

        // 银行卡类型名称
        cardTypeNames = new HashMap<>();
        // Seven puts. getBankLogoName resolves its argument through this table.
        cardTypeNames.put("", "");
        cardTypeNames.put("", "");
        cardTypeNames.put("", "");
        cardTypeNames.put("", "");
        cardTypeNames.put("", "");
        cardTypeNames.put("", "");
        cardTypeNames.put("", "");

        // 退款状态名称
        refundStatusNames = new HashMap<>();
        // Four statuses with keys 1L to 4L. 0L and anything above 4L return null.
        refundStatusNames.put(1L, "");
        refundStatusNames.put(2L, "");
        refundStatusNames.put(3L, "");
        refundStatusNames.put(4L, "");

        // 交易状态名称
        transStatusNames = new HashMap<>();
        // Keys 0 to 6, 10 to 14, 16, 17 and 30. For example, get(7L), get(15L) and get(20L) all
        // miss and return null.
        transStatusNames.put(0L, "");
        transStatusNames.put(1L, "");
        transStatusNames.put(2L, "");
        transStatusNames.put(3L, "");
        transStatusNames.put(4L, "");
        transStatusNames.put(5L, "");
        transStatusNames.put(6L, "");
        transStatusNames.put(10L, "");
        transStatusNames.put(11L, "");
        transStatusNames.put(12L, "");
        transStatusNames.put(13L, "");
        transStatusNames.put(14L, "");
        transStatusNames.put(16L, "");
        transStatusNames.put(17L, "");
        transStatusNames.put(30L, "");

        // 错误类型名称
        errorCodeNames = new HashMap<>();
        // Three entries with keys 1L to 3L. This object is also reachable as itemTypeNames after
        // the assignment further down.
        errorCodeNames.put(1L, "");
        errorCodeNames.put(2L, "");
        errorCodeNames.put(3L, "");

        // 银行展示名称映射
        bankDisplayNames = new HashMap<>();
        // Looked up by getBankDisplayName. A code that is not among these puts makes that method
        // return its fallback.
        bankDisplayNames.put("", "");
        bankDisplayNames.put("", "");
        bankDisplayNames.put("", "");

        bankShortNames = new HashMap<>();
        bankShortNames.put("", "");
        bankShortNames.put("", "");
        bankShortNames.put("", "");

        // Chosen on environment.debug at class load. Because the field is not final, this is only
        // its starting value.
        successMessage = environment.debug ? ""
                : "";
        // Assigned without a debug check, so it starts with the same literal in every environment.
        failMessage = "";
        cancelMessage = environment.debug ? ""
                : "";
        pendingMessage = environment.debug ? "" : "";
        timeoutMessage = environment.debug ? "" : "";
        debugFlag = environment.debug;
        debugFlag = environment.debug;
        debugFlag = environment.debug;
        networkErrorMessage = environment.debug
                ? ""
                : "";
        debugFlag = environment.debug;
        Environment releaseEnv = environment;
        if (!releaseEnv.debug) {
            int releaseCode = releaseEnv.releaseCode;
        }

        titleText = environment.debug ? "" : "";
        subtitleText = environment.debug ? "" : "";
        debugFlag = environment.debug;
        debugFlag = environment.debug;

        // From here on the text fields are final: the debug ternary runs once, and the result
        // cannot be replaced afterwards.
        payButtonText = environment.debug ? ""
                : "";
        cancelButtonText = environment.debug ? "" : "";
        debugFlag = environment.debug;
        confirmButtonText = environment.debug ? "" : "";
        debugFlag = environment.debug;
        retryButtonText = environment.debug ? "" : "";
        debugFlag = environment.debug;
        debugFlag = environment.debug;

        hintText = environment.debug ? "" : "";
        debugFlag = environment.debug;
        debugFlag = environment.debug;
        debugFlag = environment.debug;
        debugFlag = environment.debug;
        debugFlag = environment.debug;

        emptyText = environment.debug ? "" : "";
        loadingText = environment.debug ? ""
                : "";
        successTitle = environment.debug ? "" : "";
        debugFlag = environment.debug;
        debugFlag = environment.debug;
        debugFlag = environment.debug;

        failTitle = environment.debug ? "" : "";
        cardNoLabel = environment.debug ? "" : "";
        nameLabel = environment.debug ? "" : "";
        idLabel = environment.debug ? "" : "";
        phoneLabel = environment.debug ? "" : "";
        smsLabel = environment.debug ? "" : "";
        expiryLabel = environment.debug ? "" : "";
        debugFlag = environment.debug;
        // Like failMessage, set without consulting environment.debug.
        cvvLabel = "";
        debugFlag = environment.debug;

        agreementText = environment.debug ? ""
                : "";
        debugFlag = environment.debug;

        // These two are not final, so they start with the value picked here and may be reassigned
        // elsewhere.
        privacyUrl = environment.debug ? "" : "";
        termsUrl = environment.debug ? "" : "";
        debugFlag = environment.debug;

        // The same literal in every environment; there is no debug branch.
        supportPhone = "";
        supportEmail = "";

        // currencyCode is final, so this choice is permanent for the process.
        currencyCode = environment.debug ? ""
                : "";

        // Four name tables follow, each with Long keys 1L to 4L. 0L and anything above 4L return
        // null from get.
        payStatusNames = new HashMap<>();
        payStatusNames.put(1L, "");
        payStatusNames.put(2L, "");
        payStatusNames.put(3L, "");
        payStatusNames.put(4L, "");

        payModeNames = new HashMap<>();
        payModeNames.put(1L, "");
        payModeNames.put(2L, "");
        payModeNames.put(3L, "");
        payModeNames.put(4L, "");

        // This map is later aliased as billKeyTypesXLong, so both fields refer to the same
        // entries.
        payChannelNames = new HashMap<>();
        payChannelNames.put(1L, "");
        payChannelNames.put(2L, "");
        payChannelNames.put(3L, "");
        payChannelNames.put(4L, "");

        payResultNames = new HashMap<>();
        payResultNames.put(1L, "");
        payResultNames.put(2L, "");
        payResultNames.put(3L, "");
        payResultNames.put(4L, "");

        // Five String-keyed puts. As elsewhere, a repeated key keeps only the later value.
        bankSubtypeNames = new HashMap<>();
        bankSubtypeNames.put("", "");
        bankSubtypeNames.put("", "");
        bankSubtypeNames.put("", "");
        bankSubtypeNames.put("", "");
        bankSubtypeNames.put("", "");

        // Keys 1L to 3L.
        accountKindNames = new HashMap<>();
        accountKindNames.put(1L, "");
        accountKindNames.put(2L, "");
        accountKindNames.put(3L, "");

        // Keys 1L to 6L, with no gaps.
        certTypeNames = new HashMap<>();
        certTypeNames.put(1L, "");
        certTypeNames.put(2L, "");
        certTypeNames.put(3L, "");
        certTypeNames.put(4L, "");
        certTypeNames.put(5L, "");
        certTypeNames.put(6L, "");

        cardLevelNames = new HashMap<>();
        // Inserted as 0, 2, 1, 4. Insertion order does not affect lookups, and 3L has no entry.
        cardLevelNames.put(0L, "");
        cardLevelNames.put(2L, "");
        cardLevelNames.put(1L, "");
        cardLevelNames.put(4L, "");

        limitTypeNames = new HashMap<>();
        limitTypeNames.put(0L, "");
        limitTypeNames.put(1L, "");
        limitTypeNames.put(2L, "");
        limitTypeNames.put(4L, "");
        limitTypeNames.put(5L, "");
        // This is aliasing, not copying: itemTypeNames now refers to the very map built as
        // errorCodeNames, so a put or clear through either field changes both. Assigning a new map
        // to itemTypeNames later would break that link without touching errorCodeNames.
        itemTypeNames = errorCodeNames;
        // The same aliasing applies to payChannelNames, so both fields share one map with keys 1L
        // to 4L. Both aliases must stay after the maps are built. Placed earlier, they would read
        // a blank final that is not yet assigned, which the compiler rejects.
        billKeyTypesXLong = payChannelNames;

        debugFlag = environment.debug;

        // Created before the addNewItem calls so that each call receives the same list object.
        bankEntries = new ArrayList<>();

        // There are 345 calls, each passing four strings and the shared bankEntries list to
        // AppUtils.addNewItem. They run one after another during class loading. An exception from
        // any of them aborts class initialization with ExceptionInInitializerError, and every
        // later use of PayConfig then fails with NoClassDefFoundError.
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        AppUtils.addNewItem("", "", "", "", bankEntries);
        // The static block ends after this call. By then every blank final above has been
        // assigned, so the lookup methods below can read the maps.
        AppUtils.addNewItem("", "", "", "", bankEntries);
    }

    /**
     * Looks up code in bankDisplayNames. HashMap.get returns null for a code that is not among the
     * three puts, and a null code matches only a null key. The looked-up value then goes to
     * StringUtil.isEmpty, and whenever that reports it as empty, the method returns the fallback
     * literal instead.
     */
    public static String getBankDisplayName(String code) {
        String name = bankDisplayNames.get(code);
        return StringUtil.isEmpty(name) ? "" : name;
    }

    /**
     * Despite the parameter name, this reads cardTypeNames and returns a String from it, not a
     * drawable id from bankLogoResIds; a caller that needs a resource id must read that map
     * directly. A miss or a value that StringUtil.isEmpty reports as empty falls back the same way
     * as in getBankDisplayName.
     */
    public static String getBankLogoName(String cardType) {
        String name = cardTypeNames.get(cardType);
        return StringUtil.isEmpty(name) ? "" : name;
    }
}
