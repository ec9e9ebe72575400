/*
 * Shows the hot live-room list: a pull-to-refresh list with a footer, a loading and error view, a
 * 3G network tip, and click handlers for rooms, banners, search and the preview button.
 * onCreateView builds the views once and returns the same cached root on later calls.
 * onActivityCreated registers with MessageBus, creates RoomListUiHandler and calls loadHotRooms,
 * but only when the views were freshly built. Results arrive in onMsg by numeric message type;
 * they fill the adapter, switch between list and loading views through the handler, and show the
 * login, nickname and quick-entry dialogs. onDestroy releases the adapter, subscription and
 * handler, and leaves those fields null.
 */
package com.galmeto.meshow.main.liveroom;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ListFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.UpdateManager;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.account.LoginHelper;
import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.CrashHandler;
import com.galmeto.meshow.http.ErrorCodeMapper;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.main.SubmitDialogHelper;
import com.galmeto.meshow.model.DeviceInfo;
import com.galmeto.meshow.model.MessageDraft;
import com.galmeto.meshow.model.RoomNode;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.StatHelper;
import com.galmeto.meshow.widget.ActionCallback;
import com.galmeto.meshow.widget.AnimProgressBar;
import com.galmeto.meshow.widget.CustomProgressDialog;
import com.galmeto.meshow.widget.MessageDialogBuilder;
import com.galmeto.meshow.widget.PullToRefresh;
import com.galmeto.talk.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Silences lint about the SimpleDateFormat built without a locale in onMsg, and about fragment
 * validity checks.
 */
@SuppressLint({ "SimpleDateFormat", "ValidFragment" })
public class HotRoomListFragment extends ListFragment implements MessageListener {
        // Root view kept for the fragment's lifetime; when it is already set, onCreateView
        // detaches it from its old parent and returns it instead of inflating again.
        private View rootView;
        // Set when onCreateView returned the cached root, so onActivityCreated does not register a
        // second MessageBus listener, replace the handler or reload.
        private boolean viewReused;
        // Token from MessageBus.addListener, handed back to removeListener in onDestroy.
        private String subscriptionId;
        // Log tag, also read by the package's listener classes.
        final String tag = HotRoomListFragment.class.getSimpleName();

        /**
         * 开始加载热门分类房间列表
         */
        private final int msgStartLoading = 1;
        
        /**
         * 显示热门分类房间列表
         */
        private final int msgShowList = 2;
        
        /**
         * 显示错误信息
         */
        private final int msgShowError = 3;
        
        /**
         * 刷新热门分类列表
         */
        private final int msgRefreshList = 4;
        
        private RelativeLayout roomRoot;
    
        // Pull-to-refresh container; onMsg and the UI handler update its last-update text and its
        // refreshing indicator.
        PullToRefresh pullToRefresh;
    
        // Notice dialog for a failed quick entry, kept so that a second failure does not open
        // another one while it is showing.
        private MessageDialogBuilder fastSpeakDialog;
    
        /**
         * 提交昵称task
         */
        private SubmitDialogHelper nicknameTask = null;
    
        private final int refreshIntervalMs = 60000;
    
        /**
         * 热门分类列表数据
         */
        RoomListAdapter adapter;
    
        // Assigned in onCreateView and set to null in onDestroy under lock, together with the
        // adapter.
        ListView listView;
    
        View loadingView;
    
        AnimProgressBar loadingProgress;
    
    
        // Progress dialog shared with LoginRetryListener: created for message 2043 or a login
        // retry, and dismissed when a login result (10001013) or a quick-entry result (40010004)
        // arrives.
        CustomProgressDialog progressDialog;
    
    
        /**
         * 3G网络提示框
         */
        private View uni3gnetTip;
    
        /**
         * 关闭3G网络提示按钮
         */
        private ImageView uni3gnetCloseButton;
    
        /**
         * 登录失败对话框
         */
        private MessageDialogBuilder loginFailedDialog;
    
    
        /**
         * UI消息处理器，负责显示进度条、列表和错误提示
         */
        Handler handler;
    
        // Guards the teardown of listView and adapter in onDestroy.
        private final Object lock = new Object();
    
        /**
         * 程序进入前后台的标志
         */
        boolean resumed = true;
    
    
        // Inflates and wires the views only on the first call. The list starts hidden, and the UI
        // handler shows it after the first successful load.
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            getActivity();
            // The page-view event is reported on every call, including calls that return the
            // cached root.
            StatHelper.reportEvent(StatHelper.STAT_CODE_2, StatHelper.STAT_CODE_1100);
            if (rootView != null) {
                // A cached root can still be attached to the previous container, and a view can
                // have only one parent, so it is removed before being returned.
                ViewGroup oldParent = (ViewGroup) rootView.getParent();
                if (oldParent != null) {
                    oldParent.removeView(rootView);
                }
                viewReused = true;
                return rootView;
            }
            rootView = inflater.inflate(R.layout.kk_studio_room, container, false);
            View root = rootView;

