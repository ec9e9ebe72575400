package com.galmeto.meshow.voice;

import com.galmeto.meshow.UserManager;
import com.galmeto.upyun.UploadListener;
import com.galmeto.upyun.UploadRequest;

/**
 * Uploads a recorded room voice message to UpYun (policy request 10004012, then the form upload).
 * The callback gets fileName (the local path), url and domain.
 */
public final class VoiceUploader {
	/** The upload type of a room voice clip. */
	private static final int VOICE_TYPE = 5;
	private UploadListener callback;

	public void setCallback(UploadListener callback) {
		this.callback = callback;
	}

	public void upload(String path, String name, long length) {
		UserManager u = UserManager.getInstance();
		new UploadRequest(u.getUserId(), 2, VOICE_TYPE, u.getToken()).requestUploadWithTime(callback, path, length);
	}
}
