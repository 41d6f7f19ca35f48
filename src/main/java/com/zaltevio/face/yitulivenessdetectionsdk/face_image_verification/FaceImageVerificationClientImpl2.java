/*
 * Sends one face image from a liveness run to a verification service on a background thread and
 * turns the reply into a pair-verification result, a similarity score and per-action records. A
 * caller runs initClient to set the URLs and reset the counters and thread list, then startSession
 * to store the user id, then sendImageToVerify, which lets only its first call after each
 * initClient go on. The worker thread writes the result, score, session id, round-trip times and
 * failure counts into shared fields. getVerificationResult joins that thread before reading those
 * fields.
 */
package com.zaltevio.face.yitulivenessdetectionsdk.face_image_verification;

import android.util.Base64;

import com.zaltevio.face.utilities.backend.RequestWithSignatureHelper;
import com.zaltevio.face.utilities.backend.ServiceURLs;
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

public class FaceImageVerificationClientImpl2 implements FaceImageVerificationClientIf, FaceImageVerificationNetworkMonitorIf {
	public static final String TAG = "FaceImageVerificationClientImpl2";
	public URL mVerifyServiceURL = null;
	public URL mStartSessionURL = null;
	public URL mEndSessionURL = null;
	public AccessInfo mAccessInfo;
	public String mUserId;
	public String mDeviceId;
	public FaceImageVerificationParameter mPairVerificationConfig;

	public List<Thread> mThreadList;

	public Boolean mIsSessionEnd = false;
	/**
	 * Starts at 1. The worker overwrites it with the server's pair_verify_result only on an rtn of
	 * 0.
	 */
	public int mPairVerificationResult = 1;
	public float mPairVerificationScore = 0;
	public int mNetworkFailure = 0;
	public int mServerFailure = 0;
	public int mSDKFailure = 0;
	/**
	 * Must be non-empty for sendImageToVerify to proceed. startSession and the worker replace it
	 * with "invalid" or the server's logid.
	 */
	public String mSessionId = "onlyliveness";
	public Boolean mAllThreadStopped = false;
	/**
	 * Counts requests since initClient. sendImageToVerify goes on only while it is 0, so at most
	 * one frame is sent per session.
	 */
	public Integer mVerifyNum = 0;

	public int mTotalTraffic = 0;
	public long mLastRTT = 0;
	/**
	 * Matched to mRequestEndTime by index. A request that throws IOException adds a start time but
	 * no end time.
	 */
	public List<Long> mRequestStartTime = new ArrayList<Long>();
	public List<Long> mRequestEndTime = new ArrayList<Long>();
	public List<ActionResult> mActionResults = new ArrayList<ActionResult>();

	/**
	 * A server or network failure leaves mIsSessionEnd false, so it yields 1.
	 */
	private int getPairVerificationResult() {
		waitAllThreads();
		if (mIsSessionEnd && mPairVerificationResult == 0) {
			return 0;
		} else {
			return 1;
		}
	}

	/**
	 * Returns 0 when the worker got a nonzero rtn or failed, because the session then never ended.
	 */
	private float getPairVerificationSimilarity() {
		waitAllThreads();
		if (!mIsSessionEnd) {
			LogUtil.e(TAG, "get pair verify similarity before session ended");
			return 0.0f;
		} else {
			return mPairVerificationScore;
		}
	}

	/**
	 * Runs once per initClient and retries join after an interrupt until each worker dies. An
	 * empty list means no request was started, for example after a failed action, and that case is
	 * marked as an ended session. Setting mAllThreadStopped turns later calls into no-ops.
	 * initClient must already have created mThreadList.
	 */
	private void waitAllThreads() {
		if (!mAllThreadStopped) {
			for (Thread thread: mThreadList) {
				while (thread.isAlive()) {
					try {
						thread.join();
					} catch (InterruptedException e) {
						LogUtil.w(TAG, "" + e);
					}
				}
			}
			if (mThreadList.size() == 0) {
				mIsSessionEnd = true;
			}
			mThreadList.clear();
			mAllThreadStopped = true;
		}
	}

