// Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelbase): a request to the WeChat client.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();

    /** The answer the WeChat client would send back for this request. */
    public abstract BaseResp cancelled();
}
