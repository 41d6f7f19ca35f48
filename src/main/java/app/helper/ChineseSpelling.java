/*
 * Builds, once at class load, a table from GB2312 level-one character codes to toneless lowercase
 * pinyin. spellValues holds the code where each syllable starts and spells holds that syllable,
 * both in ascending order. The static block walks the codes in order and asks pinyin4j for each
 * character's readings. It adds an entry whenever the smallest reading not before the current one
 * changes.
 */
package app.helper;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 汉字转拼音（按 GB2312 编码查表）：一级汉字在 GB2312 中按拼音排序，spellValues[k] 是读音 spells[k]
 * 的第一个汉字的编码（高字节*256+低字节-65536，均为负数），编码落在 spellValues[k] 与 spellValues[k+1]
 * 之间的汉字读作 spells[k]。表在类加载时由 pinyin4j 的读音按 GB2312 顺序生成。
 */
public class ChineseSpelling {

    public static final ChineseSpelling INSTANCE = new ChineseSpelling();

    public static final int[] spellValues;
    public static final String[] spells;

    /** 调用方逐字拼出的拼音 */
    public StringBuilder buffer;

    static {
        List<Integer> values = new ArrayList<>();
        List<String> names = new ArrayList<>();
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        // 一级汉字：0xB0A1 - 0xD7F9，高字节 0xD7 只到 0xF9
        List<Integer> codes = new ArrayList<>();
        List<String[]> readings = new ArrayList<>();
        for (int high = 0xB0; high <= 0xD7; high++) {
            // Low bytes run from A1 to FE, but the last row D7 stops at F9. That gives 39 full
            // rows of 94 codes plus 89, which is 3755 codes.
            for (int low = 0xA1; low <= (high == 0xD7 ? 0xF9 : 0xFE); low++) {
                // For example, high 0xB0 and low 0xA1 give 45217 − 65536 = −20319, so the codes
                // are negative and ascending.
                codes.add(high * 256 + low - 65536);
                readings.add(readingsOf(high, low, format));
            }
        }
        String current = "";
        for (int i = 0; i < codes.size(); i++) {
            // Taking the smallest reading not before current keeps spells ascending. A character
            // with no readings, or one that reads the same as current, adds nothing.
            String reading = firstNotBefore(readings.get(i), current);
            if (reading == null || reading.equals(current)) {
                continue;
            }
            // 多音字可能给出排在后面的读音：下一个字的读音比它小时，当作个别字跳过
            String next = i + 1 < codes.size() ? firstNotBefore(readings.get(i + 1), current) : null;
            // A reading is accepted only if the next character's candidate is not smaller, so one
            // out-of-order character cannot push current past later syllables.
            if (next != null && next.compareTo(reading) < 0) {
                continue;
            }
            current = reading;
            values.add(codes.get(i));
            names.add(reading);
        }
        spellValues = new int[values.size()];
        spells = new String[names.size()];
        for (int k = 0; k < spellValues.length; k++) {
            spellValues[k] = values.get(k);
            spells[k] = names.get(k);
        }
    }

    private static String[] readingsOf(int high, int low, HanyuPinyinOutputFormat format) {
        try {
            // Decodes the two bytes as one GB2312 character. Any failure yields null, which
            // firstNotBefore treats as no readings.
            String ch = new String(new byte[]{(byte) high, (byte) low}, "gb2312");
            return PinyinHelper.toHanyuPinyinStringArray(ch.charAt(0), format);
        } catch (UnsupportedEncodingException | BadHanyuPinyinOutputFormatCombination e) {
            return null;
        }
    }

    /** 不早于 current 的最小读音；没有则为 null */
    private static String firstNotBefore(String[] readings, String current) {
        String best = null;
        if (readings != null) {
            for (String reading : readings) {
                if (reading.compareTo(current) >= 0 && (best == null || reading.compareTo(best) < 0)) {
                    best = reading;
                }
            }
        }
        return best;
    }
}
