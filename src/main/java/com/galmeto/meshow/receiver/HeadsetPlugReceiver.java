/*
 * Turns headset plug broadcasts into pause and resume calls on registered ActivityStateListener
 * objects. onReceive reads the plug state and passes it to dispatchPlugState. dispatchPlugState
 * walks the listener list, calling onPause when a headset is plugged in and onResume otherwise.
 * The raw list holds no duplicates, and both dispatch and removal lock on the receiver instance.
 */
package com.galmeto.meshow.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galmeto.meshow.lifecycle.ActivityStateListener;

import java.util.ArrayList;
import java.util.List;

public class HeadsetPlugReceiver extends BroadcastReceiver
{
    private List listeners = new ArrayList();
    
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG))
		{
			// State is 1 when plugged and 0 when unplugged; a missing extra gives -1, which is
			// handled the same as unplugged because only 1 counts as plugged.
			int state = intent.getIntExtra("state", -1);
			intent.getIntExtra("microphone", -1);
			dispatchPlugState(state == 1);
		}
	}
	
	private synchronized void dispatchPlugState(boolean isPlugged)
	{	    
	    for (int i = 0; i < listeners.size(); i++)
        {
            if (isPlugged)
            {
                ((ActivityStateListener) listeners.get(i)).onPause();
            }
            else
            {
                ((ActivityStateListener) listeners.get(i)).onResume();
            }                  
        } 
	}
	
	public final void addListener(ActivityStateListener listener)
    {
        // A listener already in the list, by equals, is not added again, so it gets one call per
        // broadcast.
        if (!listeners.contains(listener))
        {
            listeners.add(listener);
        }        
    }
    
    public final synchronized void removeListener(ActivityStateListener listener)
    {
        // A null argument is skipped, and removing a listener that was never added leaves the list
        // unchanged.
        if (listener != null)
        {
            listeners.remove(listener);
        }        
    }
}
