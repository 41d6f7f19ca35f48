package app.action;

/**
 * 钱包网关请求入口 (RequestFactory 的静态方法)
 */
public class NetworkRequests extends RequestFactory {
}
