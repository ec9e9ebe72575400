/*
 * Runs the record button's state changes on the handler's thread, keyed by message code. The codes
 * change the owner's state field, timers and count, and redraw its panel: 5 either shows the
 * too-short result or reports the count, 7 and 8 reset everything to state 0, 3 turns a volume
 * reading into an icon level, and 4 passes a count, capped at maxSeconds, to the callback.
 */
package com.galmeto.meshow.room.record;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galmeto.meshow.util.MeshowUtil;

final class RecordButtonHandler extends Handler
{
	private final int maxSeconds;
	final RecordButtonView recorder;
	
	RecordButtonHandler(RecordButtonView recordButtonView)
	{
	    this.maxSeconds = 30;
	    this.recorder = recordButtonView;
	}
	
	@Override
    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
        default:
            return;

        case 5:
            // With count at 1 or less, state 3 is set so the panel shows the too-short hint, and
            // code 7 is queued one second later to reset it.
            if (recorder.count <= 1)
            {
                recorder.state = 3;
                recorder.cancelTimers();
                recorder.onStop();
                recorder.handler.sendEmptyMessageDelayed(7, 1000L);
                if (recorder.callback != null)
                    recorder.callback.onStop();
            } else
            {
                // obtainMessage reads count before the queued code 7 runs, so the callback still
                // gets the real count, for example 12, not the reset value 1, half a second later.
                recorder.handler.sendEmptyMessage(7);
                Message msg = recorder.handler.obtainMessage(4, recorder.count, 0);
                recorder.handler.sendMessageDelayed(msg, 500L);
            }
            return;

        case 7:
            // The reset is skipped when the state is already 0, so a second 7 does nothing.
            if (recorder.state != 0)
            {
                recorder.isPreCancel = false;
                recorder.state = 0;
                recorder.count = 1;
                recorder.cancelTimers();
                recorder.onStop();
                // isBusy rewrites the count text, which now shows 1.
                recorder.isBusy();
                if (recorder.tipPopup.isShowing())
                    recorder.tipPopup.dismiss();
            }
            return;

        case 6:
            recorder.canProceed();
            return;

        case 9:
            recorder.onStop();
            return;

        case 3:
            int volume = message.arg1;
            Log.d(recorder.tag, "setVocieChange > " + volume);
            // Volume is shown only in states 1 and 2, and not while a cancel is pending.
            if (recorder.isPreCancel || recorder.state != 1 && recorder.state != 2)
            	break;
            long timeMillis = System.currentTimeMillis();
            // A reading within 100 ms of the last accepted one is dropped, which limits how often
            // the icon changes.
            if (timeMillis - recorder.lastVolumeTime <= 100L)
            	break;
            recorder.lastVolumeTime = timeMillis;
            int level = 0;
            // Maps volume to a level in steps of six: 0 to 6 gives 0, 7 to 12 gives 1, 13 to 18
            // gives 2, 19 to 24 gives 3, and above 24 gives 4. For example, 15 gives 2, and a
            // negative value gives 0.
            if (volume > 6)
            {
                if (volume <= 12)
                    level = 1;
                else
                if (volume <= 18)
                    level = 2;
                else
                if (volume <= 24)
                    level = 3;
                else
                    level = 4;
            } else
            {
                level = 0;
            }
            // The icon is redrawn only when the level changes.
            if (level != recorder.volumeLevel)
            {
                recorder.volumeLevel = level;
                recorder.updateVolumeIcon();
                return;
            }
            break;

        case 2:
            recorder.state = 2;
            recorder.onStop();
            return;

        case 4:
            if (recorder.callback != null)
            {
                int seconds = message.arg1;
                // Example: an arg1 of 42 is reported as 30.
                if (seconds > maxSeconds)
                    seconds = maxSeconds;
                recorder.callback.onStateChange(seconds);
            }
            return;

        case 1:
            recorder.isBusy();
            return;
            
        case 8:
        	// The same reset as code 7, preceded by a toast showing the message's string obj.
        	String strShow = (String) message.obj;
        	MeshowUtil.showToast(recorder.getContext(), strShow);
            if (recorder.state != 0)
            {
                recorder.isPreCancel = false;
                recorder.state = 0;
                recorder.count = 1;
                recorder.cancelTimers();
                recorder.onStop();
                recorder.isBusy();
                if (recorder.tipPopup.isShowing())
                    recorder.tipPopup.dismiss();
            }
            return;
        }
    }
}
