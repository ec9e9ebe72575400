/*
 * Queues HTTP GET requests as ServerTasks, each paired in an identity map with its URL and a
 * factory for the handler that parses the answer. A request method builds the URL through
 * RequestUrlBuilder or entrance, and send then registers the job, appends the task to the shared
 * queue and starts a daemon worker when needed, at most five. Workers block in takeTask, which
 * marks the first waiting task running under the shared lock, and then run performs the fetch. On
 * success the handler posts its own message; fetch failures are posted here. Cancelling sets flag
 * 2 and drops the job, so a task not yet fetched is skipped.
 */
package com.galmeto.meshow.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.model.ActivityRecord;
import com.galmeto.meshow.model.DeviceInfo;
import com.galmeto.meshow.model.PhotoInfo;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.model.SessionInfo;
import com.galmeto.meshow.model.StreamSource;
import com.galmeto.meshow.model.ReportRecord;
import com.galmeto.meshow.model.UserInfoBase;
import com.galmeto.meshow.model.ActPreviewItem;
import com.galmeto.meshow.model.VideoUploadTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.IoUtils;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MessageBus;

/**
 * The app's HTTP request queue. A request is a ServerTask whose operation is the message type its
 * answer is posted under, a URL from RequestUrlBuilder, and the InputStreamHandler that parses the
 * answer. HttpWorkerThreads take waiting tasks (flag 0) and call the per-operation method, which
 * fetches the URL (as room.HttpFetchThread does) and hands the stream to the handler; a failed
 * fetch posts the operation with 90 (socket), 91 (timeout), 92 (I/O) or 103 (status not 200).
 * Flags: 0 queued, 1 running, 2 cancelled, 3 done.
 */
public final class HttpManager {

    /**
     * Log tag for the connect and failure lines that run writes.
     */
    private static final String TAG = "HttpManager";

    /**
     * Created lazily by getInstance. This one instance holds the queue, the workers and the jobs
     * for the whole process.
     */
    private static HttpManager instance;

    /**
     * Holds queued and running tasks alike: takeTask marks a task 1 but leaves it here. In this
     * class a task leaves through taskFail, finishRequest or clearQueues. Iterating it needs a
     * synchronized block on the list itself, as takeTask and clearQueues do.
     */
    final List<ServerTask> taskQueue = Collections.synchronizedList(new ArrayList<ServerTask>());

    /**
     * Worker threads started by send. send changes the list only while holding lock, and its size
     * caps new workers at five.
     */
    final List<HttpWorkerThread> workers = new ArrayList<HttpWorkerThread>();

    /**
     * Monitor that takeTask waits on and that send and checkQuickFlag notify. Where both this and
     * the queue's own monitor are held (takeTask, clearQueues), this one is taken first.
     */
    final Object lock = new Object();

    /**
     * Reset to FALSE by checkQuickFlag, under lock, before the waiting workers are woken.
     */
    Boolean quickCheckFlag = Boolean.FALSE;

    /** Builds the handler of a task's answer. */
    interface HandlerFactory {
        /**
         * Called by run just before the stream is handed over, so each fetch gets a fresh handler
         * built from the task as it stands at that moment.
         */
        InputStreamHandler create(ServerTask task);
    }

    /**
     * Pairs a task's URL with its handler factory. It is kept outside ServerTask, in the jobs map.
     */
    private static final class Job {
        final String url;
        final HandlerFactory factory;

        Job(String url, HandlerFactory factory) {
            this.url = url;
            this.factory = factory;
        }
    }

    /**
     * Keyed by identity, so two distinct task objects get separate jobs even if ServerTask
     * compared them as equal. A job is removed when run starts, on cancel, or by clearQueues, so
     * each send leads to at most one fetch.
     */
    private final Map<ServerTask, Job> jobs = Collections.synchronizedMap(new IdentityHashMap<ServerTask, Job>());

    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private HttpManager() {
    }

    /**
     * Synchronized on the class, so two threads calling it first at the same moment still share
     * one instance.
     */
    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    // ---------------------------------------------------------------- queue

    /** Queues a request for op and starts a worker when the waiting tasks outnumber them. */
    private ServerTask send(int op, String url, HandlerFactory factory) {
        ServerTask task = new ServerTask(op);
        // Overload for callers that need no extra task fields. Those that set a name, result,
        // error code or payload build the task first and call the other overload.
        return send(task, url, factory);
    }

    /**
     * Queues the task and returns it, so the caller can later hand it to finishRequest to cancel.
     */
    private ServerTask send(ServerTask task, String url, HandlerFactory factory) {
        // The job is stored before the task joins the queue, so a worker that takes the task at
        // once still finds its URL and factory in run.
        jobs.put(task, new Job(url, factory));
        synchronized (lock) {
            taskQueue.add(task);
            // A worker is added only while fewer than five exist and the queue holds more tasks
            // than there are workers. Example: with 2 workers, an add that makes 3 tasks starts a
            // third worker. With 5 workers none starts, and the task waits for a free one.
            if (workers.size() < 5 && workers.size() < taskQueue.size()) {
                HttpWorkerThread worker = new HttpWorkerThread(this);
                // Daemon threads do not keep the process alive once only they remain.
                worker.setDaemon(true);
                workers.add(worker);
                worker.start();
            }
            // Wakes workers waiting in takeTask, so the new task is picked up without waiting out
            // the 10 s.
            lock.notifyAll();
        }
        return task;
    }

    /** The next waiting task, marked running; waits up to 10 s for one, then gives null. */
    ServerTask takeTask() {
        // Holding lock during the scan makes the check and the flag change one step, so two
        // workers cannot take the same task.
        synchronized (lock) {
            // Round 0 scans and then waits once; round 1 scans again. If both scans find nothing
            // the worker gets null, so one call waits at most about 10 s.
            for (int round = 0; round < 2; round++) {
                // A synchronizedList must be locked by hand while it is iterated. Meanwhile, add
                // and remove calls from other threads wait for this scan to finish.
                synchronized (taskQueue) {
                    for (ServerTask t : taskQueue) {
                        // Tasks are taken in queue order. Running (1) and cancelled (2) tasks that
                        // are still listed are passed over.
                        if (t.getFlag() == 0) {
                            t.setFlag(1);
                            return t;
                        }
                    }
                }
                if (round == 0) {
                    try {
                        // wait releases lock, so send, finishRequest and clearQueues can proceed
                        // meanwhile. notifyAll from send or checkQuickFlag ends the wait early.
                        lock.wait(10000);
                    } catch (InterruptedException e) {
                        // An interrupted worker gets null instead of a task.
                        return null;
                    }
                }
            }
        }
        // Reached when the second scan also finds no waiting task.
        return null;
    }

