/*
 * Runs one face verification session against a remote service and collects its results. initClient
 * parses the three service URLs and resets the per-session state. startSession posts the user id
 * and config and stores the returned session id. Each sendImageToVerify call starts its own
 * thread, which posts a pair of Base64 images and writes the shared score, counters, timing lists
 * and per-action results under locks. getVerificationResult joins those threads before it reads
 * the session-level outcome, and sendSessionResult uploads the per-action results in action order.
 */
package com.zaltevio.face.yitulivenessdetectionsdk.face_image_verification;

import android.util.Base64;

import com.zaltevio.face.utilities.algorithms.CipherHelper;
import com.zaltevio.face.utilities.algorithms.HexConverter;
import com.zaltevio.face.utilities.backend.RequestWithSignatureHelper;
import com.zaltevio.face.utilities.backend.ServiceURLs;
import com.zaltevio.face.utilities.configs.ApplicationParameters;
import com.zaltevio.face.utilities.datatype.AccessInfo;
import com.zaltevio.face.utilities.datatype.ActionResult;
import com.zaltevio.face.utilities.utils.LogUtil;
import com.zaltevio.face.utilities.utils.Metric;
import com.zaltevio.face.yitufaceverificationsdk.datatype.DetectionFrame;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaceImageVerificationClientImpl implements
        FaceImageVerificationClientIf,
        FaceImageVerificationNetworkMonitorIf {

    public static final String TAG = "FaceImageVerificationClientImpl";
    public URL mVerifyServiceURL = null;
    public URL mStartSessionURL = null;
    public URL mEndSessionURL = null;
    public String mDeviceId;
    /**
     * Set to true by a worker when the server reports a session result, or by waitAllThreads when
     * no request thread was ever started; once it is true, sendImageToVerify returns without
     * sending.
     */
    public Boolean mIsSessionEnd = false;
    /**
     * Stays null until initClient creates it, so initClient must run before sendImageToVerify or
     * waitAllThreads.
     */
    public List<Thread> mThreadList;
    /**
     * Starts at 1 and changes only when a worker stores the server's session-level result.
     */
    public int mPairVerificationResult = 1;
    public float mPairVerificationScore = 0;
    public FaceImageVerificationParameter mPairVerificationConfig;
    public int mNetWorkFailure = 0;
    public int mServerFailure = 0;
    public int mSDKFailure = 0;
    public String mSessionId = "";
    public AccessInfo mAccessInfo;
    public Boolean mAllThreadStopped = false;
    /**
     * Read and incremented under the instance lock, so each request thread gets a distinct
     * verify_num that counts up from 0 after initClient.
     */
    public Integer mVerifyNum = 0;
    public int mTotalTraffic = 0;
    public long mLastRTT = 0;
    /**
     * Start and end times are appended together in one synchronized block, so the same index in
     * both lists belongs to the same request.
     */
    public List<Long> mRequestStartTime = new ArrayList<>();
    public List<Long> mRequestEndTime = new ArrayList<>();
    /**
     * Guarded by locking the list itself rather than the client instance.
     */
    public List<ActionResult> mActionResults = new ArrayList<>();

    public FaceImageVerificationClientImpl() {
    }

    /**
     * Yields 0 only when the session has ended and the server's session result was 0; any other
     * state, including no session result yet, yields 1.
     */
    private int getPairVerificationResult()
    {
        waitAllThreads();
        if ((mIsSessionEnd) && (mPairVerificationResult == 0)) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Without an ended session this logs an error and reports a similarity of 0 instead of the
     * stored score.
     */
    private float getPairVerificationSimilarity() {
        waitAllThreads();
        if (mIsSessionEnd)   {
            return mPairVerificationScore;
        }
        else {
            LogUtil.e(TAG, "get pair verify similarity before session ended");
            return 0;
        }
    }

    /**
     * Joins every started request thread, and afterwards the flag makes later calls return at once
     * until initClient resets it.
     */
    private void waitAllThreads() {
        if (mAllThreadStopped) {

        }
        else {
            for (Thread thread : mThreadList) {
                // join is retried while the thread is still alive, so an interrupt during join is
                // logged and the wait goes on.
                while (thread.isAlive()) {
                    try {
                        thread.join();
                    } catch (InterruptedException e) {
                        LogUtil.w(TAG, e + "");
                    }
                }
            }
            // With no threads started, the session is still marked ended so results can be read:
            // after initClient alone, getVerificationResult gives result 1 and similarity 0.
            if (mThreadList.size() == 0) {
                this.mIsSessionEnd = true;
            }
            mThreadList.clear();
            mAllThreadStopped = true;
        }
    }

    public List<ActionResult> getActionResults() {
        // Sorts the shared list in place by ascending actionOrder and returns that same list.
        Collections.sort(mActionResults, new Comparator() {
            @Override
            public int compare (Object O1, Object O2) {
                ActionResult actionResult1 = (ActionResult) O1;
                ActionResult actionResult2 = (ActionResult) O2;

                if (actionResult1.actionOrder == actionResult2.actionOrder) {
                    return 0;
                }
                else if (actionResult1.actionOrder < actionResult2.actionOrder) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });

        return mActionResults;
    }

    @Override
    public long getAverageRTT() {
        // Reports 0 unless the session result is 0; otherwise it adds up end minus start for each
        // recorded request, so requests of 120 ms and 80 ms give 200.
        if (mPairVerificationResult != 0) {
            return 0;
        }

        long rtt = 0;
        for (int idx = 0; idx < mRequestEndTime.size(); idx++) {
            rtt += (mRequestEndTime.get(idx) - mRequestStartTime.get(idx));
        }
        return rtt;
    }

    @Override
    public long getLastRTT() {
        // Holds the round trip of whichever request thread wrote it last.
        return mLastRTT;
    }

    @Override
    public String getSessionId() {
        return mSessionId;
    }

    @Override
    public FaceImageVerificationResult getVerificationResult()
            throws IOException, JSONException {

        FaceImageVerificationResult pairVerificationResult = new FaceImageVerificationResult();
        // The helper calls below wait as well, but once this wait has finished they return at
        // once.
        waitAllThreads();
        pairVerificationResult.result = getPairVerificationResult();
        pairVerificationResult.similarity = getPairVerificationSimilarity();
        return pairVerificationResult;
    }

    @Override
    public void initClient(String startSessionUrl, String verifyUrl, String endSessionUrl, AccessInfo accessInfo)
    {
        try {
            // A malformed URL is only logged; that URL and any after it keep their earlier values,
            // null on first use, and the reset below still runs.
            mStartSessionURL = new URL(startSessionUrl);
            mVerifyServiceURL = new URL(verifyUrl);
            mEndSessionURL = new URL(endSessionUrl);
        } catch(MalformedURLException e) {
            LogUtil.e(TAG, "invalid url", e);
        }

        // Failure counters, the thread list and the request counter are reset here; the session
        // id is not.
        this.mAccessInfo = accessInfo;
        this.mIsSessionEnd = false;
        this.mThreadList = new ArrayList<Thread>();
        this.mAllThreadStopped = false;
        this.mVerifyNum = 0;
        this.mSDKFailure = 0;
        this.mServerFailure = 0;
        this.mNetWorkFailure = 0;
    }

    @Override
    public void sendImageToVerify(final String requestId,
                                  final List<DetectionFrame> detectionFrames)
            throws JSONException, IOException, NullPointerException {

        // After the session has ended, further frames are dropped without starting a thread.
        if (mIsSessionEnd) {
            return;
        }

        // mSessionId is empty until startSession succeeds, and it stays empty if the session token
        // cannot be decrypted.
        if (mSessionId.isEmpty()) {
            throw new IllegalStateException("session not started");
        }

        // Frame 0 supplies the action metadata and frame 1 the action image, so fewer than two
        // frames are ignored.
        if (detectionFrames.size() < 2) {
            return;
        }

        // A failed action is recorded with only its order and type set, and no verification
        // request is made.
        if (!detectionFrames.get(0).actionSucc) {
            ActionResult actionResult = new ActionResult();
            actionResult.actionOrder = detectionFrames.get(0).actionOrder;
            actionResult.actionType = detectionFrames.get(0).actionType;
            synchronized (mActionResults) {
                mActionResults.add(actionResult);
            }
            LogUtil.e(TAG, "动作检测失败, 不发送身份认证请求");
            return;
        }

        final byte[] faceImageBytes;
        final byte[] faceActionImageBytes;
        // Only the action with order 0 sends frame 0's image; for later actions an empty byte
        // array is encoded in its place.
        if (detectionFrames.get(0).actionOrder == 0) {
            faceImageBytes = detectionFrames.get(0).image;
        } else {
            faceImageBytes = new byte[0];
        }
        faceActionImageBytes = detectionFrames.get(1).image;

        // One thread per call; the caller gets no result here, only through the shared fields read
        // after waitAllThreads.
        Thread requestThread = new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject requestObject = new JSONObject();
                int verifyNum = 0;
                // The instance lock keeps two concurrent threads from taking the same verify_num.
                synchronized (FaceImageVerificationClientImpl.this) {
                    verifyNum = mVerifyNum;
                    mVerifyNum++;
                }
                try {
                    requestObject.put("verify_num", verifyNum);
                    requestObject.put("session_id", mSessionId);
                    requestObject.put("query_image_content",
                            Base64.encodeToString(
                                    faceImageBytes,
                                    Base64.NO_WRAP));
                    requestObject.put("query_image_content_action",
                            Base64.encodeToString(
                                    faceActionImageBytes,
                                    Base64.NO_WRAP));


                } catch (JSONException e) {
                    // A failure to build the request counts as an SDK failure, and the thread ends
                    // without recording an action result.
                    LogUtil.e(TAG, "fail to makeup request", e);
                    synchronized (FaceImageVerificationClientImpl.this) {
                        mSDKFailure++;
                    }
                    return;
                }
                try {
                    long timeBegin = System.currentTimeMillis();
                    // The signed POST is timed with the wall clock around the call.
                    JSONObject responseObject = RequestWithSignatureHelper.requestWithSignature(
                            mVerifyServiceURL,
                            "POST",
                            mAccessInfo,
                            mDeviceId,
                            requestObject,
                            5000,
                            15000
                    );
                    long timeEnd = System.currentTimeMillis();
                    // Both times are appended under one lock so they stay index-aligned for
                    // getAverageRTT.
                    synchronized (FaceImageVerificationClientImpl.this) {
                        mRequestStartTime.add(timeBegin);
                        mRequestEndTime.add(timeEnd);
                    }

                    mLastRTT = timeEnd - timeBegin;
                    Metric.insert("verify_debug_info", "RTT", mLastRTT + "");

                    int rtn = responseObject.getInt("rtn");
                    // A nonzero rtn counts as a server failure, and no action result is added for
                    // this frame.
                    if (rtn != 0) {
                        String message = responseObject.getString("message");
                        LogUtil.e(TAG, "request error " + message);
                        synchronized (FaceImageVerificationClientImpl.this) {
                            mServerFailure++;
                        }
                        return;
                    }

                    boolean sessionResultFlag = responseObject.getBoolean("session_result_flag");

                    // A worker that finds the session already ended before it locks skips this
                    // block; one that finds it ended only after locking returns without adding its
                    // own action result.
                    if (sessionResultFlag && !mIsSessionEnd) {
                        synchronized (FaceImageVerificationClientImpl.this) {
                            if (mIsSessionEnd) {
                                return;
                            }
                            mPairVerificationScore = (float) responseObject.getDouble("session_pair_verify_similarity");
                            mPairVerificationResult = responseObject.getInt("session_pair_verify_result");
                            // Once the flag is true, later workers skip this block and later
                            // sendImageToVerify calls stop sending.
                            mIsSessionEnd = sessionResultFlag;
                        }
                    }

                    // These are the results for this single image pair, as opposed to the
                    // session-level fields above.
                    double pairVerysimilarity = responseObject.getDouble("pair_verify_similarity");
                    int pairVeryResult = responseObject.getInt("pair_verify_result");

                    int actionIndex = detectionFrames.get(0).actionType;
                    ActionResult actionResult = new ActionResult();
                    actionResult.actionType = actionIndex;
                    actionResult.actionOrder = detectionFrames.get(0).actionOrder;
                    // actionResult 0 marks an action that passed detection and got a server reply.
                    actionResult.actionResult = 0;
                    actionResult.verifyResult = pairVeryResult;
                    actionResult.verifyScore = pairVerysimilarity;
                    synchronized (mActionResults) {
                        mActionResults.add(actionResult);
                    }

                } catch (JSONException e) {
                    // A missing or mistyped response field counts as a server failure.
                    LogUtil.e(TAG, "ServerFail: ", e);
                    synchronized (FaceImageVerificationClientImpl.this) {
                        mServerFailure++;
                    }
                } catch (IOException e) {
                    // I/O errors from the request count separately as network failures.
                    LogUtil.e(TAG, "NetworkFail:", e );
                    synchronized (FaceImageVerificationClientImpl.this) {
                        mNetWorkFailure++;
                    }
                }
            }
        });
        // The thread is started before it is added to the list that waitAllThreads joins.
        requestThread.start();
        mThreadList.add(requestThread);
        return;
    }

    /**
     * Runs on the caller's thread and uploads the action results as four parallel arrays in action
     * order, so results with orders 2, 0, 1 are sent as 0, 1, 2. A nonzero rtn is only logged, not
     * thrown.
     */
    public void sendSessionResult() throws JSONException, IOException {

        Collections.sort(mActionResults, new Comparator() {
            @Override
            public int compare (Object O1, Object O2) {
                ActionResult actionResult1 = (ActionResult) O1;
                ActionResult actionResult2 = (ActionResult) O2;

                if (actionResult1.actionOrder == actionResult2.actionOrder) {
                    return 0;
                }
                else if (actionResult1.actionOrder < actionResult2.actionOrder) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });

        List<Integer> actionTypes = new ArrayList<>();
        List<Integer> actionResults = new ArrayList<>();
        List<Integer> verifyResults = new ArrayList<>();
        List<Double> verifySimilarities = new ArrayList<>();

        for (ActionResult actionResult : mActionResults) {
            actionTypes.add(actionResult.actionType);
            actionResults.add(actionResult.actionResult);
            verifyResults.add(actionResult.verifyResult);
            verifySimilarities.add(actionResult.verifyScore);
        }

        JSONObject requestObject = new JSONObject();
        requestObject.put("action_types", new JSONArray(actionTypes));
        requestObject.put("action_results", new JSONArray(actionResults));
        requestObject.put("pair_verify_results", new JSONArray(verifyResults));
        requestObject.put("pair_verify_similarities", new JSONArray(verifySimilarities));

        // The upload URL comes from ServiceURLs, not from the URLs set in initClient.
        JSONObject responseObject = RequestWithSignatureHelper.requestWithSignature(
                new URL(ServiceURLs.getStatusUploadURL()),
                "POST",
                mAccessInfo,
                mDeviceId,
                requestObject,
                5000,
                15000
        );
        int rtn = responseObject.getInt("rtn");
        if (rtn != 0) {
            LogUtil.w(TAG, "upload log err " + responseObject.getString("message"));
        }
    }

    /**
     * Stores the config, requests a new session and returns its id, throwing IllegalStateException
     * with the server message when rtn is nonzero.
     */
    @Override
    public String startSession(final String userId,
                               final FaceImageVerificationParameter pairVerificationConfig)
            throws JSONException, IOException, NullPointerException {

        this.mPairVerificationConfig = pairVerificationConfig;

        LogUtil.e(TAG, "pairVerificationConfig num: " +
                pairVerificationConfig.getPairVerificationNum());

        JSONObject requestObject = new JSONObject();
        requestObject.put("user_id", userId);

        JSONObject verificationConfig = new JSONObject();
        // The number of query images per session is taken from the caller's config.
        verificationConfig.put("query_image_number",
                pairVerificationConfig.getPairVerificationNum());
        verificationConfig.put("verify_type",
                ApplicationParameters.VERIFY_TYPE);
        verificationConfig.put("true_negative_rate",
                "99.99");

        requestObject.put("verification_config", verificationConfig);

        JSONObject responseObject = RequestWithSignatureHelper.requestWithSignature(
                mStartSessionURL,
                "POST",
                mAccessInfo,
                mDeviceId,
                requestObject,
                2000,
                15000
        );
        int rtn = responseObject.getInt("rtn");
        if (rtn != 0) {
            LogUtil.e(TAG, "fail to start session, with rtn: " + rtn);
            LogUtil.e(TAG,  " with message: " + responseObject.getString("message"));
            throw new IllegalStateException("无法启动比对会话: " + responseObject.getString("message"));
        }

        // The session id comes either plain or as a token encrypted with the access key
        String sessionId = "";
        if (responseObject.has("session_token")) {
            try {
                String sessionToken = responseObject.getString("session_token");
                // The token is Base64-decoded, and the hex access key is turned into the bytes of
                // the AES-128-CBC key.
                byte[] sessionTokenBytes = Base64.decode(sessionToken, Base64.NO_WRAP);

                String accessKey = mAccessInfo.getAccessKey();
                byte[] aesKey = HexConverter.hexToBytes(accessKey);

                byte[] sessionIdBytes = CipherHelper.decryptAES128CBC(sessionTokenBytes, aesKey);
                sessionId = new String(sessionIdBytes);
            } catch (Exception e) {
                // Any decoding or decryption failure is only logged, which leaves sessionId empty,
                // so a later sendImageToVerify throws "session not started".
                LogUtil.e(TAG, "invalid session_token", e);
            }
        } else {
            sessionId = responseObject.getString("session_id");
        }

        // Replaces any earlier session id; initClient does not clear it.
        mSessionId = sessionId;
        return mSessionId;
    }
}
