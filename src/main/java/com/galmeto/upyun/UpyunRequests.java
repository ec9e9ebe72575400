/*
 * Posts form parameters through one shared asynchronous client and leaves all response handling to
 * the handler passed in.
 */
package com.galmeto.upyun;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public final class UpyunRequests {
    private final static AsyncHttpClient client = new AsyncHttpClient();

    public static void postRequest(String url, RequestParams params, com.loopj.android.http.ResponseHandlerInterface handler) {
        client.post(url, params, handler);


    }
}