    /** The task's request: GET, then the stream to its handler, or the error code posted under its operation. */
    private void run(ServerTask task) {
        // Removing the job first means a second run of the same task finds nothing and returns. A
        // task cancelled before this point, with flag 2 and its job gone, posts no message at all.
        Job job = jobs.remove(task);
        // A task whose job is gone or whose flag is not 1 returns here without any request or
        // message.
        if (job == null || task.getFlag() != 1) {
            return;
        }
        int err = 0;
        // Stays -1 when no response status was read. A failure before the response therefore posts
        // -1 as the message's first int.
        int status = -1;
        InputStream in = null;
        HttpURLConnection connection = null;
        try {
            // A null URL, such as the one entrance returns when encoding fails, is reported as an
            // I/O failure (92).
            if (job.url == null) {
                throw new IOException("no url for " + task);
            }
            // A URL whose scheme does not yield an HttpURLConnection makes this cast throw
            // ClassCastException. The RuntimeException catch turns that into 92.
            connection = (HttpURLConnection) new URL(job.url).openConnection();
            // 20 s to connect and 20 s for reads, so a stalled server ends as 91 instead of
            // holding a worker indefinitely.
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            connection.setDoInput(true);
            connection.setRequestProperty("Charset", "utf-8");
            LogUtil.logInfo(TAG, "connect..." + task);
            // getResponseCode sends the request and reads the status line. That status is logged
            // and posted if the fetch fails.
            status = connection.getResponseCode();
            if (status == HttpURLConnection.HTTP_OK) {
                in = connection.getInputStream();
            } else {
                // Any status other than 200 becomes 103, with the status posted beside it; a 404
                // arrives as (op, 103, 404).
                err = 103;
            }
        } catch (SocketException e) {
            // SocketException and SocketTimeoutException are both IOExceptions, so they are caught
            // ahead of the IOException clause to keep their own codes.
            err = 90;
        } catch (SocketTimeoutException e) {
            err = 91;
        } catch (IOException e) {
            err = 92;
        } catch (RuntimeException e) {
            // Runtime failures while building or opening the connection are grouped with I/O
            // failures under 92.
            err = 92;
        }
        try {
            if (err != 0) {
                LogUtil.logError(TAG, task + " failed " + err + " status " + status);
                // The error message carries no strings or data. Listeners read err as the result
                // and the HTTP status as the first int.
                MessageBus.getInstance().sendMessage(new AppMessage(task.getOperation(), err, status, null, null, null));
            } else if (job.factory != null) {
                // A fresh handler gets the open stream. The stream is closed in finally once
                // handleStream returns, so the handler must read it before returning.
                job.factory.create(task).handleStream(in);
            }
        } catch (RuntimeException e) {
            // a handler's fault ends this request only, not the worker thread
            e.printStackTrace();
        } finally {
            // Runs on every path (success, fetch failure or a handler's exception), so each fetch
            // releases its connection.
            if (connection != null) {
                connection.disconnect();
            }
            IoUtils.closeQuietly(in);
        }
    }

    /** Ops HttpWorkerThread has no case for: run here, then the task leaves the queue. */
    final void taskFail(ServerTask task) {
        // A task that still has its job is fetched normally through run. One whose job is gone
        // gets a 92 message with -1 instead.
        if (jobs.containsKey(task)) {
            run(task);
        } else {
            MessageBus.getInstance().sendMessage(new AppMessage(task.getOperation(), 92, -1, null, null, null));
        }
        // Set to done (3) and dropped from the queue only after the fetch. The calling worker is
        // therefore busy for the whole request.
        task.setFlag(3);
        taskQueue.remove(task);
    }

    /** Cancels the task: it is not run, and a running one's answer is dropped by its handler. */
    public final void finishRequest(ServerTask task) {
        if (task == null) {
            return;
        }
        // The flag is set before the job is removed. A worker already past jobs.remove in run
        // still fetches, and the handlers shown drop the answer because the flag is no longer 1.
        task.setFlag(2);
        jobs.remove(task);
        // Removing under lock keeps this from interleaving with takeTask's scan.
        synchronized (lock) {
            taskQueue.remove(task);
        }
    }

    public final List<ServerTask> getTaskQueue() {
        // Returns the live synchronized list, not a copy. Callers that iterate it must synchronize
        // on it.
        return taskQueue;
    }

    /** Cancels every queued task. */
    public final void clearQueues() {
        synchronized (lock) {
            synchronized (taskQueue) {
                for (ServerTask t : taskQueue) {
                    // Running tasks are still in the queue, so they are marked 2 as well, and
                    // their handlers then drop the answer.
                    t.setFlag(2);
                }
                taskQueue.clear();
            }
            // Clearing the jobs as well means a task a worker took just before this call, and has
            // not yet run, returns from run without fetching.
            jobs.clear();
        }
    }

    /** After a login: clears the quick-check flag and wakes the workers for what waited on it. */
    public final void checkQuickFlag() {
        synchronized (lock) {
            // Cleared before notifyAll, so woken workers already see FALSE.
            quickCheckFlag = Boolean.FALSE;
            lock.notifyAll();
        }
    }

    /** Called after a successful news-list page; it has nothing to send. */
    public static void nullRequest() {
    }

    /** Synchronous timestamp (phone quick-register) request, answered to the given handler. */
    public static void requestTimestamp(String key, InputStreamHandler handler) {
        // This task never enters the queue, so no worker picks it up.
        ServerTask task = new ServerTask(40000009);
        // Set to 1 by hand, because run skips any task whose flag is not 1 and no worker will mark
        // it.
        task.setFlag(1);
        // The factory ignores the task and returns the caller's handler.
        getInstance().jobs.put(task, new Job(RequestUrlBuilder.buildTimestampUrl(key), t -> handler));
        // run executes on the calling thread, which blocks for the whole request, up to the 20 s
        // connect and read timeouts.
        getInstance().run(task);
    }

    // ---------------------------------------------------------------- per-op methods of HttpWorkerThread

    final void handleTask2108(ServerTask t) { run(t); }
    /**
     * Each of these methods only calls run. Which request is made comes from the job stored for
     * the task by send, not from the method's name.
     */
    final void handleTask2109(ServerTask t) { run(t); }
    final void handleTask4001(ServerTask t) { run(t); }
    final void handleTask10001002(ServerTask t) { run(t); }
    final void handleTask10001006(ServerTask t) { run(t); }
    final void handleTask10001011(ServerTask t) { run(t); }
    final void getTask21212121(ServerTask t) { run(t); }
    final void handleTask10001018(ServerTask t) { run(t); }
    final void handleTask10001020(ServerTask t) { run(t); }
    final void handleTask10001022(ServerTask t) { run(t); }
    final void handleTask10002001(ServerTask t) { run(t); }
    final void handleTask10002002(ServerTask t) { run(t); }
    final void handleTask10002004(ServerTask t) { run(t); }
    final void handleTask10002006(ServerTask t) { run(t); }
    final void handleTask10002009(ServerTask t) { run(t); }
    final void handleTask10002017(ServerTask t) { run(t); }
    final void handleTask10002022(ServerTask t) { run(t); }
    final void handleTask10002024(ServerTask t) { run(t); }
    final void handleTask10002025(ServerTask t) { run(t); }
    final void handleTask10002026(ServerTask t) { run(t); }
    final void handleTask10002027(ServerTask t) { run(t); }
    /**
     * Named for features rather than op numbers, but each works the same way: run with the stored
     * job.
     */
    final void NoticeOnline(ServerTask t) { run(t); }
    final void MutualFollow(ServerTask t) { run(t); }
    final void PayReBate(ServerTask t) { run(t); }
    final void BindingNotice(ServerTask t) { run(t); }
    final void WithdrawalsNotice(ServerTask t) { run(t); }
    final void GetMessageSetting(ServerTask t) { run(t); }
    final void UpdateMessageSetting(ServerTask t) { run(t); }
    final void FriendHotNotice(ServerTask t) { run(t); }
    final void FriendCommNotice(ServerTask t) { run(t); }
    final void handleTask10002045(ServerTask t) { run(t); }
    final void handleTask10002050(ServerTask t) { run(t); }
    final void handleTask10002052(ServerTask t) { run(t); }
    final void handleTask10002053(ServerTask t) { run(t); }
    final void requestDelWorksCount(ServerTask t) { run(t); }
    final void handleTask10003012(ServerTask t) { run(t); }
    final void handleTask10003013(ServerTask t) { run(t); }
    final void handleTask10003015(ServerTask t) { run(t); }
    final void handleTask10003016(ServerTask t) { run(t); }
    final void handleTask10003017(ServerTask t) { run(t); }
    final void handleTask10004003(ServerTask t) { run(t); }
    final void handleTask10005011(ServerTask t) { run(t); }
    final void handleTask10005013(ServerTask t) { run(t); }
    final void handleTask10005014(ServerTask t) { run(t); }
    final void handleTask10005019(ServerTask t) { run(t); }
    final void handleTask10005025(ServerTask t) { run(t); }
    final void handleTask10005026(ServerTask t) { run(t); }
    final void handleTask10005033(ServerTask t) { run(t); }
    final void handleTask10005035(ServerTask t) { run(t); }
    final void handleTask10005042(ServerTask t) { run(t); }
    final void handleTask10005044(ServerTask t) { run(t); }
    final void handleTask10005046(ServerTask t) { run(t); }
    final void handleTask10005051(ServerTask t) { run(t); }
    final void handleTask10005052(ServerTask t) { run(t); }
    final void handleTask10005057(ServerTask t) { run(t); }
    final void handleTask10006002(ServerTask t) { run(t); }
    final void handleTask10006003(ServerTask t) { run(t); }
    final void handleTask10006004(ServerTask t) { run(t); }
    final void handleTask10006005(ServerTask t) { run(t); }
    final void handleTask10006007(ServerTask t) { run(t); }
    final void handleTask10006012(ServerTask t) { run(t); }
    final void handleTask10006013(ServerTask t) { run(t); }
    final void handleTask10006014(ServerTask t) { run(t); }
    final void handleTask10006015(ServerTask t) { run(t); }
    final void handleTask10006016(ServerTask t) { run(t); }
    final void handleTask10006017(ServerTask t) { run(t); }
    final void handleTask10006018(ServerTask t) { run(t); }
    final void handleTask10006101(ServerTask t) { run(t); }
    final void handleTask10006104(ServerTask t) { run(t); }
    final void handleTask10007002(ServerTask t) { run(t); }
    final void handleTask10007003(ServerTask t) { run(t); }
    final void handleTask10007006(ServerTask t) { run(t); }
    final void handleTask10009001(ServerTask t) { run(t); }
    final void handleTask20010301(ServerTask t) { run(t); }
    final void handleTask20010302(ServerTask t) { run(t); }
    final void handleTask20010303(ServerTask t) { run(t); }
    final void handleTask30040003(ServerTask t) { run(t); }
    final void handleTask40000007(ServerTask t) { run(t); }
    final void handleTask40000010(ServerTask t) { run(t); }
    final void handleTask40000013(ServerTask t) { run(t); }
    final void handleTask40000016(ServerTask t) { run(t); }
    final void handleTask40008001(ServerTask t) { run(t); }
    final void handleTask40008002(ServerTask t) { run(t); }
    final void handleTask40008003(ServerTask t) { run(t); }
    final void handleTask40008004(ServerTask t) { run(t); }
    final void handleTask40008005(ServerTask t) { run(t); }
    final void handleTask40008006(ServerTask t) { run(t); }
    final void handleTask40008007(ServerTask t) { run(t); }
    final void handleTask40008008(ServerTask t) { run(t); }
    final void handleTask40008009(ServerTask t) { run(t); }
    final void handleTask40008010(ServerTask t) { run(t); }
    final void handleTask40008013(ServerTask t) { run(t); }
    final void handleTask40010001(ServerTask t) { run(t); }
    final void handleTask40010002(ServerTask t) { run(t); }
    final void handleTask40010003(ServerTask t) { run(t); }
    final void handleTask40010004(ServerTask t) { run(t); }
    final void handleTask40020004(ServerTask t) { run(t); }
    final void handleTask40020007(ServerTask t) { run(t); }
    final void handleTask40030001(ServerTask t) { run(t); }
    final void handleTask40030003(ServerTask t) { run(t); }
    final void handleTask40040001(ServerTask t) { run(t); }
    final void handleTask40040007(ServerTask t) { run(t); }
    final void handleTask40050003(ServerTask t) { run(t); }

