// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi): the app's link to the WeChat client.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);
    void unregisterApp();
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
    boolean sendReq(BaseReq req);
    int getWXAppSupportAPI();
    boolean isWXAppInstalled();
    boolean isWXAppSupportAPI();
}
