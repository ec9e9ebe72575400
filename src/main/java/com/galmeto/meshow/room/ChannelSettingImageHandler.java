/*
 * Handler that runs ChannelSetting's poster work by message code: it requests the last poster,
 * refreshes the poster state, or compresses a picked image and uploads it. For the image message,
 * the path arrives in msg.obj. The compressed file's name is stored in mUpLoadPath and wrapped in
 * an UploadTask. That task is handed to PhotoUploadCallback along with ChannelSetting and the
 * current time.
 */
package com.galmeto.meshow.room;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.transfer.PhotoUploadCallback;
import com.galmeto.meshow.transfer.UploadTask;
import com.galmeto.meshow.util.ImageUtil;
import com.galmeto.meshow.util.LoadResult;
import com.galmeto.meshow.util.LoadStatus;
import com.galmeto.meshow.util.LogUtil;

import java.io.File;

final class ChannelSettingImageHandler extends Handler {
    final ChannelSetting channelSetting;

    ChannelSettingImageHandler(ChannelSetting channelSetting) {
        this.channelSetting = channelSetting;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == ChannelSetting.MSG_GET_LAST_POSTER) {
            HttpManager.getInstance().requestLastPoster();
        } else if (msg.what == ChannelSetting.MSG_REFRESH_VIEW) {
            this.channelSetting.updatePosterState();
        } else if (msg.what == ChannelSetting.MSG_RESIZE_IMG_SIZE) {
            String image_path = (String) msg.obj;
            LogUtil.logInfo(ChannelSetting.TAG, "image_path--->" + image_path);
            // An empty or null path is skipped. A failed compression leaves mUpLoadPath unchanged
            // and uploads nothing.
            if (!TextUtils.isEmpty(image_path)) {
                LoadResult rst = ImageUtil.compressFile(image_path);
                if (rst.status == LoadStatus.SUCCESS) {
                    this.channelSetting.mUpLoadPath = rst.name;
                    LogUtil.logInfo(ChannelSetting.TAG, "new image_path--->" + rst.name);
                    // the compressed copy replaces the original file
                    if (!image_path.equals(rst.name)) {
                        File file = new File(image_path);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    UploadTask task = new UploadTask(rst.name, 3);
                    PhotoUploadCallback.getInstance().uploadWithCallback(task, this.channelSetting, System.currentTimeMillis());
                }
            }
        }
    }
}
