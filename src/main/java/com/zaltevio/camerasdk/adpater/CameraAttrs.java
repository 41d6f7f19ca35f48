/*
 * Holds per-device camera quirk flags and rotation overrides as one shared object, filled from a
 * device configuration document. init opens the preferences file. Until a matching device element
 * has been parsed, it also decodes the bundled or downloaded config with decodeXML. It then has
 * parseXML copy the matching element's attributes into preferences, and finally copies those
 * preferences into the public fields with loadValueFromPref. checkVersion repeats the same decode,
 * parse and load chain on a worker thread after downloading and unzipping a newer archive, then
 * notifies the caller's Handler. init must run first, because checkVersion and every helper use
 * mContext, mXmlDir and mCameraMatchPref, which only init assigns.
 */
package com.zaltevio.camerasdk.adpater;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import com.calvonix.util.LogUtils;
import com.zaltevio.camerasdk.utils.CameraConfig;

/**
 * Each quirk is kept in three places: a static key string, which is both the XML attribute name
 * and the preference key; a public field read by camera code; and one line in loadValueFromPref
 * and logValues that ties them together.
 */
public class CameraAttrs {

    public static final String TAG = "CameraAttrs";
    /**
     * Created eagerly when the class loads; getInstance returns this object, and both init and
     * checkVersion act on its fields.
     */
    public static final CameraAttrs INSTANCE = new CameraAttrs();

    /**
     * Encrypted config name, looked up first in mXmlDir, where a downloaded archive is unzipped,
     * and then in assets; decodeXML runs it through FileEncryptUtils.decryptFile.
     */
    public static final String XML_FILE_NAME = "encrypt_phone_attrs_config.dat";
    /**
     * Plain-text asset that decodeXML reads instead of the encrypted file only when
     * CameraConfig.PARSE_XML_DEBUG_MODE is set.
     */
    public static final String XML_FILE_NAME_DEBUG = "phone_attrs_config.xml";
    /**
     * Preference key for the config version string; checkVersion reads it with default "0" and
     * writes it only after a download has been unzipped and decoded.
     */
    public static final String KEY_VERSION = "xml_version";
    /**
     * Read by init with default true; parseXML writes false only after it meets an element whose
     * name equals the device type name exactly.
     */
    public static final String KEY_NEED_PARSE_XML = "is_need_parse_xml";
    /**
     * The archive is saved under mXmlDir with this name and unzipped into the same directory, so a
     * later decodeXML finds XML_FILE_NAME there before falling back to assets.
     */
    public static final String ZIP_FILE_NAME = "phone_attrs_config.zip";
    public static final int DEGREE_0 = 0;
    public static final int DEGREE_90 = 90;
    public static final int DEGREE_180 = 180;
    public static final int DEGREE_270 = 270;
    /**
     * Default for every rotation field, meaning no value came from the config; loadValueFromPref
     * uses the literal -1 as the same default.
     */
    public static final int DEGREE_INVALIDATE = -1;

    public static final String KEY_CAMERASDK_FAILED_TIMES = "pref_camerasdk_open_failed_times";
    public static final int CAMERASDK_FAILED_THRESHOLD = 4;
    /**
     * Written true by loadValueFromPref whenever disableCameraSDK loads as true; no code here ever
     * sets it back to false.
     */
    public static final String KEY_CAMERASDK_DISABLE = "pref_camerasdk_disable";

    /**
     * Opened in init under CameraConfig.getCameraAdapterPrefName; holds the parsed attributes
     * keyed by attribute name, plus KEY_VERSION, KEY_NEED_PARSE_XML and KEY_CAMERASDK_DISABLE.
     */
    public SharedPreferences mCameraMatchPref;
    /**
     * Files directory with a trailing slash, so file names can be appended directly, for example
     * mXmlDir + ZIP_FILE_NAME.
     */
    public String mXmlDir;
    /**
     * Endpoint queried by checkVersion; the constructor picks one of two values based on
     * CameraConfig.TEST_URL.
     */
    public String mRequestUrl;
    public Context mContext;

    public static final int MSG_CHECK_ADAPT_VERSION_START = 5001;
    /**
     * Only FINISH is sent here, and only after a new config was downloaded, decoded, parsed and
     * loaded; a failed or skipped check sends no message.
     */
    public static final int MSG_CHECK_ADAPT_VERSION_FINISH = 5002;

    //禁用usingSDK
    public static String disableCameraSDKKey =           "disableCameraSDK";
    /**
     * Boolean wrapper fields start at false and are reassigned from preferences on each load, so
     * before init they still read false.
     */
    public Boolean disableCameraSDK =                   false;
    //读取摄像头数量异常
    public static String readCamNumExceptionKey = "readCamNumException";
    public Boolean readCamNumException =              false;
    //禁用后摄像头
    public Boolean disableBackCamera =                   false;
    //禁用前摄像头
    public static String disableFrontCameraKey =         "disableFrontCamera";
    public Boolean disableFrontCamera =                 false;

    /**
     * 精准预览比例
     */
    public static String usedPreciseScreenRatioKey =      "usedPreciseScreenRatio";
    public Boolean usedPreciseScreenRatio =              false;

    /**
     * 拍完照后预览模糊
     * true：拍完照后预览模糊问题需要做特殊处理
     * false：拍完照后预览模糊问题不需要做特殊处理，默认值
     */
    public static String beBlurredPreviewAfterTakePicKey= "beBlurredPreviewAfterTakePic";
    public Boolean beBlurredPreviewAfterTakePic =        false;

