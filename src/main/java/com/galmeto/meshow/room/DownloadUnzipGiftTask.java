/*
 * Downloads a zipped gift package and unpacks it on a background thread, then plays it or queues
 * it on the main thread, as the plain download task does. Each URL gets its own directory, the
 * gift directory plus the URL hash code. That directory holds the archive, named by the hash code,
 * with the extracted files beside it, and startPlay later scans it for a .sam or .xml file.
 * Download and unzip failures set different string resources in errorCode, which onPostExecute
 * shows as a toast.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.R;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;

import java.io.File;

/**
 * 下载完成后紧接着解压缩
 */
class DownloadUnzipGiftTask extends AsyncTask {

final GiftEffectPlayer owner;

DownloadUnzipGiftTask(GiftEffectPlayer giftPlayer) {
    owner = giftPlayer;
}

@Override
protected final Object doInBackground(Object tasks[]) {
    PlayTask task = ((PlayTask[]) tasks)[0];
    if (task != null) {
        String zipUrl = task.zipUrl;
        if (!TextUtils.isEmpty(zipUrl)) {
            int result;
            File file = new File((new StringBuilder()).append(AppPaths.giftDir).append(
                    zipUrl.hashCode()).toString());
            // The directory has to exist before the archive can be written into it and before
            // unpackZip extracts there; mkdirs does nothing when it already exists.
            file.mkdirs();
            File archive = new File(file, (new StringBuilder()).append(zipUrl.hashCode()).toString());
            // The archive's presence is the cache marker: once it is downloaded, both the download
            // and the unzip are skipped on later plays of the same URL.
            if (!archive.exists()) {
                result = MeshowUtil.downloadFile(zipUrl, archive.getAbsolutePath());
                if (result != 0) {
                    LogUtil.logError(GiftEffectPlayer.TAG,
                            (new StringBuilder()).append("download res failed:").append(
                                    result).append("  ").append(zipUrl).toString());
                    task.errorCode = R.string.giftDownloadFailed;
                    return task;
                }
                // unpackZip takes the directory and the archive name separately, joins them with a
                // slash, and extracts the entries into that same directory.
                boolean unpacked = GiftEffectPlayer.unpackZip(file.getAbsolutePath(),
                        (new StringBuilder()).append(zipUrl.hashCode()).toString());
                if (!unpacked) {
                    LogUtil.logError(GiftEffectPlayer.TAG, "unZip failed");
                    task.errorCode = R.string.giftUnzipFailed;
                    return task;
                }
            }
            // Also reached when the archive already existed, so cached gifts go straight to
            // playback.
            return task;
        }
    }
    return null;
}

@Override
protected final void onPostExecute(Object result) {
    PlayTask task;

    task = (PlayTask) result;
    if (task == null) {
        return;
    }
    if (task.errorCode > 0) {
        MeshowUtil.showToast(owner.context, task.errorCode);
        return;
    }
    // Same queue-or-play decision as in the plain download task, made under the player lock shared
    // with renderEnded.
    synchronized (owner.lock) {
        if (owner.gLSurfaceView != null) {
            LogUtil.logInfo(GiftEffectPlayer.TAG, (new StringBuilder()).append(
                    "add queue to wait for last task complete ").append(
                    task.toString()).toString());
            owner.pendingQueue.add(task);
        } else {
            owner.startPlay(task);
        }
    }
}

}
