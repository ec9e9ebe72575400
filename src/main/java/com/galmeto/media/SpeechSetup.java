/*
 * Sets up the speech library's utility from an Android context and an app id, which it passes as
 * an "appid = " parameter string.
 */
package com.galmeto.media;

import android.content.Context;

import com.iflytek.cloud.SpeechUtility;

public final class SpeechSetup {

	public static void init(Context context, String appId) {
		// A null context or id throws NullPointerException before the library is called.
		if (context == null || appId == null) {
			throw new NullPointerException();
		}

		SpeechUtility.createUtility(context, "appid = " + appId);
	}

}
