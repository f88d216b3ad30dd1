package com.evraren.internal.request;

/**
 * A request whose body and answer are JSON.
 */
public abstract class JSONContentRequest extends BaseRequest {
}
