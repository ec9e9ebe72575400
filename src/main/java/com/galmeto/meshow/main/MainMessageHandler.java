/*
 * Handler for MainActivity that maps message codes to effects: some codes are re-posted as
 * AppMessages with the same code on the MessageBus, two show a toast from msg.obj, one shows a
 * fixed-resource toast, and codes 10 and 11 reset or set the during-time in UserManager; other
 * codes do nothing.
 */
package com.galmeto.meshow.main;

import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.talk.R;

final class MainMessageHandler extends Handler
{
    final MainActivity activity;

    MainMessageHandler(MainActivity mainActivity)
    {
        activity = mainActivity;
    }

    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        String s;
        switch (msg.what)
        {
        default:
            return;

        case 2037:
           // Relayed messages carry no arguments, so nothing from msg reaches bus listeners.
           MessageBus.getInstance().sendMessage(new AppMessage(2037, 0, 0, null, null, null));
            return;

        case 2008:
           MessageBus.getInstance().sendMessage(new AppMessage(2008, 0, 0, null, null, null));
            return;
            
        case 7018: 
        case 7035: 
        	// msg.obj must be a String here, or the cast throws ClassCastException.
        	s = (String)msg.obj;
        	MeshowUtil.showToast(activity, s);
        	return;
        	
        case 7033: 
        	MeshowUtil.showToast(activity, R.string.chat_push_set_failed);
        	return;
        	
        case 10099: 
        	MessageBus.getInstance().sendMessage(new AppMessage(10099, 0, 0, null, null, null));
        	return;
        	
        case 10091: 
        	MessageBus.getInstance().sendMessage(new AppMessage(10091, 0, 0, null, null, null));
        	return;

        case 10: 
        	// Code 10 zeroes the time and resets the timer; code 11 only stores msg.arg1.
        	UserManager.getInstance().setDuringTime(0);
        	UserManager.getInstance().resetDuringTimer();
            break;

        case 11: 
        	int duringTime = msg.arg1;
        	UserManager.getInstance().setDuringTime(duringTime);
            break;
        }
    }
}
