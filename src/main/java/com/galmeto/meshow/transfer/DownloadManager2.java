/*
 * Queues download tasks for a single background DownloadThread, which is started by the eagerly
 * built singleton. startDownload adds a task and wakes the thread through the thread's lock. The
 * thread peeks the head task and removes it only after reporting a result, so isDownloading also
 * covers the task being fetched. cancelDownload flags a task, and the thread checks that flag
 * between reads.
 */
package com.galmeto.meshow.transfer;

import android.os.Handler;

import com.galmeto.meshow.util.LogUtil;

import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Description: Download manager
 */
public final class DownloadManager2 {

	private static final DownloadManager2 instance = new DownloadManager2();
	
	// queue
	Queue queue = null;
	/**
	 * The no-argument Handler binds to the Looper of the thread that initializes this class, and
	 * the thread posts progress runnables to it.
	 */
	Handler handler = null;
	// Download thread
	private DownloadThread thread;
	
	private DownloadManager2() {
		queue = new LinkedBlockingQueue();
		handler = new Handler();
		thread = new DownloadThread(this);
		thread.start();
	}

	public static DownloadManager2 getInstance() {
		return instance;
	}

	/**
	 * Clearing drops pending tasks without marking any of them cancelled, so a download already
	 * running goes on.
	 */
	public final void cancelAll() {
		if (queue != null) {
			queue.clear();
		}
		notifyThread();
	}

	public final DownloadTask startDownload(DownloadTask task) {
		LogUtil.logVerbose("DownloadManager", ">>>>>>>>>>>>>>startDownload");
		LogUtil.logInfo("DownloadManager","downloadUrl--->" + task.getUrl());
		LogUtil.logInfo("DownloadManager","downloadPath--->" + task.getPath());

		// The duplicate check goes through DownloadTask.equals, which compares URLs. A duplicate
		// makes this method return null instead of the task.
		if (queue.contains(task)) {
			LogUtil.logError("DownloadManager","has this download task->" + task.getUrl());
			return null;
		} else {
			queue.add(task);
			// The task is added before the notify on purpose: the thread rechecks for an empty
			// queue under the lock before it waits, so it can't miss the task.
			notifyThread();
		}
		return task;
	}

	private void notifyThread() {
		try {
			synchronized (thread.lock) {
				if (Thread.holdsLock(thread.lock)) {
					thread.lock.notify();
				}
			}
		} catch (Exception e) {
			LogUtil.logError("DownloadManager","mDownloadThread Exception");
			e.printStackTrace();
		}
	}

	public final boolean cancelDownload(String downloadUrl) {
		LogUtil.logInfo("DownloadManager","download__cancelDownloadTask:" + downloadUrl);
		boolean isSuccess = false;
		Iterator<DownloadTask> iterator = queue.iterator();
		while (iterator.hasNext()) {
			DownloadTask task = iterator.next();
			if (task.getUrl() != null
					&& task.getUrl().equals(downloadUrl)) {
				// Only the first task with this URL is removed and flagged. If that task is the
				// one being downloaded, the read loop stops and reports 80.
				boolean remove = queue.remove(task);
				task.cancel();
				isSuccess = true;
				LogUtil.logVerbose("DownloadManager","download__cancelDownloadTask success:" + remove);
				break;
			}
		}
		if (!isSuccess)
			LogUtil.logVerbose("DownloadManager","download__cancelDownloadTask failed");
		return isSuccess;
	}

	public final boolean isDownloading(String downloadUrl) {
		DownloadTask task = new DownloadTask(downloadUrl, null);
		return queue.contains(task);
	}
}
