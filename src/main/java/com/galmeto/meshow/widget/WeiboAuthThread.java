/*
 * Once started, makes the layout's shareMessage call with the stored key and secret on a separate
 * thread; results arrive at a WeiboAuthCallback.
 */
package com.galmeto.meshow.widget;

public final class WeiboAuthThread extends Thread {
    final ShareLayout layout;

    private String authKey;
    private String authSecret;
	public WeiboAuthThread (ShareLayout shareLayout, String authKey, String authSecret) {
		this.layout = shareLayout;
        this.authKey = authKey;
        this.authSecret = authSecret;
	}

    @Override
	public final void run() {

		layout.resultListener.shareMessage(authKey, authSecret, new WeiboAuthCallback(this));
	}
}
