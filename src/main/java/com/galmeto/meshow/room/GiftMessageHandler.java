/*
 * Receives the messages doPlayGift posts and turns each PlayTask into the matching background
 * download task. Message 1 starts a plain download and message 2 a download plus unzip; other what
 * values, and messages without a PlayTask, are ignored.
 */
package com.galmeto.meshow.room;

import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.util.LogUtil;

class GiftMessageHandler extends Handler {

final GiftEffectPlayer owner;

GiftMessageHandler(GiftEffectPlayer giftPlayer) {
    owner = giftPlayer;
}

@Override
public final void handleMessage(Message msg) {
    LogUtil.logVerbose(GiftEffectPlayer.TAG, (new StringBuilder()).append("handleMessage:").append(
            msg).toString());
    if (msg.obj == null || !(msg.obj instanceof PlayTask)) {
        return;
    }
    PlayTask data = (PlayTask) msg.obj;
    switch (msg.what) {
        case 1:
            new DownloadGiftTask(owner).execute(new PlayTask[]{data});
            break;

        case 2:
            new DownloadUnzipGiftTask(owner).execute(new PlayTask[]{data});
            break;
    }
}

}
