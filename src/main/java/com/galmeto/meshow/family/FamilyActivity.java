/*
 * Shows a grid of families and a right-hand title button whose text depends on the user's own
 * family state. onCreate wires the views, then requests the family list and, when needed, the
 * user's own family info, each request becoming a task held by mTaskManager. onMsg handles message
 * type 10008001, which fills the adapter, and 10008006, which stores the reply fields on the u.d()
 * singleton that setRightButton then reads. onDestroy hands back the callback key, releases the
 * adapter and calls mTaskManager.a().
 */
package com.galmeto.meshow.family;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.meshow.c.e_2;
import com.galmeto.meshow.room.poplayout.bh;
import com.galmeto.meshow.widget.AnimProgressBar;
import com.galmeto.talk.R;

import java.util.ArrayList;

public class FamilyActivity extends Activity implements com.galmeto.meshow.util.n {

	private static final int ACTORLEVEL_6_IMPERIAL_CROWN = 17;
	private static final int RICHLEVEL_SHAO_FU = 14;

    static final int PAGE_NUMBER = 20;
	private static final String TAG = FamilyActivity.class.getSimpleName();

    GridView mFamilyGrid;
    ProgressBar mGetFamilyProgress;
    private View mLoadView;
    private AnimProgressBar mLoadProgress;
	bh mRoomPoper;
    private f mAdapter;
    private TextView mRightButton;

    private com.galmeto.meshow.c.a_2 mTaskManager = new com.galmeto.meshow.c.a_2();
    /**
     * Key returned when this activity is passed to q.a().a(...) in onCreate; onDestroy passes it
     * back and then nulls it so that happens at most once.
     */
    private String mCallbackKey;

    private ArrayList mFamilyList;
    /**
     * Assigned only on a successful 10008006 message; createFamily reads it.
     */
    com.galmeto.meshow.e.m mFamilyInfo;

	/**
     * 消息提示框对象
     */
    as window = null;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		mCallbackKey = com.galmeto.meshow.util.q.a().a(this);
        setContentView(R.layout.kk_family_list_fragment);
        initsViews();
        getFamilyList();
        //获取自己的家族数据
        if (!com.galmeto.meshow.u.d().S()
                && com.galmeto.meshow.u.d().be() == -1) {
            getMyFamilyInfo();
        } else {
            setRightButton();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

		if (null != mCallbackKey) {
			com.galmeto.meshow.util.q.a().a(mCallbackKey);
			mCallbackKey = null;
		}

        if (mAdapter != null) {
             mAdapter.e();
             mAdapter = null;
        }
        if(mFamilyList!=null){
            mFamilyList.clear();
        }
        mTaskManager.a();
    }

	final void getFamilyList() {
		// A result of 0 from y.l is treated as no network: the grid is hidden first, so showError
		// takes its branch that puts the failure on the loading view rather than a short message.
		if (com.galmeto.meshow.util.y.l(this) == 0) {
			mFamilyGrid.setVisibility(View.GONE);
			showError(R.string.kk_error_no_network);
		} else {
			showLoadingUI();
			// The list request starts from argument 0; if no task comes back nothing is queued and
			// the loading view stays up.
			com.galmeto.meshow.e.as task = e_2.a().a(0);
			if (task != null)
				mTaskManager.a(task);
		}
		
	}

	final void getMyFamilyInfo() {
		// The button text is blanked and the small progress shown until setRightButton runs, which
		// hides that progress again if it is showing.
		mRightButton.setText("");
		mGetFamilyProgress.setVisibility(View.VISIBLE);
		com.galmeto.meshow.e.as task = e_2.a().e();
		if (task != null) {
			mTaskManager.a(task);
		}
	}

    private void initsViews() {
		TextView tv = (TextView) findViewById(R.id.kk_title_text);
		tv.setText(R.string.kk_family_title);
		tv.setOnClickListener(new a_2(this));

		mFamilyGrid = (GridView) findViewById(R.id.family_grid);
		mAdapter = new f(this);
		mFamilyGrid.setAdapter(mAdapter);


        mLoadView = findViewById(R.id.loading_view);
        mLoadProgress = (AnimProgressBar) mLoadView.findViewById(R.id.loading_progress);
        mGetFamilyProgress = (ProgressBar)findViewById(R.id.get_my_family_pb);

        mRightButton = (TextView)findViewById(R.id.right_bt);
        mRightButton.setOnClickListener(rightbuttonClick);

		//设置左上角按钮
		View btView = findViewById(R.id.left_bt);
		btView.setOnClickListener(leftButtonClick);
        mRoomPoper = new bh(findViewById(R.id.rootview));
    }

    private View.OnClickListener leftButtonClick = new b_2(this);

	private View.OnClickListener rightbuttonClick = new c_2(this);

