package com.net;

/** The answer of an HttpTask: the response text, "" when the request failed. */
public interface HttpCallback {
	void onResult(String text);
}
