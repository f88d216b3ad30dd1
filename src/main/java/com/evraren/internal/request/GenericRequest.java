/*
 * Holds a fixed target URL, an upper-cased method, the arguments and, through the second
 * constructor, a header for the JSON-content request base to send.
 */
package com.evraren.internal.request;

import org.json.JSONObject;

public class GenericRequest extends JSONContentRequest {
	final String mPath;

	public GenericRequest(String path, String method, JSONObject args)
	{
		setArgs(args);
		this.mPath = path;
		this.mMethod = method.toUpperCase();
	}

	public GenericRequest(String path, String method, JSONObject args, JSONObject header)
	{
		setArgs(args);
		this.mPath = path;
		this.mMethod = method.toUpperCase();
        this.mHeader = header;
	}

	@Override
	public String path() {
		return this.mPath;
	}

}
