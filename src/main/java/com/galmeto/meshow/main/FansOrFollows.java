/*
 * Shows a paged list of a user's fans or of the users they follow, chosen by the "functionTag" and
 * "userid" intent extras. onCreate and onNewIntent check those extras, set the title and, with the
 * network up, post GETTING_FANS to the handler. httpGetData sends the page request through
 * HttpManager and registers the task with taskManager. Results come back through MessageBus to
 * onMsg, which appends pages to PagedListAdapter and posts SHOW_LIST, NO_DATA or GET_FAILED to the
 * handler. Follow and unfollow requests from list rows go through gotoFollow and cancelFollow, and
 * their results rewrite mClickedTextView.
 */
package com.galmeto.meshow.main;

import com.galmeto.meshow.R;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.http.ErrorCodeMapper;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.ResponseDispatcher;
import com.galmeto.meshow.main.mynamecard.UserNameCard;
import com.galmeto.meshow.model.RoomNode;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.AnimProgressBar;

import java.util.ArrayList;

/**
 * 我的粉丝和关注
 */
public class FansOrFollows extends ListActivity implements MessageListener {

    private final String TAG = "FansOrFollows";
    /**
     * Every ServerTask this screen starts is registered here through addCallback, and onDestroy
     * calls startDispatch on it.
     */
    private ResponseDispatcher taskManager = new ResponseDispatcher();
    /**
     * Handler message codes. GETTING_FANS is posted when the network is available. GET_FAILED and
     * NO_DATA carry a string resource in arg1. SHOW_LIST is posted after a page is appended.
     */
    private final int GETTING_FANS = 1;
    private final int GET_FAILED = 2;
    private final int NO_DATA = 3;
    private final int SHOW_LIST = 4;
    /**
     * 40050004 selects the fans request and title, and 40050003 selects the follows request and
     * title. The value is -1 when the extra is missing.
     */
    private int functionTag;// 标签来自关注 or 来自粉丝
    /**
     * The value is -1 when the extra is missing. It is compared with the logged-in user's id to
     * choose the "self" or "other" empty-list text.
     */
    private long mUserId;

    PagedListAdapter mAdapter;
    ListView mListView;
    private String mCallbackKey;
    private Handler mHandler = new FansOrFollowsHandler(this);
    AnimProgressBar mProgress;
    /**
     * onMsg rewrites this label's follow state when a follow or unfollow result arrives.
     */
    TextView mClickedTextView;
    /**
     * While this is true, onMsg drops every message except the 30001005 result code, so results
     * that arrive in the background are lost rather than queued.
     */
    private boolean isPause = false;
    View mNotData;
    TextView mNotDataTxt;
    private TextView mTitle;

