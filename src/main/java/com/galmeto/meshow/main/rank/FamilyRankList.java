/*
 * Shows a family's ranking list in one of two kinds (kind 0 and kind 1, named star and rich in the
 * logs) over one of four periods (today, week, month, all). getData queues a request built from
 * the family id, the current kind and that kind's stored period; the answer comes back through
 * onMsg, which drops any result whose kind or period no longer matches the current selection
 * before filling the adapter. Status changes (loading, notice, error) are posted as Message
 * objects to the static mHandler with a string resource in arg1. Every send is guarded by a null
 * check because onDestroy clears the handler.
 */
package com.galmeto.meshow.main.rank;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.c.e_2;
import com.galmeto.meshow.e.as;
import com.galmeto.meshow.room.poplayout.bh;
import com.galmeto.talk.R;

import java.util.ArrayList;

/**
 * Receives results through onMsg after registering itself with q.a() in onCreate; the registration
 * key is released in onDestroy.
 */
public class FamilyRankList extends Activity implements com.galmeto.meshow.util.n {

	/**
	 * Intent extra holding the family id; onCreate reads it with a default of -1 and calls
	 * finish() when the value is negative.
	 */
	public static final String FAMILY_ID = "com.galmeto.meshow.main.rank.FamilyRankList.familyId";

    final String TAG = FamilyRankList.class.getSimpleName();

    /**
     * Message codes for mHandler; arg1 of each message carries the text to show.
     */
    private final int UI_LOADING = 1;
    private final int UI_SHOW_NOTIFY = 2;
    private final int UI_SHOW_ERROR = 3;

    // 排行榜数据
    private ah mRankAdapter;

    private com.galmeto.meshow.c.a_2 mTaskManager = new com.galmeto.meshow.c.a_2();
    /**
     * Holds the period index the tab indicator was last moved to; setRankAnim starts its slide
     * from mPreTabNum[0] times a quarter of f.s.
     */
    private int[] mPreTabNum = new int[2];
    ListView mRankListView;
    ProgressBar mProgress;
	TextView mErrorTxt;
    private View mTabIdxViewRank;

    // 当前排行榜
    private static final int RANK_TIME_TODAY = 0;
    private static final int RANK_TIME_WEEK = 1;
    private static final int RANK_TIME_MONTH = 2;
    private static final int RANK_TIME_ALL = 3;

    /**
     * Only 0 and 1 start a request in getData; any other value leaves the list in its loading
     * state.
     */
    private int mCurRankType = 0;// 0明星、1富豪
    /**
     * Each kind keeps its own period, so switching kinds restores the period last chosen for that
     * kind.
     */
    private int mCurRichRankTime = 0;
    private int mCurStarRankTime = 0;

    /**
     * Static, so every instance of this activity shares one handler; it is created in onCreate
     * after initViews and set to null in onDestroy.
     */
    private static Handler mHandler;
    private TextView mTodayTxt;
    private TextView mWeekTxt;
    private TextView mMonthTxt;
    private TextView mAllTxt;
    bh mRoomRankPoper;
	private int miFamilyId;


    /**
     * Half the gap between a quarter of f.s and 45 times f.r; for example f.s=720 and f.r=2 give
     * (180-90)/2 = 45 as the indicator's starting left margin.
     */
    final int moveToPx1 = (int) ((com.galmeto.meshow.f.s / 4 - 45 * com.galmeto.meshow.f.r) / 2.0f);

    private RelativeLayout.LayoutParams lpRank;
    private View mTitleClick;
    private View mTitleItemClick;
    RelativeLayout parentListView;
    ImageView imageView;
    private View mRankTopView;
    /**
     * Set true when the kind switches, so getRank reloads even if the period value is unchanged;
     * getData clears it again.
     */
    private boolean mbTypeChange = false;

    private String mCallbackKey;

    /**
     * 清除富豪与明星的排行时间值
     */
    final void clearCurRTime() {
        // Resets both kinds to period 0 (today); no request is issued here.
        mCurRichRankTime = 0;
        mCurStarRankTime = 0;
    }

