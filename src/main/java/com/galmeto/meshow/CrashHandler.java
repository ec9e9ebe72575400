/*
 * Catches uncaught exceptions, records them and passes them on. init saves the previous default
 * handler and installs this singleton. On a crash, uncaughtException flushes the file log and
 * clears the XMPP connection. When Flags.logEnabled is set, it also collects version and device
 * fields with the stack trace into a properties file in AppPaths.logDir. sendReportsInBackground
 * later uploads some of those files on a worker thread and deletes the rest.
 */
package com.galmeto.meshow;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.galmeto.meshow.transfer.UploadManager2;
import com.galmeto.meshow.transfer.UploadTask;
import com.galmeto.meshow.xmpp.XmppManager;
import com.galmeto.meshow.util.FileLogger;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.StatHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	
	/**
	 * Shared across crashes; keys are overwritten, not cleared, so values from an earlier crash
	 * stay unless they are replaced.
	 */
	private Properties crashInfo = new Properties();
    private Context context;
    /**
     * Saved so the crash still reaches the previous handler, which then decides how the process
     * ends.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private static CrashHandler instance;
    
    private CrashHandler() {
        super();
    }
    
    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }
    
    /**
     * Must run before any crash, since context is needed for package info and for the statistics
     * check.
     */
    public final void init(Context appContext) {
        context = appContext;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }
    
    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
		// The log is written and closed first, so it is kept even if the later steps fail.
		FileLogger.writeLog(throwable);
		FileLogger.closeLog();
		
		XmppManager.getInstance().clearConnection();
		
		if(null != context) {
			if(AppPaths.lastErrorTime > 0) {
				StatHelper.reportError(65282, -1, throwable.getMessage());
			}
		}
		
		// With logging disabled no report is collected, but the crash is still passed on below.
		
        if (throwable == null) {
        	LogUtil.logError("CrashHandler", "handleException --- ex==null");
        } else if (Flags.logEnabled) {
        	
			PackageInfo pi = null;
			try {
				pi = context.getPackageManager().getPackageInfo(
						context.getPackageName(),
						PackageManager.GET_ACTIVITIES);
				if (pi != null) {
					String versionName = pi.versionName == null ? "not set"
							: pi.versionName;
					String versionCode = String.valueOf(pi.versionCode);
					crashInfo.put("VersionName", versionName);
					crashInfo.put("VersionCode", versionCode);
				}
			} catch (PackageManager.NameNotFoundException e) {
				LogUtil.logError("CrashHandler", "Error while collect package info"
						+ e.getMessage());
				e.printStackTrace();
			}
			
            // Reads every static field of Build by reflection. A field that can't be read is
            // logged and skipped, so one failure doesn't stop the loop.
            Field[] buildFields = Build.class.getDeclaredFields();
            Field[] fields = buildFields;
            int index = 0;

            int count = fields.length;
            while (index < count) {
                Field field = fields[index];

                try {
                    field.setAccessible(true);
                    crashInfo.put(field.getName(), "" + field.get(null));
                    LogUtil.logDebug("CrashHandler", field.getName() + " : " + field.get(null));
                } catch (Exception fieldException) {
                	LogUtil.logError("CrashHandler", "Error while collect crash info"
							+ fieldException.getMessage());
					fieldException.printStackTrace();
                }
                index++;
            }
            // VERSION is a nested class, so its fields are not among Build's declared fields and
            // are added by hand.
            crashInfo.put("AndroidVersion", android.os.Build.VERSION.RELEASE);
            crashInfo.put("AndroidSdkInt", String.valueOf(Build.VERSION.SDK_INT));
            saveCrashReport(throwable);
        }  
       // Without a previous handler, the process waits 3 seconds and is then killed; System.exit
       // runs only if killProcess has not already ended it.
       if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        } else {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException interruptedException) {
            	LogUtil.logError("CrashHandler", "Error : " + interruptedException.getMessage());
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        } 
     }
    
	/**
	 * Runs the upload pass on a new thread, so listing, uploading and deleting files stays off the
	 * caller's thread.
	 */
	public final void sendReportsInBackground() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				sendReportsToServer();
			}
		}).start();
	}
	
	private void sendReportsToServer() {
		int upCount = 0;
		LogUtil.logInfo("CrashHandler", "sendCrashReportsToServer");
		
		File fileLog = new File(AppPaths.logDir);
		String [] fileNames = fileLog.list();
		// list returns null when the log folder is missing, which is treated like an empty folder.
		if (fileNames != null && fileNames.length > 0) {
			for (String fileName : fileNames) {
				// Files are taken in list order; e.g. reports of 1, 5, 2, 1 and 3 KB upload the
				// 1st, 3rd and 4th and delete the other two. Uploaded files are left in place
				// here.
				File report = new File(AppPaths.logDir + fileName);
				if(!report.exists()) {
					continue;
				}
				// 最多上传3个小于4KB的报告,其余删除
				if (upCount < 3 && report.length() < 4 * 1024) {
					LogUtil.logVerbose("CrashHandler", "postReport->" + report.getPath());
					// The file goes to UploadManager2 with type 4; this method does not wait for
					// the upload to finish.
					UploadTask task = new UploadTask(report.getPath(), 4);
					UploadManager2.getInstance().startUpload(task);
					upCount ++;
				} else {
					report.delete();
				}
			}
			LogUtil.logInfo("CrashHandler", String.valueOf(upCount) + " crash reports are sending to server");
		} else {
			LogUtil.logInfo("CrashHandler", "no crash reports");
		}
	}
    
    private String saveCrashReport(Throwable throwable) {
        String fileName = null;
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        // Prints the full trace and then each cause again in turn, all into one string.
        throwable.printStackTrace(printWriter);
        Throwable cause = throwable.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        String stackTrace = stringWriter.toString();
        printWriter.close();
        if (throwable.getLocalizedMessage() != null) {
            crashInfo.put("Exception", throwable.getLocalizedMessage());//异常
        }
        crashInfo.put("StackTrack", stackTrace);//堆栈日志
        try {
            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy_MM_dd_HH_mm_ss");
            // The name is the crash time to the second in the pattern above, plus .ex, inside
            // logDir.
            fileName = AppPaths.logDir + sdf.format(date) + ".ex";
            (new File(fileName)).getParentFile().mkdirs();
            FileOutputStream fos = new FileOutputStream(fileName);
            try {
                crashInfo.put("CrashTime", String.valueOf(date.getTime()));
                crashInfo.put("Appid", String.valueOf(5));
                crashInfo.store(fos, "");
                fos.flush();
            } finally {
                // Runs even when store throws, so the stream is always closed.
                fos.close();
            }
        } catch (Exception e) {
        	LogUtil.logError("CrashHandler", "an error occured while writing report file..." + e.getMessage());
			e.printStackTrace();
			// Any write failure is logged and returns null instead of a file name.
			fileName = null;
        }

        return fileName;
    }
}
