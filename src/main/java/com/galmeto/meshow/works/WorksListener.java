package com.galmeto.meshow.works;

import java.util.List;

/**
 * db回调
 * 
 */
public interface WorksListener {

	/**
	 * 数据库加载完成回调
	 */
	public void onWorksLoaded(List list);
}
