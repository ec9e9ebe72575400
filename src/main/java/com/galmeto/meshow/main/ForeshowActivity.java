/*
 * Shows a list of preview items loaded from the server, and lets each item's following flag be set
 * or cleared. onCreate builds the progress widget, list, ForeshowAdapter and MessageBus
 * registration, then start() requests the list from offset 0 through HttpManager. onMsg appends
 * type 10002030 results to the adapter. Types 10002034 and 10002035 close subProgress and set or
 * clear the flag on the affected item. onResume reloads everything when the user changes from
 * visitor to logged in.
 */
package com.galmeto.meshow.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.ResponseDispatcher;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.model.ActPreviewItem;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.StatHelper;
import com.galmeto.meshow.widget.AnimProgressBar;
import com.galmeto.meshow.widget.CustomProgressDialog;
import com.galmeto.talk.R;

import java.util.ArrayList;

public class ForeshowActivity extends Activity implements MessageListener {

    /**
     * 每次获取6条数据.
     */
    private static final int PER_GET_COUNT = 6;
    static final String TAG = ForeshowActivity.class.getSimpleName();
    private ForeshowAdapter adapter;
    AnimProgressBar animProgressBar;
    private ListView list;
    /**
     * This field is not final: onResume replaces it with a new dispatcher after a login.
     */
    ResponseDispatcher taskManager = new ResponseDispatcher();
    private String callback;
    /**
     * Captured in onCreate and compared in onResume to detect a visitor who has since logged in.
     */
    private boolean isVisitor;
    /**
     * The back key can cancel this dialog, but a touch outside it cannot. It is dismissed when a
     * 10002034 or 10002035 result arrives.
     */
    CustomProgressDialog subProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_activity_foreshow);

        animProgressBar = (AnimProgressBar) findViewById(R.id.progress);
        animProgressBar.setRetryListener(new ForeshowStartListener(this));

        list = (ListView) findViewById(R.id.list);
        list.setAdapter(adapter = new ForeshowAdapter(this, this));

        isVisitor = UserManager.getInstance().isVisitor();

        callback = MessageBus.getInstance().addListener(this);

        subProgress = new CustomProgressDialog(this);
        subProgress.setCanceledOnTouchOutside(false);
        subProgress.setCancelable(true);

        start();
    }

    /**
     * Sets up the title bar, then shows either the no-network error or the loading state. The list
     * stays hidden until onMsg receives the first non-empty result. It runs once from onCreate and
     * again from onResume after a login.
     */
    final void start() {
        ((TextView) findViewById(R.id.kk_title_text)).setText(R.string.kk_foreshow_title_activity);
        findViewById(R.id.left_bt).setOnClickListener(new ForeshowCloseListener(this));
        findViewById(R.id.right_bt).setVisibility(View.GONE);
        if (MeshowUtil.getNetworkType(this) == 0) {
            animProgressBar.setErrorText(R.string.kk_error_no_network);
            list.setVisibility(View.GONE);
        } else {
            animProgressBar.showLoading();
            list.setVisibility(View.GONE);
            // Offset 0 requests the list from its start.
            ServerTask task = HttpManager.getInstance().requestForeshowList(0L);
            taskManager.addCallback(task);
        }
    }

    public void onBack(View v) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean nowIsVisitor = UserManager.getInstance().isVisitor();
        LogUtil.logVerbose(TAG, "isVisitor = " + isVisitor);
        LogUtil.logVerbose(TAG, "nowIsVisitor = " + nowIsVisitor);
        // Only the change from visitor to logged in triggers a reload. isVisitor becomes false, so
        // the reload happens once. The old dispatcher receives startDispatch and is replaced, and
        // the adapter is reset with false before start() reloads.
        if (isVisitor && (!nowIsVisitor)) {
            isVisitor = false;
            taskManager.startDispatch();
            taskManager = new ResponseDispatcher();
            if (adapter != null) {
                adapter.reset(false);
            }
            start();
        }
        // The page event is reported on every resume, not only on the first.
        StatHelper.reportEvent(StatHelper.FORESHOW_CATEGORY, StatHelper.FORESHOW_PAGE);
    }

    @Override
    protected void onDestroy() {
        // Unregisters from MessageBus first so onMsg stops, then calls startDispatch on the
        // dispatcher, resets the adapter with true and closes the dialog.
        super.onDestroy();
        if (callback != null) {
            MessageBus.getInstance().removeListener(callback);
        }
        callback = null;
        taskManager.startDispatch();
        if (adapter != null) {
            adapter.reset(true);
        }
        if (subProgress != null) {
            subProgress.cancel();
            subProgress.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onMsg(AppMessage msg) {
        int evtType = msg.getMessageType();
        LogUtil.logVerbose(TAG, "onMsg:" + evtType);
        if (evtType == 10002030) {
            int resultCode = msg.getRc();
            if (resultCode == 0) {
                @SuppressWarnings("unchecked")
                ArrayList<ActPreviewItem> list = new ArrayList<ActPreviewItem>(
                        (ArrayList<ActPreviewItem>) msg.getData());
                // An empty adapter with an empty result shows load-failed. The first non-empty
                // result hides the progress and reveals the list. Later results append to it.
                if (adapter.getCount() == 0 && list.size() == 0) {
                    animProgressBar.setErrorText(getString(R.string.kk_load_failed));
                    this.list.setVisibility(View.GONE);
                } else {
                    if (adapter.getCount() == 0) {
                        animProgressBar.hideProgress();
                        this.list.setVisibility(View.VISIBLE);
                    }
                    adapter.addData(list);
                }
            } else {
                LogUtil.logVerbose(TAG, "get list failed:" + resultCode);
                // A failure before any rows exist shows the error in the progress widget. After
                // rows exist, addData(null) is passed to the adapter, and the log records it as a
                // load-more failure.
                if (adapter.getCount() == 0) {
                    animProgressBar.setErrorText(R.string.kk_load_failed);
                    this.list.setVisibility(View.GONE);
                } else {
                    LogUtil.logVerbose(TAG, "loadmore failed");
                    adapter.addData(null);
                }
            }
        } else if (evtType == 10002034) {
            // Only messages carrying the affected ActPreviewItem are handled. Otherwise the progress
            // dialog stays open. The flag is set on that object, and the list is redrawn from it.
            if (msg.getData() != null && msg.getData() instanceof ActPreviewItem) {
                if (subProgress != null) {
                    subProgress.dismiss();
                }
                if (msg.getRc() == 0) {
                    MeshowUtil.showToast(ForeshowActivity.this,
                            R.string.kk_foreshow_sub_success);
                    ((ActPreviewItem) msg.getData()).setFollowing(true);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    MeshowUtil.showToast(ForeshowActivity.this,
                            R.string.kk_foreshow_sub_failed);
                }
            }
        } else if (evtType == 10002035) {
            // Mirrors the 10002034 case, except that success clears the item's following flag.
            if (msg.getData() != null && msg.getData() instanceof ActPreviewItem) {
                if (subProgress != null) {
                    subProgress.dismiss();
                }
                if (msg.getRc() == 0) {
                    MeshowUtil.showToast(ForeshowActivity.this,
                            R.string.kk_foreshow_cancel_sub_success);
                    ((ActPreviewItem) msg.getData()).setFollowing(false);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    MeshowUtil.showToast(ForeshowActivity.this,
                            R.string.kk_foreshow_cancel_sub_failed);
                }
            }
        }
    }
}
