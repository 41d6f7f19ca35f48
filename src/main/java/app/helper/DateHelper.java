package app.helper;

/**
 * 日期工具 (DateUtils 的静态方法)
 */
public class DateHelper extends DateUtils {
}
