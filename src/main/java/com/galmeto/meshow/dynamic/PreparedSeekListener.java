/*
 * Prepared callback created per preparation by AudioPlayer, carrying the position at which
 * playback should start.
 */
package com.galmeto.meshow.dynamic;

import android.media.MediaPlayer;
import android.view.View;

final class PreparedSeekListener implements android.media.MediaPlayer.OnPreparedListener{

	public PreparedSeekListener(AudioPlayer audioPlayer, int startPosition) {
		super();
		this.player = audioPlayer;
		this.startPosition = startPosition;
	}

	final AudioPlayer player;
	private int startPosition;

    @Override
    public final void onPrepared(MediaPlayer mp)
    {
        player.duration = player.mediaPlayer.getDuration();
        //可以播放
        if (player.autoStart)
        {
            if (player.listener != null)
            {

                player.preparing = false;
                player.listener.onResume();
            }
            if (player.playMode == 1)
            {
                //恢复起点。
            	player.mediaPlayer.seekTo(0);

            }
            player. mediaPlayer.start();
            if (startPosition > 0)
            {
                //如果有播放过，开始播放与恢复播放时从当前位置开始。
            	player.mediaPlayer.seekTo(startPosition);

            }
            // Marks playing, then swaps the spinner back for the controls.
            player.playState = 2;
            if (player.spinnerView != null)
            {
                if (player.playMode == 1)
                {
                	player.mediaPlayer.seekTo(0);
                }
                player.spinnerView.clearAnimation();
                player.spinnerView.setVisibility(View.INVISIBLE);
                player.container.setVisibility(View.VISIBLE);
            }
        }

    }

}
