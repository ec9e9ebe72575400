/*
 * Runs the PCM-to-AMR conversion for a finished recognition off the UI thread, then hands the file
 * path and recognized text to the recorder's complete listener.
 */
package com.galmeto.speech.recorder;

import android.os.AsyncTask;

import com.galmeto.media.RecorderState;
import com.galmeto.speech.audio.AudioUtils;

// 识别结束后将pcm文件转码为amr
final class AmrConvertTask extends AsyncTask {
	
	final SpeechRecorder recorder;
	
	@Override
	protected final Object doInBackground(Object... params) { // {{{
		// params is the String[] given to execute: audio path, then text. Only paths ending in
		// .pcm are converted, e.g. /d/v.pcm to /d/v.amr; on failure or any other suffix the
		// original path is reported.
		String[] paths = (String[]) params;
		String pcmPath = paths[0];
		String result = paths[1];
		String amrPath;
		// 转为amr
		if (pcmPath.endsWith(".pcm")) {
			amrPath = pcmPath.replace(".pcm", ".amr");
			if (!AudioUtils.convertPcmToAmr(pcmPath, amrPath)) {
				amrPath = pcmPath;
			}
		} else {
			amrPath = pcmPath;
		}
		return new String[]{amrPath, result};
	} // }}}

	@Override
	protected final void onPostExecute(Object result) {
		String[] paths = (String[]) result;
		String amrPath = paths[0];
		String text = paths[1];
		if (recorder.resultCallback != null) {
			recorder.resultCallback.onComplete(amrPath, text);
		}
		// COMPLETE is set on the UI thread, after the complete callback has run.
		recorder.state = RecorderState.COMPLETE;
	}
	
	AmrConvertTask(SpeechRecorder caller) {
		recorder = caller;
	}
}
