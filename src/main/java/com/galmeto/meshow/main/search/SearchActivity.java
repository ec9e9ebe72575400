/*
 * Search screen that switches between a search panel (history list and hot words) and a result
 * view. Input from the edit field, the Enter key, a history tap or a hot word tap all lead to
 * gotoSearch. gotoSearch starts the search, registers the returned task with mTaskManager and
 * reloads the history. The activity is registered on MessageBus from onCreate to onDestroy. Hot
 * word replies fill the FlowLayout, and other messages reach the result view only while the screen
 * is resumed. The listener classes in this package read and write the package-visible fields
 * directly.
 */
package com.galmeto.meshow.main.search;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.http.ResponseDispatcher;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.StatHelper;
import com.galmeto.meshow.UserManager;
import com.galmeto.talk.R;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends Activity implements MessageListener {
	private static final String TAG = "ActivitySearch";
	public static final String SEARCH_KEY = "search_key";

	ImageButton mBtnSearch;
	EditText mEtSearch;

	View mSearchView;
	ImageView mDelBtn;
	private ImageView mBackBtn;
	private ListView mListViewHistory;
	LinearLayout mLinearHistory;
	/**
	 * Backing list of HistoryAdapter; loadHistory refills it and HistoryDeleteListener removes
	 * from it by index.
	 */
	List mListHistory;

	// 热词
	private FlowLayout mFlowLayout;
	private LinearLayout mLinearRecommend;

	HistoryAdapter mHistoryAdapter;
	private View mBtnClear;
	SearchResultView mSearchResultView;

	/**
	 * The last key passed to gotoSearch; the click and key listeners compare against it to skip
	 * repeating the search that is already shown.
	 */
	String mSearchKey;
	// 消息队列任务管理器
	private ResponseDispatcher mTaskManager = new ResponseDispatcher();
	private String mCallbackKey;
	
	/** 是否刚通过软键盘回车键触发了搜索 */
	boolean isClickKeyboardSearch = false;
	private boolean isVisible = false;//activity是否可见的,是为了不让未显示的activity接受消息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_activity_search);
		// The returned key is the only handle for unregistering in onDestroy.
		mCallbackKey = MessageBus.getInstance().addListener(this);
		initView();
	}

	private void initView() {
		mEtSearch = (EditText) this.findViewById(R.id.search_edit);

		mSearchView = this.findViewById(R.id.search_view);
		View mResultView = this.findViewById(R.id.search_result_view);
		mSearchResultView = new SearchResultView(this, mResultView);

		mEtSearch.setOnClickListener(MyClickListener);
		// Screens with density 2.0 or more get 25dp of right padding instead of 15dp.
		if (AppPaths.density < 2.0f) {
			mEtSearch.setPadding(MeshowUtil.dpToPx(this, 15), 0, MeshowUtil.dpToPx(this, 15), 0);
		} else {
			mEtSearch.setPadding(MeshowUtil.dpToPx(this, 15), 0, MeshowUtil.dpToPx(this, 25), 0);
		}

		mBtnSearch = (ImageButton) this.findViewById(R.id.title_search);
		// Stays disabled until SearchTextWatcher sees non-empty text.
		mBtnSearch.setEnabled(false);

		mDelBtn = (ImageView) findViewById(R.id.search_clear);
		mDelBtn.setVisibility(View.GONE);
		mDelBtn.setOnClickListener(MyClickListener);

		mBackBtn = (ImageView) findViewById(R.id.search_back);
		mBackBtn.setOnClickListener(MyClickListener);

		mListViewHistory = (ListView) findViewById(R.id.search_gv_history);
		mFlowLayout = (FlowLayout) findViewById(R.id.search_flowlayout);

		mLinearHistory = (LinearLayout) findViewById(R.id.search_history_layout);
		mLinearRecommend = (LinearLayout) findViewById(R.id.search_recommend_layout);
		mBtnClear = findViewById(R.id.search_btn_clear_history);
		mBtnClear.setOnClickListener(MyClickListener);

		mListHistory = new ArrayList();
		mHistoryAdapter = new HistoryAdapter(this, mListHistory);
		mHistoryAdapter.setDeleteClickListener(mHistoryDeleteClickListener);
		mListViewHistory.setAdapter(mHistoryAdapter);

		mBtnSearch.setOnClickListener(MyClickListener);
		mListViewHistory.setOnItemClickListener(new HistoryItemClickListener(this));
		mEtSearch.addTextChangedListener(new SearchTextWatcher(this));
		mEtSearch.setOnKeyListener(new SearchKeyListener(this));

		mFlowLayout.setKeywordListener(new SearchWordSelectListener(this));
	}

	/**
	 * Field initializers run before onCreate, so this listener and the one below already exist
	 * when initView hands them out.
	 */
	private View.OnClickListener mHistoryDeleteClickListener = new HistoryDeleteListener(
			this);

	private View.OnClickListener MyClickListener = new SearchClickListener(
			this);

	public void gotoSearch(String key) {
		mSearchKey = key;

		MeshowUtil.hideKeyboard(this, mEtSearch);
		mSearchResultView.show();
		mSearchView.setVisibility(View.GONE);
		ServerTask task = mSearchResultView.search(key);

		// The task returned by the result view is handed to mTaskManager.
		mTaskManager.addCallback(task);

		mEtSearch.requestFocus();
		// Setting the text fires SearchTextWatcher, which shows the clear button and enables
		// search; the cursor is then moved to the end.
		mEtSearch.setText(key);
		mEtSearch.setSelection(key.length());

		// Reloading here shows history entries that callers added before calling gotoSearch.
		loadHistory();
	}

	@Override
	protected void onResume() {
		isVisible = true;
		super.onResume();
		// 加载之前搜过的东东
		loadHistory();
		StatHelper.reportEvent(StatHelper.STAT_CODE_12, StatHelper.STAT_CODE_1100);
	}

	/**
	 * Replaces mListHistory with the stored history. On null or empty it only hides the section
	 * and leaves mListHistory as it was.
	 */
	public void loadHistory() {
		List list = UserManager.getInstance().getSearchHistory();
		if (list != null && list.size() > 0) {
			mLinearHistory.setVisibility(View.VISIBLE);
			mListHistory.clear();
			mListHistory.addAll(list);
			mHistoryAdapter.notifyDataSetChanged();
		} else {
			mLinearHistory.setVisibility(View.GONE);
		}
	}

	@Override
	public void onMsg(AppMessage msg) {
		switch (msg.getMessageType()) {
		// 热词回调
		case 10002045:
			// rc 0 with a non-empty list shows the recommend section and appends the words.
			// Earlier children are not removed, so a second reply adds more words after them.
			if (msg.getRc() == 0) {// 返回状态值
				List list = (List) msg.getData();
				if (list != null && list.size() > 0) {

					if (mFlowLayout != null) {
						LogUtil.logInfo(TAG, list.toString());
						mLinearRecommend.setVisibility(View.VISIBLE);
						mFlowLayout.addSearchWords(list);// 批量添加
					}
				}
			} else {
				mLinearRecommend.setVisibility(View.GONE);
				LogUtil.logInfo(TAG, "get search hotword failed");
			}
			break;
		default:
			// isVisible is true only between onResume and onPause, so result messages that arrive
			// in the background are dropped.
			if (isVisible) {
				mSearchResultView.onMessage(msg);
			}
			break;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		isVisible = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 注销消息队列监听器
		MessageBus.getInstance().removeListener(mCallbackKey);
		mCallbackKey = null;
		mTaskManager.startDispatch();
		if (mSearchResultView != null) {
			mSearchResultView.release();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish so the closing uses the search exit animation.
		overridePendingTransition(R.anim.kk_search_activity_keep, R.anim.kk_search_activity_out);
	}
	
	/**点击其他区域隐藏输入法*/
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
	    // Only while results are hidden and only on ACTION_DOWN: the keyboard is hidden when the
	    // focused view is an EditText and the touch falls outside it.
	    if(mSearchResultView != null && !mSearchResultView.isVisible()) {
		    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
		        View v = getCurrentFocus();
		        try {
			        if (isShouldHideInput(v, ev)) {
			        	MeshowUtil.hideKeyboard(this, mEtSearch);
			        }
		        } catch (Exception e) {
		        	e.printStackTrace();
		        }
		    }
	    }
        return super.dispatchTouchEvent(ev);
    }
 
    /**
     * Compares the touch X/Y with the field's window location. Example: a field at (40,100) sized
     * 600x80 returns false for a touch at (50,150) and true for (50,300). The inequalities are
     * strict, so a touch on the edge counts as outside. With a null or non-EditText focus it
     * returns false.
     */
    private  boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
