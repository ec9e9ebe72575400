/*
 * Shows one match's details and ranking and lets the user sign up for it. onCreate reads the match
 * id and sign-up status from the intent and starts loading the details on a background thread.
 * Replies come back through onMsg. A details reply fills mMatchList and then starts the rank
 * request. A rank reply fills mRankList and hands both lists to the adapter. An apply-status reply
 * sets the sign-up button. View states go through mHandler messages, and mObj guards the adapter
 * and list view that list measuring and onDestroy both use.
 */
package com.galmeto.meshow.match;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.http.ErrorCodeMapper;
import com.galmeto.meshow.http.ResponseDispatcher;
import com.galmeto.meshow.model.MatchDetail;
import com.galmeto.meshow.model.ScheduleItem;
import com.galmeto.meshow.room.poplayout.PopLayoutController;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.image.ImageCache;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;
import com.galmeto.meshow.util.image.ImageWorker;
import com.galmeto.talk.R;

import java.util.ArrayList;
import java.util.List;

public class MatchInfoActivity extends Activity implements MessageListener {
    /**
     * Intent extra key under which startRankActivity passes the chosen ScheduleItem to
     * MatchRankActivity.
     */
    public static final String MATCH_PLAY_OBJEC = "matchPlayInfo";
    final String TAG = MatchInfoActivity.class.getSimpleName();
    /**
     * Banner size in pixels, computed in initsDownLoadImage and used to size the image loader;
     * both stay 0 until then.
     */
    int IMAGE_WIDTH = 0;
    int IMAGE_HEIGHT = 0;
    private String mCallbackKey;

    /**
     * what codes for mHandler; onDestroy removes all six so none is delivered after teardown.
     */
    private final int UI_APPLY_LOADING_SHOW = 2;
    private final int UI_INFO_LOADING = 3;
    private final int UI_INFO_SHOW = 4;
    private final int UI_ERROR = 5;
    private final int UI_RANKLIST_LOADING = 6;
    private final int UI_RANKLIST_SHOW = 7;

    public int SCROLL_Y = 0;
    /**
     * Stays -1 when the intent carries no matchId; onCreate then calls finish().
     */
    long mMatchId = -1;
    private ProgressBar matchApplyProgressBar;

    MatchDetail mMatchSpecInfo = null;
    TextView matchName;

    private TextView mRightBtn;
    private TextView title;
    TextView mExpendText;
    View mInfoView;
    ImageView mInfoPic;
    TextView mInfoText;
    ImageView mViewmoreIcon;
    ViewGroup.LayoutParams params;
    boolean isExpanded;

    /**
     * Set true on a successful details or rank reply and false when that reply fails.
     */
    boolean INFOSTATE;
    boolean RANKSTATE;

    ListView listview;
    ProgressBar loadingProgressBar;
    TextView loadingTextView;

    RotateAnimation animation = null;

    /**
     * isRefresh is set by Referesh. While it is set, loads skip the loading view, and failures
     * show a toast instead of the error view. During a refresh, the first rank reply only sets
     * canRefresh; showRankList runs from the next rank reply on.
     */
    Boolean isRefresh = false;
    Boolean canRefresh = false;

    MatchRankAdapter mAdapter;

    ArrayList<ScheduleItem> mMatchList = new ArrayList<ScheduleItem>();
    private ArrayList<ScheduleItem> mRankList = new ArrayList<ScheduleItem>();
    /**
     * Total from the rank reply's getILParam; showRankList does not update the adapter while this
     * is -1.
     */
    private int rankTotal;
    /**
     * Set first thing in onDestroy; list measuring checks it before and inside the lock, so it
     * stops once teardown has begun.
     */
    private boolean mbIsOndestroy;

    /**
     * False from onPause until onResume; onMsg drops every message while it is false.
     */
    private boolean mAllowMsg = true;

    /**
     * Lock shared by list measuring and onDestroy around listview and mAdapter.
     */
    private Object mObj = new Object();
    private ImageCache mCacheParams;
    ImageWorker mImageWorker;

    /**
     * Budget for apply-status requests. getMatchApply post-decrements it, so starting from 5 it
     * launches requests while the old value is 5, 4, 3, 2, 1 and 0 (six tries), then stops at -1.
     * A successful reply, or either of the two listed error codes, resets it to 5.
     */
    private int mGetMatchApplyTimes = 5;

    /**
     * Values of mSignUpStatus, where -1 means no status is known. An apply reply also compares its
     * getILParam with APPLY to choose the "signed up" label.
     */
    private final int NOT_APPLY = 0;
    private final int APPLY = 1;
    private int mSignUpStatus = -1;

