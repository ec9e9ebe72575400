/*
 * Converts a recorded 16-bit PCM file to AMR by first wrapping it in a temporary WAV file with
 * WavConverter and then encoding that file through Android's AmrInputStream; the WAV is deleted
 * afterwards. It also thins 16 kHz PCM buffers down to 8 kHz by dropping every other 4-byte group,
 * and closes streams while ignoring close errors.
 */
package com.galmeto.speech.audio;

import android.media.AmrInputStream;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Data Util
 */
public final class AudioUtils {

	/**
	 *  文件转化
	 */
	public static boolean convertPcmToAmr(String pcmPath, String amrPath) { // {{{
		String wavPath = null;
		if (pcmPath == null || amrPath == null) {
			deleteFile(wavPath);
			return false;
		}
		try {
			File file = new File(pcmPath);
			if (!file.exists() || !file.isFile()) {
				deleteFile(wavPath);
				return false;
			}
			// 先转为wav
			wavPath = pcmPath.replace(".pcm", ".wav");
			// The WAV goes next to the PCM file, e.g. /d/v.pcm becomes /d/v.wav; a failed
			// conversion returns false.
			if (!pcmToWav(pcmPath, wavPath)) {
				deleteFile(wavPath);
				return false;
			}
			return encodeAmr(wavPath, amrPath);
		} catch (Exception e) {
			return false;
		} finally {
			// Runs on every exit, success included, so only the AMR file is left behind.
			deleteFile(wavPath);
		}
	} // }}}

	// 转完后就删掉无用的wav文件
	private static void deleteFile(String filePath) {
		if (filePath != null) {
			File file = new File(filePath);
			if (file.exists() && file.isFile()) {
				file.delete();
			}
		}
	}

	private static boolean pcmToWav(String pcmPath, String wavPath) {
		boolean result = true;
		WavConverter converter = new WavConverter();
		try {
			converter.convertToWav(pcmPath, new File(wavPath).getAbsolutePath());
		} catch (Exception e) {
			Log.e("DataUtil", "pcm failed to convert into wav File:" + e.getMessage());
			result = false;
		}
		return result;
	}
	
	/**
	 * Keeps the first 4 bytes of each 8-byte block within the first len bytes, so 10 bytes give 6:
	 * bytes 0-3 are kept, 4-7 skipped, then 8-9 kept. Closing the byte array streams does not stop
	 * toByteArray from returning the copied data.
	 */
	public static byte[] halveSampleRate(byte[] data, int len) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ByteArrayInputStream in = new ByteArrayInputStream(data, 0, len);
		int r;
		byte[] buf = new byte[4];
		try {
			while ((r = in.read(buf)) > 0) {
				out.write(buf, 0, r);
				in.skip(4);// 抽样隔点承1/2
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(out);
			closeQuietly(in);
		}
		return out.toByteArray();
	}

	private static boolean encodeAmr(String wavPath, String amrPath) {
		AmrInputStream encodeAmrTmp = null;
		byte[] buf = new byte[1024];
		FileOutputStream outs = null;
		FileInputStream wav_input = null;
		try {
			wav_input = new FileInputStream(wavPath);
			encodeAmrTmp = new AmrInputStream(wav_input);
			File file = new File(amrPath);
			file.createNewFile();
			outs = new FileOutputStream(file);
			int bytes;
			// Six fixed bytes are written ahead of the encoded frames, which are then copied in
			// 1024-byte chunks.
			outs.write(35);
			outs.write(33);
			outs.write(65);
			outs.write(77);
			outs.write(82);
			outs.write(10);
			while ((bytes = encodeAmrTmp.read(buf)) > 0) {
				outs.write(buf, 0, bytes);
			}
		} catch (IOException e) {
			return false;
		} finally {
			closeQuietly(outs);
			closeQuietly(wav_input);
			closeQuietly(encodeAmrTmp);
		}
		return true;
	}

	/**
	 * 关闭异常
	 *
	 * @param closeable 可关闭的接口
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException ignored) {
			}
		}
	}

}
