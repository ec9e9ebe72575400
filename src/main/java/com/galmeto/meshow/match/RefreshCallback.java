/*
 * Callback for a pull-down refresh, implemented by MatchRankRefreshTask.
 */
package com.galmeto.meshow.match;

public interface RefreshCallback {
	// 刷新下拉调节接口

	void onRefresh();
}
