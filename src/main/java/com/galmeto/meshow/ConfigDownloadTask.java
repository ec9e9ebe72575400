/*
 * A background thread that fetches the Chinese-locale JSON config from the server home URL into
 * cacheDir/config.txt. It then parses the file into a fresh AppConfig, passes that to the
 * listener, and downloads the splash image named in it if the image is not already on disk.
 * Exceptions are caught and logged, not rethrown, so a failed download means the listener is never
 * called. readFileToString is shared with AppConfig's Context constructor, which reads the same
 * file on later starts.
 */
package com.galmeto.meshow;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.galmeto.meshow.http.ServerConfig;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ConfigDownloadTask extends Thread {

    private static final String logTag = ConfigDownloadTask.class.getSimpleName();
    private ConfigListener listener;
    private String configPath;
    private Context context;

    /** Downloads the config into the cache dir's config.txt, where AppConfig reads it. */
    public ConfigDownloadTask(Context context, ConfigListener listener) {
        this.context = context;
        this.listener = listener;
        this.configPath = context.getCacheDir().getPath() + "/config.txt";
    }

    @Override
    public void run() {
        LogUtil.logVerbose(logTag, " ==================run===");

        // Background priority keeps this network and file work from competing with the UI thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        HttpURLConnection urlConnection = null;
        BufferedOutputStream outputStream = null;
        BufferedInputStream inputStream = null;
        try {

            // Builds homeUrl + "/share/mobile/config/config_studio_zh_CN.json"; the locale part is
            // fixed, not taken from the device.
            StringBuilder sb = new StringBuilder(ServerConfig.homeUrl);
            sb.append("/share/mobile/config/config_studio_").append("zh_CN").append(".json");
            URL url = new URL(sb.toString());
            LogUtil.logInfo(logTag, "get configurl=" + url);
            urlConnection = (HttpURLConnection) url.openConnection();

            inputStream = new BufferedInputStream(urlConnection.getInputStream(), 1024);
            outputStream = new BufferedOutputStream(new FileOutputStream(configPath), 1024);

            // Copies one byte at a time. Both streams have 1024-byte buffers, so most reads and
            // writes touch memory rather than the socket or the file.
            int e = 0;
            while ((e = inputStream.read()) != -1) {
                outputStream.write(e);
            }
            outputStream.flush();
            // The stream is closed here so every byte is on disk before the same file is reopened
            // for reading below.
            outputStream.close();

            LogUtil.logVerbose(logTag, sb.toString() + " download ok ");

            File configFile = new File(configPath);
            if (configFile.exists()) {
                String config = readFileToString(configFile);
                // Built without a Context, so only parseConfig fills it. Its disconnectTime is
                // therefore 300000 ms unless the config sets the key.
                AppConfig appConfig = new AppConfig();
                appConfig.parseConfig(config);
                if (listener != null) {
                    listener.onConfigLoaded(appConfig);
                }

                // 下载闪屏图片
                String splashUrl = appConfig.getSplashUrl();
                if (!TextUtils.isEmpty(splashUrl)) {
                    // The file name is the URL's hashCode, a signed int such as -1234567 appended
                    // to pictureDir. The same URL always maps to the same file, so a cached image
                    // is not fetched again.
                    String pictureLocation = AppPaths.pictureDir + splashUrl.hashCode();
                    File pictureFile = new File(pictureLocation);
                    if (!pictureFile.exists()) {
                        // 目标文件不存在
                        int dcode = MeshowUtil.downloadFile(splashUrl, pictureLocation);
                        // Any non-zero result from downloadFile counts as failure and is only
                        // logged; the config has already been delivered to the listener.
                        if (dcode != 0) {
                            LogUtil.logVerbose(logTag, "downloadFile " + splashUrl + "  failed:" + dcode);
                        }
                    }
                }

            } else {
                LogUtil.logError(logTag, "download complete but file not exists");
            }

        } catch (Exception e) {
            LogUtil.logError(logTag, "Error in configFile - " + e);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (final IOException e) {
                    LogUtil.logError(logTag, "Error in downloadBitmap - " + e);
                }
            }

        }

    }

    /**
     * Joins lines with no separator, so line breaks are dropped. JSON does not need them, but
     * words on adjacent lines of plain text would run together. A missing or unreadable file gives
     * an empty or partial string instead of an exception. Because the method is static
     * synchronized, concurrent calls to it run one at a time.
     */
    public static synchronized String readFileToString(File file) {
        LogUtil.logVerbose(logTag, "parseLocalData:" + file.getAbsolutePath());
        StringBuffer sb = new StringBuffer();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String line = null;

            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        LogUtil.logInfo(logTag, "buffer = " + sb);
        return sb.toString();
    }

}
