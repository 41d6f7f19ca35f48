/*
 * Static helpers for merchant screens: seven request methods that hand params and handler to
 * ServiceRequester.instance, and text formatters for amounts, rates and percentages. Two requests
 * use sendSoaRequest against ExternalAppService and five use sendWebRequest. The formatters share
 * no state; most return a fixed default for null or empty text, and several are aliases of
 * formatAmountFromCents.
 */
package app.finance.fragment;

import android.content.Context;

import app.action.ApiResponseHandler;
import app.action.ServiceRequester;
import app.helper.StringUtils;
import app.util.AppUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Map;

public class MerchantUtils {


    /**
     * 根据市查询区码
     */
    public static final void queryPublicCity(Context context, Map<String, Object> params,
                                             ApiResponseHandler handler) {
        // The null check lets callers send without a handler; when one is given, its
        // pendingMessage is reset before the request goes out, as in every request method here.
        if (handler != null) {
            handler.pendingMessage = "";
        }
        ServiceRequester.instance
                .sendSoaRequest(context, "ExternalAppService", "queryPublicCity",
                        null, params, handler);
    }


    /**
     * 查询商户信息
     */
    public static final void queryMerchantInformation(Context context, Map<String, Object> params,
                                                      ApiResponseHandler handler) {
        if (handler != null) {
            handler.pendingMessage = "";
        }
        ServiceRequester.instance
                .sendSoaRequest(context, "ExternalAppService", "merchantInformation",
                        null, params, handler);
    }

    /**
     * 查询行业分类
     */
    public static final void queryAvailableItemTypes(Context context,
                                                     Map<String, Object> params, ApiResponseHandler handler) {
        if (handler != null) {
            handler.pendingMessage = "";
        }
        // Unlike the two SOA queries above, this and the next four go through sendWebRequest, with
        // the method name as the third argument.
        ServiceRequester.instance
                .sendWebRequest(context, "", "getAvailableItemTypes",
                        null, params, handler);
    }

    /**
     * 查询省市区
     */
    public static final void queryAreasByFirstLetter(Context context, Map<String, Object> params,
                                                     ApiResponseHandler handler) {
        if (handler != null) {
            handler.pendingMessage = "";
        }
        ServiceRequester.instance
                .sendWebRequest(context, "", "getAreasByFirstLetter",
                        null, params, handler);
    }

    /**
     * 获取商圈信息
     */
    public static final void queryCompanysList(Context context, Map<String, Object> params,
                                               ApiResponseHandler handler) {
        if (handler != null) {
            handler.pendingMessage = "";
        }
        ServiceRequester.instance
                .sendWebRequest(context, "", "getCompanysList",
                        null, params, handler);
    }

    /**
     * 根据id获取标签
     */
    public static final void queryTagsById(Context context, Map<String, Object> params,
                                           ApiResponseHandler handler) {
        if (handler != null) {
            handler.pendingMessage = "";
        }
        ServiceRequester.instance
                .sendWebRequest(context, "", "getTagsById",
                        null, params, handler);
    }

    /**
     * 删除标签
     */
    public static final void deleteTagItem(Context context, Map<String, Object> params,
                                           ApiResponseHandler handler) {
        if (handler != null) {
            handler.pendingMessage = "";
        }
        ServiceRequester.instance
                .sendWebRequest(context, "", "deleteTagItem",
                        null, params, handler);
    }

    /***
     * 格式化比例信息
     */
    public static String formatPercent(double percent) {
        // The % suffix makes DecimalFormat multiply by 100, e.g. 0.1234 gives 12.34%; the pattern
        // asks for no integer digit, so 0.005 gives .50%.
        DecimalFormat decimalFormat = new DecimalFormat("##.00%");
        return decimalFormat.format(percent);
    }

    /**
     * 将分转换为元（ 如果是null或空字符串，则是0.00 ）
     *
     * @param money 分
     * @return 元
     */
    public static String formatAmountFromCents(String money) {
        String result = "0.00";
        // Null or empty input keeps the 0.00 default; text that already holds a decimal point is
        // returned untouched, e.g. 12.50 stays 12.50.
        if (money != null && !"".equals(money)) {
            if (money.contains(".")) {
                return money;
            }
            String flag = "";
            // Every sign character is removed so size below counts only digits, e.g. -12345 gives
            // size 5.
            if (money.contains("-")) {
                money = money.replace("-", "");
                flag = "";
            } else if (money.contains("+")) {
                money = money.replace("+", "");
                flag = "";
            }
            // One or two digits go whole to AppUtils.concatThree after the flag; three or more are
            // split two places from the end.
            int size = money.length();
            if (size <= 0) {
                return result;
            } else if (size == 1) {
                result = AppUtils.concatThree(flag, "", money);
            } else if (size == 2) {
                result = AppUtils.concatThree(flag, "", money);
            } else {
                StringBuilder stringBuilder = AppUtils.newBuilderOf(flag);
                // indexEnd is where the last two digits start, e.g. 12345 has size 5 and indexEnd
                // 3; the part before it and the part from it go to the AppUtils helpers in that
                // order.
                int indexEnd = size - 2;
                AppUtils.appendSubstringRange(money, 0, indexEnd, stringBuilder, "");
                result = AppUtils.appendSubstring(money, indexEnd, stringBuilder);
            }
        }

        return result;
    }

