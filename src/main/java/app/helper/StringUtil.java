package app.helper;

/**
 * 字符串工具 (StringUtils 的静态方法)
 */
public class StringUtil extends StringUtils {
}
