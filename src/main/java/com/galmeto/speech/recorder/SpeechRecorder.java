/*
 * Drives a cloud speech recognizer in three modes: startRecord lets the recognizer capture audio
 * and save it to a path, recognizeFile recognizes an existing PCM file (an .amr path is mapped to
 * its .pcm sibling), and startWriteAudio followed by write pushes caller-supplied PCM both to a
 * local file and to the recognizer. RecognizerCallback and AmrConvertTask read and update this
 * object's package-private state, results, savePath and listener fields. Listeners should be set
 * before starting, because each start reports its result through sendError at once.
 */
package com.galmeto.speech.recorder;

import android.content.Context;
import android.util.Log;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechRecognizer;
import com.galmeto.media.VoiceRecorder;
import com.galmeto.media.OnRecordCompleteListener;
import com.galmeto.media.OnRecordErrorListener;
import com.galmeto.media.RecorderState;
import com.galmeto.media.OnRecordPreparedListener;
import com.galmeto.speech.audio.AudioUtils;
import com.galmeto.voice.VoiceProgressListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;

/*
 * 基于讯飞语音识别的录音工具类
 */
public final class SpeechRecorder implements VoiceRecorder {
	
	private static final String TAG = "XFRecorder";
	// 语音识别实例
	private SpeechRecognizer recognizer;
	// 识别结果的缓存
	HashMap results = new LinkedHashMap();
	// 音频文件保存路径
	String savePath = null;
	// 录音状态
	RecorderState state = RecorderState.UNPREPARE;
	// 录音结果回调
	OnRecordCompleteListener resultCallback;
	// 音量回调
	VoiceProgressListener volumeCallback;
	// 错误回调
	private OnRecordErrorListener errorCallback;
	// 识别成功开始回调
	OnRecordPreparedListener startCallback;
	// 保存本地录音的文件输出流
	private FileOutputStream outputStream = null;

	private RecognizerListener recognizerListener = new RecognizerCallback(this);

	/**
	 * Both listeners come from field initializers, which run before the constructor body, so
	 * initListener is already set when passed to createRecognizer.
	 */
	private InitListener initListener = new InitCallback(this);

	public SpeechRecorder(Context ctx) {
		// isDestroyed() only tests recognizer for null, so if this returns null every later start,
		// stopRecord and write call returns early or skips its work.
		recognizer = SpeechRecognizer.createRecognizer(ctx, initListener);
		state = RecorderState.UNPREPARE;
	}

	@Override
	public final void setErrorListener(OnRecordErrorListener callback) {
		this.errorCallback = callback;
	}

	@Override
	public final void setCompleteListener(OnRecordCompleteListener callback) {
		this.resultCallback = callback;
	}

	@Override
	public final void setPreparedListener(OnRecordPreparedListener callback) {
		startCallback = callback;
	}

	// 回调事件及错误码，错误码非0时置为错误状态并关闭输出流
	final void sendError(final int what, final int errorCode) {
		Log.d(TAG, "sendError()," + "what = " + what + "," + "result = "
				+ errorCode);
		// The listener runs before the state change, so inside onError the state still holds its
		// previous value.
		if (errorCallback != null) {
			errorCallback.onError(what, errorCode);
		}
		// Every start path sends its startListening result through here, so a failed start also
		// closes any stream that startWriteAudio opened.
		if (errorCode != 0) {
			state = RecorderState.ERROR;
			closeOutput();
		}
	}

	// 识别结束后在后台转码，并回调识别结果
	final void sendTransfeResult(String path, String result) {
		Log.d(TAG, "sendTransfeResult()," + "result = " + result + ","
				+ "savePath = " + path);
		// Returns at once; path and text travel as a String[] that AmrConvertTask reads back in
		// the same order.
		new AmrConvertTask(this).execute(new String[]{path, result});
	}

