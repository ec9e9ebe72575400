package com.galmeto.meshow.util;

/**
 * 资源加载结果
 */
public final class LoadResult {
	//装载状态
	public LoadStatus status = LoadStatus.FAILED;
	//装载资源名
	public String name;
}
