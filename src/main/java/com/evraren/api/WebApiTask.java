/*
 * Turns a web API request from Unity into a Bridetro WebApi call: it parses the JSON params, maps
 * the method string to an HTTP_METHOD, strips a requestId, and passes it to WebApiListener to echo
 * back in the result.
 */
package com.evraren.api;

import com.evraren.internal.util.BridetroLog;

import org.json.JSONException;
import org.json.JSONObject;

class WebApiTask implements Runnable {
	private final String url;
	private final String method;
	private final String jsonParamStr;

	WebApiTask(String url, String method, String json) {
		this.url = url;
		this.method = method;
		jsonParamStr = json;
	}
	
	public void run() {
		JSONObject param = null;
		try {
			BridetroLog.i("EvraRenBridge", "url:" + url + "  method:" + method + "    param:" + jsonParamStr);
			// A null param string means no parameters, so an empty object is sent.
			if(jsonParamStr == null) {
				param = new JSONObject();
			} else {
				param = new JSONObject(jsonParamStr);
			}		
		} catch (JSONException e) {
			e.printStackTrace();
			param = new JSONObject();
		}
		
		// The match is exact and case-sensitive; for example, "get" is logged as invalid and the
		// method returns before any request, so no listener is created.
		Bridetro.HTTP_METHOD httpMethod = null;
		if("GET".equals(method)) {
			httpMethod = Bridetro.HTTP_METHOD.GET;
		} else if("POST".equals(method)) {
			httpMethod = Bridetro.HTTP_METHOD.POST;
		} else if("DELETE".equals(method)) {
			httpMethod = Bridetro.HTTP_METHOD.DELETE;
		} else if("PUT".equals(method)) {
			httpMethod = Bridetro.HTTP_METHOD.PUT;
		} else {
			BridetroLog.e("EvraRenBridge", "In webApi , http method param is invalid.  method:" + method);
			return;
		}
		
		// requestId is kept locally and echoed back in the result, not sent to the server
		long requestId = param.optLong("requestId");
		// For example, {"requestId":7,"a":1} sends {"a":1} and echoes 7; a value that optLong
		// reads as 0 is left in the params.
		if(requestId != 0) {
			param.remove("requestId");
		}
		
		EvraRenBridge.mBridetro.
			WebApi(
					url,
					httpMethod, 
					param,
					new WebApiListener(this,requestId));
	}
}
