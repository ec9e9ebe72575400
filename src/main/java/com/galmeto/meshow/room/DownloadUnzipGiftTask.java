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
    PlayTask playtask = ((PlayTask[]) tasks)[0];
    if (playtask != null) {
        String s = playtask.zipUrl;
        if (!TextUtils.isEmpty(s)) {
            int i;
            // Layout: folder giftDir + hash, with the archive inside it under the same hash name.
            // For example, hash 12345 gives giftDir12345/12345.
            File file = new File((new StringBuilder()).append(AppPaths.giftDir).append(
                    s.hashCode()).toString());
            file.mkdirs();
            File archive = new File(file, (new StringBuilder()).append(s.hashCode()).toString());
            // Unpacking happens only right after a fresh download. An existing archive is taken as
            // already unpacked.
            if (!archive.exists()) {
                i = MeshowUtil.downloadFile(s, archive.getAbsolutePath());
                if (i != 0) {
                    LogUtil.logError(GiftEffectPlayer.TAG,
                            (new StringBuilder()).append("download res failed:").append(
                                    i).append("  ").append(s).toString());
                    playtask.errorCode = R.string.giftDownloadFailed;
                    return playtask;
                }
                boolean unpacked = GiftEffectPlayer.unpackZip(file.getAbsolutePath(),
                        (new StringBuilder()).append(s.hashCode()).toString());
                if (!unpacked) {
                    LogUtil.logError(GiftEffectPlayer.TAG, "unZip failed");
                    playtask.errorCode = R.string.giftUnzipFailed;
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
    // Same rule as the plain download: queue behind a showing view, or else start playing.
    synchronized (owner.lock) {
        if (owner.gLSurfaceView != null) {
            LogUtil.logInfo(GiftEffectPlayer.TAG, (new StringBuilder()).append(
                    "add queue to wait for last task complete ").append(
                    playtask.toString()).toString());
            owner.pendingQueue.add(playtask);
        } else {
            owner.startPlay(playtask);
        }
    }
}

}