    /**
     * 获取榜单数据
     */
    final void getData() {
    	// Clears the type-change flag before loading, so later getRank calls with the same period
    	// return early again.
    	mbTypeChange = false;
    	mRankListView.setVisibility(View.GONE);
        mProgress.setVisibility(View.VISIBLE);
		mErrorTxt.setVisibility(View.VISIBLE);
		mErrorTxt.setText(R.string.kk_loading);

        // A result of 0 from y.l leads to the connection-closed error instead of a request.
        if(com.galmeto.meshow.util.y.l(this) == 0) {
			Message msg = Message.obtain(mHandler, UI_SHOW_ERROR);
			msg.arg1 = R.string.kk_connect_close;
			if (mHandler != null) {
				mHandler.sendMessage(msg);
			}
        } else {
	        as task = null;
	        if (mCurRankType == 0) {
		        mRankTopView.setVisibility(View.VISIBLE);
	            // Kind 0 uses the star period; a null task is not queued, which leaves the loading
	            // text shown until another load.
	            task = e_2.a().a(miFamilyId, mCurRankType, mCurStarRankTime);
	            if (null != task) {
		            mTaskManager.a(task);
	            }
	            com.galmeto.meshow.util.p.a(TAG, "getData>>>>> 明星 mCurRankType="+mCurRankType+",mCurStarRankTime="+mCurStarRankTime);
	        } else if (mCurRankType == 1) {
		        mRankTopView.setVisibility(View.VISIBLE);
	            task = e_2.a().a(miFamilyId, mCurRankType, mCurRichRankTime);
	            if (null != task) {
		            mTaskManager.a(task);
	            }
	            com.galmeto.meshow.util.p.a(TAG, "getData>>>>> 财富 mCurRankType="+mCurRankType+",mCurRichRankTime="+mCurRichRankTime);
	        }
        }
    }

    /**
     * 切换排行日期
     *
     * @param rankTime 0今日、1本周、2本月、3全部
     */
    final void getRank(int rankTime) {
        // 选择時間都相間就不再執行
        if (mCurRankType == 0) {
            // For example, while kind 0 is on period 1, tapping the week tab again returns at once
            // unless a kind switch has just set mbTypeChange.
            if (mCurStarRankTime == rankTime && !mbTypeChange) {
                return;
            } else {
                mCurStarRankTime = rankTime;
            }
        } else {
            if (mCurRichRankTime == rankTime && !mbTypeChange) {
                return;
            } else {
                mCurRichRankTime = rankTime;
            }
        }

        if (mCurRankType == 0) {
            // setRankAnim runs before mPreTabNum[0] is updated, because it reads the old value as
            // the start of the slide.
            setRankAnim(mCurStarRankTime);
            mPreTabNum[0] = mCurStarRankTime;
        } else {
            setRankAnim(mCurRichRankTime);
            mPreTabNum[0] = mCurRichRankTime;
        }

        // All four tabs are reset to gray first, so only the chosen period ends up green; a
        // rankTime outside 0..3 leaves every tab gray.
        mTodayTxt.setBackgroundDrawable(null);
        mWeekTxt.setBackgroundDrawable(null);
        mMonthTxt.setBackgroundDrawable(null);
        mAllTxt.setBackgroundDrawable(null);
        mTodayTxt.setTextColor(getResources().getColor(R.color.kk_room_text_gray));
        mWeekTxt.setTextColor(getResources().getColor(R.color.kk_room_text_gray));
        mMonthTxt.setTextColor(getResources().getColor(R.color.kk_room_text_gray));
        mAllTxt.setTextColor(getResources().getColor(R.color.kk_room_text_gray));

        switch (rankTime) {

            case RANK_TIME_TODAY:
                mTodayTxt.setTextColor(getResources().getColor(R.color.kk_standard_green));
                break;
            case RANK_TIME_WEEK:
                mWeekTxt.setTextColor(getResources().getColor(R.color.kk_standard_green));
                break;
            case RANK_TIME_MONTH:
                mMonthTxt.setTextColor(getResources().getColor(R.color.kk_standard_green));
                break;
            case RANK_TIME_ALL:
                mAllTxt.setTextColor(getResources().getColor(R.color.kk_standard_green));
                break;
        }
    }