            roomRoot = (RelativeLayout)root.findViewById(R.id.room_root);
            pullToRefresh = (PullToRefresh)root.findViewById(R.id.refresh_root);
            // The listener fields are initialized when the fragment is constructed, so they are
            // already set here.
            pullToRefresh.setRefreshListener(pullListener);
            listView = (ListView) root.findViewById(android.R.id.list);
            // 只能在setAdapter前添加footer view
            listView.addFooterView(getActivity().getLayoutInflater().inflate(R.layout.kk_list_footer_view, listView, false));

            listView.setFocusable(false);
            listView.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Turns off motion event splitting, available from Honeycomb on, so a touch that
                // is already in progress keeps going to one row and a second finger cannot reach
                // another.
                listView.setMotionEventSplittingEnabled(false);
            }
            // The adapter gets the list view and the room and banner click listeners, and it
            // becomes the list's data source through setListAdapter.
            adapter = new RoomListAdapter(getActivity(), 0, listView);
            adapter.setClickListener(roomClickListener);
            adapter.setAdClickListener(bannerClickListener);
            setListAdapter(adapter);

            listView.setOnScrollListener(new RoomListScrollListener(this));
        
    
            loadingView = root.findViewById(R.id.loading_view);
            loadingProgress = (AnimProgressBar) loadingView.findViewById(R.id.loading_progress);
    
    
            /* 3GNET 提示 */
            uni3gnetTip = root.findViewById(R.id.uni_3gnet_tip);
            uni3gnetCloseButton = (ImageView) root.findViewById(R.id.uni3gnet_index_close);

            // The tip text is HTML from resources, so it is parsed with Html.fromHtml to keep its
            // markup.
            TextView tv = (TextView) root.findViewById(R.id.uni_3gnet_tip_str);
            String uni_3gnet_tip = getString(R.string.uni3gnet_indexpage_tip);
            tv.setText(Html.fromHtml(uni_3gnet_tip));
    
    
            /** 直播搜索 */
            View searchView = root.findViewById(R.id.title_search);
            searchView.setOnClickListener(new SearchClickListener(this));
            root.findViewById(R.id.title_foreshow).setOnClickListener(foreshowClickListener);

            return rootView;
        }
    
        // First-time setup runs only for freshly inflated views. The handler must be created
        // before loadHotRooms, because loadHotRooms posts to it at once.
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            if (!viewReused) {
                subscriptionId = MessageBus.getInstance().addListener(this);
                handler = new RoomListUiHandler(this);
                loadHotRooms();
            }
        }    
        /**
         * 请求数据
         */
        final void loadHotRooms(){
            // Hides the list and shows the loading view before any request, so a retry after an
            // error starts again from the loading state.
            listView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            LogUtil.logInfo(tag, "Flexible getLiveRoom");
            // Posts code 1, msgStartLoading, to RoomListUiHandler, which starts the progress
            // animation and stamps the current time; the string resource in arg1 is not read
            // there.
            handler.obtainMessage(msgStartLoading, R.string.getting_rooms, 0).sendToTarget();
            ensureLoggedIn();
        
            // The bound-account list is requested only for an account that is not a guest.
            if (UserManager.getInstance().hasAccount()) {
                if (!UserManager.getInstance().isGuest()) {
                    HttpManager.getInstance().requestBindList();
                }
            }
            if (UserManager.getInstance().shouldCheckUpdate()) {
                UpdateManager.getInstance().checkVersion(false, getActivity());
            }
            // 当前是正常登录的就不用发送设备信息了
            if (!UserManager.getInstance().isLoggedIn()) {
                // Without a normal login, a known guest id above zero sends device info; otherwise
                // a guest user is requested first.
                if (UserManager.getInstance().getGuestUserId() > 0) {
                    HttpManager.getInstance().requestSendDeviceInfo(new DeviceInfo(getActivity()));
                } else {
                    HttpManager.getInstance().requestGuestUser();
                }
            }    
            CrashHandler.getInstance().sendReportsInBackground();
        }
    
    
        // Static so LoginRetryListener can call it. A login starts only when none is in progress
        // and there is no session, so repeated calls do not start a second login.
        static void ensureLoggedIn(){
            if (!UserManager.getInstance().isLoggingIn()) {
                if (UserManager.getInstance().getSession() == null) {
                    LoginHelper.getInstance().loginForChatroom();
                }
            }
        }
    
    
        @Override
        public void onResume() {
            LogUtil.logInfo(tag, "==>onResume");
            resumed = true;
            // The handler is null only before onActivityCreated creates it or after onDestroy
            // clears it; the refresh itself runs only if the fragment is still resumed when the
            // message is handled.
            if (handler != null) {
                handler.sendEmptyMessage(msgRefreshList);
            }
            super.onResume();    
        }
    
        @Override
        public void onPause() {
            LogUtil.logInfo(tag, "==>onPause");
            // Clearing this makes a queued refresh message skip its work while the fragment is
            // paused.
            resumed = false;
            super.onPause();
        }
    
        @Override
        public void onStop() {
            LogUtil.logInfo(tag, "==>onStop");
            super.onStop();
            if (adapter != null) {
                adapter.noop();
            }
            if (uni3gnetCloseButton != null) {
                uni3gnetTip.setVisibility(View.GONE);
            }
        }    
        // The views stay cached in rootView for reuse, so nothing is released here.
        @Override
        public void onDestroyView() {
            super.onDestroyView();    
        }
    
        @Override
        public void onDestroy() {
            LogUtil.logDebug(tag, "FlexibleLiveRoomFragment onDestroy");
            // Detaches and releases the adapter under lock, then sets listView and adapter to
            // null; the other code paths test adapter for null before using it.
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
            // Unsubscribes so that onMsg is no longer called for this fragment.
            MessageBus.getInstance().removeListener(subscriptionId);
            subscriptionId = null;
            loadingView = null;
            loadingProgress = null;
            if (handler != null) {
                // Drops any queued UI messages so that none of them runs against the cleared
                // views.
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        }
    
    
        // Dispatches MessageBus events by type. rc is the event's result code, and 0 means success
        // in every branch that tests it.
        @Override
        public void onMsg(AppMessage msg) {
            LogUtil.logVerbose(tag, "onMsg->" + msg.getMessageType());
            int rc = msg.getRc();
            switch (msg.getMessageType()) {
                case 202:
                    // A failed download is only logged; on success the rows are redrawn.
                    if (rc != 0) {
                        LogUtil.logError(tag, "FILE_DOWNLOAD_COMPLETE failed - " + msg.getRc());
                        break;
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 2037:
                    if (rootView != null) {
                        View root = rootView;
                        
                    }
                    break;
                // Shows a progress dialog that cannot be closed by tapping outside it; a later
                // login or quick-entry result dismisses it.
                case 2043:
                    progressDialog = new CustomProgressDialog(getActivity());
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                    break;
            case 35:
                // A forced refresh scrolls to the top and shows the refreshing indicator while the
                // adapter reloads.
                if (adapter != null) {
                    adapter.refresh();
                    listView.setSelection(0);
                    pullToRefresh.showRefreshing();
                }
                break;
            case 10001013:
                // The progress dialog is dismissed before the result is checked, so it closes on
                // both success and failure.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (rc == 0) {
                    LogUtil.logInfo(tag, "liveRoom login ok");
                    HttpManager.getInstance().checkQuickFlag();
                } else {
                    LogUtil.logError(tag, "liveRoom login failed->" + rc);
    
                    // Error 1070103 is logged and ignored; 1030102 shows its mapped error text and
                    // opens the login screen.
                    if(rc == 1070103){
                        LogUtil.logVerbose(tag, "msg:LOGIN_OPENPLATFORM_UUID_NOT_REG  and ignore");
                    } else if (rc == 1030102) {
                        MeshowUtil.showToast(getActivity(), ErrorCodeMapper.resolveErrorRes(rc));
                        startActivity(new Intent(getActivity(), UserLogin.class));
                    } else if (MeshowUtil.isActivityOnTop(getActivity())) {
                        if(!UserManager.getInstance().isGuest() && (loginFailedDialog == null || !loginFailedDialog.isShowing())){ // 游客登陆时，登陆失败不弹窗
                            // 登录失败，提示用户是否重新登陆或进入直播间
                            loginFailedDialog = new MessageDialogBuilder(getActivity());
                            loginFailedDialog.setMessageRes(R.string.kk_room_http_login_failed);
                            loginFailedDialog.setCancelable(false);
                            loginFailedDialog.setPositiveButtonRes(R.string.kk_live_retry, new LoginRetryListener(this));
                            loginFailedDialog.setNegativeButtonRes(R.string.cancel_login, new LoginCancelListener(this));
                            // Dismissing the dialog switches to guest mode through
                            // LoginDismissListener.
                            loginFailedDialog.setOnDismissListener(new LoginDismissListener(this));
                            loginFailedDialog.create().show();
                        }
                    }
                }
                break;
            case 10002006:
                // Banner data is appended only on success; failures are dropped without a log.
                if (msg.getRc() == 0) {
                    @SuppressWarnings("unchecked")
                    ArrayList<MessageDraft> messageDraftList = (ArrayList<MessageDraft>) msg.getData();
                    if (adapter != null) {
                        adapter.appendAdData(messageDraftList);
                    }
                }
                break;
            case 40010001:
                int result = msg.getRc();
        
                // 显示最新一次刷新的时间
                SimpleDateFormat format = new SimpleDateFormat("HH:mm"); 
                // The last-update time is stamped even when loading fails; a result received at
                // 14:05 shows 14:05.
                String date = format.format(System.currentTimeMillis());
                pullToRefresh.setLastUpdateText(getString(R.string.last_update, date));
                
                // On success the adapter gets the total count from the message's long parameter
                // plus the new rooms, and the list is revealed only if it was still hidden.
                if (result == 0) {
                    if (msg.getData() == null) {
                        LogUtil.logError(tag, "load hotLiveList data ,msg.getData() is null");
                        break;
                    }
                    if (adapter != null) {
                        adapter.setTotalCount(msg.getILParam());
                        @SuppressWarnings("unchecked")
                        ArrayList<RoomNode> tmpRooms = (ArrayList<RoomNode>)msg.getData();
                        adapter.appendRooms(tmpRooms);
                    }
                    if (listView.getVisibility() == View.GONE) {
                        handler.sendEmptyMessage(msgShowList);
                    }
                } else {
                    LogUtil.logError(tag, "get hotLiveList data failed");
                    // When a failure arrives with the list already showing, only a toast appears;
                    // otherwise the list is hidden and the error view with its retry click is
                    // shown.
                    if (listView.getVisibility() == View.VISIBLE) {
                        MeshowUtil.showToast(getActivity(), R.string.kk_load_failed);
                    } else {
                        Message message = handler.obtainMessage(msgShowError);
                        message.what = msgShowError;
                        message.arg1 = R.string.kk_load_failed;
                        // dispatchMessage runs the handler synchronously on this thread instead of
                        // queuing the message.
                        handler.dispatchMessage(message);
                    }
                }
                break;
            case 40030002:
                // Nickname submission result: the submit button comes back either way, and only
                // success closes the dialog and forgets the task.
                if (nicknameTask != null) {
                    nicknameTask.showSubmitButton();
                    if (rc == 0) {
                        MeshowUtil.showToast(getActivity(), getActivity().getString(R.string.kk_register_nickname_ok));
                        nicknameTask.dismissDialog();
                        nicknameTask = null;
                    } else {
                        if (MeshowUtil.isActivityOnTop(getActivity())) {
                            MeshowUtil.showToast(getActivity(), getString(ErrorCodeMapper.resolveErrorRes(msg.getRc())));
                        }
                    }
                }
                break;
            case 40010004:
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Thanks to short-circuit evaluation, the payload is unboxed as a room id only
                // when rc is 0; a positive id opens ChatRoom, and anything else shows the notice
                // dialog.
                if (msg.getRc() == 0 && (Long) msg.getData() > 0) {
                    Intent intent = new Intent();
                    long roomId = (Long) msg.getData();
                    intent.setClass(getActivity(), ChatRoom.class);
                    intent.putExtra("roomId", roomId);
                    getActivity().startActivity(intent);
                } else {
                        if (fastSpeakDialog == null || !fastSpeakDialog.isShowing()) {
                            fastSpeakDialog = new MessageDialogBuilder(getActivity());
                            fastSpeakDialog.setMessageRes(R.string.kk_fast_speaking_none);
                            fastSpeakDialog.setCancelable(true);
                            fastSpeakDialog.setPositiveButtonRes(R.string.kk_ok, null);
                            fastSpeakDialog.create().show();
                        }
                }
                break;
            }
        }
    
        /**
         * 房间点击监听器
         */
        private View.OnClickListener roomClickListener = new RoomTagClickListener(this);

        /**
         * Banner点击监听器
         */
        private View.OnClickListener bannerClickListener = new BannerClickListener(this);

        /**
         * 预告点击监听器
         */
        private View.OnClickListener foreshowClickListener = new ForeshowClickListener(this);

        /**
         * 下拉刷新监听器
         */
        private ActionCallback pullListener = new PullRefreshListener(this);

    
        /**
         * 重试监听器
         */
        View.OnClickListener retryClickListener = new RetryLoadClickListener(this);

    }
