/*
 * Activity that loads a user's list through PropsAdapter. onCreate reads the userId extra,
 * registers on the MessageBus, builds the views, and then either shows the no-session text or
 * posts UI_LOADING to UserCarsHandler and calls loadProp for that id. The response arrives through
 * onMsg: for type 10005013 a non-empty list fills the adapter, an empty one shows the no-cars
 * text, and a failure posts UI_SHOW_ERROR with a string resource in arg1. onDestroy unregisters,
 * detaches and releases the adapter and drops pending handler messages.
 */
package com.galmeto.meshow.main;

import com.galmeto.meshow.R;

import android.app.ListActivity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.http.ErrorCodeMapper;
import com.galmeto.meshow.http.ResponseDispatcher;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;

import java.util.ArrayList;

/**
 * Activity showing the cars owned by a user
 * 
 */
public class UserCars extends ListActivity implements MessageListener {
    final String TAG = UserCars.class.getSimpleName();
    PropsAdapter mAdapter;
    ListView mListView;
    /**
     * Target user id; -1 means the intent had no "userId" extra, which shows the invalid-id alert.
     */
    long userid;
    ProgressBar mProgress;
    TextView mLoadingTxtv;
    /**
     * What codes posted to mHandler; UI_SHOW_ERROR carries a string resource id in arg1, and both
     * codes are removed in onDestroy.
     */
    private final int UI_LOADING = 1;
    private final int UI_SHOW_ERROR = 3;
    /**
     * Key from MessageBus.addListener, needed in onDestroy to unregister.
     */
    private String mCallbackKey;
    private Handler mHandler;

    ResponseDispatcher taskManager = new ResponseDispatcher();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userCars);
        ((TextView) findViewById(R.id.titleText)).setText(R.string.userCarsTitle);
        ((ImageView) findViewById(R.id.backButton)).setOnClickListener(new UserCarsBackListener(this));
        findViewById(R.id.rightView).setVisibility(View.INVISIBLE);
        // to get user id
        userid = getIntent().getLongExtra("userId", -1);
        if (userid == -1) {
            MeshowUtil.showAlertDialogByRes(this, R.string.invalidUserIdTip);
        }
        // Registration comes before loadProp so onMsg is in place when the response is sent.
        mCallbackKey = MessageBus.getInstance().addListener(this);
        mHandler = new UserCarsHandler(this);
        initViews();
        // Without a user session no request is made; the list and progress bar are hidden and only
        // the no-session text shows.
        if (UserManager.getInstance().getUserSession() == null) {
            mListView.setVisibility(View.GONE);
            mProgress.setVisibility(View.GONE);
            mLoadingTxtv.setVisibility(View.VISIBLE);
            mLoadingTxtv.setText(R.string.noSessionTip);
        } else {
            mHandler.sendEmptyMessage(UI_LOADING);
            mAdapter.loadProp(this.userid);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Posts a bus message of type 2000 only when the activity pauses without finishing, e.g.
        // when another activity covers it.
        if (!this.isFinishing()) {
            AppMessage msg = new AppMessage(2000, 0, 0, null, null,
                            null);
            MessageBus.getInstance().sendMessage(msg);
        }
    }

    /**
     * Must run before the session check in onCreate and before any onMsg, since both use the list,
     * progress, text and adapter fields set here.
     */
    private void initViews() {
        mListView = this.getListView();
        mAdapter = new PropsAdapter(this, this);
        mListView.setAdapter(mAdapter);

        mProgress = (ProgressBar) findViewById(R.id.progressBar);
        mLoadingTxtv = (TextView) this.findViewById(R.id.loadingText);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageBus.getInstance().removeListener(mCallbackKey);
        mCallbackKey = null;

        // The adapter is detached from the list before releaseResources runs.
        mListView.setAdapter(null);
        mProgress = null;
        mLoadingTxtv = null;

        mAdapter.releaseResources();

        // Pending UI messages are removed before the handler is dropped, so none reach the views
        // nulled above.
        mHandler.removeMessages(UI_LOADING);
        mHandler.removeMessages(UI_SHOW_ERROR);
        mHandler = null;
        taskManager.startDispatch();
    }

    @Override
    public void onMsg(AppMessage msg) {

        // This rc is checked before the message type, so it shows the one-time IP error dialog for
        // any message carrying it, unless the activity is finishing, and nothing else runs.
        if (msg.getRc() == 30001005) {
            if (!isFinishing()) {
                MeshowUtil
                                .showOnceDialog(
                                                this,
                                                getString(R.string.dialogTitle),
                                                getString(R.string.ipErrorTip),
                                                false);
            }
            return;
        }

        // Only this response type is handled; a nonzero rc is mapped to a string resource by
        // ErrorCodeMapper and shown through mHandler.
        if (msg.getMessageType() == 10005013) {
            if (msg.getRc() != 0) {
                LogUtil.logError(TAG, "get my props failed->" + msg.getRc());
                int errorRes = ErrorCodeMapper.resolveErrorRes(msg.getRc());
                Message uiMsg = mHandler.obtainMessage(UI_SHOW_ERROR);
                uiMsg.arg1 = errorRes;
                mHandler.sendMessage(uiMsg);
            } else {
                // A successful result must carry an ArrayList; null or any other data is reported
                // as a load error.
                if (msg.getData() != null
                                && msg.getData() instanceof ArrayList<?>) {
                    @SuppressWarnings("unchecked")
                    ArrayList list = (ArrayList) msg.getData();
                    // Empty and non-empty lists update the views directly here rather than through
                    // mHandler; the list is cleared after the adapter receives it.
                    if (list.size() == 0) {
                        mListView.setVisibility(View.GONE);
                        mProgress.setVisibility(View.GONE);
                        mLoadingTxtv.setVisibility(View.VISIBLE);
                        mLoadingTxtv.setText(R.string.noCarsTip);
                    } else {
                        mListView.setVisibility(View.VISIBLE);
                        mProgress.setVisibility(View.GONE);
                        mLoadingTxtv.setVisibility(View.GONE);
                        mAdapter.addItems(list);
                        list.clear();
                    }
                } else {
                    // Reported with the generic loadErrorTip text.
                    Message uiMsg = mHandler.obtainMessage(UI_SHOW_ERROR);
                    uiMsg.arg1 = R.string.loadErrorTip;
                    mHandler.sendMessage(uiMsg);
                }
            }
        }

    }
}
