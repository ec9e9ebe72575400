/*
 * Reports idle for the IdleChecker when the shared HttpManager task queue holds no tasks.
 */
package com.galmeto.meshow.callback;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.statistics.IdleChecker;

public final class SessionEmptyCheck implements IdleChecker {

	@Override
	public final boolean isIdle() {
		return HttpManager.getInstance().getTaskQueue().size()<=0;
	}
	
}
