package com.galmeto.upyun;

import com.galmeto.a.a.a.a_2;
import com.galmeto.a.a.a.g;
import com.galmeto.a.a.a.k;

public final class UpyunRequests {
    /**
     * All posts made through this class share one client.
     */
    private final static a_2 client = new a_2();

    public static void postRequest(String url, k params, g handler) {
        client.a(url, params, handler);


    }
}
