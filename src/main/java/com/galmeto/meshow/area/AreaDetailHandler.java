/*
 * Applies the room list results posted by AreaDetailActivity.onMsg to its adapter and progress
 * view on the handler's thread. A success with rooms appends them and hides the progress. A
 * success with no rooms shows a tip. A failure shows a retry view when the list is empty and
 * otherwise a toast.
 */
package com.galmeto.meshow.area;

import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.talk.R;

import java.util.ArrayList;

final class AreaDetailHandler extends Handler {
    final AreaDetailActivity activity;

    AreaDetailHandler(AreaDetailActivity a) {
        activity = a;
    }

    @Override
    public final void dispatchMessage(Message msg) {
        if (activity.areaAdapter != null) {
            switch (msg.what) {
                case AreaDetailActivity.REQUEST_SUCCESS_CODE: //获取分会场热点列表
                {
                    ArrayList rooms = (ArrayList) msg.obj;
                    if (rooms.size() > 0) {
                        // arg2 carries the total count taken from the bus message.
                        activity.areaAdapter.setTotalCount(msg.arg2);
                        activity.areaAdapter.appendRooms(rooms);
                        activity.mProgress.hideProgress();
                    } else {
                        activity.mProgress.setErrorText(R.string.kk_get_hall_list_info_tips);
                    }

                }
                break;
                case AreaDetailActivity.REQUEST_FAIL_CODE: {
                    if (activity.areaAdapter.getCount() <= 0) {
                        activity.showError(R.string.kk_get_hall_list_fail_tips);
                    } else {
                        MeshowUtil.showToast(activity, R.string.kk_get_hall_list_fail_tips);
                        // Ends a pending load-more so the adapter leaves that state.
                        if (activity.areaAdapter.isLoadingMore()) {
                            activity.areaAdapter.onLoadMoreFailed();
                        }
                    }
                }
                break;
            }
        }
    }
}
