/*
 * Turns JSON request descriptions into request objects, wraps each in a Worker with its listener
 * and runs it on a shared thread pool, returning the worker's id at once so the caller can cancel
 * it later. A map from id to worker, guarded by this object's lock, tracks queued and running
 * work. Entries are added on submit and removed when the work finishes, is canceled or fails its
 * token refresh. When the work reports an expired access token, the token is refreshed
 * synchronously and the same work is submitted once more. While the system-check popup reports
 * true, nothing is queued.
 */
package com.evraren.internal.request;

import com.evraren.api.BridetroError;
import com.evraren.api.Constants;
import com.evraren.internal.BridetroString;
import com.evraren.internal.BridetroSystemPopup;
import com.evraren.internal.BridetroUserInfoClass;
import com.evraren.internal.util.BridetroLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestHandler {

	private static final int MIN_THREADS = 2;
	private static final int MAX_THREADS = 4;
	/**
	 * Keep-alive in seconds for threads above the two core threads.
	 */
	private static final int EXCESS_THREAD_LIFETIME = 10;

	final ExecutorService mExecutor;
	private static final String TAG = "RequestHandler";

	private static RequestHandler mInstance = null;
	private static final int REQUEST_LIST_CMD_ADD = 1;
	private static final int REQUEST_LIST_CMD_REMOVE = 2;

	private HashMap<String, Worker> mRequestList = null;
	private Runnable mRequestRunnable = null;

	public static synchronized RequestHandler getInstance()
	{
		if (mInstance == null)
			mInstance = new RequestHandler();
		return mInstance;
	}

	private RequestHandler()
	{
		mExecutor = new Executor();
		mRequestList = new HashMap<String, Worker>();
	}

	/**
	 * Commands other than add and remove are ignored. Adding an id already present replaces its
	 * worker, and removing an absent id does nothing, so the several removes one worker can meet
	 * are harmless.
	 */
	private synchronized void updateRequestList(int command, String requestId, Worker worker) {

		if (mRequestList != null)
		{
			switch (command) {

				case REQUEST_LIST_CMD_ADD:
					mRequestList.put(requestId, worker);
					break;

				case REQUEST_LIST_CMD_REMOVE:
					mRequestList.remove(requestId);
					break;
			}
		}
	}

	private final class Executor extends ThreadPoolExecutor
	{
		Executor()
		{
			// The queue is unbounded, so submissions wait in it rather than being refused while
			// the pool runs. A task that is rejected is only logged, and its runnable never runs.
			super(MIN_THREADS, MAX_THREADS, EXCESS_THREAD_LIFETIME, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
					new RejectedExecutionHandler() {
						@Override
						public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
							BridetroLog.e(TAG, "Can't submit runnable " + runnable.toString());
						}
					});
		}
	}

	/**
	 * Exact string match against eight endpoint constants that go out without a token. Any other
	 * URL, including one of these with a different query or trailing slash, gets the token.
	 */
	public boolean isAttachAccessToken(String urlStr)
	{
		if(urlStr.equals(Constants.ANALYTICS_LOG_EX_MULTI_URL) ||
				urlStr.equals(Constants.PURCHASE_LOG_URL) ||
				urlStr.equals(Constants.LOGIN_URL) ||
				urlStr.equals(Constants.GET_PUSH_ID_LIST) ||
				urlStr.equals(Constants.REGIST_URL) ||
				urlStr.equals(Constants.GET_TIMELINE_DOMAIN) ||
				urlStr.equals(Constants.EXTERNAL_CHECK_URL) ||
				urlStr.equals(Constants.INSPECT_SYSTEM_URL))
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	public String request(boolean isGameRequest, JSONObject jObject, final ResponseListener responseListener)
	{
		final Worker worker = new Worker();

		String retVal;

		// While the system check is active no request is built and no listener is stored, so the
		// caller only receives an id.
		if (BridetroSystemPopup.getInstance().IsCheckSystem())
		{
			retVal = worker.getId();
		}
		else
		{
			worker.setResponseListener(responseListener);

			try {
			JSONObject argument = null;

        	// The description needs the string keys object (the URL) and method, while argument
        	// and header are optional JSON objects. A missing required key or a wrong type ends in
        	// the JSONException handler.
        	if (jObject.has("argument")) {
        		argument = jObject.getJSONObject("argument");
        	} else {
        		argument = new JSONObject();
        	}

			GenericRequest request = null;

			if(jObject.has("header"))
			{
				request =
						new GenericRequest(jObject.getString("object"),
								jObject.getString("method"),
								argument,
								jObject.getJSONObject("header"));
			}
			else
			{
				request =
						new GenericRequest(jObject.getString("object"),
								jObject.getString("method"),
								argument);

			}

			if(isAttachAccessToken(jObject.getString("object")))
			{
				String accessToken = BridetroUserInfoClass.getInstance().getAccessToken();

				// Without a token the listener is answered at once on the caller's thread, with
				// status 200 and an internal-error body, before this method returns the id, and
				// nothing is queued.
				if (accessToken == null || accessToken.length() < 1)
				{
					JSONObject jsonResult = new JSONObject();
					jsonResult.put("error", BridetroError.RESULT_CODE_ERROR_INTERNAL);
					jsonResult.put("result", BridetroString.getString(BridetroString.se_str_ERROR));
					responseListener.onResponse(request.path(), worker.getId(), 200, jsonResult.toString());
					return worker.getId();
				}
				else
				{
					request.setAccessToken(accessToken);
				}
			}

			worker.setRequest(request);
			enqueueRequest(worker);
			} catch (JSONException e) {
				e.printStackTrace();
				// Nothing was queued: answer as a request that never got a connection
				responseListener.onResponse(jObject.optString("object"), worker.getId(), 600, null);
			}

			retVal = worker.getId();
		}
		return retVal;
	}

	/**
	 * isFile picks a multipart upload of filePath to object, which needs the object, method and
	 * filePath keys; otherwise a BytesRequest is built from the argument alone. No token check
	 * happens here, since the upload reads the stored token itself when it runs. The system check
	 * is applied only inside enqueueRequest, which leaves the listener stored but nothing queued.
	 */
	public String contentRequest(boolean isFile, JSONObject jObject, final ResponseListener responseListener)
	{
		final Worker worker = new Worker();

		worker.setResponseListener(responseListener);

		try {

			JSONObject argument = null;

        	if (jObject.has("argument")) {
        		argument = jObject.getJSONObject("argument");
        	} else {
        		argument = new JSONObject();
        	}

			BaseRequest request = null;

        	if(isFile)
        	{
	        	request =
	        			new FileRequest(jObject.getString("object"),
	        					jObject.getString("method"),
	        					argument,
	        					jObject.getString("filePath"));
        	}
        	else
        	{
        		request =
        				new BytesRequest(argument);
        	}

			worker.setRequest(request);
			enqueueRequest(worker);
		} catch (JSONException e) {
			e.printStackTrace();
			// Nothing was queued: answer as a request that never got a connection
			responseListener.onResponse(jObject.optString("object"), worker.getId(), 600, null);
		}

		return worker.getId();
	}

	/**
	 * Synchronized with updateRequestList, so the shared runnable field serves one call at a time
	 * and a worker is added to the list before its runnable can remove it.
	 */
	private synchronized void enqueueRequest(final Worker worker)
	{
		if (BridetroSystemPopup.getInstance().IsCheckSystem())
		{

		}
		else
		{
			mRequestRunnable = new Runnable()
			{
				// Set once the request has been sent again after a refresh, so a second 3401
				// is answered
				private boolean mResent = false;

				@Override
				public void run()
				{
					if (worker.isCanceled())
					{
						BridetroLog.e(TAG, "requestRunnable canceled");
						updateRequestList(REQUEST_LIST_CMD_REMOVE, worker.getId(), null);
						BridetroLog.i(TAG, "requestRunnable done");
						return;
					}

					worker.getRequest().exec();
					int err = worker.getErrorCode();

					// Expired access token: refresh it and resubmit the same request once
					if (err == BridetroError.RESULT_CODE_ERROR_EXPIRED_TOKEN && !mResent)
					{
						// The refresh runs on this pool thread. Resubmitting the same runnable
						// keeps the worker id, and the replaced future lets cancelRequest reach
						// the retry. A failed refresh has answered the listener already.
						if (refreshToken(worker)) {
							mResent = true;
							// Hands the worker the token that refreshToken just stored, for the
							// repeated exec.
							worker.setAccessToken(BridetroUserInfoClass.getInstance().getAccessToken());
							worker.setFuture(mExecutor.submit(this));
						} else {
							updateRequestList(REQUEST_LIST_CMD_REMOVE, worker.getId(), null);
						}
					}
					else
					{
						// Removed before firing, so a cancel arriving now finds no entry and only
						// logs, and the listener runs with the worker already out of the map.
						updateRequestList(REQUEST_LIST_CMD_REMOVE, worker.getId(), null);

						if (worker.isCanceled())
						{
							BridetroLog.e(TAG, "requestRunnable canceled");
						}
						else
						{
							worker.fireResponse();
						}
					}
				}
			};

			worker.setFuture(mExecutor.submit(mRequestRunnable));
			updateRequestList(REQUEST_LIST_CMD_ADD, worker.getId(), worker);
		}
	}

	/**
	 * Synchronous token refresh. A status other than 200, or an error value other than 1000, is
	 * reported to the worker. On success both stored tokens are replaced and true is returned.
	 */
	private boolean refreshToken(Worker worker) {
		BridetroLog.i(TAG, "refreshToken");

		// The refresh call carries the same profile header that the file upload sets, passed here
		// as a key/value pair.
		final JSONObject param = new JSONObject();
		final JSONObject header = new JSONObject();

		try {
			header.put("key", "x-profile");
			header.put("value", "v1n");

			param.put("refresh_token", BridetroUserInfoClass.getInstance().getRefreshToken());

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Runs on the current thread with no worker or pool involved, so the caller blocks until
		// this exchange completes or fails.
		final GenericRequest req = new GenericRequest(Constants.REFRESH_URL, "POST", param, header);
		req.exec();

		BridetroLog.i(TAG, "refreshToken response code : " + req.getResponseCode());

		int status = req.getResponseCode();

		if (status != 200) {
			worker.fireErrorResponse(status, null);
		} else {
			try {
				JSONObject resp = new JSONObject(req.getResponseBody());
				int err = resp.optInt("error");
				if (BridetroError.RESULT_CODE_SUCCESS == err) {
					final JSONObject result = resp.optJSONObject("result");

					final String accessToken = result.optString("access_token");
					final String refreshToken = result.optString("refresh_token");

					BridetroUserInfoClass.getInstance().setAccessToken(accessToken);
					BridetroUserInfoClass.getInstance().setRefreshToken(refreshToken);
					return true;
				} else {
					// The 200 status is passed on together with the parsed body, so the listener
					// sees the server's own error value.
					worker.fireErrorResponse(status, resp.toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A body that cannot be parsed is passed on raw.
				worker.fireErrorResponse(status, req.getResponseBody());
			}
		}
		return false;
	}

	public synchronized void cancelRequest(String requestId)
	{
		BridetroLog.i(TAG, "cancelRequest:" + requestId);

		if (mRequestList != null)
		{
			// Finished, failed or already canceled work has left the map, so its id is only
			// logged.
			Worker worker = mRequestList.get(requestId);

			if (worker != null)
			{
				// The flag is checked before exec and again before firing, after the runnable has
				// removed its worker under this lock, so a canceled worker never gets a normal
				// response.
				worker.getFuture().cancel(true);
				// cancel(true) above also interrupts the pool thread when exec is already running.
				worker.setIsCanceled(true);
				updateRequestList(REQUEST_LIST_CMD_REMOVE, worker.getId(), null);
			}
			else
			{
				BridetroLog.e(TAG, "request id not found.");
			}
		}
	}

	public synchronized void cancelAllRequest()
	{
		if (mRequestList != null)
		{
			BridetroLog.i(TAG, "cancelAllRequest");

			// Copy first: cancelRequest removes entries from mRequestList
			Collection<Worker> values = new ArrayList<Worker>(mRequestList.values());
			for (Worker w : values) {
				// Calling the synchronized cancelRequest while holding this lock works because
				// Java monitors are reentrant.
				cancelRequest(w.getId());
			}

			BridetroLog.i(TAG, "cancelAllRequest done");

		}
	}

}
