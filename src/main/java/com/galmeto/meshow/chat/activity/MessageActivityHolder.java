/*
 * Dispatches MessageActivity's messages by msg.what to reload the list, update the title, show
 * toasts, tips or the emoji panel, open a photo viewer, or close the screen; codes not listed are
 * ignored. Before reflash reloads the list, a pre-draw listener is registered so the scroll
 * position is set once the new rows are laid out. ScrollToBottomListener selects the last row, and
 * MessageRestorePositionListener returns to the row that was first visible.
 */
package com.galmeto.meshow.chat.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.chat.model.ChatTextItem;
import com.galmeto.meshow.imageviewer.NewPhotoViewer;
import com.galmeto.meshow.model.PhotoInfo;
import com.galmeto.meshow.util.MeshowUtil;

import java.util.ArrayList;

final class MessageActivityHolder extends Handler {
    final MessageActivity activity;

    MessageActivityHolder(MessageActivity owner) {
        activity = owner;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                break;

            case 4:
                // The listener is added before reflash, so it acts on the first draw after the
                // reload.
                activity.mListView.getViewTreeObserver().addOnPreDrawListener(new ScrollOnPreDrawListener(this));
                activity.reflash();
                break;

            case 3:
                // With a String id, only that user's items are refreshed; with no object, the
                // whole adapter is notified.
                if (msg.obj != null) {
                    String id = (String) msg.obj;
                    activity.mAdapter.refreshUserItems(id);
                } else {
                    activity.mAdapter.notifyDataSetChanged();
                }
                break;

            case 16:
                // The title is left as it is while the title view or the contact info is not yet
                // set.
                if (activity.mTxtTitle != null && activity.mContactInfo != null)
                    activity.mTxtTitle.setText(activity.mContactInfo.getName());
                break;

            case 8:
                if (activity.mListView != null) {
                    // The first visible position is read before reflash, so the restore listener
                    // can return to it after the data changes.
                    int position = activity.mListView.getFirstVisiblePosition();
                    activity.mListView.getViewTreeObserver().addOnPreDrawListener(new MessageRestorePositionListener(this, position));
                    activity.reflash();
                }
                break;

            case 7043:
                activity.loadHistpry = false;
                activity.endReflsh();
                break;

            case 6:
                String message = (String) msg.obj;
                MeshowUtil.showToast(activity, message);
                break;

            case 7:
                activity.showRetryView();
                break;

            case 9: // '\t'
                // Code 9 carries a SendTipCallback in msg.obj, which is handed to
                // showSendMessageTips.
                SendTipCallback callback = (SendTipCallback) msg.obj;
                activity.showSendMessageTips(callback);
                break;

            case 10: // '\n'
                if (activity.mFunctionView != null)
                    activity.mFunctionView.showEmoPanel();
                break;

            case 7017:
                activity.checkPreparing();
                activity.checkMessage();
                break;

            case 1:
                activity.showLoading();
                // When login is required, the list is not reloaded here; otherwise it reloads and
                // scrolls to the last row.
                if (UserManager.getInstance().isLoginRequired()) {
                    activity.login();
                } else if (activity.mListView != null) {
                    activity.mListView.getViewTreeObserver().addOnPreDrawListener(new ScrollToBottomListener(this));
                    activity.reflash();
                }
                break;

            case 2:
                // hasChanged makes ScrollListener reload the list at its next range change while
                // keeping the first visible row.
                activity.hasChanged = true;
                activity.addMessage4Tip();
                break;

            case 7040:
                ChatTextItem itemicon = (ChatTextItem) msg.obj;
                ArrayList photos = new ArrayList();
                PhotoInfo photo = new PhotoInfo();
                // The original URL is preferred over the image URL; if both are empty, the handler
                // returns without opening the viewer.
                if (!TextUtils.isEmpty(itemicon.getOriginalUrl()))
                    photo.setPhotoUrl(itemicon.getOriginalUrl());
                else if (!TextUtils.isEmpty(itemicon.getImageUrl()))
                    photo.setPhotoUrl(itemicon.getImageUrl());
                else
                    return;
                photos.add(photo);
                Intent in = new Intent(activity, NewPhotoViewer.class);
                in.putExtra("photos", photos);
                // The list holds a single photo, so viewStart is 0.
                in.putExtra("viewStart", photos.indexOf(photo));
                in.putExtra("recycle", false);
                activity.startActivity(in);
                break;

            case 7018:
            case 7035:
                // Both codes expect a String in msg.obj, show it as a toast and finish the
                // activity.
                String userName = (String) msg.obj;
                MeshowUtil.showToast(activity, userName);
                activity.finish();
                break;
        }
    }
}
