/*
 * Delivers the reward ranking to the top-20 screen.
 */
package com.galmeto.meshow.dynamic;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

final class RewardTop20Handler extends Handler {
    
	RewardTop20Handler(RewardTop20Activity owner)
	{
		super();
		this.activity = owner;
	}
    final RewardTop20Activity activity;

	@Override
	public final void dispatchMessage(Message message)
    {
        // Only code 0 is handled: hides the load progress and passes message.obj, cast to
        // ArrayList, to the adapter; other codes are ignored.
        switch (message.what)
        {
            case 0:
                activity.mLoadProgress.hide();
                ArrayList list = (ArrayList) message.obj;
                activity.mAdapter.setRankList(list);
                break;
        }

    }

}
