/*
 * Converts Chinese text to pinyin with pinyin4j, one character at a time, joining the readings
 * without separators, so 中国 becomes zhongguo.
 */
package app.helper;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音 (pinyin4j)：每个汉字取第一个读音 (小写、无声调)，其它字符原样保留；null 返回空串。
 */
public class PinyinUtil {

    public static String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, so 绿 gives lv.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder builder = new StringBuilder();
        // Leading and trailing whitespace of the input is dropped.
        for (char c : text.trim().toCharArray()) {
            String[] spells = null;
            try {
                // A character with no pinyin4j reading returns null, and a rejected format
                // combination is handled the same way, so the character itself is kept.
                spells = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                spells = null;
            }
            if (spells != null && spells.length > 0) {
                // A character with several readings always takes the first one pinyin4j lists,
                // which may not be the one meant in context.
                builder.append(spells[0]);
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }
}
