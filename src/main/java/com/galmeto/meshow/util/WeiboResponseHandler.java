/*
 * Routes Weibo share responses to the helper's current auth listener. Code 0 bundles the response
 * for onComplete, 1 calls onCancel, and 2 wraps errMsg in a WeiboException. Other codes do
 * nothing.
 */
package com.galmeto.meshow.util;

import android.os.Bundle;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.exception.WeiboException;

final class WeiboResponseHandler implements IWeiboHandler.Response {
	final WeiboShareHelper owner;
	
	WeiboResponseHandler(WeiboShareHelper owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onResponse(BaseResponse baseResp) {
        // Read on each response, so it is whichever listener authorize or shareMessage stored
        // last, and null after release.
        if (owner.weiboAuthListener != null) {
            switch (baseResp.errCode) {
            case 0: // success
            	Bundle bundle = new Bundle();
            	baseResp.toBundle(bundle);
                owner.weiboAuthListener.onComplete(bundle);
                break;
            case 1: // cancelled
            	owner.weiboAuthListener.onCancel();
                break;
            case 2: // failed
            	WeiboException e = new WeiboException(baseResp.errMsg);
            	owner.weiboAuthListener.onWeiboException(e);
                break;
            default:
            	break;
            }
        }
	}
}