    /**
     * 拍完照后目标图片模糊
     * true：拍完照后目标图片模糊问题需要做特殊处理
     * false：拍完照后目标图片模糊问题不需要做特殊处理，默认值
     */
    public static String beBlurredPicAfterTakePicKey =      "beBlurredPicAfterTakePic";
    public Boolean beBlurredPicAfterTakePic =              false;

    //禁用后置闪光灯模式
    public static String disableBackFlashModeKey =  "disableBackFlashMode";
    public Boolean disableBackFlashMode =          false;

    //前置摄像头闪光灯模式异常
    public static String frontFlashModeExceptionKey =  "frontFlashModeException";
    public Boolean frontFlashModeException = false;

    //后置摄像头闪光灯模式异常
    public static String backFlashModeExceptionKey =  "backFlashModeException";
    public Boolean  backFlashModeException = false;

    //后置摄像头不支持FLASH_MODE_ON
    public static String backFlashNoOnKey =         "backFlashNoOn";
    public Boolean backFlashNoOn =                 false;
    //后置摄像头不支持FLASH_MODE_AUTO
    public static String backFlashNoAutoKey =       "backFlashNoAuto";
    public Boolean backFlashNoAuto =               false;
    //前置摄像头不支持FLASH_MODE_AUTO
    public static String frontFlashNoAutoKey =      "frontFlashNoAuto";
    public Boolean frontFlashNoAuto =              false;

    /**
     * 禁用对焦模式。false = 启用对焦模式
     */
    public static String disableFocusModeKey = "disableFocusMode";
    public Boolean disableFocusMode = false;

    /**
     * 禁用FOCUS_MODE_CONTINUOUS_PICTURE false=启用FOCUS_MODE_CONTINUOUS_PICTURE
     */
    public static String disableFocusModeContinuousPictureKey = "disableFocusModeContinuousPicture";
    public Boolean disableFocusModeContinuousPicture = false;
    public static String disableAutoFocusDoubleKey = "disableAutoFocusDouble";
    public Boolean disableAutoFocusDouble = false;


    //前置摄像头旋转度数：
    public static String frontCamRotate0Key =     "frontCamRotate0";
    /**
     * Rotation attributes are typed by parseXML from their names: each of 0, 90, 180 and 270 ends
     * in "0", so a numeric value such as frontCamRotate90="270" is stored with putInt and read
     * back here.
     */
    public int frontCamRotate0 =                 DEGREE_INVALIDATE;
    public static String frontCamRotate90Key =    "frontCamRotate90";
    public int frontCamRotate90 =                DEGREE_INVALIDATE;
    public static String frontCamRotate180Key =   "frontCamRotate180";
    public int frontCamRotate180 =               DEGREE_INVALIDATE;
    public static String frontCamRotate270Key =   "frontCamRotate270";
    public int frontCamRotate270 =               DEGREE_INVALIDATE;
    //后置摄像头旋转度数：
    public static String backCamRotate0Key =      "backCamRotate0";
    public int backCamRotate0 =                  DEGREE_INVALIDATE;
    public static String backCamRotate90Key =     "backCamRotate90";
    public int backCamRotate90 =                 DEGREE_INVALIDATE;
    public static String backCamRotate180Key =    "backCamRotate180";
    public int backCamRotate180 =                DEGREE_INVALIDATE;
    public static String backCamRotate270Key =    "backCamRotate270";
    public int backCamRotate270 =                DEGREE_INVALIDATE;

        //前置摄像头Exif旋转度数：
        public static String frontExifRotate0Key =     "frontExifRotate0";
    /**
     * Exif rotation keys follow the same naming rule as the preview rotation keys, so numeric
     * values for them are also stored as ints.
     */
    public int frontExifRotate0 =                 DEGREE_INVALIDATE;
    public static String frontExifRotate90Key =    "frontExifRotate90";
    public int frontExifRotate90 =                DEGREE_INVALIDATE;
    public static String frontExifRotate180Key =   "frontExifRotate180";
    public int frontExifRotate180 =               DEGREE_INVALIDATE;
    public static String frontExifRotate270Key =   "frontExifRotate270";
    public int frontExifRotate270 =               DEGREE_INVALIDATE;
    //后置摄像头Exif旋转度数：
    public static String backExifRotate0Key =      "backExifRotate0";
    public int backExifRotate0 =                  DEGREE_INVALIDATE;
    public static String backExifRotate90Key =     "backExifRotate90";
    public int backExifRotate90 =                 DEGREE_INVALIDATE;
    public static String backExifRotate180Key =    "backExifRotate180";
    public int backExifRotate180 =                DEGREE_INVALIDATE;
    public static String backExifRotate270Key =    "backExifRotate270";
    public int backExifRotate270 =                DEGREE_INVALIDATE;

