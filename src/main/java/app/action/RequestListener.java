package app.action;

/**
 * 网关请求的回调 (与 ResponseListener 同一组方法)
 */
public interface RequestListener extends ResponseListener {
}
