package com.evraren.internal.request;

/**
 * Answer of one request: the request URL, the worker id, the HTTP status and the body (null when
 * there is none).
 */
public interface ResponseListener {
	void onResponse(String object, String requestId, int status, String response);
}
