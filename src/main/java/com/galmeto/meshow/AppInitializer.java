/*
 * Sets up app-wide state at startup and tears it down in release. initialize loads the current
 * user, copies the two default share pictures into AppPaths.pictureDir and creates the transfer
 * and message singletons. It then stores screen metrics in AppPaths, sizes the view rectangles,
 * starts InitTask on a new thread and starts statistics for the current user. release clears
 * listeners and queues, cancels transfers, drops the app context and ends the statistics session.
 */
package com.galmeto.meshow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.galmeto.avsdk.tencent.ViewRects;
import com.galmeto.meshow.callback.SessionEmptyCheck;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.transfer.DownloadManager2;
import com.galmeto.meshow.transfer.UploadManager2;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.StatHelper;
import com.galmeto.statistics.StatService;

public class AppInitializer {
    private static final String tag = AppInitializer.class.getSimpleName();

    public static void initialize(Context context) {
        LogUtil.logVerbose(tag, "==init==");
        LogUtil.logVerbose(tag, ">>>initParameters<<<<");
        // Must run first, because the statistics call at the end reads getCurrentUser for the user
        // id and channel id.
        UserManager.init(context);
        // 复制默认的分享图片
        MeshowUtil.copyAssetFile(AppPaths.pictureDir, "new_share_studio_pic.jpg",
                        context);
        MeshowUtil.copyAssetFile(AppPaths.pictureDir, "new_share_muspeak_pic.jpg",
                        context);

        // These calls only create the singletons now; the returned objects are discarded.
        DownloadManager2.getInstance();
        UploadManager2.getInstance();
        MessageBus.getInstance();
       
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        AppPaths.density = metrics.density;
		// Orders the sides by length whatever the orientation, e.g. 1920x1080 in landscape gives
		// short 1080 and long 1920.
		if(metrics.widthPixels > metrics.heightPixels) {
			AppPaths.screenShortSide = metrics.heightPixels;
			AppPaths.screenLongSide = metrics.widthPixels;
		} else {
			AppPaths.screenShortSide = metrics.widthPixels;
			AppPaths.screenLongSide = metrics.heightPixels;
		}
        
        int pw = AppPaths.screenShortSide;
		// Multiplying before dividing keeps a 4:3 height in integer math: 1080 gives 810.
		int ph = pw*3/4;
		ViewRects.setPrimaryRect(new Rect(0,0,pw,ph));
		// The secondary rect is a third of each side, truncated: 1080x810 gives 360x270.
		ViewRects.setSecondaryRect(new Rect(0,0,(int)(pw*0.33333334f),(int)(ph*0.33333334f)));
		
		// Only an Activity can supply the height; with any other Context it stays 0, so a later
		// call with an Activity can fill it.
		if (AppPaths.statusBarHeight == 0 && context != null
				&& context instanceof Activity) {
		    AppPaths.statusBarHeight = MeshowUtil
					.getStatusBarHeight((Activity) context);
			LogUtil.logVerbose(tag, "statusBarHeight = "
                    + AppPaths.statusBarHeight);
		}
		
        new Thread(new InitTask(context)).start();

        StatService.getInstance().init(
                new SessionEmptyCheck(),
                UserManager.getCurrentUser().getUserId(),
                context, UserManager.getCurrentUser().getChannelId(),
                MeshowUtil.getVersionCode(context),
                MeshowUtil.getOrientationFlag(),
                MeshowUtil.getTimestampString(), StatHelper.STAT_CODE_9);
    }

    public static void release() {
        MessageBus.getInstance().clearListeners();
        UserManager.release();
        HttpManager.getInstance().clearQueues();
        DownloadManager2.getInstance().cancelAll();
        UploadManager2.getInstance().cancelAll();
        MeshowUtil.setAppContext(null);
        StatService.getInstance().onDestroy(StatHelper.STAT_CODE_0,
                StatHelper.STAT_CODE_3000);
    }
}