    /** Op 10006102: queued without a task object by nothing in this tree; kept for the worker. */
    final void getKkRate() {
    }

    /** Op 10006103 (message delete): its arguments ride in the task (type, source id, source type). */
    final void getImageHistory(ServerTask t, int deleteType, long sourceId, int sourceType) {
        // Works like the per-op methods above: the request is the URL and handler stored for the
        // task when it was queued.
        run(t);
    }

    // ---------------------------------------------------------------- helpers for ops without a builder

    /** An entrance URL for op with the session fields and the given key/value pairs. */
    private static String entrance(int op, Object... kv) {
        // Builds the entrance URL from scratch on each call, so the session userId, token and
        // channel id are read at call time.
        JSONObject obj = new JSONObject();
        try {
            // FuncTag carries the operation to the server. For each caller here it equals the
            // task's op; requestGiftRank, for one, passes its op to both.
            obj.put("FuncTag", op);
            obj.put("userId", UserManager.getInstance().getUserId());
            obj.put("token", UserManager.getInstance().getToken());
            // Reads kv as key, value pairs. The test i + 1 < length drops a trailing key with no
            // value, so entrance(op, "appId") adds nothing. Keys must be Strings, or the cast
            // throws ClassCastException.
            for (int i = 0; i + 1 < kv.length; i += 2) {
                // org.json's put with a null value removes the key, so a null argument leaves its
                // key out. A repeated key keeps its last value.
                obj.put((String) kv[i], kv[i + 1]);
            }
            // Put after the pairs, so a pair named platform, a or c is overwritten by these
            // values.
            obj.put("platform", 2);
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The JSON text is URL-encoded (quotes and braces as percent escapes, spaces as '+')
            // and appended to the entrance URL.
            return ServerConfig.entranceUrl + URLEncoder.encode(obj.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // A null URL makes run report 92 for the task.
            return null;
        }
    }

    private ServerTask simple(int op, String url) {
        // Each task queued through this helper is answered by a SimpleResponseHandler built with
        // this manager.
        return send(op, url, t -> new SimpleResponseHandler(this, t));
    }

    // ---------------------------------------------------------------- login / account

    /** Login (op 10001013); errorCode carries the login type and name/title the account and password, as LoginHelper reads them. */
    private ServerTask loginTask(int type, String account, String password, int credentialType) {
        ServerTask t = new ServerTask(10001013);
        // The login fields ride on the task for LoginHelper to read back. The handler also
        // receives them through its constructor.
        t.setErrorCode(type);
        t.setName(account);
        t.setTitle(password);
        t.setCredentialType(credentialType);
        // True only for a password login (credentialType 0) with a negative type.
        // requestPasswordLogin(a, p, -1) sets it; requestSafeLogin's type -2 with credentialType 1
        // does not.
        boolean encodeUp = credentialType == 0 && type < 0;
        return send(t, RequestUrlBuilder.buildLoginUrl(null, account, password, type, encodeUp),
                task -> new LoginExHandler(this, task, type, account, password));
    }

    /** Login again with the saved type, account and credential (for the account types the saved "up"). */
    public final ServerTask login(int type, String account, String password) {
        // For a negative type the saved value is in password, and it is sent as the account with
        // no password: login(-1, "a", "p") becomes loginTask(-1, "p", null, 1).
        return type < 0 ? loginTask(type, password, null, 1) : loginTask(type, account, password, 1);
    }

    /** Account and password login (LoginHelper.loginWithPassword). */
    public final ServerTask requestPasswordLogin(String account, String password, int loginType) {
        // credentialType 0 is the only path that can make encodeUp true.
        return loginTask(loginType, account, password, 0);
    }

    /** Login with the stored up value. */
    public final ServerTask requestSafeLogin(String up) {
        // Type -2, with the up value as the account and no password.
        return loginTask(-2, up, null, 1);
    }

    /** Login again with the saved login type: an open platform's identity, else the saved "up". */
    public final ServerTask createLoginTask(int loginType, String token) {
        UserManager um = UserManager.getInstance();
        // A positive type uses the stored open-platform uid and token. Zero or a negative type
        // uses the stored safe-login token with no password.
        return loginType > 0 ? loginTask(loginType, um.getOpenPlatformUid(), um.getOpenPlatformToken(), 1)
                : loginTask(loginType, um.getSafeLoginToken(), null, 1);
    }

    public final ServerTask requestOpenPlatformLogin(int platform, String openId, String accessToken) {
        // Builds the same login task as requestRoomLogin.
        return loginTask(platform, openId, accessToken, 1);
    }

    public final ServerTask requestOpenPlatformLogin(int platform, String openId) {
        // Like the overload above, but the token is null.
        return loginTask(platform, openId, null, 1);
    }

    /** A new guest user for this device (op 40000016). */
    public final ServerTask requestGuestUser() {
        return send(40000016, RequestUrlBuilder.buildGuestUserUrl(), t -> new GuestUserHandler(this, t));
    }

    /** The user's video-SDK signature (op 40020007), sent before a guest login. */
    public final ServerTask requestUserSig(long userId) {
        return send(40020007, RequestUrlBuilder.buildUserSigUrl(userId), t -> new SignatureHandler(this, t));
    }

    /** Logout (op 40020006). */
    public final ServerTask requestLogout() {
        return send(40020006, RequestUrlBuilder.buildLogoutUrl(), t -> new LogoutHandler(this, t));
    }

    /** Guest login (op 10007006). */
    public final ServerTask requestChannelInfo() {
        return send(10007006, RequestUrlBuilder.buildChannelInfoUrl(), t -> new GuestLoginCallback(this, t));
    }

    /** Phone register with the SMS code (op 40020004). */
    public final ServerTask requestPhoneRegister(String phone, String verifyCode) {
        return send(40020004, RequestUrlBuilder.buildPhoneRegisterUrl(phone, verifyCode), t -> new PhoneRegisterHandler(this, t, phone));
    }

    /** Account and password register (op 10001002). */
    public final ServerTask requestAccountRegister(String account, String password, long verifyCode) {
        // Built with entrance rather than RequestUrlBuilder, so it carries the session userId,
        // token and channel beside username, password and verifyCode.
        return send(10001002, entrance(10001002, "username", account, "password", password, "verifyCode", verifyCode),
                t -> new AccountRegisterHandler(this, t, account, password));
    }

    /** Open-platform register (op 10001006). */
    public final ServerTask requestOpenPlatformRegister(UserInfoBase user) {
        return send(10001006, RequestUrlBuilder.buildRegisterUrl(user), t -> new RegisterResponseHandler(this, t, user));
    }

    public final ServerTask weChatLogin(String code) {
        // Sent to the WeChat OAuth API rather than the app server; op 2108 is served by
        // handleTask2108. The code is concatenated into the query as given.
        return send(2108, "https://api.weixin.qq.com/sns/oauth2/access_token?grant_type=authorization_code&code=" + code,
                t -> new WeChatLoginHandler(this, t));
    }

    /**
     * Second WeChat request, under op 2109, built from the access token and open id given by the
     * caller.
     */
    public final ServerTask requestWeChatUserInfo(String accessToken, String openId) {
        return send(2109, "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + openId,
                t -> new WeChatUserInfoHandler(this, t));
    }

    public final ServerTask requestSendDeviceInfo(DeviceInfo info) {
        return send(10007003, RequestUrlBuilder.buildDeviceInfoUrl(info), t -> new DeviceInfoCallback(this, t, info));
    }

    /** SMS code for a phone (op 10001022); scene is the purpose (8 register, 2/4 password). */
    public final ServerTask requestSmsCode(String phone, int scene) {
        ServerTask t = new ServerTask(10001022);
        t.setName(phone);
        // The phone stored as the task's name travels with the task to ResultWithTokenCallback.
        return send(t, RequestUrlBuilder.buildSmsSendUrl(phone, scene), task -> new ResultWithTokenCallback(this, task));
    }

    /** Forgot-password check of the SMS code (op 40000010). */
    public final ServerTask requestResetVerify(String phone, String code) {
        return send(40000010, RequestUrlBuilder.buildPhoneSignedVerifyUrl(phone, code), t -> new RetrievePasswordHandler(this, t));
    }

    /** Binds the phone with the SMS code (op 10001018). */
    public final ServerTask requestPhoneBind(String phone, String code, long roomId) {
        return simple(10001018, RequestUrlBuilder.buildPhoneBindUrl(phone, code));
    }

    /** New password (op 40000012). */
    public final ServerTask requestUpdatePassword(String password) {
        return simple(40000012, RequestUrlBuilder.buildUpdateUpUrl(password));
    }

    /** Password change (op 10001005); the new password comes back as HParam. */
    public final ServerTask requestChangePassword(String oldPassword, String newPassword) {
        ServerTask t = new ServerTask(10001005);
        t.setName(newPassword);
        // The new password is kept as the task's name, while both passwords go into the URL.
        return send(t, RequestUrlBuilder.buildUpdateDpUrl(oldPassword, newPassword), task -> new ResultWithTokenCallback(this, task));
    }

    /** Bound accounts (op 10001043). */
    public final ServerTask requestBindList() {
        return send(10001043, RequestUrlBuilder.buildBindListUrl(), t -> new BoundAccountHandler(this, t));
    }

    public final ServerTask requestQqBind(String name) {
        return simple(10001014, RequestUrlBuilder.buildQqBindUrl(name));
    }

    public final ServerTask requestQqUnbind() {
        return simple(10001016, RequestUrlBuilder.buildQqUnbindUrl());
    }

    public final ServerTask requestWeiboBind(String name) {
        return simple(10001015, RequestUrlBuilder.buildWeiboBindUrl(name));
    }

    public final ServerTask requestWeiboUnbind() {
        return simple(10001017, RequestUrlBuilder.buildWeiboUnbindUrl());
    }

    /** Unbind a phone number (op 10001042 phone query). */
    public final ServerTask requestPhoneUnbind(String phone) {
        return simple(10001042, RequestUrlBuilder.buildPhoneUnbindUrl(phone));
    }

    public final ServerTask requestOpenCode(String appId) {
        return send(10001011, entrance(10001011, "appId", appId), t -> new StringResultHandler(this, t));
    }

    public final ServerTask requestPageByCode(String appId) {
        return send(10001020, entrance(10001020, "appId", appId), t -> new StringResultHandler(this, t));
    }

    /** The user's own room id, to start a show (op 40010004). */
    public final ServerTask requestOpenShow() {
        return send(40010004, RequestUrlBuilder.buildUserRoomListUrl(), t -> new RoomIdCallback(this, t));
    }

    /** Version check (op 10007002). */
    public final ServerTask requestVersionCheck(String versionName, int versionCode, int sdkVersion) {
        return send(10007002, RequestUrlBuilder.buildVersionReportUrl(versionCode, versionName, sdkVersion), t -> new VersionCheckHandler(this, t));
    }

    public final ServerTask bindClientId(String clientId) {
        return simple(10005035, RequestUrlBuilder.buildGetuiClientUrl(clientId));
    }

    /** After a login: the account state (op 10005044), whose mysType is the stealth state. */
    public final ServerTask refreshAfterLogin() {
        return send(10005044, RequestUrlBuilder.buildWalletInfoUrl(), t -> new MysTypeHandler(this, t));
    }

    /** Startup report after a login (op 10009001). */
    public final ServerTask requestStartupReport() {
        return simple(10009001, RequestUrlBuilder.buildStartupReportUrl());
    }

    // ---------------------------------------------------------------- pay / money / shop

    /** The recharge promotion text (op 10005014), posted as data. */
    public final ServerTask getPendingTask() {
        // getPromotionTask, requestPromotion and requestPaymentPromotion all end here. Each call
        // queues one new 10005014 task with a RoomSettingHandler.
        return send(10005014, RequestUrlBuilder.buildPropCatalogUrl(), t -> new RoomSettingHandler(this, t));
    }

    public final ServerTask getPromotionTask() {
        return getPendingTask();
    }

    public final ServerTask requestPromotion() {
        return getPromotionTask();
    }

    public final ServerTask requestPaymentPromotion() {
        return getPromotionTask();
    }

    /** Balance refresh (op 10005030): ILParam the status, HParam the balance. */
    public final ServerTask requestOnlineState(long roomId) {
        // Same op and handler as requestSetRewardRate(long), which calls this method.
        return send(10005030, RequestUrlBuilder.buildUserAssetsUrl(), t -> new LongResultHandler(this, t));
    }

    /** UnionPay order state (op 10005027): ILParam the status, HParam the balance. */
    public final ServerTask requestOnlineState(String orderId) {
        // Same handler as the balance refresh, but op 10005027 and an order cancel URL built from
        // orderId.
        return send(10005027, RequestUrlBuilder.buildOrderCancelUrl(orderId), t -> new LongResultHandler(this, t));
    }

    /** Order state (op 10005903): ILParam the status, HParam the balance. */
    public final ServerTask requestQuickPayOrder(String orderId) {
        return send(10005903, RequestUrlBuilder.buildOrderQueryUrl(orderId), t -> new LongResultHandler(this, t));
    }

    public final ServerTask requestFillMoney(int money, long referrerId, int couponId, String appId, String params) {
        return send(10005026, RequestUrlBuilder.buildPaymentUrl(money, referrerId, couponId, appId, params), t -> new ProfileCallback(this, t));
    }

    /** Alipay order (op 10005062, or 10005028 for the legacy pay). */
    public final ServerTask requestAlipayOrder(int money, long roomId, int couponId, String appId, String params) {
        // The op is chosen when the call is made; a later change in isLegacyPay does not affect
        // tasks already queued.
        return send(com.galmeto.meshow.util.MeshowUtil.isLegacyPay() ? 10005028 : 10005062,
                RequestUrlBuilder.buildPayMoneyUrl(money, roomId, couponId, appId, params), t -> new SimpleResultHandler(this, t));
    }

    public final ServerTask requestFillMoneyUrl(int money, int cardValue, String cardCode, String cardPwd, int cardType, long referrerId,
            int couponId, String appId, String params) {
        return send(10005017, RequestUrlBuilder.buildCardPaymentUrl(money, cardValue, cardCode, cardPwd, cardType, referrerId, couponId, appId, params),
                t -> new SimpleResultHandler(this, t));
    }

    public final ServerTask requestUnicomInfo(int money, long referrerId, String ip, String imei, String mac, String vaccode, int couponId,
            String appId, String params) {
        // IntegerResultHandler also receives the amount, next to the task queued under op 409.
        return send(409, RequestUrlBuilder.buildVaccodePaymentUrl(money, referrerId, ip, imei, mac, vaccode, couponId, appId, params),
                t -> new IntegerResultHandler(this, t, money));
    }

    public final ServerTask requestUnionPayInfo(int money, long referrerId, int couponId, String appId, String params, String desc) {
        // Uses the same order URL builder as requestWeChatPayInfo with 2 as its third argument.
        // The answer goes to an ArrayResultHandler under op 413.
        return send(413, RequestUrlBuilder.buildOrderUrl(money, referrerId, 2, couponId, appId, params, desc),
                t -> new ArrayResultHandler(this, t));
    }

    public final ServerTask requestWeChatPayInfo(int money, long referrerId, int couponId, String appId, String params) {
        // Same builder with 3 and a null description. The answer goes to a CaResultHandler under
        // op 415.
        return send(415, RequestUrlBuilder.buildOrderUrl(money, referrerId, 3, couponId, appId, params, null),
                t -> new CaResultHandler(this, t));
    }

    /** Balance refresh after a recharge (op 10005030). */
    public final ServerTask requestSetRewardRate(long roomId) {
        // An int argument selects the overload below and a long one selects this one:
        // requestSetRewardRate(5) queues 10005044, and requestSetRewardRate(5L) queues 10005030.
        return requestOnlineState(roomId);
    }

    public final ServerTask requestSetRewardRate(int flag) {
        // Same op and URL as refreshAfterLogin, but answered by an ItemResultHandler, so listeners
        // of 10005044 receive answers from both paths.
        return send(10005044, RequestUrlBuilder.buildWalletInfoUrl(), t -> new ItemResultHandler(this, t));
    }

    /** One-to-one state of an actor (op 40008004): 0 off, 2 on. */
    public final ServerTask requestSetOtoState(long actorId, int state) {
        return simple(40008004, RequestUrlBuilder.buildApplyStateUrl(actorId, state));
    }

    /** Publishes a media dynamic (op 10006002); HParam is its published time. */
    public final ServerTask requestPublishMedia(int source, long time, String url, String title, long duration, String content) {
        // The URL array holds url, title and content in that order, with 0 and source ahead of
        // them. time goes only to the handler.
        return send(10006002, RequestUrlBuilder.buildMediaPostUrl(0, source, duration, new String[] {url, title, content}),
                t -> new NewsIdCallback(this, t, time));
    }

    /** Quick-register poll with the SMS send time (op 40000009, answered on its own thread). */
    public final ServerTask requestQuickRegister(String time) {
        // The work runs on a new thread and null is returned, so callers get no task to cancel.
        new Thread(new QuickRegisterTask(this, time)).start();
        return null;
    }

    public final ServerTask requestGiftRanking(long userId) {
        // Same op 10005025 and user-data URL as requestUserTasks, but a different handler.
        return send(10005025, RequestUrlBuilder.buildUserDataUrl(userId), t -> new RoomStarListCallback(this, t));
    }

    public final ServerTask requestUserCars(long userId) {
        return send(10005013, RequestUrlBuilder.buildUserCarsUrl(userId), t -> new CarsCallback(this, t));
    }

    public final ServerTask requestCarInfo(long userId) {
        return send(10005051, RequestUrlBuilder.buildUserInfoByIdUrl(userId), t -> new ListLoadHandler(this, t));
    }

    public final ServerTask requestAreaList() {
        // Start and count are 0 in the URL, and AreaListCallback echoes the same 0, 0 as "0" and
        // "0".
        return send(10002036, RequestUrlBuilder.buildAreaListUrl(0, 0), t -> new AreaListCallback(this, t, 0, 0));
    }

    public final ServerTask requestUserProps(long userId) {
        return send(10005019, RequestUrlBuilder.buildPropInfoUrl(userId), t -> new UserPropsCallback(this, t));
    }

    public final ServerTask requestRevokeAssistant(long userId) {
        ServerTask t = new ServerTask(10003016);
        t.setPayload(Long.valueOf(userId)); // the assistant list finds the revoked one by it
        // AssistantRevokeHandler posts the task's payload back, so listeners receive the revoked
        // user id as the message data.
        return send(t, RequestUrlBuilder.buildRevokeUrl(userId), task -> new AssistantRevokeHandler(this, task));
    }

    public final ServerTask requestSetOtoPrice(long userId, int price) {
        return simple(40008008, RequestUrlBuilder.buildApplyPriceUrl(userId, price));
    }

    // ---------------------------------------------------------------- rooms / live / one-to-one

    /** Hot rooms from start (op 40010001). */
    public final ServerTask getHotLiveRoomList(int start) {
        ServerTask t = new ServerTask(40010001);
        // start is kept as the task's result. The page is fixed at 20 rooms.
        t.setResult(start);
        return send(t, RequestUrlBuilder.buildRoomListUrl(start, 20), task -> new HotLiveRoomListCallback(this, task));
    }

    /** Rooms of a catalog from the CDN (op 10002002): HParam the type, LParam the count asked. */
    public final ServerTask getLiveRoomList(int type, int start, int count) {
        ServerTask t = new ServerTask(10002002);
        // count rides as the error code, which CatalogRoomListHandler posts as a string.
        // getLiveRoomListDefault(3) yields name "3" and second string "20".
        t.setErrorCode(count);
        return send(t, RequestUrlBuilder.buildCatalogListCdnUrl(String.valueOf(type), start, count),
                task -> new CatalogRoomListHandler(this, task, String.valueOf(type)));
    }

    /** Re-login for a room with the open-platform identity (op 10001013). */
    public final ServerTask requestRoomLogin(int platform, String openId, String token) {
        return loginTask(platform, openId, token, 1);
    }

    public final ServerTask getLiveRoomListDefault(int type) {
        // Always asks from start 0 for 20 rooms.
        return getLiveRoomList(type, 0, 20);
    }

    /** Categories of a section (op 20010303). */
    public final ServerTask requestSectionCategories(int cataId) {
        // cataId travels in the entrance JSON, and the op doubles as FuncTag.
        return send(20010303, entrance(20010303, "cataId", cataId), t -> new CatalogueCompositionCallback(this, t));
    }

    /** Rooms of a section (op 20010302); ILParam is the section. */
    public final ServerTask requestCatalogueData(int pageType, int start, StreamSource mode) {
        ServerTask t = new ServerTask(20010302);
        // pageType is kept as the result and is also handed to the handler as a string; the page
        // size is 20.
        t.setResult(pageType);
        return send(t, RequestUrlBuilder.buildCataListUrl(pageType, start, 20, mode), task -> new CatalogueDataCallback(this, task, String.valueOf(pageType)));
    }

    /** Rooms of an area (op 10002037). */
    public final ServerTask requestAreaRoomList(int areaId, int start, int count) {
        // The area id also goes to LongListCallback, which requestViewedRooms gives 0.
        return send(10002037, RequestUrlBuilder.buildAreaRoomListUrl(areaId, start, count), t -> new LongListCallback(this, t, areaId));
    }

    public final ServerTask requestPartRooms(int type, int start) {
        // The explicit cast selects the long overload; without it the call would resolve to this
        // method again.
        return requestPartRooms((long) type, start);
    }

    /** Rooms of a part (op 10002032); HParam the part, ILParam the total. */
    public final ServerTask requestPartRooms(long partId, int start) {
        // partId and start travel in the entrance JSON, and partId is also passed to the handler.
        return send(10002032, entrance(10002032, "partId", partId, "start", start), t -> new LongIdListCallback(this, t, partId));
    }

    /** The dynamics feed (op 10006014); HParam the user, LParam the page. */
    public final ServerTask requestDynamicList(long userId, int page, int type) {
        // userId and page are passed to NewsFeedCallback as well as into the URL.
        return send(10006014, RequestUrlBuilder.buildNewsFeedUrl(userId, page, type), t -> new NewsFeedCallback(this, t, userId, page));
    }

    /** One-to-one actors (op 40008002). */
    public final ServerTask getOTOList(int start) {
        return send(40008002, RequestUrlBuilder.buildOtoRoomListUrl(start, 20), t -> new OtoRoomListCallback(this, t));
    }

    public final ServerTask requestOtoApply(long userId, long actorId) {
        return send(40008001, RequestUrlBuilder.buildActorApplyUrl(userId, actorId), t -> new ApplyOtoCallback(this, t));
    }

    public final ServerTask requestOtoChat(long userId, long actorId) {
        // Queues the same request as requestOtoApply.
        return requestOtoApply(userId, actorId);
    }

    public final ServerTask requestOtoApplyList(long userId) {
        // Shares op 40008009 with actorCancelApply, so listeners of that op receive answers to
        // both.
        return send(40008009, RequestUrlBuilder.buildApplyQueryUrl(userId, 0), t -> new ApplyStatusHandler(this, t));
    }

    /** The actor takes a call (op 40008006). */
    public final ServerTask acceptOtoApply(long actorId, long applyId) {
        return simple(40008006, RequestUrlBuilder.buildApplyAcceptUrl(actorId, applyId));
    }

    /** The actor refuses a call (op 40008005). */
    public final ServerTask refuseOtoApply(long actorId, long applyId) {
        return simple(40008005, RequestUrlBuilder.buildApplyDecisionUrl(actorId, applyId, 1));
    }

    /** One-to-one setting of an actor (op 40008007). */
    public final ServerTask requestOtoSetting(long actorId) {
        return send(40008007, RequestUrlBuilder.buildActorDetailUrl(actorId), t -> new ProfileResponseHandler(this, t));
    }

    public final ServerTask requestRoomLock(long actorId) {
        // Same request as requestOtoSetting: op 40008007, the actor detail URL and a
        // ProfileResponseHandler.
        return send(40008007, RequestUrlBuilder.buildActorDetailUrl(actorId), t -> new ProfileResponseHandler(this, t));
    }

    /** The actor leaves before the call (op 40008009). */
    public final ServerTask actorCancelApply(long actorId, int applyId) {
        // Same URL builder as requestOtoApplyList, with the actor and applyId in place of the user
        // and 0.
        return simple(40008009, RequestUrlBuilder.buildApplyQueryUrl(actorId, applyId));
    }

    /** The caller gives up (op 40008003). */
    public final ServerTask userCancelApply(long userId, int applyId) {
        return simple(40008003, RequestUrlBuilder.buildUserCancelApplyUrl(applyId, userId));
    }

    /** The call ends (op 40008010). */
    public final ServerTask endOtoApply(int applyId) {
        return simple(40008010, RequestUrlBuilder.buildApplyCompleteUrl(applyId));
    }

    /** The call's income (op 40008013). */
    public final ServerTask requestOtoIncome(int applyId) {
        return send(40008013, RequestUrlBuilder.buildApplyIncomeUrl(applyId), t -> new OtoIncomeHandler(this, t, applyId));
    }

    /** Room settings update (op 40040001). */
    public final ServerTask requestUpdateRoomInfo(String poster, String theme, long nextStartTime, int speechMinutes, int lanType) {
        return send(40040001, RequestUrlBuilder.buildRoomInfoUpdateUrl(poster, theme, nextStartTime, speechMinutes, lanType),
                t -> new RoomInfoUpdateCallback(this, t, speechMinutes, lanType, poster, nextStartTime, theme));
    }

    /** The actor's posters (op 40040003). */
    public final ServerTask requestLastPoster() {
        return send(40040003, RequestUrlBuilder.buildPosterUrl(), t -> new PosterStateHandler(this, t));
    }

    /** Cancels the announced live (op 40040006). */
    public final ServerTask requestCancelNotice(long time) {
        // The URL is built from the current user id in UserManager.
        return simple(40040006, RequestUrlBuilder.buildNoticeCancelUrl(UserManager.getInstance().getUserId()));
    }

    /** Start live (op 40040007). */
    public final ServerTask requestStartLive() {
        return simple(40040007, RequestUrlBuilder.buildStartLiveUrl());
    }

    /** The room's assistants (op 10003017). */
    public final ServerTask requestAssistantList() {
        return send(10003017, RequestUrlBuilder.buildAssistantListUrl(), t -> new AssistantListCallback(this, t));
    }

    public final ServerTask requestDeletePoster(int pictureId) {
        // Shares op 40040004 and the photo delete URL with requestDeletePhoto, but uses a
        // CancelPosterHandler.
        return send(40040004, RequestUrlBuilder.buildPhotoDeleteUrl(pictureId), t -> new CancelPosterHandler(this, t));
    }

    public final ServerTask requestDeletePhoto(PhotoInfo photo) {
        // The PhotoInfo goes to the handler with the task, and only its photo id goes into the
        // URL.
        return send(40040004, RequestUrlBuilder.buildPhotoDeleteUrl(photo.getPhotoId()), t -> new ResultWithExtraCallback(this, t, photo));
    }

    /** The actor's room goes live (op 40040007). */
    public final ServerTask requestLiveAction(long roomId, int action) {
        // Delegates to requestStartLive, so it queues op 40040007.
        return requestStartLive();
    }

    /** News of a tag (op 10006017); ILParam is the tag. */
    public final ServerTask requestTagNews(int tabId, int index) {
        ServerTask t = new ServerTask(10006017);
        // tabId is kept as the result, which HotMediaListHandler posts as the message's first int.
        // The page size is 20.
        t.setResult(tabId);
        return send(t, RequestUrlBuilder.buildTagNewsUrl(tabId, index, 20), task -> new HotMediaListHandler(this, task));
    }

    /** A rank list (op 10003013); HParam the rank time. */
    public final ServerTask requestRoomRank(long userId, int rankTime) {
        ServerTask t = new ServerTask(10003013);
        // rankTime is stored as the task's name string and is sent to the server as slotType.
        t.setName(String.valueOf(rankTime));
        return send(t, entrance(10003013, "actorId", userId, "slotType", rankTime), task -> new ListAppendHandler(this, task));
    }

    /** The star (0) or rich (1) rank of a time (op 10002001); ILParam the time, HParam the type. */
    public final ServerTask requestRankList(int rankType, int rankTime) {
        // RoomListCallback receives rankTime before rankType.
        return send(10002001, entrance(10002001, "rankType", rankType, "slotType", rankTime), t -> new RoomListCallback(this, t, rankTime, rankType));
    }

    /** The week gift stars (op 10002009) or riches (op 10002010); ILParam the week. */
    public final ServerTask requestGiftRank(int op, int weekType) {
        // The caller's op serves as both the task op and FuncTag. weekType is sent and is also
        // echoed by GiftStarListCallback as the message's first int.
        return send(op, entrance(op, "weekType", weekType), t -> new GiftStarListCallback(this, t, weekType));
    }

    // ---------------------------------------------------------------- social / profile / dynamics / matches

    /** A user's home page (op 40030001). */
    public final ServerTask requestUserProfile(long userId) {
        return send(40030001, RequestUrlBuilder.buildUserHomeUrl(userId), t -> new NameCardCallback(this, t));
    }

    public final ServerTask getUserProfile(long userId) {
        // getUserProfile, requestUserInfo and requestNameCard all queue the same 40030001 request.
        return requestUserProfile(userId);
    }

    /** A user's props page (op 10005052). */
    public final ServerTask requestUserDetail(long userId) {
        // Same handler as requestUserProps, under op 10005052 with the user level URL.
        return send(10005052, RequestUrlBuilder.buildUserLevelUrl(userId), t -> new UserPropsCallback(this, t));
    }

    public final ServerTask requestUserInfo(long userId) {
        return requestUserProfile(userId);
    }

    public final ServerTask requestUserTasks(long userId) {
        // Same op and URL as requestGiftRanking, but answered by a ListLoadHandler.
        return send(10005025, RequestUrlBuilder.buildUserDataUrl(userId), t -> new ListLoadHandler(this, t));
    }

    /** The user card again (op 40030001). */
    public final ServerTask requestNameCard(long userId) {
        return requestUserProfile(userId);
    }

    public final ServerTask requestUpdateProfile(SessionInfo info) {
        // The SessionInfo goes both into the URL and to ProfileHandler.
        return send(40030002, RequestUrlBuilder.buildUserProfileUpdateUrl(info), t -> new ProfileHandler(this, t, info));
    }

    /** New user's gender, nickname and the ids to follow (op 40030003); the answer carries them as a SessionInfo, as 40030002's does. */
    public final ServerTask requestUpdateInfo(String followedIds, int gender, String nickname) {
        // A local SessionInfo carries gender and nickname to ProfileHandler. followedIds goes only
        // into the URL.
        SessionInfo info = new SessionInfo();
        info.setGender(gender);
        info.setNickname(nickname);
        return send(40030003, RequestUrlBuilder.buildGenderNicknameUrl(followedIds, gender, nickname), t -> new ProfileHandler(this, t, info));
    }

    public final ServerTask requestFollow(long userId) {
        // Follow and unfollow share FollowHandler and differ by op, 10003001 versus 10003002.
        // follow, followUser, addFriend and their unfollow counterparts below only call these two.
        return send(10003001, RequestUrlBuilder.buildFollowUrl(userId), t -> new FollowHandler(this, t, userId));
    }

    public final ServerTask requestUnfollow(long userId) {
        return send(10003002, RequestUrlBuilder.buildUnfollowUrl(userId), t -> new FollowHandler(this, t, userId));
    }

    public final ServerTask follow(long userId) {
        return requestFollow(userId);
    }

    public final ServerTask unfollow(long userId) {
        return requestUnfollow(userId);
    }

    public final ServerTask followUser(long userId) {
        return requestFollow(userId);
    }

    public final ServerTask unfollowUser(long userId) {
        return requestUnfollow(userId);
    }

    public final ServerTask addFriend(long userId) {
        return requestFollow(userId);
    }

    public final ServerTask deleteFriend(long userId) {
        return requestUnfollow(userId);
    }

    /** Fans of a user, a page at a time (op 40050004). */
    public final ServerTask getFansList(long userId, int page) {
        // The op is passed to the URL builder as well, so fans and follows share one builder.
        return send(40050004, RequestUrlBuilder.buildPagedUserUrl(40050004, userId, page), t -> new ListAppendHandler(this, t));
    }

    /** Follows of a user, a page at a time (op 40050003). */
    public final ServerTask getFollowsList(long userId, int page) {
        return send(40050003, RequestUrlBuilder.buildPagedUserUrl(40050003, userId, page), t -> new ListAppendHandler(this, t));
    }

    /** Search by keyword (op 40010002). */
    public final ServerTask requestSearch(String keyword) {
        // Starts the search at 0.
        return requestSearch(keyword, 0);
    }

    public final ServerTask requestSearch(String keyword, int start) {
        // Search results reuse HotLiveRoomListCallback, under op 40010002, with a page of 20.
        return send(40010002, RequestUrlBuilder.buildSearchUrl(keyword, start, 20), t -> new HotLiveRoomListCallback(this, t));
    }

    /** A whisper push switch (op 10006106): onOff 1 on / 2 off; which 1 actor / 2 user whispers (0 leaves the other). */
    public final ServerTask requestSwitchState(int onOff, int which) {
        // onOff goes to the switch chosen by which, and 0 to the other. (1, 2) gives am 0 and vm
        // 1, and a which other than 1 or 2 sends both as 0.
        int am = which == 1 ? onOff : 0, vm = which == 2 ? onOff : 0;
        return send(10006106, RequestUrlBuilder.buildAmVmUrl(am, vm), t -> new TwoIntParamHandler(this, t, am, vm));
    }

    public final ServerTask requestNewsFeed(long userId, int page, String token) {
        // Same op and handler as requestDynamicList, with type 0 in the URL.
        return send(10006014, RequestUrlBuilder.buildNewsFeedUrl(userId, page, 0), t -> new NewsFeedCallback(this, t, userId, page));
    }

    public final ServerTask requestNewsFeed(int userId, int page, String token) {
        // The cast selects the long overload; without it the call would resolve to this method
        // again.
        return requestNewsFeed((long) userId, page, token);
    }

    /** A match's play list (op 10002027). */
    public final ServerTask requestMatchPlayList(int start, int count, long playId) {
        // start and count also go to PagedListCallback.
        return send(10002027, RequestUrlBuilder.buildPlayListUrl(start, count, playId), t -> new PagedListCallback(this, t, start, count));
    }

    /** A user's or room's dynamics page (op 10006004); HParam is 1 for the room's list. */
    public final ServerTask requestDynamicsPage(int version, long userId, int page, int count, boolean inRoom) {
        // inRoom becomes 1 or 0, both in the URL and as DynamicsPageCallback's type. The room's
        // list (1) is therefore parsed as a JSON object and a user's list (0) as a news list.
        return send(10006004, RequestUrlBuilder.buildDynamicsPageUrl(version, userId, page, count, inRoom ? 1 : 0),
                t -> new DynamicsPageCallback(this, t, inRoom ? 1 : 0));
    }

    public final ServerTask requestUserDynamics(String token, long userId, int page, int count, boolean inRoom) {
        // Passes version 0 to requestDynamicsPage.
        return requestDynamicsPage(0, userId, page, count, inRoom);
    }

    /** Top rewarders of a dynamic (op 10006015). */
    public final ServerTask requestDynamicTop(int newsId) {
        return send(10006015, RequestUrlBuilder.buildNewsTopRewardersUrl(newsId), t -> new TopUserListCallback(this, t));
    }

    /** Comments of a dynamic (op 10006007); HParam the start. */
    public final ServerTask requestCommentList(int newsId, int start) {
        // CommentListCallback echoes start as the page string and 20 as the page size, matching
        // the "20" in the URL.
        return send(10006007, RequestUrlBuilder.buildNewsCommentsUrl(newsId, start, "20"), t -> new CommentListCallback(this, t, start, 20));
    }

    /** Reward for a dynamic (op 10006013); data {owner, news, type, row}. */
    public final ServerTask requestGiftSend(long userId, long toUserId, int newsId, int amount, long type, long position) {
        // The token is read from UserManager at call time. The handler's data array is {toUserId,
        // newsId, type, position}.
        return send(10006013, RequestUrlBuilder.buildNewsRewardUrl(userId, toUserId, newsId, UserManager.getInstance().getToken(), amount),
                t -> new NewsRewardCallback(this, t, newsId, new long[] {toUserId, newsId, type, position}));
    }

    public final ServerTask rewardDynamic(long userId, long toUserId, int newsId, int amount, long roomId, long position) {
        // roomId fills the type slot of that array.
        return requestGiftSend(userId, toUserId, newsId, amount, roomId, position);
    }

    public final ServerTask requestPostComment(long userId, long replyId, String token, int newsId, String comment) {
        return send(10006005, RequestUrlBuilder.buildNewsCommentPostUrl(userId, replyId, newsId, token, comment), t -> new BasicResultCallback(this, t));
    }

    /** Deletes a dynamic (op 10006003); ILParam is the news id. */
    public final ServerTask requestDeleteDynamic(int newsId) {
        // newsId also goes to the handler, which ties the answer to the dynamic.
        return send(10006003, RequestUrlBuilder.buildNewsDeleteUrl(newsId), t -> new SimpleActionCallback(this, t, newsId));
    }

    /** Whether the user joined a match (op 10002028). */
    public final ServerTask requestMatchJoinState(long matchId) {
        // The user id comes from UserManager at call time, and matchId also goes to the handler.
        return send(10002028, RequestUrlBuilder.buildMatchJoinUrl(UserManager.getInstance().getUserId(), matchId),
                t -> new MatchJoinStateHandler(this, t, matchId));
    }

    /** Publishes a dynamic (op 10006002): urls are media, image, text. */
    public final ServerTask requestPublishDynamic(String content, String photoUrl, int photoId) {
        // The array order is media, image, text: no media, then photoUrl and content, with source
        // 1 and duration 0.
        return simple(10006002, RequestUrlBuilder.buildMediaPostUrl(0, 1, 0, new String[] {null, photoUrl, content}));
    }

    public final ServerTask requestMediaTags(int position) {
        return send(10006018, RequestUrlBuilder.buildMediaTagsUrl(position), t -> new TagListHandler(this, t));
    }

    /** The inviter's reward (op 40000007): data OrderInfo. */
    public final ServerTask requestRewardState(int referrerId) {
        // AssetInfoHandler maps the parsed assets into the OrderInfo posted as data.
        return send(40000007, RequestUrlBuilder.buildSignedIcUrl(referrerId), t -> new AssetInfoHandler(this, t));
    }

    /** Reward options (op 10006016). */
    public final ServerTask requestRewardOptions() {
        return send(10006016, RequestUrlBuilder.buildRewardOptionsUrl(), t -> new RewardListCallback(this, t));
    }

    /** A user's works (op 10002052); ILParam the total. */
    public final ServerTask requestNewsList(int countPerPage, int pageIndex, long userId) {
        return send(10002052, RequestUrlBuilder.buildNewsListUrl(countPerPage, pageIndex, userId), t -> new VideoListHandler(this, t));
    }

    public final ServerTask requestShareReport() {
        // Share report built from the current user id, the token and the channel id as a string,
        // with 0 in the second slot.
        return simple(10006012, RequestUrlBuilder.buildNewsShareUrl(UserManager.getInstance().getUserId(), 0,
                UserManager.getInstance().getToken(), String.valueOf(UserManager.getInstance().getChannelId())));
    }

    /** Matches (op 10002025). */
    public final ServerTask requestMatchList(int start, int count) {
        return send(10002025, RequestUrlBuilder.buildMatchListUrl(start, count), t -> new MatchListCallback(this, t));
    }

    /** Activity previews (op 10002030). */
    public final ServerTask requestActPreviews(long start) {
        // A page of 20 from start, with trailing 0, 0 in the URL and 0 passed to the handler.
        return send(10002030, RequestUrlBuilder.buildActPreviewListUrl(20, start, 0, 0), t -> new ActPreviewListCallback(this, t, 0));
    }

    public final ServerTask requestForeshowList(long start) {
        // Queues the same request as requestActPreviews.
        return requestActPreviews(start);
    }

    public final ServerTask requestMatchSignUp(String phone, String qq, int age, String city, long matchId) {
        // The URL builder takes age and matchId first and then the strings; matchId also goes to
        // the handler.
        return send(10002022, RequestUrlBuilder.buildMatchApplyUrl(age, matchId, phone, qq, city), t -> new MatchSignUpHandler(this, t, matchId));
    }

    /** A match (op 10002026). */
    public final ServerTask requestMatchDetail(long matchId) {
        return send(10002026, RequestUrlBuilder.buildMatchDetailUrl(matchId), t -> new MatchDetailCallback(this, t, matchId));
    }

    /** Banners (op 10002006). */
    public final ServerTask getActivityList(int version) {
        return send(10002006, RequestUrlBuilder.buildActivityListUrl(version), t -> new ActivityListCallback(this, t));
    }

    public final ServerTask requestActivityRecord(ActivityRecord record) {
        return simple(30030002, RequestUrlBuilder.buildCheckinUrl());
    }

    public final ServerTask requestSubscribeAct(ActPreviewItem item) {
        // Uses the item's user id in the URL and hands the whole item to ActSubscribeCallback.
        return send(10002034, RequestUrlBuilder.buildActivityJoinUrl(item.getUserId()), t -> new ActSubscribeCallback(this, t, item));
    }

    public final ServerTask requestUnsubscribeAct(ActPreviewItem item) {
        // Op 10002035 with the activity detail URL for the item's user id; the item goes to
        // ActUnsubscribeCallback.
        return send(10002035, RequestUrlBuilder.buildActivityDetailUrl(item.getUserId()), t -> new ActUnsubscribeCallback(this, t, item));
    }

    public final ServerTask requestReport(ReportRecord record) {
        // ReportHandler receives 0 and null besides the task.
        return send(20000008, RequestUrlBuilder.buildReportUserUrl(record), t -> new ReportHandler(this, t, 0, null));
    }

    public final ServerTask requestFeedback(String content) {
        return simple(10007001, RequestUrlBuilder.buildFeedbackUrl(content));
    }

    public final ServerTask requestDeleteWork(VideoUploadTask work) {
        // The work's new id goes into the URL, and the whole work goes to the handler.
        return send(10002055, RequestUrlBuilder.buildWorkDeleteUrl(work.getNewId()), t -> new WorkDeleteHandler(this, t, work));
    }

    public final ServerTask requestWorksToken(VideoUploadTask work) {
        // Title, media time and rotation go into the URL. UploadTokenHandler receives the work
        // itself.
        return send(10002050, RequestUrlBuilder.buildVideoUploadUrl(work.getTitle(), work.getMediaTime(), work.getRotation()),
                t -> new UploadTokenHandler(this, t, work));
    }

    /** A works video was played (op 10002053). */
    public final ServerTask addWorksPlayCount(long newsId) {
        return simple(10002053, RequestUrlBuilder.buildPlayCountUrl(newsId));
    }

    /** The rooms last viewed on this device (op 40010003). */
    public final ServerTask requestViewedRooms(String userIds) {
        // Answers come through LongListCallback with 0, where requestAreaRoomList passes the area
        // id.
        return send(40010003, RequestUrlBuilder.buildUserIdsUrl(userIds), t -> new LongListCallback(this, t, 0));
    }

    /** Real-name application (op 30040003). */
    public final ServerTask requestRealNameApply(String name, String identityId, String mobile, String picUrl) {
        return simple(30040003, RequestUrlBuilder.buildRealNameUrl(name, identityId, mobile, picUrl));
    }
}
