/*
 * Throws VideoException when the session or its AV context is null; callers run it before using
 * the session.
 */
package com.galmeto.avsdk.tencent.player;

import com.galmeto.video.error.VideoException;

public final class SessionValidator {
	public static void checkLogin(LoginSession userLogin)
			throws VideoException {

		if (userLogin == null || userLogin.getAVContext() == null) {
			throw new VideoException();
		}

	}
}
