/*
 * Timer tick that asks ProgressHandler to update progress on its thread.
 */
package com.galmeto.meshow.dynamic;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask
{
    ProgressTimerTask(AudioPlayer audioPlayer)
    {
        super();
        player=audioPlayer;
    }

    final AudioPlayer player;

    @Override
    public final void run()
    {
        if (player.mediaPlayer != null)
        {
            if (player.progressBar != null)
            {
                // With a bar, ticks are sent only while playing and while the user isn't pressing
                // the bar, so a drag isn't overwritten; without one, every tick is sent.
                if (player.mediaPlayer.isPlaying() 
                        && !player.progressBar.isPressed())
                {
                	player.progressHandler.sendEmptyMessage(0);
                }

            } else
            {
            	player.progressHandler.sendEmptyMessage(0);
            }
        }
    }
}
