package app.face.idcard;

/**
 * 身份证验证  提供接口方法
 */
public interface IdVerificationPresenter {
}
