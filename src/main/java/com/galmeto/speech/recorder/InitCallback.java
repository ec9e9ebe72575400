package com.galmeto.speech.recorder;

import android.util.Log;

import com.iflytek.cloud.InitListener;

final class InitCallback implements InitListener {

	final SpeechRecorder recorder;
	
	InitCallback(SpeechRecorder recorder) {
		this.recorder = recorder;
	}
		
	@Override
	public final void onInit(final int errorCode) { // {{{
		Log.d("XFRecorder", "SpeechRecognizer init() code = "
				+ errorCode);
		// The init result goes through sendError, so a nonzero code leaves the recorder in ERROR.
		recorder.sendError(16, errorCode);
	} // }}}
}
