/*
 * Receives recognizer events and turns them into SpeechRecorder state changes and listener calls.
 * Partial results are stored in the recorder's results map keyed by their "sn" value; the last
 * result joins them and starts the AMR conversion through sendTransfeResult.
 */
package com.galmeto.speech.recorder;

import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.galmeto.media.RecorderState;
import com.galmeto.speech.audio.IatResultParser;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

final class RecognizerCallback implements RecognizerListener {
	
	final SpeechRecorder recorder;
	
	RecognizerCallback(SpeechRecorder recorder) {
		this.recorder = recorder;
	}
	
	@Override
	public final void onBeginOfSpeech() { // {{{
		Log.d("XFRecorder", "onBeginOfSpeech()," + "isDestoryed() = "
				+ recorder.isDestroyed() + "," + "savePath = " + recorder.savePath);
		// A cancel issued before speech begins keeps the recorder out of PREPARED and suppresses
		// the prepared callback.
		if(recorder.state == RecorderState.CANCELING || recorder.state == RecorderState.CANCELED) {
			return;
		}
		recorder.state = RecorderState.PREPARED;
		if(recorder.startCallback != null && (recorder.state != RecorderState.CANCELING && recorder.state != RecorderState.CANCELED)) {
			recorder.startCallback.onPrepared(recorder.savePath);
		}
	} // }}}
		
	@Override
	public final void onError(SpeechError error) { // {{{
		Log.d("XFRecorder", "onError()," + "isDestoryed() = "
				+ recorder.isDestroyed() + "," + "savePath = " + recorder.savePath);
		// A nonzero code moves the state to ERROR; savePath is cleared after the stream is closed.
		recorder.sendError(63, error.getErrorCode());
		recorder.closeOutput();
		recorder.savePath = null;
	} // }}}
	
	@Override
	public final void onEndOfSpeech() { // {{{
		Log.d("XFRecorder", "onEndOfSpeech()," + "isDestoryed() = "
				+ recorder.isDestroyed() + "," + "savePath = " + recorder.savePath);
		// Code 0 only notifies the error listener and leaves the state unchanged.
		recorder.sendError(50, 0);
	} // }}}
	
	@Override
	public final void onResult(RecognizerResult results, boolean isLast) { // {{{
		Log.d("XFRecorder", "onResult," + "results = " + results.getResultString()
				+ "," + "isLast = " + isLast);
		String text = IatResultParser.parseResult(results.getResultString());
		String sn = null;
		try {
			JSONObject resultJson = new JSONObject(results.getResultString());
			// optString yields an empty string when "sn" is absent; if the JSON fails to parse, sn
			// stays null, which LinkedHashMap accepts as a key.
			sn = resultJson.optString("sn");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A repeated sn replaces the earlier text but keeps its first insertion position.
		recorder.results.put(sn, text);
		
		if(isLast) {
			StringBuffer buffer = new StringBuffer();
			Set<String> keySet = recorder.results.keySet();
			// Values are joined in insertion order, e.g. sn 1 "hello" and sn 2 " world" give
			// "hello world".
			for (String key : keySet) {
				buffer.append((String) recorder.results.get(key));
			}
			recorder.sendTransfeResult(recorder.savePath, buffer.toString());
		}
	} // }}}
	
	@Override
	public final void onVolumeChanged(int volume) { // {{{
		Log.d("XFRecorder", "onVolumeChanged," + "volume = " + volume);
		if(recorder.volumeCallback != null) {
			recorder.volumeCallback.onProgress(volume);
		}
	} // }}}
	
    @Override
    public final void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
    }
}