	/**
	 * Sorts the shared list in place by ascending actionOrder and returns that same list.
	 */
	public  List<ActionResult> getActionResults() {
		Collections.sort(mActionResults, new Comparator<Object>() {
			@Override
			public int compare(Object a, Object b) {
				ActionResult r_a = (ActionResult) a;
				ActionResult r_b = (ActionResult) b;
				if (r_a.actionOrder == r_b.actionOrder) {
					return 0;
				}
				return r_a.actionOrder < r_b.actionOrder ? -1 : 1;
			}
		});

		return mActionResults;
	}

	@Override
	public long getAverageRTT() {
		// Any result other than 0 reports no time.
		if (mPairVerificationResult != 0) {
			return 0;
		}

		long avg = 0;

		// Loops over the end times because a failed request leaves a start time with no end. The
		// differences are summed, not averaged: one request started at 1000 and ended at 1250
		// gives 250.
		for (int i = 0; i < mRequestEndTime.size(); i++) {
			avg += mRequestEndTime.get(i) - mRequestStartTime.get(i);
		}

		return avg;
	}

	@Override
	public long getLastRTT() {
		return mLastRTT;
	}

	@Override
    public String getSessionId() {
        return mSessionId;
    }

	@Override
	public FaceImageVerificationResult getVerificationResult() throws IOException, JSONException {
		FaceImageVerificationResult result = new FaceImageVerificationResult();
		// After this wait, the getters below see the worker's final writes, and their own waits do
		// nothing.
		waitAllThreads();
		result.result = getPairVerificationResult();
		result.similarity = getPairVerificationSimilarity();
		return result;
	}

	@Override
	public void initClient(String session_start_url, String verify_url, String session_end_url, AccessInfo accessInfo) {
		try {
			mStartSessionURL = new URL(session_start_url);
			mVerifyServiceURL = new URL(verify_url);
			mEndSessionURL = new URL(session_end_url);
		} catch (MalformedURLException e) {
			LogUtil.e(TAG, "invalid url", e);
		}
		mAccessInfo = accessInfo;
		this.mIsSessionEnd = false;
		mAllThreadStopped = false;
		mVerifyNum = 0;
		mThreadList = new ArrayList<Thread>();
		mSDKFailure = 0;
		mServerFailure = 0;
		mNetworkFailure = 0;
	}

