/*
 * Handles the end of a track.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.meshow.R;

import android.media.MediaPlayer;
import android.widget.ImageView;


final class PlayerCompletionListener implements android.media.MediaPlayer.OnCompletionListener
{

    PlayerCompletionListener(AudioPlayer audioPlayer)
    {
    	super();
    	player=audioPlayer;
    }
    final AudioPlayer player;
    @Override
    public final void onCompletion(MediaPlayer mp)
    {
        
    	// In mode 2 the stop is reported further down instead, so each completion reports onStop
    	// at most once, and not while a new preparation is under way.
    	if(player.listener!=null && !player.preparing && player.playMode != 2)
        	 player.listener.onStop();
       
        if (player.frameAnimation != null)
        {
            player.frameAnimation.stop();
            // 最后一副图片
            player.frameAnimation.selectDrawable(player.frameAnimation.getNumberOfFrames() - 1);

        }
        // Zeroed so the next play starts from the beginning even in mode 2.
        player.seekPosition = 0;
        if (player.playMode == 2)
        {
            ((ImageView) player.container.findViewById(R.id.play_button)).setImageResource(R.drawable.play_icon);
            player.progressBar.setProgress( player.seekPosition);
            if (player.listener != null && !player.preparing)
            {
                player.listener.onStop();
            }

        }
        player.playState = 3;
       
    }

}