	// 设置识别源为音频文件
	@Override
	public final void startRecord(String savePath) { // {{{
		Log.d(TAG, "startRecord()," + "isDestoryed() = " + isDestroyed() + "," + "savePath = " + savePath);
		// State is reset before the null check, so a null path ends in ERROR through sendError
		// rather than staying in the previous state.
		state = RecorderState.UNPREPARE;
		if (savePath == null) {
			sendError(32, 1);
			return;
		}
		
		// A destroyed recorder returns without any callback, leaving the state at UNPREPARE.
		if(isDestroyed()) {
			return;
		}
		
		state = RecorderState.PREPARING;
		// Clearing results keeps text from an earlier session out of this session's joined result.
		results.clear();

		Log.d(TAG, "setParam()," + "isDestoryed() = " + isDestroyed() + ","
				+ "savePath = " + savePath);
		if (!isDestroyed()) {
			// 清空参数
			recognizer.setParameter(SpeechConstant.PARAMS, null);

			// 云端识别
				recognizer.setParameter(SpeechConstant.ENGINE_TYPE,
						SpeechConstant.TYPE_CLOUD);

			// 超时时间
			recognizer.setParameter("timeout", "15000");
			// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
			recognizer.setParameter(SpeechConstant.VAD_BOS, String.valueOf(10000));
			// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
			recognizer.setParameter(SpeechConstant.VAD_EOS, String.valueOf(10000));
			// 设置听写结果是否结果动态修正
			recognizer.setParameter("asr_dwa", "0");
			// 设置返回结果格式
			recognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");
			// 设置采样率
			recognizer.setParameter(SpeechConstant.SAMPLE_RATE,
					String.valueOf(8000));
			// 设置识别时间限制
			recognizer.setParameter("speech_timeout",
					"40000");
			// 设置语言
			recognizer.setParameter(SpeechConstant.LANGUAGE, "en_us");

			recognizer.setParameter("asr_ptt", "1");

			// 设置录音保存路径
			recognizer.setParameter("asr_audio_path", savePath);
		}
		// savePath is set before startListening so the callbacks report and convert this path.
		this.savePath = savePath;
		int errorCode = recognizer.startListening(recognizerListener);
		// A zero code leaves the state at PREPARING until onBeginOfSpeech moves it to PREPARED; a
		// nonzero code sets ERROR.
		sendError(32, errorCode);
	} // }}}

	@Override
	public final void cancelRecord() { // {{{
		Log.d(TAG, "cancelRecord()," + "isDestoryed() = " + isDestroyed() + ","
				+ "savePath = " + savePath);
		// CANCELING is set even when the recognizer is missing, and onBeginOfSpeech checks both
		// cancel states to skip the prepared callback.
		state = RecorderState.CANCELING;
		if (!isDestroyed()) {
			// 取消录音
			recognizer.cancel();
			closeOutput();
			state = RecorderState.CANCELED;
		}
	} // }}}

	@Override
	public final void stopRecord() { // {{{
		Log.d(TAG, "stopRecord()," + "isDestoryed() = " + isDestroyed() + ","
				+ "savePath = " + savePath);
		if (!isDestroyed()) {
			state = RecorderState.STOPING;
			// 停止录音
			recognizer.stopListening();
			// Closing and nulling the stream makes later write calls skip both the file and the
			// recognizer.
			closeOutput();
			state = RecorderState.STOPED;
		}
	} // }}}

	final void closeOutput() {
		if (outputStream != null) {
			// closeQuietly swallows close errors and the field is nulled unconditionally, so
			// repeated calls are harmless.
			AudioUtils.closeQuietly(outputStream);
		}
		this.outputStream = null;
	}

	final boolean isDestroyed() {
		return recognizer == null;
	}

	@Override
	public final long getDuration(String path) {
		long duration = 0;
		if (path != null) {
			path = toPcmPath(path);
			// An .amr path is measured by its .pcm sibling; integer division floors to whole
			// seconds, e.g. 40000 bytes give 2.
			long fileSize = this.getFileSize(path);
			// 8k采样率16位单声道，每秒16000字节
			duration = Math.max(0, fileSize / 16000);
			Log.d(TAG, "getDuration," + "path = " + path + "," + "duration = "
					+ duration);
		}
		return duration;
	}
	
	// 获取pcm文件的大小
	private long getFileSize(String filePath) {
		if (filePath == null) {
			return 0;
		}
		File f = new File(filePath);
		Log.d("DataUtil", "getFileSize," + "file.exists() = " + f.exists() + "," + "file.isFile() = " + f.isFile());
		// A missing path or a directory counts as size 0, so getDuration returns 0.
		return (f.exists() && f.isFile()) ? f.length() : 0;
	}

	@Override
	public final void setVoiceProgressListener(VoiceProgressListener callback) {
		volumeCallback = callback;
	}

