package com.evraren.internal.request;

import java.util.UUID;
import java.util.concurrent.Future;

import org.json.JSONObject;

/**
 * One queued request: its id, the request, its future and the listener that gets the answer.
 */
class Worker {
	private final String mId = UUID.randomUUID().toString();
	private ResponseListener mListener;
	private BaseRequest mRequest;
	private Future<?> mFuture;
	private volatile boolean mIsCanceled = false;

	public String getId() {
		return mId;
	}

	public void setResponseListener(ResponseListener listener) {
		mListener = listener;
	}

	public void setRequest(BaseRequest request) {
		mRequest = request;
	}

	public BaseRequest getRequest() {
		return mRequest;
	}

	public boolean isCanceled() {
		return mIsCanceled;
	}

	public void setIsCanceled(boolean canceled) {
		mIsCanceled = canceled;
	}

	/**
	 * The "error" value of the JSON answer, 0 when the body is not JSON.
	 */
	public int getErrorCode() {
		try {
			return new JSONObject(mRequest.getResponseBody()).optInt("error");
		} catch (Exception e) {
			return 0;
		}
	}

	public void setAccessToken(String token) {
		mRequest.setAccessToken(token);
	}

	public void setFuture(Future<?> future) {
		mFuture = future;
	}

	public Future<?> getFuture() {
		return mFuture;
	}

	public void fireResponse() {
		fire(mRequest.getResponseCode(), mRequest.getResponseBody());
	}

	public void fireErrorResponse(int status, String body) {
		fire(status, body);
	}

	private void fire(int status, String body) {
		if (mListener != null) {
			mListener.onResponse(mRequest.path(), mId, status, body);
		}
	}
}
