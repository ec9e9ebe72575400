// Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelpay): a payment request; the stand-in
// client answers it unpaid (cancelled).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
    public String extData;

    public int getType() {
        return 5;
    }

    public BaseResp cancelled() {
        BaseResp r = new BaseResp() {
            public int getType() {
                return 5;
            }
        };
        r.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        r.transaction = transaction;
        return r;
    }
}
