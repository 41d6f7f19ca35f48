package app.helper;

/**
 * 空值判断 (EmptyChecker 的静态方法)
 */
public class TextChecker extends EmptyChecker {
}
