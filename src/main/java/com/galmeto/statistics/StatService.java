/*
 * Singleton front end for event statistics: events are queued in memory, flushed into SQLite by
 * timers, and uploaded as one delimited string. init stores session data, sends a configuration
 * request and opens the database helper. Recording stays off until TimerUploadCallback receives
 * "1", which also creates statQueue and starts the flush and idle timers. Uploads go through
 * sendHttpData, whose callback deletes the sent rows. onBackground and onDestroy flush and send
 * once per destroyed cycle until resume clears the flag, and the timer tasks and callbacks work
 * directly on the package-private fields here.
 */
package com.galmeto.statistics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.util.Date;
import java.util.Iterator;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({ "SimpleDateFormat", "CommitPrefEdits" })
public final class StatService {
	private static StatService instance = null;

	/**
	 * 获得StatService的实例
	 * 
	 * @return 响应实例
	 */
	public static StatService getInstance() {
		// Created lazily on the first call; later calls share one instance, so the state set by
		// init is global.
		if (instance == null) {
			instance = new StatService();
		}
		return instance;
	}

	// Consulted by IdleSendTask to choose between sending now and starting retries; when it is
	// null, IdleSendTask sends nothing.
	public IdleChecker idleChecker;
	private long userId = 0;
	private String deviceId = "";
	private int pendingCount = 0;
	private int isActive = 0;
	private String sessionId = "";
	private Context context;
	// Holds request_time: the time in milliseconds of the last configuration request that got a
	// reply other than "1", or 0 after a reply of "1".
	SharedPreferences prefs;
	private PrefsChangeListener prefsListener;

	private void log(String text) {
		StatLogger.info("StatService", text);
	}

	/**
	 * 初始化统计模块。
	 * 
	 * @param delegate
	 *            静默期判断对象. <br>
	 * @param pContext
	 *            当前类的上下文对象.<br>
	 * @param pDeviceId
	 *            设备Id.<br>
	 * @param pIsActive
	 *            用户激活状态.<br>
	 * @param pSessionId
	 *            用户本次打开app的会话Id.<br>
	 * @param pCurrentPage
	 *            当前页名称.<br>
	 */
	public void init(IdleChecker delegate, long pUserId, Context pContext, String pDeviceId, int pAppVersion, int pIsActive, String pSessionId, String pCurrentPage) {
		this.idleChecker = delegate;
		this.userId = pUserId;
		this.context = pContext;
		this.deviceId = pDeviceId;
		this.isActive = pIsActive;
		this.sessionId = pSessionId;
		this.currentPage = pCurrentPage;
		this.context = pContext;
		this.prefs = pContext.getSharedPreferences("StatService", Context.MODE_PRIVATE);

		this.prefsListener = new PrefsChangeListener(this);
		this.prefs.registerOnSharedPreferenceChangeListener(this.prefsListener);

		com.net.HttpTask client = com.net.HttpTask.create(this.context, "127.0.0.1");
		// Looper.myQueue throws NullPointerException on a thread with no Looper, so the catch
		// prepares one before the HTTP task runs; the same guard precedes every request in this
		// class.
		try {
			Looper.myQueue();
		} catch (NullPointerException e) {
			Looper.prepare();
		}
		client.execute(new UploadLogCallback(this));

		boolean useStatist = true;
		try {
			ApplicationInfo appInfo = this.context.getPackageManager()
					.getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA);
			// When metaData is null, the first read throws into the empty catch, leaving
			// useStatist true and debug logging off; a bundle without the key yields false.
			useStatist = appInfo.metaData.getBoolean("Statistics_LOG"); // get
																		// default
																		// false
			this.debugMode = appInfo.metaData.getBoolean("Debug_LOG");
			StatLogger.setEnabled(debugMode);
			StatLogger.debug("useStatist", "===============>>useStatist" + useStatist);
		} catch (Exception e) {
		}

