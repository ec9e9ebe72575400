/*
 * Completion handler for the media player that first resets the surface's playback controls and
 * then forwards the event to the surface's own completion listener.
 */
package com.galmeto.meshow.dynamic;

import android.media.MediaPlayer;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	final CustomSurfaceView surface;

	VideoCompletionListener(CustomSurfaceView surface) {
		this.surface = surface;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		surface.resetPlaybackUi();
		// post playback completed event
		surface.completionListener.onCompletion(mp);
	}
}
