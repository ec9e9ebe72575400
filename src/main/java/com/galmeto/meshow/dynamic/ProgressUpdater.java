/*
 * Self-rescheduling loop on the view's handler.
 */
package com.galmeto.meshow.dynamic;

final class ProgressUpdater implements Runnable {

	ProgressUpdater(CustomSurfaceView surfaceView)
    {
        super();
        this.view = surfaceView;
    }

    final CustomSurfaceView view;

	@Override
	public final void run() {
		// When seekBar or mediaPlayer is null it returns without reposting, which ends the loop.
		if(view.seekBar ==null || view.mediaPlayer == null)
    	{
    		return;
    	}
    	view.seekBar.setMax(view.duration);
    	view.seekBar.setProgress(view.mediaPlayer.getCurrentPosition());
    	
    	// Shows position and length through formatTime, separated by "/".
    	view.timeText.setText(view.formatTime(view.mediaPlayer.getCurrentPosition())+"/"+ view.formatTime(view.duration));
    	
    	view.handler.postDelayed(this, view.progressIntervalMs);
	}

}
