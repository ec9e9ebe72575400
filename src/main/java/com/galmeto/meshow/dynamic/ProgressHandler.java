/*
 * Runs each progress tick on the Looper of the thread that built the AudioPlayer.
 */
package com.galmeto.meshow.dynamic;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler{

    ProgressHandler(AudioPlayer audioPlayer)
    {
        super();
        this.player = audioPlayer;
    }

    final AudioPlayer player;
    @Override
    public final void handleMessage(Message msg)
    {
        int position = player.mediaPlayer.getCurrentPosition();
        if (player.duration > 0)
        {
            if (player.progressBar != null)
            {
                // Scales the position to the bar's range, in long to avoid int overflow: max 100,
                // position 30000, duration 120000 gives 25.
                long pos = (long) player.progressBar.getMax() * position / player.duration;
                player.progressBar.setProgress((int) pos);    
            }
          
            if (player.listener != null)
                player.listener.onProgress(position, player.duration);
        }
      
    }

}
