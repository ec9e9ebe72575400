package com.galmeto.meshow.util;

import android.annotation.SuppressLint;
import android.os.Environment;

import com.galmeto.meshow.Flags;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public final class FileLogger {
    private static final String[] IGNORED_CLASSES = new String[] { "MessageInThread", "MessageOutThread",
            "HttpManager", "HtmlParser", "SocketMessageManager", "tencent", "AVRoomControl", "AVVideoControl",
            "AvContextControl", "VideoLayerUI", "AVAudioControl", "XmppContext", "InputStreamHandler",
            "OutputStreamHanlder" };

    private static FileWriter logWriter = null;

    private static boolean enabled = true;

    private static Thread logThread = null;

    public static void startLogging() {
        if (Flags.debugEnabled) {
        	if (logThread != null) {
        	}
        }
    }

    /**
     * Opens one appending log file lazily, only while external storage is mounted. The file is
     * named by the time of the first write and is reused until closeLog().
     */
    public static void writeLog(Throwable e) {
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && logWriter == null) {
                File dir = new File(Environment.getExternalStorageDirectory().getPath()
                        + "/kk/com.galmeto.kktalk/log");
                if (dir.exists()) {
                    // A plain file at the directory path is removed so that mkdirs can create the
                    // directory.
                    if (dir.isFile()) {
                        dir.delete();
                    }
                }
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // The pattern contains no colons; the time is in parentheses, separated by dots.
                SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd-(HH.mm.ss)");
                File logFile = new File(dir, formater.format(new Date()) + ".log");
                try {
                    logWriter = new FileWriter(logFile, true);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

            }
            // A null throwable writes nothing, but the file may still have been opened above.
            if (logWriter != null && e != null) {
                e.printStackTrace(new PrintWriter(logWriter));
                logWriter.flush();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Flushes and closes the writer, then resets it to null, so the next writeLog starts a new
     * file.
     */
    public static void closeLog() {
        try {
            enabled = true;
            if (logWriter != null) {
                logWriter.flush();
                logWriter.close();
            }
            logWriter = null;
            if (logThread != null) {
                logThread.interrupt();
                logThread = null;
            }

        } catch (IOException e) {
        }
    }
}