    /**
     * title相关动画
     *
     * @param start 开始角度
     * @param end   结束角度
     * @param click 是否点击
     */
    final void imageRotateAnimation(float start, float end, boolean click) {
        // Rotates the title arrow about its own center for 300 ms; setFillAfter keeps the end
        // angle after the animation finishes.
        RotateAnimation rotate = new RotateAnimation(start, end,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setFillAfter(true);

        // The d_2 listener receives the click flag, so it can react differently to a click-started
        // rotation.
        rotate.setAnimationListener(new d_2(this, click));

        mTitleItemClick.startAnimation(rotate);

    }

    /**
     * 初始化选项卡
     */
    private void initTabRank() {
        lpRank = (RelativeLayout.LayoutParams) mTabIdxViewRank.getLayoutParams();
        // Places the tab indicator under the first period tab before any slide animation, using
        // the margin computed in moveToPx1.
        lpRank.leftMargin = moveToPx1;
        mTabIdxViewRank.setLayoutParams(lpRank);
    }

    /**
     * 初始化views
     */
    @SuppressLint({"CutPasteId", "NewApi"})
    private void initViews(View v) {

        // The popup holder is built on the inflated content view; rankList later fills it and
        // shows it.
        mRoomRankPoper = new bh(v);
        parentListView = (RelativeLayout) findViewById(R.id.kk_rank_parent_listview);

        // A full-size view with a 40% black background; it is created here but no code in this
        // file attaches it.
        imageView = new ImageView(this);
        imageView.setBackgroundColor(getResources().getColor(R.color.kk_black_40));
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        imageView.setLayoutParams(lp);

        TextView textTitle = (TextView) findViewById(R.id.kk_click_text);
		textTitle.setOnClickListener(new g(this));	
		textTitle.setText(R.string.tab_title_family_startop);

		ImageView btLeft = (ImageView) findViewById(R.id.left_bt);
		btLeft.setOnClickListener(new h(this));

        mTitleClick = findViewById(R.id.kk_click_text);
        mTitleItemClick = findViewById(R.id.title_click_item);

        mRankTopView = findViewById(R.id.r_layout);

        mTabIdxViewRank = findViewById(R.id.tab1_idxview);
        mRankListView = (ListView) v.findViewById(R.id.rank_list);
        mRankListView.setVisibility(View.GONE);
        mTabIdxViewRank.setVisibility(View.VISIBLE);
        // The adapter is set before the first onResume, which calls mRankAdapter.a() when the
        // adapter is non-null.
        mRankAdapter = new ah(this, (byte) 0);
        mRankListView.setAdapter(mRankAdapter);

		// setMotionEventSplittingEnabled exists only from Honeycomb on, hence the version check;
		// with splitting off, one gesture cannot reach two rows at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mRankListView.setMotionEventSplittingEnabled(false);
		}
        initTabRank();


        mTitleClick.setOnClickListener(new i(this, textTitle));

        mTitleItemClick.setOnClickListener(new j(this, textTitle));

        mProgress = (ProgressBar) v.findViewById(R.id.progress);
        mErrorTxt = (TextView) v.findViewById(R.id.error_info);

        mTodayTxt = (TextView) v.findViewById(R.id.today_text);
        // Each period tab has its own listener object that receives this activity.
        mTodayTxt.setOnClickListener(new k(this));
        mWeekTxt = (TextView) v.findViewById(R.id.week_text);
        mWeekTxt.setOnClickListener(new l(this));
        mMonthTxt = (TextView) v.findViewById(R.id.month_text);
        mMonthTxt.setOnClickListener(new m(this));
        mAllTxt = (TextView) v.findViewById(R.id.all_text);
        mAllTxt.setOnClickListener(new n(this));

        // The top tab bar starts visible whatever the initial kind is.
        mRankTopView.setVisibility(View.VISIBLE);
    }

    /**
     * Create the Handler used to invoke the method in the UI-thread.
     */
    @SuppressLint("HandlerLeak") private void initsHandler() {

        /**
         * Used to show message from other threads.
         */
        mHandler = new a_2(this);

    }

    /**
     * 点击富豪排行
     *
     * @param view
     */
    final void onRichTop(View view) {
        // Does nothing if kind 1 is already selected; otherwise it posts either a no-network
        // notice or a loading message, then calls getRank with the stored rich period.
        if (mCurRankType != 1) {
	        mbTypeChange = true;
            mCurRankType = 1;
			mRankTopView.setVisibility(View.VISIBLE);
            mTabIdxViewRank.setVisibility(View.VISIBLE);
            if (com.galmeto.meshow.util.y.l(this) == 0) {
                Message msg = Message.obtain(mHandler, UI_SHOW_NOTIFY);
                msg.arg1 = R.string.kk_error_no_network;
                if (mHandler != null) {
                    mHandler.sendMessage(msg);
                }
            } else {
                Message msg = Message.obtain(mHandler, UI_LOADING);
                msg.arg1 = R.string.kk_loading;
                if (mHandler != null) {
                    mHandler.sendMessage(msg);
                }
                // getRank bypasses its early return here because mbTypeChange was just set, so the
                // tab colors and indicator update even when the period is unchanged.
                getRank(mCurRichRankTime);
            }
        }
    }