    /**
     * mbIsCancelSignUp makes the next onResume skip checkSignUpStatus once and then clears itself.
     * mbToRegister makes checkSignUpStatus show an enabled sign-up button once and then clears
     * itself.
     */
    private boolean mbIsCancelSignUp = false;
    private boolean mbToRegister = false;

    /**
     * Request code that onActivityResult recognises for the sign-up screen.
     */
    private final int REQUEST_SIGNUP_RESULT = 1;

    ResponseDispatcher mTaskManager = new ResponseDispatcher();

    private View.OnClickListener SeeMoreRankClickListener = new MatchInfoRankMoreListener(this);
    private View.OnClickListener SeeMoreTitleClickListener = new MatchInfoRankTitleListener(this);
    private View.OnClickListener TitleRefreshClickListener = new MatchInfoRefreshListener(this);
    private View.OnClickListener RankClickListener = new MatchInfoRankItemListener(this);

    private View.OnClickListener swapInfoTextClickListener = new MatchInfoExpandListener(this);

    /**
     * Assigned in initHandler and set to null in onDestroy, so any use after teardown finds it
     * null.
     */
    @SuppressLint("HandlerLeak") Handler mHandler;
    PopLayoutController mRoomPoper;

    /**
     * Runs listRunnable, which resizes the list after showRankList hands the adapter new data.
     */
    @SuppressLint("HandlerLeak") Handler mTimerHandler = new MatchInfoHandler(this);

    private ImageView mNone;

