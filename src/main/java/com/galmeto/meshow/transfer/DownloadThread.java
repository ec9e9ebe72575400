package com.galmeto.meshow.transfer;

import com.galmeto.meshow.R;

import android.os.Process;
import android.text.TextUtils;

import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.FileUtils;
import com.galmeto.meshow.util.IoUtils;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * Description: Download thread
 */
final class DownloadThread extends Thread {
	final DownloadManager2 manager;
	public Object lock = new Object();

	DownloadThread(DownloadManager2 owner) {
		manager = owner;
	}

	private boolean stopped = false;

	@Override
	public final void run() {
		// The head task is read with peek and removed only when finished. It stays in the queue
		// while downloading, so the same URL cannot be queued twice.
		while (!stopped) {
			// If there is no task, the thread waits
			if (manager.queue.isEmpty()) {
				// Sleeps until DownloadManager2 notifies lock after adding or clearing tasks, then
				// checks the queue again.
				LogUtil.logVerbose("DownloadManager","===>DownloadTaskThread Wait");
				synchronized (lock) {
					try {
						if (manager.queue.isEmpty())
							lock.wait();
					} catch (Exception e) {
						e.printStackTrace();
					}
					LogUtil.logVerbose("DownloadManager","===>DownloadTaskThread Wake up");
				}
			} else {
				Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
				DownloadTask task = (DownloadTask) manager.queue.peek();
				
				int i = R.string.downloadHintText;
				// First check whether the SD card is mounted
				if (!MeshowUtil.isSdCardMounted()) {
					LogUtil.logError("DownloadManager",">>no_sdcard");
					manager.queue.remove(task);
					// Report the finished download
					MessageBus.getInstance().sendMessage(new AppMessage(202, 2, 0, null, null, task));
					continue;
				}
				
				// Drop a task that has been cancelled
				if (task.isCancelled()) {
					LogUtil.logError("DownloadManager",">>no_sdcard");
					manager.queue.remove(task);
					// Report the finished download
					MessageBus.getInstance().sendMessage(new AppMessage(202, 80, 0, null, null, task));
					continue;
				}

				// Message 201 marks the start. Message 202 always follows, carrying the result
				// code and the task.
				if (!TextUtils.isEmpty(task.getUrl())) {
					// Report that the download started
					MessageBus.getInstance().sendMessage(new AppMessage(201, 0, 0, null, null, task));
					
					File cacheFile = new File(task.getPath());
					int result = 0;
					/*
					 * Download to a ".temp" file first; it is copied to the target path only on success.
					 */
					HttpURLConnection connection = null;
					InputStream is = null;
					FileOutputStream fos = null;
					File tempFile = null;
					try {
						connection = (HttpURLConnection) (new URL(task.getUrl()).openConnection());
						// 20 s to connect and 60 s between reads.
						connection.setConnectTimeout(20000);
						connection.setReadTimeout(60000);
						connection.connect();
						is = connection.getInputStream();

						// Check the storage path
						File parentFile = cacheFile.getParentFile();
						parentFile.mkdirs();

						// File path
						String path = cacheFile.getAbsolutePath(); // Remove the existing target file
						// The target is deleted before downloading, so a failed or cancelled
						// download leaves nothing at the target path.
						FileUtils.deleteRecursively(path);
						path += ".temp"; // download to the temp file first
						tempFile = new File(path);
						fos = new FileOutputStream(tempFile);

						// Show the progress
						int percentTotal = 0;
						byte[] buf = new byte[8192];
						long filesize = connection.getContentLength();
						LogUtil.logVerbose("DownloadManager","filesize-->" + filesize);

						while (true) {
							int numread = is.read(buf);
							if (numread <= 0 || task.isCancelled()) {
								break;
							}
							
							if (!MeshowUtil.isSdCardMounted()) {
								LogUtil.logError("DownloadManager",">>no_sdcard");
								result = 2;
								break;
							}
							
							percentTotal += numread;
							fos.write(buf, 0, numread);
							int percent = 0;
							// A length of 0 or less (unknown) leaves percent at 0. For example, 4096 of 16384 bytes
							// gives 25. The 100L keeps the product in long, so it does not
							// overflow int past about 21 MB.
							if (filesize > 0)
								percent = (int) (percentTotal * 100L / filesize);
							LogUtil.logInfo("DownloadManager","downloading..." + percent + "%");
							if (manager.handler != null) {
								if (task.getTag() != null) {
									ProgressRunnable runnable = new ProgressRunnable(task.getContext(), percent, task.getTag());
									manager.handler.post(runnable);
								} else {
									LogUtil.logInfo("DownloadManager","mTask.mtvPercent == null ||  mTask.getContext() == null");
								}
							}
						}
						// Result 80 marks cancellation and skips the copy below.
						result = task.isCancelled() ? 80 : result;
						
					} catch (MalformedURLException e) {
						e.printStackTrace();
						result=93;
					} catch (SocketTimeoutException e) {
						e.printStackTrace();
						result=91;
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						result=3;
					} catch (Exception e) {
						e.printStackTrace();
						result=-1;
					} finally {
						if (connection != null)
							connection.disconnect();
						IoUtils.closeQuietly(is);
						IoUtils.closeQuietly(fos);
					}
					// tempFile is null if the connection failed before it was created. Otherwise
					// it is always deleted, and copied to the target first only when result is 0.
					if (tempFile != null) {
						if (result == 0) {
							// If successful, copy the temp file to the target position, and then delete the temp file
							FileUtils.copyFile(tempFile, cacheFile);
						}
						FileUtils.deleteFile(tempFile.getAbsolutePath());
					}
					
					manager.queue.remove(task);
					// Report the finished download
					MessageBus.getInstance().sendMessage(new AppMessage(202, result, 0, null, null, task));

				} else {
					LogUtil.logError("DownloadManager","mTask.mDownloadUrl == null");
					// Report the failed download
					MessageBus.getInstance().sendMessage(new AppMessage(202, 93, 0, null, null, task));
					manager.queue.remove(task);
				}
			}
		}
	}
}