    //前置摄像头翻转，将图片左右翻转
    public static String frontCamFlipHKey =       "frontCamFlipH";
    public Boolean frontCamFlipH =               false;
    //前置禁用曝光调节
    public static String disableFrontExposureKey ="disableFrontExposure";
    public Boolean disableFrontExposure =        false;
    //后置禁用曝光调节
    public static String disableBackExposureKey =  "disableBackExposure";
    public Boolean disableBackExposure =           false;
    //前置设置曝光步长为一
    public static String frontExposureStepOneKey =  "frontExposureStepOne";
    public Boolean frontExposureStepOne =          false;
    //后置设置曝光步长为一
    public static String backExposureStepOneKey =   "backExposureStepOne";
    public Boolean backExposureStepOne =           false;
    /**
     * This key also ends in "0", so parseXML stores it as a boolean only when the value is true or
     * false in any case; any other value goes through Integer.parseInt.
     */
    public static String beBlurredWhilePreviewSizeIs980Key = "beBlurredWhilePreviewSizeIs980";


    //闪光灯在自动对焦时不能打开
    public static String cannotFlashWhileAutoFocusKey = "cannotFlashWhileAutoFocus";
    public Boolean cannotFlashWhileAutoFocus =         false;
    //不能将surfaceHolder设置为null
    public static String cannotSetSurfaceHolderNullKey =   "cannotSetSurfaceHolderNull";
    public Boolean cannotSetSurfaceHolderNull =            false;
    //前置摄像头不能旋转
    public static String frontCamCannotRotateKey =     "frontCamCannotRotate";
    public Boolean frontCamCannotRotate =            false;
    //读取Exif中的闪光灯信息异常
    public static String readExifFlashModeAbnormalKey =    "readExifFlashModeAbnormal";
    public Boolean readExifFlashModeAbnormal =             false;
    //读取最大测光区域数异常
    public static String readMaxNumMeteringAreasAbnormalKey = "readMaxNumMeteringAreasAbnormal";
    public Boolean readMaxNumMeteringAreasAbnormal =           false;
    //读取最大对焦区域数异常
    public static String readMaxNumFocusAreasAbnormalKey = "readMaxNumFocusAreasAbnormal";
    public Boolean readMaxNumFocusAreasAbnormal =         false;
    //create和resume中不能stop preview
    public static String cannotStopPreviewWhileCreateOrResumeKey = "cannotStopPreviewWhileCreateOrResume";
    public Boolean cannotStopPreviewWhileCreateOrResume =         false;
    //不能对preview进行旋转
    public static String cannotRotatePreviewKey =  "cannotRotatePreview";
    public Boolean cannotRotatePreview =         false;
    //闪光灯打开时不能再次写闪光灯设置
    public static String cannotWriteFlashStatusWhileFlashOnKey =  "cannotWriteFlashStatusWhileFlashOn";
    public Boolean cannotWriteFlashStatusWhileFlashOn =         false;
    //前摄像头全屏预览被拉伸
    public static String beScaledWhileFrontFullScreenKey =  "beScaledWhileFrontFullScreen";
    public Boolean beScaledWhileFrontFullScreen =         false;
    //闪光灯打开时不能开闪光灯
    public static String cannotFlashWhileFlashOnKey = "cannotFlashWhileFlashOn";
    public Boolean cannotFlashWhileFlashOn =         false;
    //设置闪光灯打开后不能关闭闪光灯
    public static String cannotCloseFlashAfterSetFlashOnKey = "cannotCloseFlashAfterSetFlashOn";
    //后摄像头全屏预览被拉伸
    public static String beScaledWhileBackFullScreenKey =  "beScaledWhileBackFullScreen";
    public Boolean beScaledWhileBackFullScreen =         false;
    //后置摄像头不能旋转
    public static String backCamCannotRotateKey =  "backCamCannotRotate";
    public Boolean backCamCannotRotate =         false;
    //在夜拍模式下读取支持的闪光灯模式时抛出Exception
    public static String readSupportedFlashModesExcWhileSenseNightKey =  "readSupportedFlashModesExcWhileSenseNight";
    public Boolean readSupportedFlashModesExcWhileSenseNight =         false;
    //读取支持的场景模式列表时返回值为null
    public static String readSupportedSenseModesNullKey =  "readSupportedSenseModesNullKey";
    public Boolean readSupportedSenseModesNull =         false;

    //对焦时预览模糊
    public static String beBluuredPreviewWhileAutofocusKey =  "beBluuredPreviewWhileAutofocus";
    //设置闪光灯自动后不能关闭闪光灯
    public static String cannotCloseFlashAfterSetFlashAutoKey =  "cannotCloseFlashAfterSetFlashAuto";


    //拍照有声音
    public static String hasShutterVoiceKey =  "hasShutterVoice";
    public Boolean hasShutterVoice =         false;
    //静音时拍照有声音
    public static String hasShutterVoiceWhenMuteKey =  "hasShutterVoiceWhenMute";
    public Boolean hasShutterVoiceWhenMute =         false;

    public static String cannotUseStartSmoothZoomKey = "cannotUseStartSmoothZoom";
    public Boolean cannotUseStartSmoothZoom =         false;
    //不能修改Exif中的闪光灯信息
    public static String cannotWriteFlashExifKey =    "cannotWriteFlashExif";
    public Boolean cannotWriteFlashExif =            false;


    /**
     * 单例模式
     */
    public CameraAttrs() {
        // Only the request URL is set here; the context, directory and preferences stay null until
        // init is called.
        mRequestUrl = CameraConfig.TEST_URL ? "http://203.0.113.68/services/cameraCoreSvr.php" : "http://config.example/services/cameraCoreSvr.php";
    }

    /**
     * 单例对象引用
     * @return 单例对象
     */
    public static CameraAttrs getInstance() {
        return INSTANCE;
    }