    private void setRightButton() {

        if (mGetFamilyProgress.isShown()) {
            mGetFamilyProgress.setVisibility(View.GONE);
        }
        int familyId = com.galmeto.meshow.u.d().be();
        // A be() value of 3 selects the my-family label; any other value, including the -1 checked
        // in onCreate, selects the create label. The same value 3 gates the p(...) call in onMsg.
        if (familyId == 3) {
            //我的家族
            mRightButton.setText(R.string.kk_family_my);
        } else {
            //创建家族
            mRightButton.setText(R.string.kk_family_create);
        }
    }

    private void showError(int messageId) {
        // With the grid on screen the error appears as a message over it; otherwise the loading
        // view switches to its failed state with the e listener attached. Both paths then relabel
        // the right button.
        if (mFamilyGrid.isShown()) {
            com.galmeto.meshow.util.y.a(this, getString(messageId));
        } else {
            mLoadProgress.a(R.string.kk_load_failed);
            mLoadProgress.a(new e(this));
        }
        setRightButton();
    }

    private void showLoadingUI() {
        mLoadView.setVisibility(View.VISIBLE);
        mFamilyGrid.setVisibility(View.GONE);
        mGetFamilyProgress.setVisibility(View.GONE);
        mLoadProgress.b();
    }

	//显示创建家族
    final void createFamily() {
		// The popup is built only while window is null, so a later call does nothing while window
		// holds one. mFamilyInfo must already be set by a successful 10008006 message, since its
		// a() value is read here.
		if (window == null) {
			window = new as(this, mFamilyInfo.a(), 5);
			window.a();
			window.a(new d_2(this));
		}
	}

	@Override
	public void onMsg(com.galmeto.meshow.util.a_2 msg) {
		// Only two message types are handled; any other is logged with its type and otherwise
		// ignored.
		switch (msg.a()) {
            case 10008001: {
                // A b() of 0 means success here and in the 10008006 case; any other value is
                // mapped through c_2.a to a string resource for showError.
                if (msg.b() == 0) {
                    mFamilyGrid.setVisibility(View.VISIBLE);
                    mLoadView.setVisibility(View.GONE);
                    mFamilyList = (ArrayList) msg.g();
                    // The adapter gets the list from g() together with c(), and the grid takes the
                    // place of the loading view.
                    mAdapter.a(mFamilyList,msg.c());
                } else {
                    showError(com.galmeto.meshow.c.c_2.a(msg.b()));
                    // On failure the adapter's a() is called only when its b() check holds.
                    if (mAdapter.b()) {
                        mAdapter.a();
                    }
                }
            }
                break;
            case 10008006: {
                if (msg.b() == 0) {
                    // g() is read as an Integer and kept as the level given to the new m object;
                    // the same g() value is read again below for u.d().o.
                    int richLevel = (Integer) msg.g();
                    mFamilyInfo = new com.galmeto.meshow.e.m();
                    mFamilyInfo.a(richLevel);
                    com.galmeto.meshow.u.d().n(msg.c());
                    // Runs after n(msg.c()), so the check sees u.d() as updated by that call; f()
                    // must then be a decimal integer string, or parseInt throws
                    // NumberFormatException.
                    if (com.galmeto.meshow.u.d().be() == 3) {
                        com.galmeto.meshow.u.d().p(Integer.parseInt(msg.f()));
                    }
                    int actorLevel = (Integer) msg.g();
                    com.galmeto.meshow.u.d().o(actorLevel);
                    com.galmeto.meshow.u.d().r(msg.e());
                    // Relabels the button from the be() value now stored.
                    setRightButton();
                } else {
                    showError(com.galmeto.meshow.c.c_2.a(msg.b()));
                }
            }
                break;
            default:
                com.galmeto.meshow.util.p.a(TAG, "unhandle msg type=" + msg.a());
                break;
        }
    }

    /**
     * 跳转到用户登录界面
     */
     final void showLoginPop() {
    	com.galmeto.meshow.util.y.r(this);
    }

    @Override
	protected void onPause() {
		super.onPause();
        // Paired with the adapter's c() call in onResume.
        if (mAdapter != null) {
            mAdapter.d();
        }
	}

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            mAdapter.c();
        }
        // With no network only a message is shown; neither request is retried until a later
        // resume.
        if (com.galmeto.meshow.util.y.l(this) == 0) {
			com.galmeto.meshow.util.y.a(this, R.string.kk_error_no_network);
		} else {
            //检测grid是否已经显示出来
            if (mFamilyGrid.getVisibility() != View.VISIBLE) {
                getFamilyList();
            }
            // Unlike onCreate, only S() is checked here, so the own-family info is fetched again
            // on each resume while S() is false, whatever be() holds.
            if (!com.galmeto.meshow.u.d().S()) {
                getMyFamilyInfo();
            }
            if (null != mAdapter) {
                mAdapter.c();
            }
            com.galmeto.meshow.util.ai.a(com.galmeto.meshow.util.ai.s, com.galmeto.meshow.util.ai.be);
		}
    }
}
