/*
 * Fetches a room's server details over HTTP on its own thread and reports the outcome on
 * MessageBus as AppMessage 123. startFetch raises a flag shared by every instance and starts the
 * thread. run builds the URL and connects. It then either posts an error code with the HTTP
 * status, or hands the response stream to ResponseHandler, which parses it and posts its own
 * message 123.
 */
package com.galmeto.meshow.room;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.http.InputStreamHandler;
import com.galmeto.meshow.http.ServerConfig;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.IoUtils;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;

/**
 * 启动获取房间服务器信息
 *
 */
public class HttpFetchThread extends Thread {
    private static final String TAG = HttpFetchThread.class.getSimpleName();

    private long roomId =0;
    private int type = 1;
    /**
     * Static, so isRunning reports for all instances together; volatile, so other threads see
     * run's final write.
     */
    private static volatile boolean sRunning = false;
    private MessageListener listener;

    public HttpFetchThread(long roomId, MessageListener mesListener, int type) {
        this.roomId = roomId;
        this.listener = mesListener;
        this.type = type;
    }

    public final void startFetch() {
        // Set before start, so isRunning is already true when startFetch returns.
        sRunning = true;
        this.start();
    }

    public static boolean isRunning(){
        return sRunning;
    }

    @Override
    public void run() {
        int errCode = -1;
        int status = -1;
        // With no room id or no listener nothing is fetched, but the flag is still cleared below.
        // The listener is only checked here; results go through MessageBus.
        if (roomId > 0 && listener != null) {
            String url = null;
            // Type 2 selects the backup address; 1 and any other value use the main one.
            switch (type) {
                case 1:
                    url = ServerConfig.roomUrl;
                    break;
                case 2:
                    url = ServerConfig.roomBackupUrl;
                    break;
                default:
                    url = ServerConfig.roomUrl;
                    break;
            }
            // The base URL must end where the room id belongs, since the id is appended directly,
            // followed by fixed platform and softVersion parameters.
            url += String.valueOf(roomId) + "&userId=" + UserManager.getInstance().getUserId() + "&platform=" + String.valueOf(2) + "&softVersion=" + String.valueOf(10031);

            InputStreamHandler responseHandel = new ResponseHandler(this);
            InputStream in = null;
            HttpURLConnection connection = null;

            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                // Connect and read each time out after 20000 ms, that is 20 seconds.
                connection.setConnectTimeout(20000);
                connection.setReadTimeout(20000);
                connection.setDoInput(true);
                connection.setRequestProperty("Charset", "utf-8");

                LogUtil.logInfo(TAG, "connect..." + url);
                long begin = System.currentTimeMillis();
                connection.connect();
                LogUtil.logInfo(TAG, "connect complete->" + (System.currentTimeMillis() - begin));

                status = connection.getResponseCode();
                if (status == HttpURLConnection.HTTP_OK) {
                    in = connection.getInputStream();
                    LogUtil.logInfo(TAG, "getInputStream ->" + (System.currentTimeMillis() - begin));
                    errCode = 0;
                } else {
                    LogUtil.logError(TAG, "status error----->" + status);
                    errCode = 103;
                }
            } catch (SocketException e) {
                errCode = 90;
                e.printStackTrace();
            } catch (SocketTimeoutException e) {
                errCode = 91;
                e.printStackTrace();
            } catch (IOException e) {
                errCode = 92;
                e.printStackTrace();
            } finally {
                // status stays -1 unless a response code was read; for example, a 404 posts code
                // 103 with status 404.
                if (errCode != 0) {
                    MessageBus.getInstance().sendMessage(
                            new AppMessage(123, errCode, status, null, null, null));
                }
                // Called on every path; on failure in is null and ResponseHandler does nothing. It
                // runs before disconnect because parsing reads the connection's stream.
                responseHandel.handleStream(in);
                if (connection != null) {
                    connection.disconnect();
                }
                IoUtils.closeQuietly(in);
            }
        }
        // Cleared once the request finishes or is skipped.
        sRunning = false;
    }

}