    /**
     * 获取适配信息存储SharedPreferences对象
     * @return
     */
    public SharedPreferences getCameraModelPref() {
        // Returns null until init has run.
        return mCameraMatchPref;
    }

    /**
     * 初始化适配参数信息，第一次解析XML配置文件，读取内部适配信息配置参数
     * @param context 上下文
     */
    public void init(Context context) {
        LogUtils.i(TAG, "[init] + BEGIN");

        mContext = context;
        // The downloaded archive, its unzipped contents and the encrypted config are all resolved
        // against this path.
        mXmlDir = mContext.getFilesDir().toString() + "/";

        // Private preferences survive restarts, so values parsed on an earlier launch are still
        // loaded even when no parse happens now.
        mCameraMatchPref = mContext.getSharedPreferences(CameraConfig.getCameraAdapterPrefName(mContext), Context.MODE_PRIVATE);

        // 第一次解析XML配置文件，读取内部适配信息配置参数
        if (mCameraMatchPref.getBoolean(KEY_NEED_PARSE_XML, true)) {
            // decodeXML returns null on any read or decrypt error; parseXML then returns without
            // writing, KEY_NEED_PARSE_XML stays true, and the next init tries again.
            String sourceString = decodeXML();
            parseXML(sourceString);
        }

        // Runs whether or not a parse happened, so fields come from whatever the preferences hold;
        // with an empty file every flag is false and every rotation is -1.
        loadValueFromPref();
        logValues();

        LogUtils.i(TAG, "[init] + END");
    }

    /**
     * 获取手机适配信息配置参数，检测手机适配信息配置文件版本
     */
    public void checkVersion(final Handler handler, final String appid, final String qua, final String macId) {
        // Returns at once; the version check, download and reload all run later on a new thread,
        // after this method's END log.
        LogUtils.i(TAG, "[checkVersion] + BEGIN");

        /**
         * 读取本地保存的手机适配信息配置文件的版本号,如果没保存过，则为"0"
         * 服务器的信息格式为json格式，包含ret、camCoreConfUrl、curCamCoreVersion字段
         * 如果json中的ret字段为1，则下载并解压zip配置文件
         * camCoreConfUrl字段为zip配置文件的下载地址
         * curCamCoreVersion字段为新的版本号，成功后保存在本地
         */
        new Thread(new Runnable() {
            @Override
            public void run() {
                // "0" is sent when no version has ever been saved, so the server treats the device
                // as holding no downloaded config.
                String currentVer = mCameraMatchPref.getString(KEY_VERSION, "0");
                LogUtils.d(TAG, "[checkVersion] currentVer = " + currentVer);

                // Passes the stored version along with the caller's appid, qua and macId; a null
                // or empty reply ends the thread with no message sent.
                String jsonStr = NetworkUtils.checkConfigVersion(mRequestUrl, appid, currentVer,
                        qua, macId);
                if (TextUtils.isEmpty(jsonStr)) {
                    return;
                }

                LogUtils.d(TAG, "[checkVersion] jsonStr = " + jsonStr);

                try {
                    JSONObject json = new JSONObject(jsonStr);
                    // getString throws JSONException if ret, camCoreConfUrl or curCamCoreVersion
                    // is missing, and the catch below only logs it; any ret other than "1" means
                    // no update.
                    String retStr = json.getString("ret");
                    LogUtils.d(TAG, "[checkVersion] retStr = " + retStr);
                    if (retStr.equals("1")) {
                        String urlStr = json.getString("camCoreConfUrl");
                        LogUtils.d(TAG, "[checkVersion] urlStr = " + urlStr);
                        String verStr = json.getString("curCamCoreVersion");
                        LogUtils.d(TAG, "[checkVersion] verStr = " + verStr);

                        // 下载配置文件和解压配置文件都无问题，才更新手机适配信息配置文件的版本号
                        String storageName = mXmlDir + ZIP_FILE_NAME;
                        // Short-circuit order: the archive is unzipped only if the download
                        // returned true, and the version is saved only if both steps succeed.
                        if (NetworkUtils.httpDownloadFile(urlStr, storageName)
                                && NetworkUtils.unZip(storageName, mXmlDir)) {
                            LogUtils.d(TAG, "[checkVersion] storageName = " + storageName + ", mXmlDir = " + mXmlDir);

                            // Decoding happens before the version is stored, so a file that fails
                            // to decrypt leaves the old version in place and the server offers the
                            // same update again.
                            String sourceString = decodeXML();
                            if (sourceString == null) {
                                return;
                            }
                            // apply writes asynchronously; parseXML below uses a separate editor
                            // and commit on the same preferences.
                            SharedPreferences.Editor editor = mCameraMatchPref.edit();
                            editor.putString(KEY_VERSION, verStr);
                            editor.apply();

                            // parseXML never clears existing keys, so an attribute dropped from
                            // the new file keeps the value from the earlier parse.
                            parseXML(sourceString);
                            loadValueFromPref();
                            logValues();
                            // The message is sent from the worker thread and handled on the
                            // Handler's own looper, after the fields have already been reassigned.
                            handler.sendEmptyMessage(MSG_CHECK_ADAPT_VERSION_FINISH);
                        }
                    }
                } catch (JSONException e) {
                    Log.d(TAG, "checkVersion JSONException e = " + e);
                }
            }
        }).start();

        LogUtils.i(TAG, "[checkVersion] + END");
    }

