package app.face.idcard;

import app.pay.listener.ValueCallback;

/**
 * 身份证验证 方法
 */
public interface IdVerificationView extends ValueCallback<IdVerificationPresenter> {

}