	@Override
	public void sendImageToVerify(String detectionImages, final List<DetectionFrame> detectionFrames) throws JSONException, IOException, NullPointerException {
		// Ignores images once an rtn of 0 arrived or waitAllThreads found no worker.
		if (mIsSessionEnd) return;
		if (mSessionId.isEmpty()) {
			throw new IllegalStateException("session not started");
		}

		synchronized (mVerifyNum) {
			// 因为是onlyliveness, 所以这里多个action的话, 也只发送一个给服务器比对
			if (mVerifyNum > 0) {
				return;
			}
			mVerifyNum += 1;
		}

		// Only the first frame is read. If its action failed, a record with just order and type is
		// stored and no request is sent.
		if (detectionFrames.get(0).actionSucc == false) {
			ActionResult actionResult = new ActionResult();
			actionResult.actionOrder = detectionFrames.get(0).actionOrder;
			actionResult.actionType = detectionFrames.get(0).actionType;
			synchronized (mActionResults) {
				mActionResults.add(actionResult);
			}
			LogUtil.e(TAG, "动作检测失败, 不发送身份认证请求");
			return;
		}

		final byte [] imageBytes = detectionFrames.get(0).image;
		Thread verify_thread = new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject payload = new JSONObject();
				JSONObject ret = null;
				try {
					payload.put("user_id", mUserId);
					// NO_WRAP keeps the Base64 text on one line inside the JSON string.
					payload.put("query_image_content", Base64.encodeToString(imageBytes, Base64.NO_WRAP));
				} catch (JSONException e) {
					LogUtil.e(TAG, "fail to makeup request", e);
					mSDKFailure += 1;
					return;
				}

				try {
					long request_start = System.currentTimeMillis();
					// Recorded before the call, so a request that fails still leaves its start
					// time.
					mRequestStartTime.add(request_start);
					ret = RequestWithSignatureHelper.requestWithSignature(mVerifyServiceURL,
							"POST", mAccessInfo, mDeviceId, payload, 5000, 15000);
					long request_end = System.currentTimeMillis();
					mRequestEndTime.add(request_end);
					mLastRTT = request_end - request_start;
					Metric.insert("verify_debug_info", "RTT", ""+mLastRTT);
					int rtn = ret.getInt("rtn");
					// Only an rtn of 0 ends the session and stores the result and score. A nonzero
					// rtn counts as a server failure.
					if (rtn == 0) {
						mIsSessionEnd = true;
						mPairVerificationResult = ret.getInt("pair_verify_result");
						mPairVerificationScore = (float) ret.getDouble("pair_verify_similarity");
						if (ret.has("logid")) {
							mSessionId = ret.getString("logid");
						} else {
							mSessionId = "invalid";
						}

						int actionType = detectionFrames.get(0).actionType;
						ActionResult actionResult = new ActionResult();
						actionResult.actionType = actionType;
						actionResult.actionOrder = detectionFrames.get(0).actionOrder;
						// Set to 0 only for records built from a server reply. The failed-action
						// record does not set this field.
						actionResult.actionResult = 0;
						actionResult.verifyResult = mPairVerificationResult;
						actionResult.verifyScore = mPairVerificationScore;


						synchronized (mActionResults) {
							mActionResults.add(actionResult);
						}
					} else {
						LogUtil.e(TAG, "request error " + ret.getString("message"));
						mServerFailure += 1;
					}
				} catch (JSONException e) {
					LogUtil.e(TAG, "ServerFail: ",e);
					mServerFailure += 1;
				} catch (IOException e) {
					LogUtil.e(TAG, "NetworkFail:",e);
					mNetworkFailure += 1;
				}
			}
		});
		verify_thread.start();
		// Added so that waitAllThreads can join this thread before results are read.
		mThreadList.add(verify_thread);
	}

	/**
	 * Sorts the records by actionOrder and splits them into four index-aligned arrays before
	 * posting them to the status URL. A nonzero rtn is only logged. URL, JSON and network errors
	 * propagate to the caller.
	 */
	public void sendSessionResult() throws JSONException, IOException {
		Collections.sort(mActionResults, new Comparator<Object>() {
			@Override
			public int compare(Object a, Object b) {
				ActionResult r_a = (ActionResult) a;
				ActionResult r_b = (ActionResult) b;
				if (r_a.actionOrder == r_b.actionOrder) {
					return 0;
				}
				return r_a.actionOrder < r_b.actionOrder ? -1 : 1;
			}
		});
		List<Integer> action_types = new ArrayList<Integer>();
		List<Integer> action_results = new ArrayList<Integer>();
		List<Integer> verify_results = new ArrayList<Integer>();
		List<Double> verify_similarities = new ArrayList<Double>();
		for (ActionResult actionResult: mActionResults) {
			action_types.add(actionResult.actionType);
			action_results.add(actionResult.actionResult);
			verify_results.add(actionResult.verifyResult);
			verify_similarities.add(Double.valueOf(actionResult.verifyScore));
		}
		URL statusURL = new URL(ServiceURLs.getStatusUploadURL());
		JSONObject payload = new JSONObject();
		payload.put("action_types", new JSONArray(action_types));
		payload.put("action_results", new JSONArray(action_results));
		payload.put("pair_verify_results", new JSONArray(verify_results));
		payload.put("pair_verify_similarities", new JSONArray(verify_similarities));
		JSONObject ret = RequestWithSignatureHelper.requestWithSignature(statusURL, "POST", mAccessInfo, mDeviceId, payload, 5000, 15000);

		if (ret.getInt("rtn") != 0) {
			LogUtil.w(TAG, "upload log err " + ret.getString("message"));
		}
	}

	@Override
	public String startSession(String userId, FaceImageVerificationParameter
			pairVerificationConfig) throws JSONException, IOException, NullPointerException {
		// Keeps only the user id. The session id becomes "invalid", which is non-empty, so
		// sendImageToVerify may proceed.
		mUserId = userId;
		mSessionId = "invalid";
		return mSessionId;
	}
}
