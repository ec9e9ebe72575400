/*
 * Runs Task objects one at a time in the order added, on its own background-priority thread that
 * the constructor starts. addTask appends under lock and wakes the worker, which waits while the
 * queue is empty, runs the head task and only then removes it, so the running task stays queued
 * until it finishes.
 */
package com.galmeto.meshow.util;

import android.os.Process;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 任务队列线程，用于不需要维护状态，但需要维护执行顺序的任务
 * 
 */
public final class TaskQueueThread extends Thread {

	/** 用于执行的任务队列 */
	protected Queue taskQueue = new LinkedBlockingQueue();

	/** 任务队列的同步锁 */
	protected Object lock = new Object();

	/** 线程是否已经退出 */
	private boolean stopped = false;

	/** 线程的执行优先级 */
	private int priority = Process.THREAD_PRIORITY_BACKGROUND;

	public TaskQueueThread() {
		this.start();
	}

	/**
	 * 获取下一个任务
	 */
	private Task peekTask() {
		Task task = null;
		synchronized (lock) {
			while (taskQueue.size() == 0) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
					// An interrupt yields null, and run simply loops to wait again.
					return null;
				}
			}

			task = (Task) taskQueue.peek();
		}
		return task;
	}

	/**
	 * 添加一个任务到队列里面
	 */
	public final Task addTask(Task task) {
		synchronized (lock) {
			try {
				taskQueue.add(task);
				lock.notifyAll();
			} catch (Exception ex) {
				ex.printStackTrace();
				// LinkedBlockingQueue rejects null, so addTask(null) returns null.
				task = null;
			}
		}

		return task;
	}

	/**
	 * 线程执行主过程-执行任务队列
	 */
	@Override
	public final void run() {
		Process.setThreadPriority(priority);

		while (!stopped) {
			final Task task = peekTask();

			if (task != null && !task.isCancelled()) {
				try {
					task.execute();
				} catch (Exception ex) {
					// 吞掉异常以保持任务队列能继续执行下去
					ex.printStackTrace();
				}

				synchronized (lock) {
					taskQueue.remove(task);
				}
			}
		}
	}
}
