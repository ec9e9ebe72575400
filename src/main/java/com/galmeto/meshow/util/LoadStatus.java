package com.galmeto.meshow.util;

/**
 * 资源装载状态
 */
public enum LoadStatus {
	//装载失败
	FAILED, 
	//无效格式的文件
	INVALID_FILE, 
	//内存不足
	OUT_OF_MEMORY, 
	//装载成功
	SUCCESS
}
