// Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelmsg): the share request and answer.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendMessageToWX {
    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;
        public WXMediaMessage message;
        public int scene;

        public int getType() {
            return 2;
        }

        /**
         * Absent from the WeChat SDK: builds the user-cancelled answer, echoing the transaction.
         */
        public BaseResp cancelled() {
            Resp r = new Resp();
            r.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            r.transaction = transaction;
            return r;
        }
    }

    public static class Resp extends BaseResp {
        public int getType() {
            return 2;
        }
    }
}