    private View mViewmore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.kk_match_info);

        mCallbackKey = MessageBus.getInstance().addListener(this);
        mMatchId = getIntent().getLongExtra("matchId", -1);

        if (mMatchId == -1) {
            finish();
        }
        mSignUpStatus = getIntent().getIntExtra("signUpStatus", -1);

        // Order matters here: checkSignUpStatus and the loaders need mRightBtn and the views from
        // initView, and getMatchInfo needs mHandler from initHandler.
        initView();
        initHandler();
        initsDownLoadImage();

        getMatchInfo();
    }

    private void initsDownLoadImage() {
        // Width is the screen's short side minus 22 dp, rounded; height is width divided by the
        // fixed ratio, truncated. For example, at density 1.5 with a 720 short side: 22*1.5+0.5 =
        // 33.5 becomes 33, giving width 687 and height 687/2.61003861 ≈ 263.2, which truncates to
        // 263.
        IMAGE_WIDTH = AppPaths.screenShortSide - (int) (22 * AppPaths.density + 0.5f);
        IMAGE_HEIGHT = (int) ((float) IMAGE_WIDTH / 2.61003861003861);
        mCacheParams = new ImageCache("picture");
        // The disk directory is set before the cache is handed to ImageDisplayer, which receives
        // it fully configured.
        mCacheParams.diskCacheDir = ImageCacheFactory.getDiskCacheDir(this);
        mImageWorker = new ImageLoader(this, IMAGE_WIDTH, IMAGE_HEIGHT);
        mImageWorker.setImageCache(new ImageDisplayer(this, mCacheParams));
        mImageWorker.setLoadingImage(R.drawable.kk_match_default_bg);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes message handling before checking status, so an apply reply that arrives after
        // the check is not dropped.
        mAllowMsg = true;
        if (!mbIsCancelSignUp) {
            checkSignUpStatus();
        } else {
            mbIsCancelSignUp = false;
        }
        MeshowUtil.onActivityResumed(this);
    }

    /**
     * Only a status of APPLY changes the button; 0 or -1 hides it, and any other value leaves it
     * as it is. With APPLY, a guest or a pending mbToRegister gets an enabled sign-up button.
     * Otherwise, if this match is among the user's signed-up ids, the button shows a disabled
     * "signed up" label. If it is not, the button is hidden and getMatchApply asks the server, and
     * the button is set when the reply reaches onMsg.
     */
    private void checkSignUpStatus() {
        if (mSignUpStatus != NOT_APPLY && mSignUpStatus != -1) {
            if (mSignUpStatus == APPLY) {
                if (UserManager.getInstance().isGuest()) {
                    mRightBtn.setVisibility(View.VISIBLE);
                    mRightBtn.setText(R.string.match_sign_up);
                    mRightBtn.setEnabled(true);
                } else {
                    if (mbToRegister) {
                        mRightBtn.setVisibility(View.VISIBLE);
                        mRightBtn.setText(R.string.match_sign_up);
                        mRightBtn.setEnabled(true);
                        mbToRegister = false;
                    } else {
                        List<Long> list = UserManager.getInstance().getSignedUpMatchIds();
                        if (list != null && list.contains(mMatchId)) {
                            mRightBtn.setVisibility(View.VISIBLE);
                            mRightBtn.setText(R.string.match_signed_up);
                            mRightBtn.setEnabled(false);
                        } else {
                            mRightBtn.setVisibility(View.GONE);
                            getMatchApply();
                        }
                    }
                }
            }
        } else {
            mRightBtn.setVisibility(View.GONE);
        }
    }

    @SuppressLint("NewApi")
	private void initView() {
        findViewById(R.id.left_bt).setOnClickListener(new MatchInfoCloseListener(this));
        title = (TextView) findViewById(R.id.kk_title_text);
        title.setText(R.string.kk_menu_match_info);
        matchApplyProgressBar = (ProgressBar) findViewById(R.id.get_my_match_pb);
        matchApplyProgressBar.setVisibility(View.INVISIBLE);
        
        mNone = (ImageView)findViewById(R.id.none);

        initRightBtn();

        matchName = (TextView) findViewById(R.id.match_name);

        mInfoView = findViewById(R.id.match_info_view);
        mInfoPic = (ImageView) findViewById(R.id.match_info_pic);
        mInfoText = (TextView) findViewById(R.id.match_info_text);
        mExpendText = (TextView) findViewById(R.id.view_move);
        mViewmore = findViewById(R.id.match_viewmore);
        mViewmoreIcon = (ImageView) findViewById(R.id.view_move_icon);
        listview = (ListView) findViewById(R.id.listview);
        listview.setFocusable(false);

        loadingProgressBar = (ProgressBar) findViewById(R.id.loding_progress);
        loadingTextView = (TextView) findViewById(R.id.loading_info);
        findViewById(R.id.match_info_root);
        mAdapter = new MatchRankAdapter(this, listview);
        listview.setAdapter(mAdapter);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        	listview.setMotionEventSplittingEnabled(false);
        }

        mAdapter.setViewMoreListener(SeeMoreRankClickListener);
        mAdapter.setTitleClickListener(SeeMoreTitleClickListener);
        mAdapter.setRefreshListener(TitleRefreshClickListener);
        mAdapter.setRankItemClickListener(RankClickListener);

        mViewmore.setOnClickListener(swapInfoTextClickListener);
        mViewmore.setFocusable(false);
        mInfoPic.setOnClickListener(swapInfoTextClickListener);
        mInfoText.setOnClickListener(swapInfoTextClickListener);

        // Created here and posted by showRankList; onDestroy removes any pending run.
        listRunnable = new MatchInfoListSizer(this);

        View popView = findViewById(R.id.match_info_root);
        mRoomPoper = new PopLayoutController(popView);

        // Full turn about the view's own centre, 700 ms long, at constant speed.
        animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        animation.setDuration(700);
        animation.setInterpolator(new LinearInterpolator());
    }

    void initRightBtn() {
        mRightBtn = (TextView) findViewById(R.id.right_bt);
        mRightBtn.setOnClickListener(new MatchInfoSignUpListener(this));
    }

    private void showLoginPop() {
        MeshowUtil.showLoginDialog(this);
    }

    @SuppressLint("HandlerLeak") 
    private void initHandler() {
        mHandler = new MatchInfoUiHandler(this);
    }

    /** A signed-up contestant goes on to the own show room (as after a sign-up). */
    final void showRoomList() {
        Intent intent = new Intent(this, com.galmeto.meshow.room.ChatRoom.class);
        intent.putExtra("roomId", UserManager.getInstance().getRoomId());
        startActivity(intent);
    }

    final void startRankActivity(ScheduleItem scheduleInfo) {
        Intent intent = new Intent(this, MatchRankActivity.class);
        intent.putExtra(MATCH_PLAY_OBJEC, scheduleInfo);
        startActivity(intent);
    }

    /**
     * The network check runs first, so being offline does not use up a retry.
     */
    private void getMatchApply() {
        // retries are limited by mGetMatchApplyTimes
        if (MeshowUtil.getNetworkType(this) != 0 && mGetMatchApplyTimes-- >= 0) {
            new Thread(new MatchApplyLoadTask(this)).start();
        }
    }

    /**
     * Offline, the error state is shown at once. Otherwise the details are fetched on a new thread
     * and arrive through onMsg. A refresh skips the loading view, so the current content stays on
     * screen.
     */
    final void getMatchInfo() {
        if (MeshowUtil.getNetworkType(this) == 0) {
            showError(R.string.kk_error_no_network, UI_ERROR);
        } else {
            if (!isRefresh) {
                showLoading(UI_INFO_LOADING);
            }
            new Thread(new MatchInfoLoadTask(this)).start();
        }
    }

    final void getRankList() {
        if (MeshowUtil.getNetworkType(this) == 0) {
            showError(R.string.kk_error_no_network, UI_ERROR);
        } else {
            if (!isRefresh) {
                showLoading(UI_RANKLIST_LOADING);
            }
            new Thread(new MatchListRankLoader(this)).start();
        }
    }

    /**
     * A refresh goes through getMatchInfo, and its details reply then starts the rank request.
     */
    final void Referesh() {
        if (MeshowUtil.getNetworkType(this) == 0) {
            MeshowUtil.showToast(this, R.string.kk_error_no_network);
        } else {
            isRefresh = true;
            getMatchInfo();
        }
    }

    /**
     * The adapter gets new data only when mMatchList has at least one item and rankTotal is not
     * -1. listRunnable is then posted with zero delay, so the list is sized after the adapter has
     * its new data. The "none" image shows exactly when there are no ranks and a single match
     * item.
     */
    final void showRankList() {

        if (mMatchList != null && mMatchList.size() > 0 && mRankList != null && rankTotal != -1) {
            mAdapter.setData(mMatchList, mRankList, rankTotal);
            mTimerHandler.postDelayed(listRunnable, 0);
       }
        
        if (mRankList.size() == 0 && mMatchList.size() == 1) {
            mNone.setVisibility(View.VISIBLE);
        } else {
            mNone.setVisibility(View.GONE);
        }
    }

    /**
     * Queued with sendMessage, unlike showError, whose dispatchMessage runs handleMessage at once
     * on the calling thread.
     */
    private void showLoading(int state) {
        Message msg = mHandler.obtainMessage(state);
        msg.arg1 = R.string.getting_rooms;
        mHandler.sendMessage(msg);
    }

    private void showError(int strRes, int state) {
        Message msg = mHandler.obtainMessage(state);
        msg.arg1 = strRes;
        mHandler.dispatchMessage(msg);
    }

    @Override
    protected void onPause() {
        // Blocks bus messages before the activity pauses.
        mAllowMsg = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        MessageBus.getInstance().removeListener(mCallbackKey);
        mCallbackKey = null;

        mbIsOndestroy = true;
        // Done under mObj, so measuring cannot use the adapter or list view while they are being
        // detached and nulled.
        synchronized (mObj) {
            if (listview != null) {
                listview.setAdapter(null);
            }
            listview = null;

            if (mAdapter != null) {
                mAdapter.onActivityDestroy();
            }
            mAdapter = null;
        }

        if (mTimerHandler != null) {
            mTimerHandler.removeCallbacks(listRunnable);
        }

        params = null;

        // Clears the image cache before the worker reference is dropped.
        mImageWorker.getImageCache().clearCache();
        mImageWorker = null;

        if (mHandler != null) {
            mHandler.removeMessages(UI_APPLY_LOADING_SHOW);
            mHandler.removeMessages(UI_INFO_LOADING);
            mHandler.removeMessages(UI_INFO_SHOW);
            mHandler.removeMessages(UI_ERROR);
            mHandler.removeMessages(UI_RANKLIST_LOADING);
            mHandler.removeMessages(UI_RANKLIST_SHOW);
            mHandler = null;
        }
        if (mMatchSpecInfo != null) {
            mMatchSpecInfo.clearItems();
        }
        if (mMatchList != null) {
            mMatchList.clear();
        }
        if (mRankList != null) {
            mRankList.clear();
        }
        
        mTaskManager.startDispatch();

        super.onDestroy();
    }

    /**
     * Ignores everything while mAllowMsg is false. Each case acts on rc 0 as success.
     */
    @Override
    public void onMsg(AppMessage message) {
        int rc = message.getRc();
        LogUtil.logVerbose(TAG, "onMsg->" + message.getMessageType());
        LogUtil.logVerbose(TAG, "Rc->" + rc);

        if (mAllowMsg) {
            switch (message.getMessageType()) {
                case 10002026:
                    if (rc == 0) {
                        INFOSTATE = true;
                        // INFOSTATE is already set, but a reply for another match id is dropped
                        // here before any list is touched.
                        if (Integer.parseInt(message.getHParam()) != mMatchId) {
                            LogUtil.logVerbose(TAG, "matchId is not correct");
                            break;
                        }

                        mMatchSpecInfo = (MatchDetail) message.getData();

                        if (mMatchSpecInfo.getItems() == null) {
                            LogUtil.logVerbose(TAG, "mMatchSpecInfo.getMatchList() is null");
                            break;
                        }

                        // Only the first load, never a refresh, takes the sign-up status from
                        // getCount, and only when that value is at least 0.
                        if (!isRefresh && mMatchSpecInfo.getCount() >= 0) {
                            mSignUpStatus = mMatchSpecInfo.getCount();
                            checkSignUpStatus();
                        }

                        ArrayList<ScheduleItem> list = mMatchSpecInfo.getItems();
                        if (list != null) {
                            mMatchList.clear();
                            mMatchList.addAll(list);
                        }

                        // Ranks are requested only after details arrive, because showRankList
                        // needs mMatchList filled.
                        getRankList();

                        if (!isRefresh) {
                            mHandler.sendEmptyMessage(UI_INFO_SHOW);
                        }

                    } else {
                        INFOSTATE = false;
                        LogUtil.logError(TAG, "get MatchSpecInfo error->" + rc);
                        int errorResId = ErrorCodeMapper.resolveErrorRes(rc);
                        if (!isRefresh) {
                            showError(errorResId, UI_ERROR);
                        } else {
                            MeshowUtil.showToast(this, errorResId);
                        }
                        isRefresh = false;
                    }
                    break;
                case 10002027:

                    // Rank replies are filtered before rc is checked: a reply is dropped unless
                    // HParam parses to 0 and LParam to 10, so a failure reply outside that filter
                    // shows no error.
                    if (message.getHParam() == null || message.getLParam() == null)
                        break;

                    if (Integer.parseInt(message.getHParam()) != 0 || Integer.parseInt(message.getLParam()) != 10)
                        break;

                    if (rc == 0) {
                        RANKSTATE = true;
                        rankTotal = message.getILParam();
                        ArrayList<ScheduleItem> list = (ArrayList<ScheduleItem>) message.getData();

                        if (list != null) {
                            mRankList.clear();
                            mRankList.addAll(list);
                            // The items are copied first; then the message's own list is emptied.
                            list.clear();
                        }

                        LogUtil.logInfo(TAG, "get match ranklist size = " + mRankList.size());

                        if (!isRefresh || canRefresh) {
                            showRankList();
                        } else {
                            canRefresh = true;
                        }

                    } else {
                        RANKSTATE = false;
                        LogUtil.logError(TAG, "get ranklist error->" + rc);
                        int errorResId = ErrorCodeMapper.resolveErrorRes(rc);
                        if (!isRefresh) {
                            showError(errorResId, UI_ERROR);
                        } else {
                            MeshowUtil.showToast(this, errorResId);
                        }
                        isRefresh = false;
                    }
                    break;
                case 10002028:
                    if (rc == 0) {
                        if (message.getILParam() == APPLY) {
                            mRightBtn.setVisibility(View.VISIBLE);
                            mRightBtn.setText(R.string.match_signed_up);
                            mRightBtn.setEnabled(false);
                        } else {
                            mRightBtn.setVisibility(View.VISIBLE);
                            mRightBtn.setText(R.string.match_sign_up);
                            mRightBtn.setEnabled(true);
                        }
                        // A definite answer, or one of the two codes below, resets the retry
                        // budget. Any other rc retries through getMatchApply until the budget runs
                        // out.
                        mGetMatchApplyTimes = 5;
                    } else if (rc == 2280005
                            || rc == 2280006) {
                        mRightBtn.setVisibility(View.GONE);
                        mGetMatchApplyTimes = 5;
                    } else {
                        getMatchApply();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private Runnable listRunnable;

    /**
     * Measures every adapter row with unconstrained specs, adds up their heights and writes the
     * sum into the list view's layout height. For example, three rows of 120 px give 360. It uses
     * mAdapter rather than its argument. The destroy flag is checked again inside each lock,
     * because onDestroy may run between the checks.
     */
    public void setListViewHeightBasedOnChildren(MatchRankAdapter listAdapter) {
        if (mbIsOndestroy)
            return;

        int totalHeight = 0;
        synchronized (mObj) {

            if (mbIsOndestroy)
                return;

            if (mAdapter != null && listview != null) {
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    View listItem = mAdapter.getView(i, null, listview);
                    listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    LogUtil.logInfo(TAG, "measureitem" + i + "  " + listItem.getMeasuredHeight());
                    totalHeight += listItem.getMeasuredHeight();
                }
            }
        }
        synchronized (mObj) {
            if (!mbIsOndestroy && mAdapter != null && listview != null) {
                params = listview.getLayoutParams();
                params.height = totalHeight;
            }
        }

    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	switch (requestCode) {
    	case REQUEST_SIGNUP_RESULT:
    		if (resultCode == Activity.RESULT_CANCELED) {
    			mbIsCancelSignUp = true;
    		}
    		break;
    	}
    }
}
