/*
 * Holds a queue of UploadTasks for one UploadThread, which is started when the singleton is first
 * created and woken through its lock. startUpload refuses a task with the same URL and type as one
 * already queued. cancelUpload marks matching tasks CANCELED and removes them. requestUploadUrl
 * asks the server for an upload address and returns null on a bad status, an I/O error or an
 * unusable response.
 */
package com.galmeto.meshow.transfer;

import android.os.Handler;

import com.galmeto.meshow.http.RequestUrlBuilder;
import com.galmeto.meshow.util.IoUtils;
import com.galmeto.meshow.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Iterator;
import java.util.Queue;
import java.util.Scanner;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

public final class UploadManager2
{
    /** Upload task queue. */
	Queue queue = null;
	// Handle upload tasks, and also to show the progress
	Handler handler = null;
    
    private UploadThread thread;

    /**
     * Built on the first getInstance call, so that thread's Looper backs the Handler.
     */
    private static UploadManager2 instance = null;
	
	private UploadManager2() {
		queue = new LinkedBlockingQueue();
		handler = new Handler();
		thread = new UploadThread(this);
		thread.start();
	}

	public static UploadManager2 getInstance() {
		if (instance == null)
			instance = new UploadManager2();
		return instance;
	}

	public final void cancelAll() {
		if (queue != null) {
			queue.clear();
		}
		notifyThread();
	}

	public final UploadTask startUpload(UploadTask task) {
		LogUtil.logVerbose("Uploadmanager", ">>>>>>>>>>>>>>startUpload-" + task.getUrl());
		
		// UploadTask.equals matches on URL plus type. A duplicate returns null.
		if (queue.contains(task)) {
			LogUtil.logError("Uploadmanager","has this download task->" + task.getUrl());
			return null;
		} else {
			queue.add(task);
			notifyThread();
		}
		return task;
	}

	/**
	 * Every match is marked CANCELED and removed, but the method returns true only when a match
	 * was still STAND_BY. For example, a task already in GETTING_URL or UPLOADING is flagged and
	 * removed, yet the method returns false. Removing inside the loop is allowed because the
	 * iterators of LinkedBlockingQueue are weakly consistent.
	 */
	public final boolean cancelUpload(UploadTask target) {
		String docid = target.getUrl();
		int uploadType = target.getType();
		boolean isSuccess = false;
		Iterator<UploadTask> iterator = queue.iterator();
		while (iterator.hasNext()) {
			UploadTask task = iterator.next();
			if (task.getUrl() != null && task.getUrl().equals(docid) && task.getType() == uploadType) {
				LogUtil.logVerbose("Uploadmanager","cancelUploadTask ->" + docid + ",uploadType=" + uploadType);
				UploadState previousState = task.getState();
				task.setState(UploadState.CANCELED);
				queue.remove(task);
				if (previousState == UploadState.STAND_BY) {
					isSuccess = true;
					break;
				}
			}
		}
		return isSuccess;
	}

	/**
	 * Requests the upload address for the task's upload type.
	 * <p>If the response's TagCode is 0, its "url" attribute is the address to upload to.
	 */
	static String requestUploadUrl(UploadTask task) {
		String uploadUrl = null;
		HttpURLConnection con = null;
		InputStream is = null;
		try {
			// Upload type 8 uses its own request url
			String result;
			// Type 8 (the identity photo) builds its own picture upload URL. Every other type builds
			// the picture upload URL for that type.
			if (task != null && task.getType() == 8) {
				result = RequestUrlBuilder.buildPageListUrl();
			} else {
				result = RequestUrlBuilder.buildPictureUploadUrl(task.getType());
			}

			LogUtil.logInfo("Uploadmanager", "getUploadUrl connect url = " + result);
			URL url = new URL(result);
			con = (HttpURLConnection) url.openConnection();
			con.setConnectTimeout(20 * 1000);
			con.setReadTimeout(20 * 1000);
			con.setDoInput(true);
			con.setRequestProperty("Charset", "utf-8");
			LogUtil.logInfo("Uploadmanager", "connect...");
			long startTime = System.currentTimeMillis();
			con.connect();
			LogUtil.logInfo("Uploadmanager", "connect complete->" + (System.currentTimeMillis() - startTime));
			// Any status other than 200 is only logged and leaves the result null.
			int st = con.getResponseCode();
			if (st == HttpURLConnection.HTTP_OK) {
				is = con.getInputStream();
				uploadUrl = parseUploadUrl(is);
				is.close();
				LogUtil.logInfo("Uploadmanager", "getInputStream ->" + (System.currentTimeMillis() - startTime));
			} else {
				LogUtil.logError("Uploadmanager", "status error----->" + st);
			}
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (con != null) con.disconnect();
			IoUtils.closeQuietly(is);
		}
		
		return uploadUrl;
	}

	/*
	 * Parses the upload url from the JSON response: the top-level "url" value when "TagCode" is 0
	 */
	private static String parseUploadUrl(final InputStream is) {
		String uploadUrl = null;
		StringBuilder sb = new StringBuilder();
		Scanner scan = new Scanner(is);
		while (scan.hasNextLine()) {
			sb.append(scan.nextLine());
		}
		scan.close();
		LogUtil.logInfo("Uploadmanager", "url json = " + sb.toString());
		try {
			// TagCode is read with getString and then parsed, so either the number 0 or the string
			// "0" works. For example, {"TagCode":"0","url":"u"} gives "u", while {"TagCode":1} or
			// a missing TagCode gives null.
			JSONObject json = new JSONObject(sb.toString());
			if (json.has("TagCode")) {
				try {
					int rc = Integer.parseInt(json.getString("TagCode"));
					if (rc == 0) {
						if (json.has("url")) {
							uploadUrl = json.getString("url");
						} else {
							LogUtil.logError("Uploadmanager", "no key : url");
						}
					} else {
						LogUtil.logError("Uploadmanager", "get upload urlgetPhoto=" + ",rc = " + rc);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return uploadUrl;
	}

	/**
	 * Taking the lock is needed to call notify. Notifying after the queue change lets the thread
	 * see the new state.
	 */
	private void notifyThread() {
		// Awaken Thread
		try {
			synchronized (thread.lock) {
				if (Thread.holdsLock(thread.lock)) {
					LogUtil.logInfo("Uploadmanager", "mUploadThread notify");
					thread.lock.notify();
				}
			}
		} catch (Exception e) {
			LogUtil.logError("Uploadmanager", "mDownloadThread Exception");
			e.printStackTrace();
		}
	}
}