    /**
     * 点击明星排行
     *
     * @param view
     */
    final void onStarTop(View view) {
        // Mirrors onRichTop for kind 0, using the stored star period.
        if (mCurRankType != 0) {
	        mbTypeChange = true;
            mCurRankType = 0;
	        mRankTopView.setVisibility(View.VISIBLE);
            mTabIdxViewRank.setVisibility(View.VISIBLE);

            if (com.galmeto.meshow.util.y.l(this) == 0) {
                Message msg = Message.obtain(mHandler, UI_SHOW_NOTIFY);
                msg.arg1 = R.string.kk_error_no_network;
                if (mHandler != null) {
                    mHandler.sendMessage(msg);
                }
            } else {
                Message msg = Message.obtain(mHandler, UI_LOADING);
                msg.arg1 = R.string.kk_loading;
                if (mHandler != null) {
                    mHandler.sendMessage(msg);
                }
                getRank(mCurStarRankTime);
            }
        }
    }

    /**
     * 显示排行榜列表
     *
     * @param textTitle
     * @param titleImg
     */
    final void rankList(TextView textTitle, View titleImg) {

        com.galmeto.meshow.room.poplayout.u uRank = new com.galmeto.meshow.room.poplayout.u(this, (byte) 0);
        // A negative c() or d() means no position has been set yet, so the popup is centered
        // horizontally on a 152-unit width: with f.s=720 and f.r=2, x = (720-304)/2 = 208 and y =
        // f.u + 78.
        if (uRank.c() < 0 || uRank.d() < 0) {
            int x = (int) (com.galmeto.meshow.f.s - com.galmeto.meshow.f.r * 152) / 2;
            int y = (int) (com.galmeto.meshow.f.u + com.galmeto.meshow.f.r * 39);
            uRank.a(x);
            uRank.b(y);
        }

        // The popup receives the current title text; the e listener gets the title, the arrow view
        // and the popup, so it can update them on selection.
        uRank.a(textTitle.getText().toString());

        uRank.a(new e(this, textTitle, titleImg, uRank));

        mRoomRankPoper.a(new f(this));

        // The f listener is attached before the content is set and c() is called last.
        mRoomRankPoper.a(uRank);

        mRoomRankPoper.c();
    }

    /**
     * 设置榜单按钮焦点动画
     *
     * @param pos
     */

    private void setRankAnim(int pos) {
        TranslateAnimation tAnim = null;

        // Cancels an unfinished slide first, so a new tap starts from a fixed position and does
        // not stack two translations.
        if (mTabIdxViewRank.getAnimation() != null && !mTabIdxViewRank.getAnimation().hasEnded()) {
            mTabIdxViewRank.getAnimation().cancel();
        }

        // Slides from the previous tab's quarter to the new one: moving from period 0 to 2 with
        // f.s=720 goes from x=0 to x=360.
        tAnim = new TranslateAnimation(mPreTabNum[0] * com.galmeto.meshow.f.s / 4, com.galmeto.meshow.f.s * pos / 4, 0, 0);

        tAnim.setDuration(250);
        // setFillAfter together with setFillEnabled keeps the indicator at the target tab after
        // the 250 ms slide ends.
        tAnim.setFillAfter(true);
        tAnim.setFillEnabled(true);
        tAnim.setAnimationListener(new c_2(this));

        mTabIdxViewRank.startAnimation(tAnim);

    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //加载布局
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vContent = inflater.inflate(R.layout.kk_rank_family_list, null);
        setContentView(vContent);
	    // The layout is already set when this check runs, so the activity still shows briefly
	    // before finish takes effect.
	    miFamilyId = getIntent().getIntExtra(FAMILY_ID, -1);
	    if(miFamilyId < 0){
		    finish();
	    }
	    com.galmeto.meshow.util.p.b(TAG, "miFamilyId->"+miFamilyId);

        initViews(vContent);
        //关注消息
        mCallbackKey = com.galmeto.meshow.util.q.a().a(this);
        //初始化handler
        initsHandler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
	    // Unregisters first, so no more onMsg results arrive while the views below are cleared.
	    com.galmeto.meshow.util.q.a().a(mCallbackKey);
	    mCallbackKey = null;

        mProgress = null;
        mErrorTxt = null;
        mTabIdxViewRank = null;
        if (mRankListView != null) {
            mRankListView.setAdapter(null);
            mRankListView = null;
        }

        if (mRankAdapter != null) {
            mRankAdapter.b();
            mRankAdapter = null;
        }

        // After this, every guarded send in this class skips posting.
        mHandler = null;

        // Calls a() on the same object that getData queues its request tasks into.
        mTaskManager.a();

    }

