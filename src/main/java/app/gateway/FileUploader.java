/*
 * Queues file uploads on one background HandlerThread. upload checks both paths, fills an
 * UploadThread task with the file, session id, token, server file name, platform, listener and the
 * shared UploadLogStore, then posts it to that thread's Looper. Tasks therefore run one after
 * another off the caller's thread. getInstance hands out one shared instance, and saveBitmapToFile
 * separately writes a Bitmap as a JPEG.
 */
package app.gateway;

import app.util.AppUtils;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

public class FileUploader {
    public HandlerThread uploadThread;
    public String cachePath =null;
    public static FileUploader instance;
    public UploadLogStore cache;

    public FileUploader(Context context) {
        // The thread is started here so that getLooper in upload has a running looper to return.
        uploadThread=new HandlerThread("showWhileUpload");
        uploadThread.start();
        if(cache==null){
            cache=new UploadLogStore(context);
        }
        cachePath=context.getCacheDir().getAbsolutePath();
    }

    /**
     * The instance is created on the first call only; later calls ignore their Context and return
     * the same object.
     */
    public static FileUploader getInstance(Context context) {
        if (instance == null) {
            instance = new FileUploader(context);
        }
        return instance;
    }

    public void upload(String localPath, String serverPath, String token, String merchantcode,UploadListener listener) {
        // Delegates with the fixed platform code "00004".
        upload(localPath, serverPath, token, merchantcode, "00004", listener);
    }

    public void upload(String localPath, String serverPath, String token, String merchantcode,String platform,UploadListener listener) {
        // A null or empty path is reported through the listener when there is one, otherwise it is
        // logged, and nothing is queued.
        if (localPath == null || "".equals(localPath)) {
        	if (listener != null) {
        		listener.onFailure("", "本地路径不能为空");
        	}else {
        		AppUtils.logError("FileManager", "上送路径不能为空");
			}
            return;
        }
        if (serverPath == null || "".equals(serverPath)) {
        	if (listener != null) {
        		listener.onFailure("", "服务器路径不能为空");
			}else {
				AppUtils.logError("FileManager", "上送文件名不能为空");
			}
            return;
        }
        File file = new File(localPath);

        UploadThread task=new UploadThread(localPath);
        task.logStore = cache;
        task.file = file;
        HashMap<String,Object> attr=new HashMap<String, Object>();
        attr.put("sessionid",merchantcode);
        attr.put("token",token);
        attr.put("filename",serverPath);
        attr.put("platform",platform);
        // All four keys are put just above, so each field takes the value of its argument.
        task.sessionId = attr.containsKey("sessionid") ? (String) attr.get("sessionid") : "";
        task.token = attr.containsKey("token") ? (String) attr.get("token") : "";
        task.fileName = attr.containsKey("filename") ? (String) attr.get("filename") : task.fileName;
        task.platform = attr.containsKey("platform") ? (String) attr.get("platform") : task.platform;
        task.listener = listener;
        // The posted task runs on the upload thread, in posting order with earlier tasks.
        Looper looper1 = uploadThread.getLooper();
        Handler handler1 = new Handler(looper1);
        handler1.post(task);

    }
    public static String saveBitmapToFile(Bitmap bitmap) throws IOException {

        // The file is named by the current time in milliseconds and placed directly under external
        // storage.
        String filePath = Environment.getExternalStorageDirectory() + File.separator + new Date().getTime();
        AppUtils.logError("FileManager", "tofile" + filePath);
        File file = new File(filePath);

        try {
            FileOutputStream fos = new FileOutputStream(file);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos)) {
                fos.flush();
                fos.close();
            }
            // The path is returned whenever no IOException is thrown, even if compress reports
            // failure; an IOException yields null.
            return filePath;
        } catch (IOException e) {
            return null;
        }
    }
}
