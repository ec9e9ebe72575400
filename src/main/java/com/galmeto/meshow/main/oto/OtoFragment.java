/*
 * Shows a pull-to-refresh list of actors, backed by OTOActorListAdapter, and reacts to app-wide
 * MessageBus events. The view is built once and kept across view recreation. Registration with
 * MessageBus and creation of UiHandler happen only on the first attach, and onDestroy releases the
 * adapter, the registration and the handler. onMsg turns list-load results, apply results and
 * login failures into UiHandler messages, dialogs or new screens. The package-level listener
 * classes read and write this fragment's fields directly, and UiHandler must exist before onMsg or
 * any listener posts to it.
 */
package com.galmeto.meshow.main.oto;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.http.ErrorCodeMapper;
import com.galmeto.meshow.model.RoomSummary;
import com.galmeto.meshow.room.RoomUtil;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.StatHelper;
import com.galmeto.meshow.widget.ActionCallback;
import com.galmeto.meshow.widget.AnimProgressBar;
import com.galmeto.meshow.widget.CustomProgressDialog;
import com.galmeto.meshow.widget.MessageDialogBuilder;
import com.galmeto.meshow.widget.PullToRefresh;
import com.galmeto.talk.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

@SuppressLint({"SimpleDateFormat", "ValidFragment"})
public class OtoFragment extends ListFragment implements MessageListener {
    final String logTag = OtoFragment.class.getSimpleName();
    // These codes match the cases in UiHandler.dispatchMessage, and the listener classes pass the
    // same numbers as literals, so both sides must change together.
    private final int MSG_SHOW_LOADING = 1;
    private final int MSG_HIDE_LOADING = 2;
    private final int MSG_SHOW_RETRY = 3;
    private final int MSG_REFRESH = 4;
    private final int MSG_TOAST = 5;
    private String eventToken;
    // Set when onCreateView finds an existing rootView, so onActivityCreated does not register
    // with MessageBus or build a handler a second time.
    private boolean viewReattached;
    // Starts true and follows onResume/onPause; UiHandler's refresh case and the apply-result case
    // in onMsg act only while it is true.
    boolean isResumed = true;

    // Held while onDestroy detaches and releases the adapter.
    private final Object lock = new Object();

    //============View components===========
    View rootView;
    PullToRefresh refreshLayout;
    ListView listView;
    private ActionCallback refreshListener = new PullDownRefreshListener(this);
    View loadingView;
    AnimProgressBar loadingProgress;
    private CustomProgressDialog loadingDialog;
    private MessageDialogBuilder loginFailedDialog;
    // Created lazily by ItemClickListener and reused for every row tap.
    OTOActorCradDialog actorCardDialog;

    // =========== components===========
    Handler uiHandler;
    // Set to null in onDestroy, so callers check it before use.
    OTOActorListAdapter adapter;

    // ========== OnClickListeners ==================
    View.OnClickListener actorClickListener = new ActorItemClickListener(this);

    private View.OnClickListener itemClickListener = new ItemClickListener(this);


    View.OnClickListener retryClickListener = new RetryClickListener(this);


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        StatHelper.reportEvent(
                StatHelper.STAT_CODE_38,
                StatHelper.STAT_CODE_1100);
        // The root view is reused: when the view is created again, the old root is removed from
        // its former parent so it can be returned and attached to the new container.
        if (rootView != null) {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            viewReattached = true; // for onActivityCreated
        } else {
            rootView = inflater.inflate(R.layout.kk_oto_room, container,
                    false);
            View container_ = rootView;
            refreshLayout = (PullToRefresh) container_
                    .findViewById(R.id.refresh_root_oto);
            refreshLayout.setOnRefreshListener(refreshListener);
            listView = (ListView) container_.findViewById(android.R.id.list);
            // The footer is added before setListAdapter because ListView before API 19 does not
            // accept footers after an adapter is set.
            listView.addFooterView(getActivity().getLayoutInflater().inflate(
                    R.layout.kk_list_footer_view, listView, false));
            listView.setFocusable(false);
            // The list stays hidden until the first successful load, when onMsg sends
            // MSG_HIDE_LOADING and UiHandler case 2 shows it.
            listView.setVisibility(View.GONE);
            // Turning off motion-event splitting keeps two rows from taking touches at once; the
            // method exists only from Honeycomb on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                listView.setMotionEventSplittingEnabled(false);
            }
            adapter = new OTOActorListAdapter(getActivity(), listView);
            adapter.setItemClickListener(itemClickListener);
            setListAdapter(adapter);
            loadingView = container_.findViewById(R.id.loading_view_oto);
            loadingProgress = (AnimProgressBar) loadingView
                    .findViewById(R.id.loading_progress_oto);

