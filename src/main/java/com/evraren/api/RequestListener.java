package com.evraren.api;

import org.json.JSONObject;

/**
 * A Bridetro response listener that hands each answer on as one Response.
 */
public abstract class RequestListener implements Bridetro.BridetroResponseListener {

	public abstract void onSuccess(Response response);

	public abstract void onFail(Response response);

	@Override
	public void onSuccess(int httpStatus, int bridetroStatus, JSONObject result) {
		onSuccess(new Response(httpStatus, bridetroStatus, result));
	}

	@Override
	public void onError(int httpStatus, int bridetroStatus, JSONObject result) {
		onFail(new Response(httpStatus, bridetroStatus, result));
	}
}
