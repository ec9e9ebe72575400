package com.galmeto.meshow.room.chat.gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes a GIF on its own thread into frames sampled every FRAME_DELAY ms (android.graphics.Movie
 * does the decoding); the listener hears the frames or error 1 (not a GIF).
 */
public final class GifDecoder extends Thread {
	private static final int FRAME_DELAY = 100;
	private final InputStream input;
	private final GifDecodeListener listener;

	public GifDecoder(InputStream input, GifDecodeListener listener) {
		this.input = input;
		this.listener = listener;
	}

	@Override
	public void run() {
		Movie movie = Movie.decodeStream(input);
		try {
			input.close();
		} catch (Exception e) {
		}
		if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
			listener.onParseFailed(1);
			return;
		}
		List frames = new ArrayList();
		int duration = Math.max(movie.duration(), 1);
		for (int t = 0; t < duration; t += FRAME_DELAY) {
			Bitmap bitmap = Bitmap.createBitmap(movie.width(), movie.height(), Bitmap.Config.ARGB_8888);
			movie.setTime(t);
			movie.draw(new Canvas(bitmap), 0, 0);
			frames.add(new GifFrame(bitmap, FRAME_DELAY));
		}
		listener.onParseComplete(frames);
	}
}
