package com.galmeto.meshow.http;

public final class HttpManager {
    private static HttpManager instance;
    public static synchronized HttpManager getInstance() { if (instance == null) instance = new HttpManager(); return instance; }
}