    /**
     * 拼装年化费率
     */
    public static String formatRate(String src, boolean nofillZero) {
        String result = "0";
        if (src != null && !"".equals(src)) {
            // Read as a number and divided by 100, e.g. 250 becomes 2.5; text Float.parseFloat
            // cannot read throws NumberFormatException to the caller.
            float value = Float.parseFloat(src) / 100;
            // The format follows the default locale; with at least one integer digit and at most
            // two fraction digits, 50 prints as 0.5 rather than .5.
            NumberFormat format = NumberFormat.getNumberInstance();
            format.setMinimumIntegerDigits(1);
            format.setMaximumFractionDigits(2);
            String temp = format.format(value);
            // These branches trim zero endings from the formatted text; nofillZero is only
            // consulted when neither of the first two endings matched.
            if (temp.endsWith(".00")) {
                temp = temp.substring(0, temp.length() - 3);
            } else if (temp.endsWith("0") && temp.contains(".")) {
                temp = temp.substring(0, temp.length() - 2);
            } else if (nofillZero) {
                // Repeats while the text ends in 0 and has no point, shortening it each pass
                // through AppUtils.substringFromEnd.
                while (temp.endsWith("0") && !temp.contains("."))
                    temp = AppUtils.substringFromEnd(temp, 1, 0);
            }
            result = temp;
        }

        return result;
    }

    /**
     * 将分转换为元
     *
     * @param money 分
     * @return 元
     */
    public static String formatAmountFromFen(String money) {
        // Same steps as formatAmountFromCents: null or empty gives 0.00, text with a point comes
        // back as is, signs are stripped and the digits split two from the end.
        String result = "0.00";
        if (money != null && !"".equals(money)) {
            if (money.contains(".")) {
                return money;
            }
            String flag = "";
            if (money.contains("-")) {
                money = money.replace("-", "");
                flag = "";
            } else if (money.contains("+")) {
                money = money.replace("+", "");
            }
            int size = money.length();
            if (size <= 0) {
                return result;
            } else if (size == 1) {
                result = AppUtils.concatThree(flag, "", money);
            } else if (size == 2) {
                result = AppUtils.concatThree(flag, "", money);
            } else {
                StringBuilder stringBuilder = AppUtils.newBuilderOf(flag);
                int indexEnd = size - 2;
                AppUtils.appendSubstringRange(money, 0, indexEnd, stringBuilder, "");
                result = AppUtils.appendSubstring(money, indexEnd, stringBuilder);
            }
        }

        return result;
    }

    /**
     * 拼装年化费率,保留四位小数
     */
    public static String formatRatio(String src) {
        String result = "0.00";
        if (src != null && !"".equals(src)) {
            // Same scaling as formatRate but up to four fraction digits and no zero trimming, e.g.
            // 5 gives 0.05; null or empty gives 0.00.
            float value = Float.parseFloat(src) / 100;
            NumberFormat format = NumberFormat.getNumberInstance();
            format.setMinimumIntegerDigits(1);
            format.setMaximumFractionDigits(4);
            result = format.format(value);
        }

        return result;
    }


    /**
     * 去掉金额中的小数点（保留两位小数位）和千分位逗号
     */
    public static String toYuanDigits(String money) {
        if (StringUtils.isBlank(money)) {
            return "0";
        }

        String temp = AppUtils.concat(money, "");
        if (temp.contains(".")) {
            // Padding with 00 keeps two fraction digits available and stops split from dropping an
            // empty fraction: 12.5 becomes 12.500, then 12 and 50, so 1250; 12. gives 1200.
            String[] arr = (temp + "00").split("\\.");
            temp = arr[0] + arr[1].substring(0, 2);
        }

        // Commas are removed only after the point is handled, e.g. 1,200.5 becomes 1,20050 and
        // then 120050.
        if (temp.contains(",")) {
            temp = temp.replace(",", "");
        }

        return temp;
    }


