package com.galmeto.meshow.main.rank;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.http.ErrorCodeMapper;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.ResponseDispatcher;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.room.poplayout.ListPanel;
import com.galmeto.meshow.room.poplayout.PopLayoutController;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.AnimProgressBar;
import com.galmeto.talk.R;

import java.util.ArrayList;

/**
 * The star, rich, week gift star and week gift rich ranks, picked in the title popup. Star and rich
 * have four time tabs (today, week, month, all) and show RoomNode rows in mRankListView; the two
 * gift ranks have two tabs (this week, last week) and show VideoDetail rows in mGiftListView.
 * A tab slides the indicator and loads when the slide ends; answers arrive in onMsg.
 */
public class RankActivity extends Activity implements MessageListener {

    static final String TAG = "RankActivity";

    /** what codes of RankProgressHandler; arg1 carries a string resource id. */
    private static final int UI_LOADING = 1;
    private static final int UI_SHOW_NOTIFY = 2;
    private static final int UI_SHOW_ERROR = 3;

    /** mCurRankType: 0 star, 1 rich, 2 week gift star, 3 week gift rich. */
    private int mCurRankType = 0;
    private int mCurStarRankTime = 0;
    private int mCurRichRankTime = 0;
    /** 0 this week, 1 last week. */
    private int mCurGiftTime = 0;
    /** The tab the indicator stands on, the start of the next slide. */
    private int mPreTabNum = 0;
    /** Set when the rank type changes, so that getRank/getGift do not skip the same tab. */
    private boolean mbTypeChange = false;