	/**
	 * 对当前音频文件进行语音识别
	 * @param path {@code amr}或{@code pcm}路径(都支持)
	 */
	@Override
	public final void recognizeFile(String path) { // {{{
		Log.d(TAG, "startRecord()," + "isDestoryed() = " + isDestroyed() + ","
				+ "savePath = " + savePath);
		// Unlike startRecord, the state is not reset first, so a null path goes straight to ERROR
		// while a destroyed recorder keeps its previous state.
		if (path == null) {
			sendError(32, 1);
			return;
		}
		if(isDestroyed()) {
			return;
		}
		state = RecorderState.PREPARING;
		// E.g. /d/v.amr becomes /d/v.pcm; that PCM path is also stored in savePath, so the final
		// result writes /d/v.amr from it through AmrConvertTask.
		path = toPcmPath(path);
		results.clear();

		Log.d(TAG, "setExistAudioPathParam()," + "isDestoryed() = "
				+ isDestroyed() + "," + "savePath = " + path);
		if (!isDestroyed()) {
			// 清空参数
			recognizer.setParameter(SpeechConstant.PARAMS, null);

			// 设置识别引擎
			recognizer.setParameter(SpeechConstant.DOMAIN, "iat");
			// 设置引擎类型
			recognizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);

			// 设置返回结果格式
			recognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");

			// 设置语言
			recognizer.setParameter(SpeechConstant.LANGUAGE, "en_us");

			// 设置采样率
			recognizer.setParameter(SpeechConstant.SAMPLE_RATE, String.valueOf(8000));

			recognizer.setParameter("asr_ptt", "1");

			// 设置本地音频识别路径
			recognizer.setParameter("asr_source_path", path);

			recognizer.setParameter(SpeechConstant.AUDIO_SOURCE, "-2");

		}
		this.savePath = path;
		int errorCode = recognizer.startListening(recognizerListener);
		sendError(32, errorCode);
	}// }}}

	/**
	 * 对音频采样点数据进行保存并语音识别
	 * @param savePath 音频保存路径(不支持{@code amr}格式)
	 */
	@Override
	public final void startWriteAudio(String savePath) { // {{{
		// As in recognizeFile, a null path ends in ERROR and a destroyed recorder is left
		// untouched.
		if (savePath == null) {
			sendError(32, 1);
			return;
		}
		if(isDestroyed()) {
			return;
		}
		state = RecorderState.PREPARING;

		results.clear();

		Log.d(TAG, "setWriteAudioParam()," + "isDestoryed() = " + isDestroyed());
		if (!isDestroyed()) {
			// 清空参数
			recognizer.setParameter(SpeechConstant.PARAMS, null);

			// 设置识别引擎
			recognizer.setParameter(SpeechConstant.DOMAIN, "iat");
			// 设置引擎类型
			recognizer.setParameter(SpeechConstant.ENGINE_TYPE,
					SpeechConstant.TYPE_CLOUD);

			// 设置返回结果格式
			recognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");

			// 设置语言
			recognizer.setParameter(SpeechConstant.LANGUAGE, "en_us");

			// 设置采样率
			recognizer.setParameter(SpeechConstant.SAMPLE_RATE,
					String.valueOf(8000));

			recognizer.setParameter("asr_ptt", "1");


			// 音频来源：通过writeAudio写入
			recognizer.setParameter(SpeechConstant.AUDIO_SOURCE, "-1");
		}
		this.savePath = savePath;
		try {
			File f = new File(savePath);
			File parent = f.getParentFile();
			// A plain file sitting where the parent directory should be is deleted so mkdirs can
			// create the directory; if that fails, opening the stream throws
			// FileNotFoundException.
			if (parent != null) {
				if (parent.isFile()) {
					parent.delete();
				}
				if (!parent.exists()) {
					parent.mkdirs();
				}
			}
			// Any stream from an earlier session is closed before the new one replaces it;
			// FileOutputStream truncates an existing file at this path.
			closeOutput();
			outputStream = new FileOutputStream(f);
			// 开始识别
			int errorCode = recognizer.startListening(recognizerListener);
			sendError(32, errorCode);
			if(startCallback != null) {
				startCallback.onPrepared(savePath);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Reached only when opening the file fails, so startListening is never called and no
			// stream is left open.
			sendError(32, 1);
		}
	} // }}}

	/**
	 * 字节数组即为pcm数据
	 */
	@Override
	public final void write(byte[] data, int length, int sampleRate) { // {{{
		if(isDestroyed()) {
			return;
		}

		// 只处理16k和8k采样率
		if (sampleRate != 16000
				&& sampleRate != 8000) {
			// Any other rate is dropped silently, with no callback.
			return;
		}
		// 16k采样率时隔点抽样降为8k
		if (sampleRate == 16000) {
			// length is the byte count for halving and for both writes.
			// Example: 640 bytes at 16k become 320 bytes at 8k.
			data = AudioUtils.halveSampleRate(data, length);
			length = data.length;
		}
		// 本地保存写入
		try {
			// Data flows only while the stream from startWriteAudio is open, until stopRecord,
			// cancelRecord or an error closes it; the file and the recognizer get the same 8 kHz
			// bytes.
			if (outputStream != null) {
				outputStream.write(data, 0, length);
				// 云端识别写入
				recognizer.writeAudio(data, 0, length);
			}
		} catch (IOException e) {
			// An IOException from the file write also skips the recognizer write for that chunk.
			e.printStackTrace();
		}
	} // }}}

	/**
	 * Only paths ending in .amr change, and every .amr occurrence in them is replaced; null and
	 * other paths pass through unchanged.
	 */
	private static String toPcmPath(String path) {
		if (path != null && path.endsWith(".amr")) {
			path = path.replace(".amr", ".pcm");
		}
		return path;
	}
}
