/*
 * Unit of work for TaskQueueThread, which calls execute only while isCancelled returns false.
 */
package com.galmeto.meshow.util;

/**
 * 通用任务抽象
 * 
 */
public abstract class Task {

	/**
	 * 是否已经被取消
	 */
	private boolean cancelled = false;

	/**
	 * 是否已经被取消
	 */
	public final boolean isCancelled() {
		return cancelled;
	}

	/**
	 * 执行任务
	 */
	public abstract void execute();
}