            container_.findViewById(R.id.title_search_oto).setOnClickListener(
                    new SearchClickListener(this)
            );
        }
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On reattach the earlier registration and handler are still in place, so creating them
        // again would register the fragment twice.
        if (!viewReattached) {
            // onDestroy passes this token to removeListener.
            eventToken = MessageBus.getInstance().addListener(this);
            uiHandler = new UiHandler(this);
        }
    }

    @Override
    public void onResume() {
        LogUtil.logInfo(logTag, "==>onResume");
        isResumed = true;
        // Each resume posts MSG_REFRESH, which UiHandler case 4 acts on only while isResumed is
        // true and an adapter exists.
        if (uiHandler != null) {
            uiHandler.sendEmptyMessage(MSG_REFRESH);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        LogUtil.logInfo(logTag, "==>onPause");
        isResumed = false;
        super.onPause();
    }

    @Override
    public void onStop() {
        LogUtil.logInfo(logTag, "==>onStop");
        super.onStop();
        if (adapter != null) {
            adapter.noop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        LogUtil.logDebug(logTag, "FlexibleLiveRoomFragment onDestroy");
        // The list is detached before the adapter is released, and both references are nulled so
        // later callbacks fail their null checks.
        synchronized (lock) {
            if (listView != null) {
                listView.setAdapter(null);
            }
            listView = null;
            if (adapter != null) {
                adapter.release();
            }
            adapter = null;
        }
        super.onDestroy();
        // Removing the listener stops further onMsg calls to this fragment.
        MessageBus.getInstance().removeListener(eventToken);
        eventToken = null;
        dismissLoadingDialog();

        loadingView = null;
        loadingProgress = null;
        // Pending messages are dropped so none of them runs against the views nulled above.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }

    }

    // Creates the progress dialog on first use and shows it only when it is not already showing,
    // so repeated calls from the listeners keep a single dialog.
    final void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new CustomProgressDialog(getActivity());
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    // Does nothing if the dialog was never created.
    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    final void gotoLogin() {
        Intent i = new Intent(getActivity(),
                UserLogin.class);
        startActivity(i);
    }

    // rc is the result code; in each branch that checks it, zero means success.
    @Override
    public void onMsg(AppMessage msg) {
        LogUtil.logVerbose(logTag, "onMsg->" + msg.getMessageType());
        int rc = msg.getRc();
        switch (msg.getMessageType()) {

            // Type 35 reloads the list, scrolls to the top and starts the pull-down animation.
            case 35: {
                if (adapter != null) {
                    adapter.refresh();
                    listView.setSelection(0);
                    refreshLayout.startRefresh();
                }
            }
            break;

            // A nonzero rc is only logged; on success the adapter is told to redraw its rows.
            case 202: {
                if(rc!= 0){
                    LogUtil.logError(logTag, "FILE_DOWNLOAD_COMPLETE failed - "+msg.getRc());
                } else  if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            break;

            // The loading dialog is dismissed first. After that, 1070103 is ignored and 0 does
            // nothing more. 1030102 shows its mapped error text and opens the login screen. Any
            // other code shows the retry/cancel dialog, but only while the activity is on top and
            // the user is not a guest.
            case 10001013: {
                dismissLoadingDialog();
                LogUtil.logError(logTag, "liveRoom login failed->" + rc);
                if (rc == 1070103) {
                    LogUtil.logVerbose(logTag, "msg:LOGIN_OPENPLATFORM_UUID_NOT_REG  and ignore");
                } else {
                    if (rc != 0) {
                        if (rc == 1030102) {
                            uiHandler.sendMessage(uiHandler.obtainMessage(MSG_TOAST,
                                    getActivity().getString(ErrorCodeMapper.resolveErrorRes(rc))));
                            gotoLogin();
                        } else {
                            if (MeshowUtil.isActivityOnTop(getActivity()) && !UserManager.getInstance().isGuest()) {
                                // A new dialog is built only when none is showing, so repeated
                                // failures don't stack dialogs.
                                if (loginFailedDialog == null || !loginFailedDialog.isShowing()) {
                                    loginFailedDialog = new MessageDialogBuilder(
                                            getActivity());
                                    loginFailedDialog.setMessage(R.string.kk_room_http_login_failed);
                                    loginFailedDialog.setCanceledOnTouchOutside(false);
                                    loginFailedDialog.setPositiveButton(R.string.kk_live_retry,
                                            new RetryLoginClickListener(this));
                                    loginFailedDialog.setNegativeButton(R.string.cancel_login,
                                            new CancelLoginClickListener(this));
                                    loginFailedDialog.setOnDismissListener(
                                            new LoginDialogDismissListener(this)
                                    );
                                    loginFailedDialog.create().show();
                                }
                            }
                        }
                    }
                }
            }
            break;

            // Apply results are ignored while paused. For example, rc 0 with wParam 1234 and
            // ILParam 2 opens chat room 1234 with state 2. Each listed error code maps to a toast,
            // 30004002 opens the top-up dialog, and any other code shows the timeout toast.
            case 40008001: {
                if (isResumed) {
                    dismissLoadingDialog();
                    if (rc == 0) {
                        int roomId = msg.getWParam();
                        int state = msg.getILParam();// 把这个状态带到聊天页面

                        RoomUtil.startOtoChatRoom(getActivity(), roomId, state);
                    } else if (rc == 30004001) {
                        // 主播约聊不可约
                        uiHandler.sendMessage(uiHandler.obtainMessage(MSG_TOAST,
                                getActivity()
                                        .getString(R.string.kk_one2one_apply_busy)));
                    } else if (rc == 30004000) {
                        // 系统约聊关闭
                        uiHandler.sendMessage(uiHandler.obtainMessage(MSG_TOAST, getActivity().getString(R.string.kk_one2one_apply_code_off)));
                    } else if (rc == 30004015) {
                        // 主播正在他人通话中
                        uiHandler.sendMessage(uiHandler.obtainMessage(MSG_TOAST,
                                getActivity()
                                        .getString(R.string.kk_one2one_apply_code_calling)));
                    } else if (rc == 30004002) {
                        // 提示充值
                        MessageDialogBuilder builder = new MessageDialogBuilder(getActivity());
                        builder.setMessage(R.string.kk_one2one_apply_code_unenough);
                        builder.setPositiveColor(getActivity().getResources().getColor(R.color.kk_custom_dialog_btn_stake_color));
                        builder.setPositiveButton(R.string.kk_s_fill_money, new PaymentDialogClickListener(this));
                        builder.setNegativeButton(R.string.kk_cancel, new DismissDialogClickListener(this));
                        // With cancelling off, the user must pick top-up or cancel to close the
                        // dialog.
                        builder.setCancelable(false);
                        builder.create().show();
                    } else {
                        // 其他情况，网络超时
                        uiHandler.sendMessage(uiHandler.obtainMessage(MSG_TOAST, getActivity()
                                .getString(R.string.kk_error_timeout)));
                    }
                }
            }
            break;

            // List-page result: the last-update label is set to the current HH:mm on success and
            // on failure alike, so a reply at 14:05 shows 14:05.
            case 40008002: {
                int resultCode = msg.getRc();
                SimpleDateFormat format = new SimpleDateFormat(
                        "HH:mm");
                String date = format.format(System
                        .currentTimeMillis());
                refreshLayout.setLastUpdateText(getString(
                        R.string.last_update, date));
                if (resultCode == 0) {
                    // This break leaves the whole switch, so a successful reply without data
                    // leaves the loading view as it was.
                    if (msg.getData() == null) {
                        LogUtil.logError(logTag, "load hotLiveList data ,msg.getData() is null");
                        break;
                    }
                    if (adapter != null) {
                        // ILParam becomes the adapter's total, and the page is appended to the
                        // rows already loaded.
                        adapter.setTotal(msg.getILParam());
                        ArrayList<RoomSummary> roomList = (ArrayList<RoomSummary>) msg
                                .getData();
                        adapter.appendData(roomList);
                    }
                    // Only the first successful load needs to swap the loading view for the list.
                    if (listView.getVisibility() == View.GONE) {
                        uiHandler.sendEmptyMessage(MSG_HIDE_LOADING);
                    }
                } else {
                    LogUtil.logError(logTag, "get hotLiveList data failed");
                    // With the list already visible a toast is enough; otherwise the loading view
                    // switches to its error state.
                    if (listView.getVisibility() == View.VISIBLE) {
                        uiHandler.sendMessage(uiHandler.obtainMessage(MSG_TOAST,
                                getActivity().getString(R.string.kk_load_failed)));
                    } else {
                        // dispatchMessage runs UiHandler case 3 right away on this thread instead
                        // of queueing it; arg1 carries the string resource that showError
                        // displays.
                        Message message = uiHandler.obtainMessage(3);
                        message.what = 3;
                        message.arg1 = R.string.kk_load_failed;
                        uiHandler.dispatchMessage(message);
                    }
                }
            }
            break;
        }
    }
}