    /**
     * 读取适配信息配置文件：优先使用下载到应用目录中的文件，否则使用assets中的文件
     * 读取或解密异常时打印Stack，返回null
     * @return 配置文件内容
     */
    private String decodeXML() {
        // The result is either the full decoded text or null; a partial string is never returned,
        // because sourceString is assigned only after the read or decrypt completes.
        LogUtils.i(TAG, "[decodeXML] + BEGIN");

        String sourceString = null;
        AssetManager assets = mContext.getAssets();
        InputStream istr = null;
        try{
            // In debug mode the plain asset is always used, and any downloaded file in mXmlDir is
            // ignored.
            if (CameraConfig.PARSE_XML_DEBUG_MODE) {
                //debug模式下，可以直接解析明文的xml文件
                istr = assets.open(XML_FILE_NAME_DEBUG);
                sourceString = IOUtils.toString(istr);
                LogUtils.i(TAG, "parseXML(debug mode) sourceString = " + sourceString);
            } else {
                //release模式下，需要解析暗文的dat文件
                File file = new File(mXmlDir + XML_FILE_NAME);
                // A downloaded file takes precedence, so after a successful checkVersion the
                // assets copy is no longer read.
                if (file.exists() == true) {
                    LogUtils.i(TAG, "parseXML(release mode) from " + mXmlDir + XML_FILE_NAME);
                    istr = new FileInputStream(mXmlDir + XML_FILE_NAME);
                } else {
                    LogUtils.i(TAG, "parseXML(release mode) from assets");
                    istr = assets.open(XML_FILE_NAME);
                }
                byte[] bytes = FileEncryptUtils.decryptFile(istr);
                // Decodes the decrypted bytes with the platform default charset.
                sourceString = new String(bytes);
                LogUtils.i(TAG, "parseXML(release mode) sourceString = " + sourceString);
            }
        } catch (final Exception e) {
            // Every exception, including a missing asset or a decrypt failure, is printed and
            // swallowed, and the method returns null.
            e.printStackTrace();
        } finally {
            if (istr != null) {
                // Runs in finally, so the stream from either branch is closed even when decryption
                // throws.
                IOUtils.closeQuietly(istr);
            }
        }

        LogUtils.i(TAG, "[decodeXML] + END");
        return sourceString;
    }

