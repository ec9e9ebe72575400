/*
 * Holds the app's storage paths and screen metrics as mutable statics shared across the app.
 * initPaths derives every folder and file path from storageRoot, once when the class loads and
 * again when initDirectories switches to the root chosen by StorageUtil. initDirectories then
 * creates most of the folders and marks the cache folder with .nomedia. AppInitializer fills the
 * screen fields, and CrashHandler reads logDir and lastErrorTime.
 */
package com.galmeto.meshow;

import android.content.Context;
import android.os.Environment;

import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.storage.StorageUtil;

import java.io.File;
import java.io.IOException;

public final class AppPaths {
	
	/**
	 * Starts on external storage and is replaced by initDirectories. The paths below are computed
	 * from it by initPaths when the class loads, and again from the new root by initDirectories.
	 */
	public static String storageRoot = Environment.getExternalStorageDirectory().getPath()
			+ "/meShow/";
	public static String logDir;
	public static String cacheDir;
	public static String avatarDir;
	public static String pluginsDir;
	public static String fileDir;
	public static String pictureDir;
	public static String soundDir;
	public static String videoDir;
	public static String audioDir;
	public static String giftDir;
	public static String thumbnailDir;
    public static String myPhotoDir;
	public static String tempApkPath;
	public static String studioSharePicPath;
	public static String sharePicPath;
	public static String muSpeakSharePicPath;
	public static String secondarySharePicPath;
	static {
		// Runs after storageRoot's initializer because it comes later in the text, so the first
		// paths are built on the external storage root.
		initPaths();
	}
	public static int 	videoQuality;
	/**
	 * CrashHandler reports a crash to statistics only when this is above 0.
	 */
	public static long lastErrorTime = 0;	
	public static float density = 0;	//屏幕的像素比例
	public static int screenShortSide;	//屏幕短边
	public static int screenLongSide;	//屏幕长边
	public static int statusBarHeight;	//状态栏高度
    public static int maxRetryCount = 6;
    public static String liveUrlFormat = "http://fms.stream.example/live/%s?get_url=3";
	
	public static void initDirectories(Context context) {
		// Paths must be recomputed before the mkdirs calls below, or the folders would be created
		// under the old root.
		storageRoot = StorageUtil.getStorageRoot(context, "meShow") + "/";
		initPaths();
		// mkdirs
		new File(storageRoot).mkdirs();
		// mkdirs results are ignored, and soundDir, audioDir and myPhotoDir are not created here.
		new File(logDir).mkdirs();
		new File(cacheDir).mkdirs();
		new File(avatarDir).mkdirs();
		new File(pluginsDir).mkdirs();
		new File(fileDir).mkdirs();
		new File(pictureDir).mkdirs();
		new File(videoDir).mkdirs();
		new File(giftDir).mkdirs();
		
		new File(thumbnailDir).mkdirs();

		// A .nomedia file makes Android's media scanner skip the folder. createNewFile returns
		// false without error if the file already exists, and a failure is only logged, so startup
		// goes on.
		try {
			// .nomedia
			new File(cacheDir + ".nomedia").createNewFile();
		} catch (IOException e) {
			LogUtil.logError("TAG", "create dir failed , no sdcard?");
			e.printStackTrace();
		}
	}

	/** Computes every folder and file path from storageRoot. */
	private static void initPaths() {
		// Every directory ends in a separator so callers can append file names directly, as
		// CrashHandler does with report names.
		logDir = storageRoot + "log" + File.separator + "talk" + File.separator;
		cacheDir = storageRoot + "cache/";
		avatarDir = storageRoot + "cache/avatar/";
		pluginsDir = storageRoot + "cache/plugins/";
		fileDir = storageRoot + "cache/file/";
		pictureDir = storageRoot + "cache/picture/";
		soundDir = storageRoot + "cache/sound/";
		videoDir = storageRoot + "cache/video/";
		audioDir = storageRoot + "cache/audio/";
		giftDir = storageRoot + "cache/gift/";
		thumbnailDir = storageRoot + "cache/.thumbnails/";
		myPhotoDir = storageRoot + "myphoto/";
		tempApkPath = cacheDir + "temp.apk";
		studioSharePicPath = pictureDir + "new_share_studio_pic.jpg";
		// sharePicPath and secondarySharePicPath alias the two share picture paths that
		// AppInitializer copies from assets.
		sharePicPath = studioSharePicPath;
		muSpeakSharePicPath = pictureDir + "new_share_muspeak_pic.jpg";
		secondarySharePicPath = muSpeakSharePicPath;
	}
}
