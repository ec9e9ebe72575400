/*
 * Shows the room list of the area stored in UserManager, with pull-to-refresh and a retry view.
 * requestData starts a load through RoomPairListAdapter. The reply comes back as bus message
 * 10002037 in onMsg, which stamps the refresh time and forwards rc and data to AreaDetailHandler,
 * where the list and progress view are updated. The activity joins the MessageBus in onCreate and
 * leaves it in onDestroy.
 */
package com.galmeto.meshow.area;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.main.liveroom.RoomPairListAdapter;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.AnimProgressBar;
import com.galmeto.meshow.widget.PullToRefresh;
import com.galmeto.talk.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class AreaDetailActivity extends Activity implements MessageListener {


    /**
     * Read and changed by AreaDetailHandler and this package's click listeners, hence package
     * access.
     */
    RoomPairListAdapter areaAdapter;
    AnimProgressBar mProgress;

    /**
     * Key returned by addListener, needed later to unregister.
     */
    private String mCallbackKey;
    static final int REQUEST_SUCCESS_CODE = 23;
    static final int REQUEST_FAIL_CODE = 24;
    /**
     * Built along with the activity on the main thread, so its messages are handled there.
     */
    private Handler mHandler = new AreaDetailHandler(this);
    private PullToRefresh mPullToRefresh;

    private ListView roomEntrance;
    /**
     * Area whose rooms the adapter currently holds; 0 until the first load.
     */
    private int areaID = 0;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_hall_popularity_layout);

        // Registered before initView, which already calls requestData, so no reply is missed.
        mCallbackKey = MessageBus.getInstance().addListener(this);
        initView();
        bindingEvents();

    }


    @SuppressLint("NewApi")
    private void initView() {
        TextView titleText = (TextView) findViewById(R.id.kk_title_text);
        titleText.setText(UserManager.getInstance().getAreaName());
        ImageView leftImage = (ImageView) findViewById(R.id.left_bt);
        {
            leftImage.setOnClickListener(new BackClickListener(this));
        }
        mPullToRefresh = (PullToRefresh) findViewById(R.id.pulltorefresh);

        roomEntrance = (ListView) findViewById(R.id.popularity);
        areaAdapter = new RoomPairListAdapter(this, roomEntrance, 17, 2);
        roomEntrance.setAdapter(areaAdapter);
        areaAdapter.setItemClickListener(new RoomClickListener(this));

        // From API 11 on, turns off splitting touches between rows, so two rows cannot be pressed
        // at once.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            roomEntrance.setMotionEventSplittingEnabled(false);
        mProgress = (AnimProgressBar) findViewById(R.id.loading_progress);
        requestData(UserManager.getInstance().getAreaId());

    }

    private void bindingEvents() {
        {
            mPullToRefresh.setOnRefreshListener(new RefreshListener(this));
        }
    }


    public void requestData(int areaId) {
        if (areaAdapter != null) {
            // A network type of 0 takes the no-network path: an error view only when nothing is
            // shown yet, plus a toast.
            if (MeshowUtil.getNetworkType(this) == 0) {
                if (areaAdapter.getCount() <= 0) {
                    showError(R.string.kk_load_failed);
                }
                MeshowUtil.showToast(this, R.string.kk_error_no_network);
            } else {
                // If another area was picked since the last load (say areaID is 5 and UserManager
                // now holds 7), the old rooms are cleared before area 7 loads.
                if (areaID != 0) {
                    if(areaID != UserManager.getInstance().getAreaId()){
                        areaAdapter.clearRooms();
                    }
                }
                areaID = UserManager.getInstance().getAreaId();
                // The spinner shows only on an empty list; otherwise the old rooms stay visible
                // while reloading.
                if (areaAdapter.getCount() <= 0 && mProgress != null) {
                    mProgress.showProgress();
                }
                areaAdapter.startRefresh();
                areaAdapter.loadMyRoomPage(0, 20);
            }
        }
    }


    public int getAreaId() {
        return areaID;
    }

    public void showError(int resId) {
        mProgress.showErrorText(resId);
        mProgress.setRetryClickListener(new RetryClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mCallbackKey != null) {
            MessageBus.getInstance().removeListener(mCallbackKey);
        }


    }

    @Override
    public void onMsg(AppMessage msg) {

        int rc = msg.getRc();//return code

        int msgType = msg.getMessageType();

        switch (msgType) {
            case 10002037: {
                if (areaAdapter != null) {
                    if (areaAdapter.isRefreshing()) {
                        // Stamps the pull-to-refresh time as HH:mm, such as "14:05", whether or
                        // not the request worked.
                        SimpleDateFormat df = new SimpleDateFormat("HH:mm", Locale.US);
                        String updateText = df.format(Long.valueOf(System.currentTimeMillis()));
                        mPullToRefresh.setLastUpdateText(getString(R.string.last_update, updateText));
                    }
                }

                if (rc == 0) {
                    // The handler reads arg2 as the total room count and obj as the room list.
                    Message newMessage = mHandler.obtainMessage(REQUEST_SUCCESS_CODE, 0, msg.getILParam(), msg.getData());
                    mHandler.sendMessage(newMessage);
                } else {
                    Message newMessage = mHandler.obtainMessage(REQUEST_FAIL_CODE);
                    mHandler.sendMessage(newMessage);
                }
            }
            break;
            default:
                break;
        }
    }




    @Override
    public void onResume() {
        super.onResume();


    }

}
