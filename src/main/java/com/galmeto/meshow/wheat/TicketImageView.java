/*
 * Draws a top slice of a source bitmap whose height grows with progress across maxTicks steps,
 * using timerHandler, a TicketHandler built with this view. start resets the state and sends
 * message 1 to the handler. stop and resetState remove that message and redraw at the first step.
 * The view owns its bitmaps: setBitmapResource recycles the previous source, and recycleBitmaps
 * frees both bitmaps.
 */
package com.galmeto.meshow.wheat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

public class TicketImageView extends ImageView{
    private Bitmap srcBitmap;
    boolean running;
    boolean idle;

    /**
     * progress starts at initialStep (1), and onDraw scales it against maxTicks (60) to choose the
     * drawn height.
     */
    private final int initialStep = 1;
    private int totalMs= 10000;
    private final int maxTicks = 60;
    int progress = initialStep;
    int ticketCount = 0;
    boolean loop = true;
    private Bitmap cachedBitmap;
    
    String tag = TicketImageView.class.getSimpleName();
    
   public TicketImageView(Context context) {
        super(context);
    	idle=true;
    }
    
    public TicketImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    	idle=true;
    }

    public TicketImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    	idle=true;
    }
    
    final void refreshView(){
		Log.d(tag, "asycUI  : "+progress+" : "+maxTicks);
		// postInvalidate lets this be called off the UI thread.
		postInvalidate();
	}
    
    public final void setTotalTime(int totalTime){
    	totalMs = totalTime;
        // Integer division drops the remainder, so a total of 10000 gives a ticketCount of 166.
        ticketCount = totalTime / maxTicks;
    }
    
    public final void setBitmapResource(int res){
    	if(srcBitmap != null)
    		srcBitmap.recycle();
    	srcBitmap = BitmapFactory.decodeResource(this.getResources(), res);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(srcBitmap != null){
        	Paint paint = new Paint();
        	// The fraction is (progress-1)/(maxTicks-1), so step 1 draws nothing and step 60 draws
        	// the full height. For example, a 590-pixel bitmap at step 31 gives 590*30/59 = 300
        	// pixels.
        	int calHeight = ((srcBitmap.getHeight() * (progress-1)) / (maxTicks - 1));
        	Log.d(tag, "TicketImageView onDraw calHeight " + calHeight);
        	Bitmap newBitmap = null;
        	// Bitmap.createBitmap rejects a zero height, so the crop and draw only happen when the
        	// height is positive.
        	if(calHeight > 0){
	        	 newBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), (srcBitmap.getHeight() * (progress-1)) / (maxTicks - 1), null, false);
	        	canvas.drawBitmap(newBitmap, 0, 0, new Paint());
        	}
        	if(cachedBitmap != null){
        		cachedBitmap.recycle();
        		cachedBitmap = newBitmap;
        	}
        }
    }
    
    public final void recycleBitmaps(){
    	if(srcBitmap != null){
    		srcBitmap.recycle();
    		srcBitmap = null;
    	}
    	
    	if(cachedBitmap != null){
    		cachedBitmap.recycle();
    		cachedBitmap = null;
    	}
    }
    
    RepeatChecker repeatChecker;
    
    boolean isRepeat() {
        boolean repeat = false;
        // With no checker set, this reports false.
        if (repeatChecker != null) {
            repeat = repeatChecker.isRepeat();
        }
        Log.d(tag, "isRepeat : " + repeat);
        return repeat;
    }
    
    public final void stop(){
    	resetState(true);
    }

    /**
     * Returns to progress 1, drops any pending message 1 and redraws, which at progress 1 shows no
     * slice. stop passes true and start passes false.
     */
    private void resetState(boolean natural) {
        Log.d(tag, "END");

    	progress = initialStep;
    	timerHandler.removeMessages(1);
    	refreshView();
        idle = true;
        running = false;
        if (natural) {
        	if(repeatChecker != null){
        		RepeatChecker checker = repeatChecker;
        	}
        }
    }

    
    public final boolean isRunning(){
    	return running;
    }
    public final void start()
    {
        // Does nothing for a total time of 0 or while already running. Otherwise it resets so each
        // run begins at step 1, then sends message 1.
        if (totalMs == 0){
        	return;
        }
         if (running)
        {
            return;
        }

        resetState(false);
        running = true;
        timerHandler.sendEmptyMessage(1);
    }
    
    public final void setLoop(boolean loop){
    	this.loop = loop;
    }
    Handler timerHandler = new TicketHandler(this);
    
	public final void setRepeatChecker(RepeatChecker checker){
		repeatChecker = checker;
	}
}