		// A Statistics_LOG value of false skips the configuration request and keeps recording off.
		if (useStatist) {
			fetchStatConfig();
		} else {
			this.enabled = false;
		}
		// The timer tasks and sendPending test dbHelper for null, so they do nothing until this
		// line has run.
		this.dbHelper = StatDbHelper.getInstance(this.context);
		this.dbHelper.configure(this.deviceId, pAppVersion);
	}


	/**
	 * 设置用户的ID
	 * @param pUserId 用户ID
	 */
	public void setUserId(long pUserId) {
		this.userId = pUserId;
	}

	public void setIsActive(int pIsActive) {
		this.isActive = pIsActive;
	}

	public void setSessionId(String pSessionId) {
		this.sessionId = pSessionId;
	}

	// The event is dropped while enabled is false, which holds until a configuration reply of "1".
	public void logEvent(String page, String action) {
		if (!this.enabled) {
			return;
		}

		enqueueRecord(page, action, null);
	}

	public void logEventWithData(String page, String action, String data) {
		if (!this.enabled) {
			return;
		}

		enqueueRecord(page, action, data);
	}

	// Builds a record stamped with the current session fields and an epoch-millisecond issue time;
	// it is dropped silently if statQueue does not exist yet. Room and work ids are always null
	// here, so insertStatistics stores them as empty strings.
	private void enqueueRecord(String page, String action, String data) {
		StatRecord record = new StatRecord();
		if (action != null)
			record.setAction(action);
		record.setIsActive(this.isActive);
		record.setPage(page);
		record.setSessionId(this.sessionId);
		record.setUserId(this.userId);
		record.clearRoomId();
		record.clearWorkId();

		Long tt = System.currentTimeMillis();
		record.setIssueTime(tt.toString());
		if (data != null && !data.equalsIgnoreCase((""))) {
			record.setRemark(data);
		}
		if (this.statQueue != null) {
			log("Statistics::insertQueue, action=" + action + ", roomId=" + record.getRoomId());
			this.statQueue.add(record);
		}
	}

	// Created by TimerUploadCallback as a LinkedBlockingQueue of StatRecord, and null until then.
	Queue statQueue = null;
	// When set and equal to currentPage (ignoring case), sendPending sends nothing.
	private String ignoredPage = null;
	// Set once onBackground or onDestroy has flushed and sent, so repeated lifecycle calls don't
	// upload twice; resume clears it.
	private boolean destroyed = false;
	private String currentPage;
	Timer uploadTimer = null;
	// Created by IdleSendTask to run retryTask, and cancelled by HttpSendCallback after each reply
	// and by onDestroy.
	Timer retryTimer = null;
	TimerTask idleSendTask = new IdleSendTask(this);

	private boolean fetchStatConfig() {
		long timestamp = this.prefs.getLong("request_time", 0L);
		Date date = new Date();
		long current = date.getTime();
		// diff is in days: for a request that failed 3 days ago, 259200000 / 86400000.0 gives 3.0,
		// below 7, so no request is made and enabled keeps its false default for this run.
		double diff = (current - timestamp) / 86400000.0D;
		// 首次或距上次请求满7天才重新拉取配置
		if ((timestamp == 0L) || (diff >= 7.0D)) {
			com.net.HttpTask client = com.net.HttpTask.create(this.context, "http://stats.example/md/LS");
			try {
				Looper.myQueue();
			} catch (NullPointerException e) {
				Looper.prepare();
			}
			client.execute(new TimerUploadCallback(this));
		}
		return false;
	}

	// Runs flushTask once TimerUploadCallback has started it.
	Timer queueTimer = null;
	TimerTask flushTask = new FlushQueueTask(this);

	// Moves queued records into the database. A record leaves the queue only when its insert
	// succeeds, so failed ones retry on the next flush. Records with an empty page are never
	// inserted and are dropped from the queue.
	final void flushQueue() {
		if (this.statQueue == null)
			return;
		Object obj;
		StatLogger.debug("statQueue.size()", "===============>>statQueue.size()" + this.statQueue.size());
		if (this.statQueue.size() > 0) {
			for (Iterator iter = this.statQueue.iterator(); iter.hasNext();) {
				StatRecord record = (StatRecord) iter.next();
				boolean isSucc = false;
				String name = record.getPage();
				String eventValue = record.getAction();

				StatLogger.debug("name", "===============>>name=" + name + "|||eventValue=" + eventValue);
				if ((name != null) && (!name.equalsIgnoreCase((""))))
					isSucc = this.dbHelper.insertStatistics(name, eventValue, record.getSessionId(),
							record.getIsActive(), record.getUserId(), record.getIssueTime(), record.getRemark(),
							record.getRoomId(), record.getWorkId());
				StatLogger.debug("isSuccinsertStatictics", "===============>>isSuccinsertStatictics" + isSucc + iter);
				if (isSucc || name == null || name.equalsIgnoreCase((""))) {
					obj = this.statQueue;
					// StatRecord does not override equals, so remove matches this exact instance.
					boolean hasDelete = ((Queue) obj).remove(record);
					StatLogger.debug("statQueue.remove", "===============>>hasRemove" + hasDelete + iter);
				}
			}
		}
	}

	// Queues a final event when either argument is non-null, flushes the queue, and uploads every
	// stored row. It then marks the service destroyed, so a later onDestroy skips the upload but
	// still stops the timers.
	public void onBackground(String lastpage, String eventValue) {
		log("Statistics::backstageSendData, hasDestory=" + this.destroyed);
		if (this.destroyed == true) {
			return;
		}
		if ((lastpage != null) || (eventValue != null)) {
			logEvent(lastpage, eventValue);
		}
		flushQueue();

		// Rows stay stored after this read until a reply of "1" deletes them.
		String queryAll = this.dbHelper.queryAll();
		sendHttpData(queryAll);

		this.destroyed = true;
	}

	// Does the same flush and upload as onBackground unless that already ran, then stops all timers
	// and tasks and closes the database. Nulling the tasks also keeps TimerUploadCallback from
	// scheduling them again.
	public void onDestroy(String lastpage, String eventValue) {
		log("Statistics::onDestory, hasDestory=" + this.destroyed);
		if (this.destroyed == false) {
			if ((lastpage != null) || (eventValue != null)) {
				logEvent(lastpage, eventValue);
			}
			flushQueue();

			String queryAll = this.dbHelper.queryAll();
			sendHttpData(queryAll);
		}

		if (this.uploadTimer != null) {
			this.uploadTimer.cancel();
			this.uploadTimer = null;
		}
		if (this.retryTimer != null) {
			this.retryTimer.cancel();
			this.retryTimer = null;
		}
		if (this.queueTimer != null) {
			this.queueTimer.cancel();
			this.queueTimer = null;
		}
		if (this.idleSendTask != null) {
			this.idleSendTask.cancel();
			this.idleSendTask = null;
		}
		if (this.retryTask != null) {
			this.retryTask.cancel();
			this.retryTask = null;
		}
		if (this.flushTask != null) {
			this.flushTask.cancel();
			this.flushTask = null;
		}
		// closeDatabase only nulls the helper's handle; its query methods reopen it on demand.
		this.dbHelper.closeDatabase();
		this.destroyed = true;
	}

	// Uploads all stored rows unless recording is off, the helper is missing, or the current page
	// is the ignored page; IdleSendTask calls this when the checker reports idle.
	public void sendPending() {
		if ((!this.enabled) || (this.dbHelper == null))
			return;
		// 当前页为忽略页时不发送
		if ((this.ignoredPage != null) && (!this.ignoredPage.equalsIgnoreCase((""))))
			if (this.ignoredPage.equalsIgnoreCase(this.currentPage))
				return;
		String queryAll = this.dbHelper.queryAll();
		sendHttpData(queryAll);
	}

	private void sendHttpData(String queryAll) {
		// An empty query result means there are no rows, so no request is made and lastPostTime
		// keeps its previous value.
		if ((queryAll == null) || (queryAll.equalsIgnoreCase(("")))) {
			return;
		}
		String url = "http://stats.example/md/Android/";
		if ((queryAll != null) && (queryAll.length() > 0)) {
			Date date = new Date();
			// lastPostTime is taken before the request, so HttpSendCallback deletes by the time of
			// this send; it is epoch milliseconds like the rows' issuetime.
			this.lastPostTime = String.valueOf(date.getTime());
			com.net.HttpTask client = com.net.HttpTask.create(this.context, url);
			client.addParam("postTimerData", queryAll);
			log("Statistics::sendHttpRequest, postTimerData=" + queryAll);
			try {
				Looper.myQueue();
			} catch (NullPointerException e) {
				Looper.prepare();
			}
			client.execute(new HttpSendCallback(this));
		}
	}

	// Scheduled by IdleSendTask on retryTimer every 2000 ms.
	TimerTask retryTask = new RetrySendTask(this);
	StatDbHelper dbHelper;
	String lastPostTime;
	// Written only by init (false) and TimerUploadCallback; it gates logEvent, logEventWithData
	// and sendPending.
	boolean enabled = false;
	private boolean debugMode = false;

	// Clears destroyed so the next onBackground or onDestroy flushes and uploads again; timers
	// stopped by onDestroy are not restarted here.
	public void resume() {
		this.destroyed = false;
	}

}