    /**
     * 百分比数字格式化,保留两位小数,23.12456  →  23.12
     */
    public static String formatFixedTwoDecimals(String numberStr) {
        if (StringUtils.isBlank(numberStr)) {
            return "0";
        }

        if (numberStr.contains(".")) {
            // The leading 0 gives a parsable integer part even for .5, and the trailing 00
            // supplies two fraction digits, which are cut, not rounded: 23.12456 becomes
            // 023.1245600 and then 23.12; .5 gives 0.50.
            String temp = "0" + numberStr + "00";
            String[] arr = temp.split("\\.");
            return (Integer.parseInt(arr[0]) + "." + arr[1].substring(0, 2));
        }

        // Text without a point gets no fraction added.
        String result = AppUtils.concat(numberStr, "");
        return result;
    }

    /**
     * 将分转换为元（ 如果是null或空字符串，则是0.00 ）
     */
    public static String formatAmountShort(String money) {
        String result = "0.00";
        if (money != null && !"".equals(money)) {
            if (money.contains(".")) {
                return money;
            }
            String flag = "";
            if (money.contains("-")) {
                money = money.replace("-", "");
                flag = "";
            } else if (money.contains("+")) {
                money = money.replace("+", "");
                flag = "";
            }
            int size = money.length();
            if (size <= 0) {
                return result;
            } else if (size == 1) {
                result = AppUtils.concatThree(flag, "", money);
            } else if (size == 2) {
                result = AppUtils.concatThree(flag, "", money);
            } else {
                // Seven or more digits drop their last six, e.g. 1234567 gives 1; three to six
                // digits drop their last two, e.g. 12345 gives 123.
                if (size >= 7) {
                    result = AppUtils.newBuilderOf(flag).append(money.substring(0, size - 6)).append("").toString();
                } else {
                    result = AppUtils.newBuilderOf(flag).append(money.substring(0, size - 2)).toString();
                }
            }
        }

        return result;
    }

    /**
     * 将分换算成元
     */
    public static String formatCentsToYuan(String scr) {
        String result = "0.00";
        if (scr != null && !"".equals(scr)) {
            if (scr.contains(".")) {
                return scr;
            }
            long value = 0l;
            try {
                // A value of -1 returns an empty string, and text that is not a whole number comes
                // back exactly as given.
                value = Long.parseLong(scr);
                if (-1 == value) {
                    return "";
                }
            } catch (NumberFormatException e) {
                return scr;
            }
            StringBuilder stringBuilder = AppUtils.newBuilderOf("");
            // Long division truncates: values of 1000000 and up are divided by 1000000, e.g.
            // 2500000 gives 2, and smaller ones by 100, e.g. 12345 gives 123 and 99 gives 0.
            if (value >= 1000000) {
                result = stringBuilder.append(value / 1000000).append("").toString();
            } else {
                result = stringBuilder.append(value / 100).append("").toString();
            }
        }

        return result;
    }


    /**
     * Cents to a yuan text, as formatAmountFromCents.
     */
    public static String formatAmount(String cents) {
        return formatAmountFromCents(cents);
    }

    /**
     * Cents to a yuan text; with trimZeros a whole amount loses its ".00".
     */
    public static String formatAmount(String cents, boolean trimZeros) {
        String yuan = formatAmountFromCents(cents);
        // Only a result ending in exactly .00 is trimmed, e.g. 1200.00 becomes 1200 while 12.50
        // stays.
        if (trimZeros && yuan.endsWith(".00")) {
            return yuan.substring(0, yuan.length() - 3);
        }
        return yuan;
    }

    /**
     * This and formatCents2YuanAmount below are plain aliases of formatAmountFromCents.
     */
    public static String fenToYuan(String cents) {
        return formatAmountFromCents(cents);
    }

    public static String formatCents2YuanAmount(String cents) {
        return formatAmountFromCents(cents);
    }

    /**
     * A yuan text ("12.5", "1,200.00") to cents ("1250", "120000").
     */
    public static String toCent(String yuan) {
        if (StringUtils.isBlank(yuan)) {
            return "0";
        }
        // Commas go and spaces are trimmed before parsing; moving the point two places and
        // rounding HALF_UP turns 12.345 into 1234.5 and then 1235, and toPlainString avoids
        // exponent form. Unparsable text throws NumberFormatException.
        return new java.math.BigDecimal(yuan.replace(",", "").trim()).movePointRight(2)
                .setScale(0, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Alias of toCent.
     */
    public static String yuanToFen(String yuan) {
        return toCent(yuan);
    }

    /**
     * A rate kept as a number (handling-fee ratio) as plain text, e.g. 0.6 → "0.6".
     */
    public static String formatAmountFromCents(double value) {
        // Chosen for a double argument; BigDecimal.valueOf goes through Double.toString, so 0.6
        // stays 0.6 and 2.0 becomes 2, while toPlainString turns the stripped 1E+2 from 100.0 back
        // into 100.
        return java.math.BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }
}
