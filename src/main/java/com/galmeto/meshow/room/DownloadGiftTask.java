/*
 * Downloads a single gift resource file on a background thread, then on the main thread either
 * plays it at once or queues it behind the effect currently showing. The file is saved at the gift
 * directory plus the hash code of its URL. For types 3 to 5, startPlay passes that same path to
 * the surface view. A failed download sets errorCode, and onPostExecute then shows a toast instead
 * of playing.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.R;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.transfer.DownloadManager2;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;

import java.io.File;

/**
 * 普通礼物直接下载资源，不用解压缩过程
 */
class DownloadGiftTask extends AsyncTask {

final GiftEffectPlayer owner;

DownloadGiftTask(GiftEffectPlayer giftPlayer) {
    owner = giftPlayer;
}

@Override
protected final Object doInBackground(Object tasks[]) {
    // Only the first element of the varargs array is used; callers pass a one-element PlayTask
    // array.
    PlayTask task = ((PlayTask[]) tasks)[0];
    if (task != null) {
        String zipUrl = task.zipUrl;
        if (!TextUtils.isEmpty(zipUrl)) {
            File file = new File((new StringBuilder()).append(AppPaths.giftDir).append(
                    zipUrl.hashCode()).toString());
            // An existing file at this path is treated as already downloaded, so the network is
            // only used the first time a URL is played.
            if (!file.exists()) {
                // Any transfer the download manager is running for the same URL is cancelled
                // before the file is fetched directly here.
                DownloadManager2.getInstance().cancelDownload(zipUrl);
                int result = MeshowUtil.downloadFile(zipUrl, file.getAbsolutePath());
                // downloadFile reports success as 0; any other value is logged and turned into the
                // download-failed string resource.
                if (result != 0) {
                    LogUtil.logError(GiftEffectPlayer.TAG,
                            (new StringBuilder()).append("download res failed:").append(result).append(
                                    "  ").append(zipUrl).toString());
                    task.errorCode = R.string.giftDownloadFailed;
                    return task;
                }
            }
            return task;
        }
    }
    // A null task or an empty URL returns null, which onPostExecute ignores without showing a
    // toast.
    return null;
}

@Override
protected final void onPostExecute(Object result) {
    PlayTask task;

    task = (PlayTask) result;
    if (task == null) {
        return;
    }
    // errorCode holds a string resource id, so any positive value means the background step
    // failed.
    if (task.errorCode > 0) {
        MeshowUtil.showToast(owner.context, task.errorCode);
        return;
    }
    // The lock is shared with renderEnded, so checking gLSurfaceView and queuing cannot interleave
    // with the player taking the next task off the queue.
    synchronized (owner.lock) {
        // A non-null surface means an effect is still showing; the task waits in pendingQueue
        // until renderEnded picks it up.
        if (owner.gLSurfaceView != null) {
            LogUtil.logInfo(GiftEffectPlayer.TAG, (new StringBuilder()).append(
                    "add queue to wait for last task complete ").append(task.toString()).toString());
            owner.pendingQueue.add(task);
        } else {
            LogUtil.logVerbose(GiftEffectPlayer.TAG, "cocos2dxGLSurfaceView null and play");
            owner.startPlay(task);
        }
    }
}

}
