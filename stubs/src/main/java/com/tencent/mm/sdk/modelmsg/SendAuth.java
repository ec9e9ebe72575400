// Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelmsg): the sign-in request and answer.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {
    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;

        public int getType() {
            return 1;
        }

        /**
         * Absent from the WeChat SDK: builds the user-cancelled answer, echoing transaction and
         * state.
         */
        public BaseResp cancelled() {
            Resp r = new Resp();
            r.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            r.transaction = transaction;
            r.state = state;
            return r;
        }
    }

    public static class Resp extends BaseResp {
        public String code;
        public String state;

        public int getType() {
            return 1;
        }
    }
}