    ListView mRankListView;
    ListView mGiftListView;
    AnimProgressBar mProgress;
    PopLayoutController mRoomRankPoper;
    RelativeLayout parentListView;
    ImageView imageView;
    private RankAdapter mRankAdapter;
    private RankListAdapter mGiftAdapter;
    private View mTitleItemClick;
    private View mRankTopView;
    private View mGiftTopView;
    private View mTabIdxView;
    private TextView[] mRankTabs;
    private TextView[] mGiftTabs;
    private RankProgressHandler mHandler;
    private String mCallbackKey;
    private final ResponseDispatcher taskManager = new ResponseDispatcher();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_rank_list);
        mHandler = new RankProgressHandler(this);

        parentListView = (RelativeLayout) findViewById(R.id.kk_rank_parent_listview);
        mRoomRankPoper = new PopLayoutController(parentListView);
        imageView = new ImageView(this);
        imageView.setBackgroundColor(getResources().getColor(R.color.kk_black_40));
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView textTitle = (TextView) findViewById(R.id.kk_click_text);
        textTitle.setText(R.string.tab_title_startop);
        textTitle.setOnClickListener(new RankTitleClickListener(this, textTitle));
        mTitleItemClick = findViewById(R.id.title_click_item);
        mTitleItemClick.setOnClickListener(new RankTitleArrowClickListener(this, textTitle));
        findViewById(R.id.left_bt).setOnClickListener(new RankCloseClickListener(this));

        mRankTopView = findViewById(R.id.r_layout);
        mGiftTopView = findViewById(R.id.gift_layout);
        mTabIdxView = findViewById(R.id.tab1_idxview);
        mRankTabs = new TextView[] {(TextView) findViewById(R.id.today_text), (TextView) findViewById(R.id.week_text),
                (TextView) findViewById(R.id.month_text), (TextView) findViewById(R.id.all_text)};
        mRankTabs[0].setOnClickListener(new RankTypeZeroClickListener(this));
        mRankTabs[1].setOnClickListener(new RankTypeOneClickListener(this));
        mRankTabs[2].setOnClickListener(new RankTypeTwoClickListener(this));
        mRankTabs[3].setOnClickListener(new RankTypeThreeClickListener(this));
        mGiftTabs = new TextView[] {(TextView) findViewById(R.id.this_week_text), (TextView) findViewById(R.id.last_week_text)};
        mGiftTabs[0].setOnClickListener(new GiftTypeZeroClickListener(this));
        mGiftTabs[1].setOnClickListener(new GiftTypeOneClickListener(this));
        markTab(mRankTabs, 0);
        markTab(mGiftTabs, 0);

        mRankListView = (ListView) findViewById(R.id.rank_list);
        mRankAdapter = new RankAdapter(this);
        mRankListView.setAdapter(mRankAdapter);
        mGiftListView = (ListView) findViewById(R.id.gift_list);
        mGiftAdapter = new RankListAdapter(this);
        mGiftListView.setAdapter(mGiftAdapter);
        mProgress = (AnimProgressBar) findViewById(R.id.progress);

        mCallbackKey = MessageBus.getInstance().addListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first show, or a return after a failed load, loads the current list.
        if (mRankListView.getVisibility() != View.VISIBLE && mGiftListView.getVisibility() != View.VISIBLE) {
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageBus.getInstance().removeListener(mCallbackKey);
        mCallbackKey = null;
        mRoomRankPoper.dismiss();
        mRankListView.setAdapter(null);
        mGiftListView.setAdapter(null);
        mRankAdapter.release();
        mGiftAdapter.release();
        mHandler.removeCallbacksAndMessages(null);
        taskManager.startDispatch();
    }

    /** 清除富豪与明星的排行时间值 */
    final void clearCurRTime() {
        mCurRichRankTime = 0;
        mCurStarRankTime = 0;
        mCurGiftTime = 0;
    }

    /** Loads the list of the current type and tab. */
    final void getData() {
        mbTypeChange = false;
        if (MeshowUtil.getNetworkType(this) == 0) {
            sendUi(UI_SHOW_ERROR, R.string.no_network);
            return;
        }
        sendUi(UI_LOADING, R.string.loading);
        ServerTask task;
        if (mCurRankType < 2) {
            int time = mCurRankType == 0 ? mCurStarRankTime : mCurRichRankTime;
            mRankAdapter.setRankTimeIndex(time);
            task = HttpManager.getInstance().requestRankList(mCurRankType, time);
        } else {
            task = HttpManager.getInstance().requestGiftRank(mCurRankType == 2 ? 10002009 : 10002010, mCurGiftTime);
        }
        taskManager.addCallback(task);
    }

    /**
     * 切换排行日期
     *
     * @param rankTime 0今日、1本周、2本月、3全部
     */
    final void getRank(int rankTime) {
        int cur = mCurRankType == 0 ? mCurStarRankTime : mCurRichRankTime;
        if (cur == rankTime && !mbTypeChange) {
            return;
        }
        if (mCurRankType == 0) {
            mCurStarRankTime = rankTime;
        } else {
            mCurRichRankTime = rankTime;
        }
        markTab(mRankTabs, rankTime);
        setRankAnim(rankTime, 4);
    }

    /** Picks the week of the gift rank: 0 this week, 1 last week. */
    final void getGift(int giftTime) {
        if (mCurGiftTime == giftTime && !mbTypeChange) {
            return;
        }
        mCurGiftTime = giftTime;
        markTab(mGiftTabs, giftTime);
        setRankAnim(giftTime, 2);
    }

    final void onStarTop(View view) {
        switchType(0);
    }

    final void onRichTop(View view) {
        switchType(1);
    }

    final void onWeekGiftStar(View view) {
        switchType(2);
    }

    final void onWeekGiftRich(View view) {
        switchType(3);
    }

    /** Acts only on a real type change: shows the type's tabs and loads its current tab. */
    private void switchType(int type) {
        if (mCurRankType == type) {
            return;
        }
        mbTypeChange = true;
        mCurRankType = type;
        mRankTopView.setVisibility(type < 2 ? View.VISIBLE : View.GONE);
        mGiftTopView.setVisibility(type < 2 ? View.GONE : View.VISIBLE);
        if (type < 2) {
            getRank(type == 0 ? mCurStarRankTime : mCurRichRankTime);
        } else {
            getGift(mCurGiftTime);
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
        RotateAnimation rotate = new RotateAnimation(start, end, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        mTitleItemClick.startAnimation(rotate);
    }

    /** Opens the rank popup under the title, with the page dimmed behind it. */
    final void rankList(TextView textTitle, View titleImg) {
        ListPanel panel = new ListPanel(this);
        panel.setXOffset((int) (AppPaths.screenShortSide - AppPaths.density * 152) / 2);
        panel.setYOffset((int) (AppPaths.statusBarHeight + AppPaths.density * 39));
        panel.setSelectedName(textTitle.getText().toString());
        panel.setListener(new RankTabSelectListener(this, textTitle, titleImg, panel));
        mRoomRankPoper.showLayout(panel);
        mRoomRankPoper.setDismissListener(new RankPopupDismissListener(this));
        if (parentListView.indexOfChild(imageView) < 0) {
            parentListView.addView(imageView);
        }
        mRoomRankPoper.showAtDefault();
    }

    /** Slides the indicator from the last tab to this one (count tabs a row); the load starts when it ends. */
    private void setRankAnim(int pos, int count) {
        if (mTabIdxView.getAnimation() != null && !mTabIdxView.getAnimation().hasEnded()) {
            mTabIdxView.getAnimation().cancel();
        }
        TranslateAnimation anim = new TranslateAnimation(mPreTabNum * AppPaths.screenShortSide / count,
                pos * AppPaths.screenShortSide / count, 0, 0);
        anim.setDuration(250);
        anim.setFillAfter(true);
        anim.setAnimationListener(new RankAnimationListener(this));
        mPreTabNum = pos;
        mTabIdxView.startAnimation(anim);
    }

    private void markTab(TextView[] tabs, int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.syc_d : R.color.syc_e));
        }
    }

    private void sendUi(int what, int resId) {
        Message msg = mHandler.obtainMessage(what);
        msg.arg1 = resId;
        mHandler.sendMessage(msg);
    }

    /**
     * The star/rich answer carries the rank time in ILParam and the type in HParam; a gift answer
     * carries its week in ILParam. Answers for a type or tab no longer shown are dropped.
     */
    @Override
    public void onMsg(AppMessage msg) {
        int type = msg.getMessageType();
        boolean gift = type == 10002009 || type == 10002010;
        if (type != 10002001 && !gift) {
            return;
        }
        if (msg.getRc() != 0) {
            sendUi(UI_SHOW_ERROR, ErrorCodeMapper.resolveErrorRes(msg.getRc()));
            return;
        }
        if (gift ? mCurRankType != (type == 10002009 ? 2 : 3) || msg.getILParam() != mCurGiftTime
                : !String.valueOf(mCurRankType).equals(msg.getHParam())
                || msg.getILParam() != (mCurRankType == 0 ? mCurStarRankTime : mCurRichRankTime)) {
            LogUtil.logError(TAG, "not this rank and ignore");
            return;
        }
        ArrayList list = (ArrayList) msg.getData();
        if (list == null || list.isEmpty()) {
            sendUi(UI_SHOW_NOTIFY, R.string.no_data);
            return;
        }
        ListView shown = gift ? mGiftListView : mRankListView;
        if (gift) {
            mGiftAdapter.setItems(list, mCurRankType == 2 ? 2 : 3, type);
        } else {
            mRankAdapter.setRankData(list, mCurRankType);
        }
        mProgress.stopLoading();
        shown.setVisibility(View.VISIBLE);
        shown.setSelection(0);
    }
}