    @Override
    public void onMsg(com.galmeto.meshow.util.a_2 message) {
        com.galmeto.meshow.util.p.a(TAG, "onMsg-" + message.a());
        int msgTag = message.a();
        switch (msgTag) {
            // Only messages tagged 10008003 are handled; a key code of 0 is the success path, and
            // any other code goes to the error branch below.
            case 10008003:
                int keyCode = message.b();

                String resultMsg = message.e();

                if (0 == keyCode) {
                    if (resultMsg == null) {
                        com.galmeto.meshow.util.p.d(TAG, "!!! onMsg,rankType == null");

                        // A null result string is treated like code -1 and mapped by c_2.a before
                        // it is posted as an error.
                        keyCode = com.galmeto.meshow.c.c_2.a(-1);
                        Message msg = Message.obtain(mHandler, UI_SHOW_ERROR);
                        msg.arg1 = keyCode;
                        if (mHandler != null) {
                            mHandler.sendMessage(msg);
                        }
                        break;
                    }

                    int rankType = -1;
                    try {
                        // resultMsg carries the rank kind; text that cannot be parsed leaves
                        // rankType at -1, which takes the error branch below.
                        rankType = Integer.parseInt(resultMsg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    int timeType = message.c();
                    if (-1 == rankType || -1 == timeType) {

                        keyCode = com.galmeto.meshow.c.c_2.a(-1);
                        Message msg = Message.obtain(mHandler, UI_SHOW_ERROR);
                        msg.arg1 = keyCode;
                        if (mHandler != null) {
                            mHandler.sendMessage(msg);
                        }
                        break;
                    }
                    // A late response for a kind or period the user has since left is logged and
                    // dropped, so it never overwrites the current list.
                    if (rankType != mCurRankType) {
                        com.galmeto.meshow.util.p.d(TAG, "not this mCurRankType->" + mCurRankType + " and ignore");
                        break;
                    }

                    if (1 == mCurRankType) {

                        // 富豪
                        if (timeType != mCurRichRankTime) {
                            com.galmeto.meshow.util.p.d(TAG, "not this rankTime->" + timeType + " and ignore");
                            break;
                        }

                    } else {
                        // 明星
                        if (timeType != mCurStarRankTime) {
                            com.galmeto.meshow.util.p.d(TAG, "not this rankTime->" + timeType + " and ignore");
                            break;
                        }
                    }

                    // Casting a null g() gives null without an exception, and the || check below
                    // stops before size() is called.
                    ArrayList list = (ArrayList) message.g();

                    if (null == message.g() || list.size() == 0) {
                            Message msg = Message.obtain(mHandler, UI_SHOW_NOTIFY);
                            msg.arg1 = R.string.kk_no_data;
                            if (mHandler != null) {
                                mHandler.sendMessage(msg);
                            }
                    } else {
                        // f() is passed to the adapter before the list only when it is non-null.
                        if (null != message.f()) mRankAdapter.a(message.f());
                        mRankAdapter.a(list, rankType);
                        // The message's list is emptied once the adapter has received it.
                        list.clear();

                        mRankListView.setVisibility(View.VISIBLE);
                        mRankListView.setSelection(0);

						// Success hides the progress bar and status text and shows the list
						// scrolled to the top.
						mProgress.setVisibility(View.INVISIBLE);
						mErrorTxt.setVisibility(View.GONE);
                    }

                } else {
                    // Nonzero key codes are mapped by c_2.a, and the result is posted as
                    // UI_SHOW_ERROR.
                    keyCode = com.galmeto.meshow.c.c_2.a(keyCode);
                    Message msg = Message.obtain(mHandler, UI_SHOW_ERROR);
                    msg.arg1 = keyCode;
                    if (mHandler != null) {
                        mHandler.sendMessage(msg);
                    }
                }
                break;
        }
    }

	@Override
	public void onResume() {
		super.onResume();
		if (mRankAdapter != null) {
			// The adapter's a() runs on each resume, before the network check.
			mRankAdapter.a();
		}
		if (com.galmeto.meshow.util.y.l(this) == 0) {
			Message msg = Message.obtain(mHandler, UI_SHOW_NOTIFY);
			msg.arg1 = R.string.kk_error_no_network;
			if (mHandler != null) {
				mHandler.sendMessage(msg);
			}
		} else if(mRankListView.getVisibility()!=View.VISIBLE){
            Message msg = Message.obtain(mHandler, UI_LOADING);
            msg.what = UI_LOADING;
            msg.arg1 = R.string.kk_loading;
            if (mHandler != null) {
                mHandler.sendMessage(msg);
            }
            getData();
		}
	}
}