    /**
     * 解析XML所有的信息配置项，并将所有信息配置项保存在SharedPreferences文件中，便于随时都能读取到正确的适配信息配置参数
     * @param sourceString 信息配置项的字符串形式
     */
    private void parseXML(String sourceString) {
        // Writes matching attributes into preferences and never reads them back; loadValueFromPref
        // must be called afterwards for the fields to change.
        LogUtils.i(TAG, "[parseXML] + BEGIN");

        // Null or empty input writes nothing, so KEY_NEED_PARSE_XML keeps its old value.
        if (TextUtils.isEmpty(sourceString)) {
            LogUtils.e(TAG, "[parseXML] sourceString is empty");
            return;
        }

        try {
            // 创建一个解析xml的工厂对象
            XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();

            // 获取XmlPullParser的实例
            XmlPullParser parser = parserFactory.newPullParser();

            parser.setInput(new StringReader(sourceString));

            // 获取事件类型
            int eventType = parser.getEventType();
            // One editor collects every write in this pass, so attributes from all matching
            // elements land in a single set of commits.
            SharedPreferences.Editor editor = mCameraMatchPref.edit();
            // Set only by an exact element-name match; prefix matches alone never clear
            // KEY_NEED_PARSE_XML.
            Boolean isNeedParse = false;
            // 通过循环遍历事件，直到文档结束
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG: {
                        // Recomputed on each start tag from the device type name and
                        // Build.DISPLAY.
                        String tagName = parser.getName();
                        String matchTag = DeviceInstance.getInstance().getDeviceTypeName();
                        // Example: type name ABC and display "x 1.2" give ABC_X_1.2; then element
                        // ABC matches exactly, while ABC_X or ABC_X_1.2 match through the prefix
                        // branch below.
                        String subMatchTag = matchTag + "_" + Build.DISPLAY.replace(" ", "_").toUpperCase();
                        // Elements are handled in document order, so when several matching
                        // elements set the same attribute, the later one overwrites the earlier
                        // one.
                        if (tagName.equals(matchTag)) {
                            int count = parser.getAttributeCount();
                            for (int i = 0; i < count; i++) {
                                String attName = parser.getAttributeName(i);
                                String attValue = parser.getAttributeValue(i);

                                // A name ending in "0" whose value is not true or false is parsed
                                // as an int; a non-numeric value throws NumberFormatException,
                                // which neither catch block handles, so it propagates out of
                                // parseXML and its caller.
                                if (attName.endsWith("0") && !"true".equalsIgnoreCase(attValue) && !"false".equalsIgnoreCase(attValue)) {
                                    editor.putInt(attName, Integer.parseInt(attValue));
                                } else {
                                    // Boolean.parseBoolean returns true only for "true" in any
                                    // case; any other text, such as "1" or "yes", is stored as
                                    // false.
                                    editor.putBoolean(attName, Boolean.parseBoolean(attValue));
                                }

                                // 打印属性名和属性值
                                LogUtils.i(TAG, "parseXML item[" + (i + 1) + "] name = " + attName
                                        + ", value = " + attValue);
                            }
                            isNeedParse = true;
                        } else if (subMatchTag.startsWith(tagName)) {
                            int count = parser.getAttributeCount();
                            for (int i = 0; i < count; i++) {
                                String attName = parser.getAttributeName(i);
                                String attValue = parser.getAttributeValue(i);

                                // Same typing rule as the exact-match branch, so an attribute gets
                                // the same type whichever branch matched it.
                                if (attName.endsWith("0") && !"true".equalsIgnoreCase(attValue) && !"false".equalsIgnoreCase(attValue)) {
                                    editor.putInt(attName, Integer.parseInt(attValue));
                                } else {
                                    editor.putBoolean(attName, Boolean.parseBoolean(attValue));
                                }

                                // 打印属性名和属性值
                                LogUtils.i(TAG, "parseXML(subNode) item[" + (i + 1) + "] name = " + attName
                                        + ", value = " + attValue);
                            }
                        }
                        break;
                    }
                    case XmlPullParser.END_TAG:
                        break;
                    case XmlPullParser.TEXT:
                        break;
                }
                // Once an exact match has been seen, the false flag is committed after every later
                // event, so writes made up to that point persist even if a later parse error
                // aborts the loop.
                if (isNeedParse) {
                    editor.putBoolean(KEY_NEED_PARSE_XML, false);
                    editor.commit();
                }

                // 进入下一个元素并触发相应事件
                eventType = parser.next();
            }
            // This final commit saves prefix-match attributes even when no exact match was found;
            // in that case the flag stays unset, and init parses the file again next time.
            editor.commit();
        } catch (XmlPullParserException e) {
            // A parse error leaves writes that were not yet committed unsaved and returns
            // normally, so init still goes on to load the fields.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        LogUtils.i(TAG, "[parseXML] + END");
    }

    /**
     * 在SharedPreferences文件中取出所有的信息配置项，并将其赋值于成员变量
     */
    private void loadValueFromPref(){
        // Replaces every listed field with its stored value or default; keys not read here, such
        // as beBlurredWhilePreviewSizeIs980Key, never reach a field.
        LogUtils.i(TAG, "[loadValueFromPref] + BEGIN");

        disableCameraSDK = mCameraMatchPref.getBoolean(disableCameraSDKKey,false);
        // The disable marker is written to preferences as well as the field, and it stays true
        // even if a later config turns disableCameraSDK off.
        if (disableCameraSDK) {
            mCameraMatchPref.edit().putBoolean(KEY_CAMERASDK_DISABLE, true).apply();
            LogUtils.i(TAG, "set camerasdk disable flag true");
        }
        readCamNumException = mCameraMatchPref.getBoolean(readCamNumExceptionKey,false);
        disableFrontCamera = mCameraMatchPref.getBoolean(disableFrontCameraKey,false);
        usedPreciseScreenRatio = mCameraMatchPref.getBoolean(usedPreciseScreenRatioKey,false);
        beBlurredPreviewAfterTakePic =mCameraMatchPref.getBoolean(beBlurredPreviewAfterTakePicKey,false);
        beBlurredPicAfterTakePic =mCameraMatchPref.getBoolean(beBlurredPicAfterTakePicKey,false);
        disableBackFlashMode = mCameraMatchPref.getBoolean(disableBackFlashModeKey,false);
        backFlashModeException = mCameraMatchPref.getBoolean(backFlashModeExceptionKey,false);
        frontFlashModeException = mCameraMatchPref.getBoolean(frontFlashModeExceptionKey,false);
        backFlashNoOn = mCameraMatchPref.getBoolean(backFlashNoOnKey,false);
        backFlashNoAuto = mCameraMatchPref.getBoolean(backFlashNoAutoKey,false);
        frontFlashNoAuto = mCameraMatchPref.getBoolean(frontFlashNoAutoKey,false);

        disableFocusMode = mCameraMatchPref.getBoolean(disableFocusModeKey,false);
        disableFocusModeContinuousPicture = mCameraMatchPref.getBoolean(disableFocusModeContinuousPictureKey,false);
        disableAutoFocusDouble = mCameraMatchPref.getBoolean(disableAutoFocusDoubleKey,false);

        // Default -1 equals DEGREE_INVALIDATE; if the config gave a rotation attribute the value
        // true or false, it was stored as a boolean, and getInt on that key throws
        // ClassCastException.
        frontCamRotate0 = mCameraMatchPref.getInt(frontCamRotate0Key,-1);
        frontCamRotate90 = mCameraMatchPref.getInt(frontCamRotate90Key,-1);
        frontCamRotate180 = mCameraMatchPref.getInt(frontCamRotate180Key,-1);
        frontCamRotate270 = mCameraMatchPref.getInt(frontCamRotate270Key,-1);
        backCamRotate0 = mCameraMatchPref.getInt(backCamRotate0Key, -1);
        backCamRotate90 = mCameraMatchPref.getInt(backCamRotate90Key,-1);
        backCamRotate180 = mCameraMatchPref.getInt(backCamRotate180Key,-1);
        backCamRotate270 = mCameraMatchPref.getInt(backCamRotate270Key,-1);

        frontExifRotate0 = mCameraMatchPref.getInt(frontExifRotate0Key,-1);
        frontExifRotate90 = mCameraMatchPref.getInt(frontExifRotate90Key,-1);
        frontExifRotate180 = mCameraMatchPref.getInt(frontExifRotate180Key,-1);
        frontExifRotate270 = mCameraMatchPref.getInt(frontExifRotate270Key,-1);
        backExifRotate0 = mCameraMatchPref.getInt(backExifRotate0Key,-1);
        backExifRotate90 = mCameraMatchPref.getInt(backExifRotate90Key,-1);
        backExifRotate180 = mCameraMatchPref.getInt(backExifRotate180Key,-1);
        backExifRotate270 = mCameraMatchPref.getInt(backExifRotate270Key,-1);

        // Flip and exposure keys do not end in "0", so parseXML always stores them as booleans and
        // these getBoolean calls read them back.
        frontCamFlipH = mCameraMatchPref.getBoolean(frontCamFlipHKey,false);
        disableFrontExposure = mCameraMatchPref.getBoolean(disableFrontExposureKey,false);
        disableBackExposure = mCameraMatchPref.getBoolean(disableBackExposureKey,false);
        frontExposureStepOne = mCameraMatchPref.getBoolean(frontExposureStepOneKey,false);
        backExposureStepOne = mCameraMatchPref.getBoolean(backExposureStepOneKey,false);

        cannotFlashWhileAutoFocus =mCameraMatchPref.getBoolean(cannotFlashWhileAutoFocusKey,false);
        cannotSetSurfaceHolderNull =mCameraMatchPref.getBoolean(cannotSetSurfaceHolderNullKey,false);
        frontCamCannotRotate = mCameraMatchPref.getBoolean(frontCamCannotRotateKey,false);
        readExifFlashModeAbnormal = mCameraMatchPref.getBoolean(readExifFlashModeAbnormalKey,false);
        readMaxNumMeteringAreasAbnormal = mCameraMatchPref.getBoolean(readMaxNumMeteringAreasAbnormalKey,false);
        readMaxNumFocusAreasAbnormal = mCameraMatchPref.getBoolean(readMaxNumFocusAreasAbnormalKey,false);
        cannotStopPreviewWhileCreateOrResume = mCameraMatchPref.getBoolean(cannotStopPreviewWhileCreateOrResumeKey,false);
        cannotRotatePreview = mCameraMatchPref.getBoolean(cannotRotatePreviewKey,false);
        cannotWriteFlashStatusWhileFlashOn = mCameraMatchPref.getBoolean(cannotWriteFlashStatusWhileFlashOnKey,false);
        beScaledWhileFrontFullScreen = mCameraMatchPref.getBoolean(beScaledWhileFrontFullScreenKey,false);

        cannotFlashWhileFlashOn =mCameraMatchPref.getBoolean(cannotFlashWhileFlashOnKey,false);

        beScaledWhileBackFullScreen = mCameraMatchPref.getBoolean(beScaledWhileBackFullScreenKey,false);
        backCamCannotRotate = mCameraMatchPref.getBoolean(backCamCannotRotateKey,false);
        readSupportedFlashModesExcWhileSenseNight = mCameraMatchPref.getBoolean(readSupportedFlashModesExcWhileSenseNightKey,false);
        // Reads the key whose string ends in "Key"; a config attribute named
        // readSupportedSenseModesNull is stored under a different key and ignored here.
        readSupportedSenseModesNull = mCameraMatchPref.getBoolean(readSupportedSenseModesNullKey,false);

        hasShutterVoice =mCameraMatchPref.getBoolean(hasShutterVoiceKey,false);
        hasShutterVoiceWhenMute =mCameraMatchPref.getBoolean(hasShutterVoiceWhenMuteKey,false);

        // Smooth-zoom and flash-Exif flags follow the same default-false rule as every other
        // boolean in this method.
        cannotUseStartSmoothZoom =mCameraMatchPref.getBoolean(cannotUseStartSmoothZoomKey,false);
        cannotWriteFlashExif =mCameraMatchPref.getBoolean(cannotWriteFlashExifKey,false);

        LogUtils.i(TAG, "[loadValueFromPref] + END");
    }

    /**
     * 打印所有的信息配置项的名字及值
     */
    private void logValues(){
        // Called after each load in init and checkVersion, so the log always shows the values just
        // copied from preferences.
        LogUtils.i(TAG, "PhoneAttr start-------------------------------------------------------------");
        LogUtils.i(TAG, "PhoneAttr disableCameraSDK = "+disableCameraSDK);
        LogUtils.i(TAG, "PhoneAttr readCamNumException = "+readCamNumException);
        LogUtils.i(TAG, "PhoneAttr disableFrontCamera = "+disableFrontCamera);
        LogUtils.i(TAG, "PhoneAttr beBlurredPreviewAfterTakePic = "+ beBlurredPreviewAfterTakePic);
        LogUtils.i(TAG, "PhoneAttr beBlurredPicAfterTakePic = "+ beBlurredPicAfterTakePic);
        LogUtils.i(TAG, "PhoneAttr usedPreciseScreenRatio = "+usedPreciseScreenRatio);
        LogUtils.i(TAG, "PhoneAttr disableBackFlashMode = "+ disableBackFlashMode);
        LogUtils.i(TAG, "PhoneAttr frontFlashModeException = "+ frontFlashModeException);
        LogUtils.i(TAG, "PhoneAttr backFlashModeException = "+ backFlashModeException);
        LogUtils.i(TAG, "PhoneAttr backFlashNoOn = "+backFlashNoOn);
        LogUtils.i(TAG, "PhoneAttr backFlashNoAuto = "+backFlashNoAuto);
        LogUtils.i(TAG, "PhoneAttr frontFlashNoAuto = "+frontFlashNoAuto);
        LogUtils.i(TAG, "PhoneAttr disableFocusMode = "+ disableFocusMode);
        LogUtils.i(TAG, "PhoneAttr disableFocusModeContinuousPicture = "+ disableFocusModeContinuousPicture);
        LogUtils.i(TAG, "PhoneAttr disableAutoFocusDouble = "+ disableAutoFocusDouble);
        LogUtils.i(TAG, "PhoneAttr frontCamRotate0 = " + frontCamRotate0);
        LogUtils.i(TAG, "PhoneAttr frontCamRotate90 = " + frontCamRotate90);
        LogUtils.i(TAG, "PhoneAttr frontCamRotate180 = " + frontCamRotate180);
        LogUtils.i(TAG, "PhoneAttr frontCamRotate270 = " + frontCamRotate270);
        LogUtils.i(TAG, "PhoneAttr backCamRotate0 = " + backCamRotate0);
        LogUtils.i(TAG, "PhoneAttr backCamRotate90 = " + backCamRotate90);
        LogUtils.i(TAG, "PhoneAttr backCamRotate180 = " + backCamRotate180);
        LogUtils.i(TAG, "PhoneAttr backCamRotate270 = " + backCamRotate270);
        LogUtils.i(TAG, "PhoneAttr frontExifRotate0 = " + frontExifRotate0);
        LogUtils.i(TAG, "PhoneAttr frontExifRotate90 = " + frontExifRotate90);
        LogUtils.i(TAG, "PhoneAttr frontExifRotate180 = " + frontExifRotate180);
        LogUtils.i(TAG, "PhoneAttr frontExifRotate270 = " + frontExifRotate270);
        LogUtils.i(TAG, "PhoneAttr backExifRotate0 = " + backExifRotate0);
        LogUtils.i(TAG, "PhoneAttr backExifRotate90 = " + backExifRotate90);
        LogUtils.i(TAG, "PhoneAttr backExifRotate180 = " + backExifRotate180);
        LogUtils.i(TAG, "PhoneAttr backExifRotate270 = " + backExifRotate270);
        LogUtils.i(TAG, "PhoneAttr frontCamFlipH = "+frontCamFlipH);
        LogUtils.i(TAG, "PhoneAttr disableFrontExposure = "+disableFrontExposure);
        LogUtils.i(TAG, "PhoneAttr disableBackExposure = "+ disableBackExposure);
        LogUtils.i(TAG, "PhoneAttr frontExposureStepOne = "+ frontExposureStepOne);
        LogUtils.i(TAG, "PhoneAttr backExposureStepOne = "+ backExposureStepOne);
        LogUtils.i(TAG, "PhoneAttr cannotFlashWhileAutoFocus = "+cannotFlashWhileAutoFocus);
        LogUtils.i(TAG, "PhoneAttr cannotSetSurfaceHolderNull = "+cannotSetSurfaceHolderNull);
        LogUtils.i(TAG, "PhoneAttr frontCamCannotRotate = "+frontCamCannotRotate);
        LogUtils.i(TAG, "PhoneAttr readExifFlashModeAbnormal = "+readExifFlashModeAbnormal);
        LogUtils.i(TAG, "PhoneAttr readMaxNumMeteringAreasAbnormal = "+readMaxNumMeteringAreasAbnormal);
        LogUtils.i(TAG, "PhoneAttr readMaxNumFocusAreasAbnormal = "+readMaxNumFocusAreasAbnormal);
        LogUtils.i(TAG, "PhoneAttr cannotStopPreviewWhileCreateOrResume = "+cannotStopPreviewWhileCreateOrResume);
        LogUtils.i(TAG, "PhoneAttr cannotRotatePreview = "+cannotRotatePreview);
        LogUtils.i(TAG, "PhoneAttr cannotWriteFlashStatusWhileFlashOn = "+cannotWriteFlashStatusWhileFlashOn);
        LogUtils.i(TAG, "PhoneAttr beScaledWhileFrontFullScreen = "+beScaledWhileFrontFullScreen);

        LogUtils.i(TAG, "PhoneAttr cannotFlashWhileFlashOn = "+cannotFlashWhileFlashOn);
        LogUtils.i(TAG, "PhoneAttr beScaledWhileBackFullScreen = "+beScaledWhileBackFullScreen);
        LogUtils.i(TAG, "PhoneAttr backCamCannotRotate = "+backCamCannotRotate);
        LogUtils.i(TAG, "PhoneAttr readSupportedFlashModesExcWhileSenseNight = "+readSupportedFlashModesExcWhileSenseNight);
        LogUtils.i(TAG, "PhoneAttr readSupportedSenseModesNull = "+readSupportedSenseModesNull);
        LogUtils.i(TAG, "PhoneAttr hasShutterVoice = "+ hasShutterVoice);
        LogUtils.i(TAG, "PhoneAttr hasShutterVoiceWhenMute = "+ hasShutterVoiceWhenMute);
        LogUtils.i(TAG, "PhoneAttr cannotUseStartSmoothZoom = "+cannotUseStartSmoothZoom);
        LogUtils.i(TAG, "PhoneAttr cannotWriteFlashExif = "+ cannotWriteFlashExif);

        // The trailing newline separates this block from later log output.
        LogUtils.i(TAG, "PhoneAttr end-------------------------------------------------------------\n");
    }
}
