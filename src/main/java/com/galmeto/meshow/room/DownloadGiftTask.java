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
    // The file is cached at giftDir + zipUrl hash and downloaded only when it is missing.
    PlayTask playtask = ((PlayTask[]) tasks)[0];
    if (playtask != null) {
        String s = playtask.zipUrl;
        if (!TextUtils.isEmpty(s)) {
            File file = new File((new StringBuilder()).append(AppPaths.giftDir).append(
                    s.hashCode()).toString());
            if (!file.exists()) {
                // Any transfer of the same URL in DownloadManager2 is cancelled before this
                // download starts.
                DownloadManager2.getInstance().cancelDownload(s);
                int l = MeshowUtil.downloadFile(s, file.getAbsolutePath());
                // A non-zero result from downloadFile means the download failed.
                if (l != 0) {
                    LogUtil.logError(GiftEffectPlayer.TAG,
                            (new StringBuilder()).append("download res failed:").append(l).append(
                                    "  ").append(s).toString());
                    playtask.errorCode = R.string.giftDownloadFailed;
                    return playtask;
                }
            }
            return playtask;
        }
    }
    return null;
}

@Override
protected final void onPostExecute(Object result) {
    PlayTask playtask;

    playtask = (PlayTask) result;
    if (playtask == null) {
        return;
    }
    if (playtask.errorCode > 0) {
        MeshowUtil.showToast(owner.context, playtask.errorCode);
        return;
    }
    // Runs on the main thread. If a view is showing, the task waits in the queue; otherwise it
    // plays now.
    synchronized (owner.lock) {
        if (owner.gLSurfaceView != null) {
            LogUtil.logInfo(GiftEffectPlayer.TAG, (new StringBuilder()).append(
                    "add queue to wait for last task complete ").append(playtask.toString()).toString());
            owner.pendingQueue.add(playtask);
        } else {
            LogUtil.logVerbose(GiftEffectPlayer.TAG, "cocos2dxGLSurfaceView null and play");
            owner.startPlay(playtask);
        }
    }
}

}