    /**
     * Requests the adapter's current page for mUserId from the fans or follows endpoint, chosen by
     * functionTag. Any other tag sends nothing, and a null task is not registered. onMsg handles
     * the reply under the message type equal to functionTag.
     */
    protected void httpGetData() {
        ServerTask serverTask;
        if (functionTag == 40050004) {
            serverTask = HttpManager.getInstance().getFansList(mUserId, mAdapter.getCurrentPage());
            if (serverTask != null) {
                taskManager.addCallback(serverTask);
            }
        } else if (functionTag == 40050003) {
            serverTask = HttpManager.getInstance().getFollowsList(mUserId, mAdapter.getCurrentPage());
            if (serverTask != null) {
                taskManager.addCallback(serverTask);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCallbackKey = MessageBus.getInstance().addListener(this);
        setContentView(R.layout.kk_main_follow_fans);

        // Both extras default to -1, and the check below treats that value as missing data.
        functionTag = getIntent().getIntExtra("functionTag", -1);
        mUserId = getIntent().getLongExtra("userid", -1);

        // The method returns before initViews, so mAdapter, mListView and mTitle stay null. Later
        // lifecycle methods guard mAdapter for this reason.
        if (mUserId == -1 || functionTag == -1) {
            MeshowUtil.showAlertDialogByRes(this, R.string.kk_data_error);
            return;
        }

        initViews();

        if (functionTag == 40050004) {
            mTitle.setText(R.string.fans_title);
        } else if (functionTag == 40050003) {
            mTitle.setText(R.string.follows_title);
        }

        // errorStr stays -1 unless the network type is 0, which is the no-network case.
        int errorStr = -1;
        if (MeshowUtil.getNetworkType(this) == 0) {// 网络处于不可用状态
            errorStr = R.string.no_network;
        }
        if (errorStr != -1) {
            mListView.setVisibility(View.GONE);

            // With no items shown, the progress widget gets the error text and a retry listener.
            // With items already shown, only a toast appears.
            if (mAdapter.getCount() <= 0) {
                showError(R.string.network_error);

                if (mAdapter.getCount() <= 0) {
                    mProgress.showLoading();
                }
            } else {
                MeshowUtil.showToast(this, errorStr);
            }
        } else {// 网络没有问题
            // With the network up, the first load starts through the handler and not through a
            // direct call.
            mHandler.sendEmptyMessage(GETTING_FANS);
        }
    }

    /**
     * Puts the message into the progress widget and attaches a retry listener. It does nothing
     * once onDestroy has cleared mProgress.
     */
    public void showError(int messageRes) {
        if (mProgress != null) {
            mProgress.setErrorText(messageRes);
            mProgress.setRetryListener(new FansOrFollowsRetryListener(this));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onMsg checks this flag and ignores results that arrive while the screen is paused.
        isPause = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (mAdapter != null) {
            mAdapter.reset();
        }

        functionTag = intent.getIntExtra("functionTag", -1);
        mUserId = intent.getLongExtra("userid", -1);

        // On bad extras the adapter has already been reset, and the previous title stays.
        if (mUserId == -1 || functionTag == -1) {
            MeshowUtil.showAlertDialogByRes(this, R.string.kk_data_error);
            return;
        }

        LogUtil.logInfo(TAG, "functionTag->" + functionTag);

        if (functionTag == 40050004) {
            mTitle.setText(R.string.fans_title);
        } else if (functionTag == 40050003) {
            mTitle.setText(R.string.follows_title);
        }

        int errorStr = -1;
        if (MeshowUtil.getNetworkType(this) == 0) {// 网络处于不可用状态
            errorStr = R.string.no_network;
        }

        if (errorStr != -1) {
            mListView.setVisibility(View.GONE);

            if (mAdapter.getCount() <= 0) {
                showError(R.string.network_error);

                if (mAdapter.getCount() <= 0) {
                    mProgress.showLoading();
                }
            } else {
                MeshowUtil.showToast(this, errorStr);
            }
        } else {
            mHandler.sendEmptyMessage(GETTING_FANS);
        }
    }

    /**
     * Must run after functionTag and mUserId are read, because the adapter constructor takes both.
     */
    private void initViews() {
        mTitle = (TextView) findViewById(R.id.title_text);
        ImageView close = (ImageView) findViewById(R.id.btn_close);
        close.setOnClickListener(new FansOrFollowsCloseListener(this));

        // The shared title layout's right button is not used on this screen.
        View rightButton = findViewById(R.id.right_bt);// 隐藏没用的button
        rightButton.setVisibility(View.INVISIBLE);

        mListView = this.getListView();
        mAdapter = new PagedListAdapter(this, functionTag, mUserId);
        mListView.setAdapter(mAdapter);

        mProgress = (AnimProgressBar) findViewById(R.id.anim_progress);

        mNotData = (LinearLayout) findViewById(R.id.not_data);
        mNotDataTxt = (TextView) findViewById(R.id.not_data_text);

        // Taps on a row's follow control go to FollowClickListener instead of onListItemClick's
        // profile navigation.
        mAdapter.setClickListener(new FollowClickListener(this));
    }

    /**
     * Starts a follow request for userId and registers its task with taskManager. onMsg's 10003001
     * case shows the result.
     */
    final void gotoFollow(long userId) {
        ServerTask serverTask = HttpManager.getInstance().followUser(userId);
        taskManager.addCallback(serverTask);
    }

    /**
     * Starts an unfollow request. onMsg's 10003002 case shows the result.
     */
    final void cancelFollow(long userId) {
        ServerTask serverTask = HttpManager.getInstance().unfollowUser(userId);
        taskManager.addCallback(serverTask);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdapter != null) {
            // Clearing isPause after the adapter resumes lets onMsg process results again.
            mAdapter.resume();
        }
        isPause = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mAdapter != null) {
            mAdapter.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown order: taskManager first, then removal from MessageBus so onMsg is no longer
        // called, then release of the adapter and views. mHandler becomes null, and onMsg checks
        // for that before posting.
        taskManager.startDispatch();

        if (mCallbackKey != null) {
            MessageBus.getInstance().removeListener(mCallbackKey);
            mCallbackKey = null;
        }

        if (mAdapter != null) {
            mAdapter.release();
            mAdapter = null;
        }

        if (mListView != null) {
            mListView.setAdapter(null);
            mListView = null;
        }

        mProgress = null;

        mHandler = null;
    }

    @Override
    protected void onListItemClick(ListView parent, View v, int position, long id) {
        super.onListItemClick(parent, v, position, id);

        // When the tap landed on the follow control, the row tap is ignored so the profile does
        // not open as well.
        boolean isClickFollow = mAdapter.isFollowClicked(position);

        if (isClickFollow) {
            return;
        }

        // Opening a profile requires a network. Without one, only a toast is shown.
        if (MeshowUtil.getNetworkType(this) == 0) { // 无网络状态
            MeshowUtil.showToast(this, R.string.no_network);
        } else {
            // Opens UserNameCard with the tapped row's user id in the "userId" extra. A null item
            // opens nothing.
            RoomNode node = (RoomNode) mAdapter.getItem(position);
            if (node != null) {
                long userId = node.getUserId();
                // 点击某项, 进入该粉丝或关注者的名片
                Intent intent = new Intent(this, UserNameCard.class);
                intent.putExtra("userId", userId);
                this.startActivity(intent);
            }
        }
    }

    @Override
    public void onMsg(AppMessage msg) {
        // Result code 30001005 is checked before the pause flag, so its one-time alert appears
        // even while paused, unless the activity is finishing.
        LogUtil.logVerbose(TAG, "onMsg->" + msg.getMessageType());
        if (msg.getRc() == 30001005) {
            if (!isFinishing()) {
                MeshowUtil
                        .showOnceDialog(this,
                                getString(R.string.alert_title),
                                getString(R.string.alert_message), false);
            }
            return;
        }
        if (isPause) {
            return;
        }

        switch (msg.getMessageType()) {
            // A successful 202 message only redraws the current rows.
            case 202:
                if (mAdapter != null && msg.getRc() == 0) {
                    mAdapter.notifyDataSetChanged();
                }
                break;
            // On success, the clicked label switches to the followed state and a toast confirms
            // it. Failures change nothing.
            case 10003001:
                if (msg.getRc() == 0) {
                    mAdapter.setFollowStateText(mClickedTextView, true);
                    MeshowUtil.showToast(this, getString(R.string.follow_success));
                }
                break;
            case 10003002:
                if (msg.getRc() == 0) {
                    mAdapter.setFollowStateText(mClickedTextView, false);
                    MeshowUtil.showToast(this, R.string.cancel_follow_success);
                }
                break;
            // Falls through into the 40050003 handling, but only when this screen shows fans. A
            // 40050003 result is handled only when this screen shows follows.
            case 40050004:
                if (functionTag != 40050004) {
                    break;
                }
            case 40050003:
                if (msg.getMessageType() != functionTag) {
                    break;
                }

                // Only page results without an LParam are handled here. Others are skipped.
                if (msg.getLParam() != null) {
                    break;
                }

                int resultCode = msg.getRc();
                // An empty or null list still goes to the adapter while it is loading a further
                // page. With nothing loading, an empty result means the list is empty: NO_DATA is
                // posted. For example, an empty first page of fans for the logged-in user shows
                // no_fans_self.
                if (resultCode == 0) {
                    @SuppressWarnings("unchecked")
                    ArrayList<RoomNode> nodes = (ArrayList<RoomNode>) msg.getData();
                    if (nodes == null) {
                        nodes = new ArrayList<RoomNode>();
                    }
                    if ((nodes != null && nodes.size() != 0) || mAdapter.isLoading()) {
                        LogUtil.logInfo(TAG, "get fans size=" + nodes.size());
                        // The total page count from ILParam is set before the items are appended.
                        mAdapter.setTotalPages(msg.getILParam());
                        mAdapter.appendItems(nodes);

                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(SHOW_LIST);
                        }

                        nodes.clear();
                    } else {
                        // arg1 is chosen from four strings: fans or follows by functionTag, and
                        // self or other by comparing mUserId with the logged-in user's id.
                        Message msg2 = mHandler.obtainMessage(NO_DATA);
                        msg2.what = NO_DATA;
                        if (functionTag == 40050004) {
                            if (mUserId == UserManager.getInstance().getUserId()) {
                                msg2.arg1 = R.string.no_fans_self;
                            } else {
                                msg2.arg1 = R.string.no_fans_other;
                            }
                        } else if (functionTag == 40050003) {
                            if (mUserId == UserManager.getInstance().getUserId()) {
                                msg2.arg1 = R.string.no_follows_self;
                            } else {
                                msg2.arg1 = R.string.no_follows_other;
                            }
                        }
                        if (mHandler != null) {
                            mHandler.sendMessage(msg2);
                        }
                    }
                } else {
                    // ErrorCodeMapper turns the result code into a string resource. If a further
                    // page was loading, loading stops and only a toast appears, so the rows
                    // already shown stay. Otherwise GET_FAILED carries the string in arg1.
                    LogUtil.logError(TAG, "get fans failed->" + resultCode);
                    int errorRes = ErrorCodeMapper.resolveErrorRes(resultCode);

                    if (mAdapter.isLoading()) {
                        mAdapter.stopLoading();
                        MeshowUtil.showToast(this, getString(errorRes));
                        break;
                    }

                    Message msg2 = mHandler.obtainMessage(GET_FAILED);
                    msg2.what = GET_FAILED;
                    msg2.arg1 = errorRes;
                    if (mHandler != null) {
                        mHandler.sendMessage(msg2);
                    }
                }
                break;
        }
    }
}
