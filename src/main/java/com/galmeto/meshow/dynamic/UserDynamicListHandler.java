package com.galmeto.meshow.dynamic;

import com.galmeto.meshow.R;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.meshow.model.AnimPlayer;

import java.util.List;

/**
 * Applies results to the list activity on the handler's thread. msg.what selects the action; any
 * value other than 3 or 5 shows the load-failure text.
 */
final class UserDynamicListHandler extends Handler {
    final UserDynamicList activity;

    UserDynamicListHandler(UserDynamicList userDynamicList) {
        activity = userDynamicList;
    }

    @Override
    public final void dispatchMessage(Message msg) {
        // obj must be a List. An empty list is treated as a failed load.
        if (msg.what == activity.MESSAGEBOARD) {
            List list = (List) msg.obj;
            if (list.size() > 0) {
                activity.mProgress.setVisibility(View.GONE);
                activity.mErrorTxt.setVisibility(View.GONE);
                activity.messageList.setVisibility(View.VISIBLE);
                activity.messageAdapter.setMaxPage(activity.miTotalPage);
                activity.messageAdapter.appendData(list);
                int count = list.size();
                list.clear();
                if (activity.isRefurbish && count >= activity.position && activity.position > 0) {
                    activity.messageList.setSelection(activity.position);
                    activity.messageAdapter.resetClickedPosition();
                    activity.isRefurbish = false;
                    activity.position = 0;
                } 
                // Keeps the activity's page index in step with the adapter after each batch.
                activity.pageidx = activity.messageAdapter.getPageIndex();
            } else {
                activity.mProgress.setVisibility(View.GONE);
                activity.mErrorTxt.setText(R.string.loadFailed);
            }
        } else if (msg.what == activity.DYNAMIC_REWARD) {
            // obj is a long array of at least four entries: index 0 holds the room id to match,
            // index 2 the type (-1 for this list's rewards; the feed sends its tab), index 3 the
            // row position, with -1 meaning none.
            long ret[] = (long[])msg.obj;
            long roomid = ret[0];
            int pos = (int)ret[3];
            // Only this list's rewards: a row of the feed's list is not a row of this one. The row
            // is updated only if it still holds the same room id.
            if (pos != -1 && ret[2] == -1 && roomid == ((AnimPlayer)activity.messageAdapter.getDynamicList().get(pos)).getRoomId()) {
                ((AnimPlayer)activity.messageAdapter.getDynamicList().get(pos)).setChannels(msg.arg1);
                ((AnimPlayer)activity.messageAdapter.getDynamicList().get(pos)).setHeight(msg.arg2);
                activity.messageAdapter.notifyDataSetChanged();
            }
            activity.pageidx = activity.messageAdapter.getPageIndex();
        } else {
            activity.mProgress.setVisibility(View.GONE);
            activity.mErrorTxt.setText(R.string.loadFailed);
        }
    }
}
