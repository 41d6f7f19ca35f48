/*
 * Callbacks an upload reports: start, progress, completion, and failure with code and message.
 */
package app.gateway;

public interface UploadListener {

    void onStart( long st, long end);

    void onFinish();

    /** 上传失败的回调
     * */
    void onFailure(String code, String message);

    /** 进度更新回调
     * */
    void onProgress( long st, long end);
}
