/*
 * Shows one family's details screen. On create it reads the family id from the intent, builds the
 * list and its adapter, and sets up a UI handler. It then queues requests through mTaskManager for
 * the family's specific info, its room list and the user's medal. onMsg switches on each result's
 * command code, feeds payloads into the adapter, stores state in u.d(), and calls setRightButton
 * to choose which top-bar control shows. The join, quit and retry controls send further requests
 * the same way. mCallbackKey, taken from q.a().a(this), is released in onDestroy, where the task
 * manager and handler are also torn down.
 */
package com.galmeto.meshow.family;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.c.e_2;
import com.galmeto.meshow.e.az;
import com.galmeto.meshow.e.ba;
import com.galmeto.meshow.room.poplayout.bh;
import com.galmeto.meshow.widget.AnimProgressBar;
import com.galmeto.talk.R;

import java.util.ArrayList;
import java.util.Date;

public class FamilyInfoActivity extends Activity implements com.galmeto.meshow.util.n {
	final String TAG = FamilyInfoActivity.class.getSimpleName();
	/**
	 * Every request built by e_2.a() is handed to this object through a(req), and onDestroy calls
	 * its a() during teardown.
	 */
	private com.galmeto.meshow.c.a_2 mTaskManager = new com.galmeto.meshow.c.a_2();	
	
	View mTopBar;
	
	ListView mListView;
	al mAdapter;
	AnimProgressBar mLoadProgress;
	bh mRoomPoper;
	

	o buyMedalDialog;
	
	as window;
	/**
	 * Created in initHandler and set to null in onDestroy, so it can only be used between those
	 * two points.
	 */
	Handler mHandler;
	
	/** 0-1000为当前界面的等待框 */		
	private final int UI_ROOMLIST_LOADING = 1;
	private final int UI_ROOMLIST_SHOW_LIST = 2;
	private final int UI_ROOMLIST_SHOW_ERROR = 3;
	
	/**
	 * The handler in initHandler has cases only for the three room-list codes, so these operate
	 * codes reach its default branch.
	 */
	private final int UI_FAMILY_OPERATE_LOADING = 7;	
	private final int UI_FAMILY_OPERATE_SHOW = 16;
	private final int UI_FAMILY_OPERATE_ERROR = 17;
	
	/**
	 * Set false in onPause and onDestroy and true in onResume; only the 40030001 case reads it, so
	 * medal results that arrive while paused are dropped.
	 */
	private boolean mbIsAlive = true;
	
	private String mCallbackKey;
	
	int mFamilyId;
	
	/**
	 * Replaced by a fresh object each time a 10008002 success for mFamilyId arrives.
	 */
	private com.galmeto.meshow.e.o mFamilySpecificInfo;
	
	/*
	 * 社团房间信息点击
	 */
	View.OnClickListener RoomClickListener = new View.OnClickListener(){

		public void onClick(View v) {
			if (com.galmeto.meshow.u.d().S())
			{
				showLoginPop();
				return;
			}
			// The tag must be an Integer, because unboxing a null tag throws. The header and
			// nickname views open the profile with this id as "userid", and other views pass it to
			// mRoomPoper together with their emcee tag.
			int nShowId = (Integer)v.getTag();
			if (nShowId > 0)
			{
                if(v.getId() == R.id.room_header || v.getId() == R.id.nickname) {
				    Intent profileIntent = new Intent(FamilyInfoActivity.this, UserProfileActivity.class);
				    profileIntent.putExtra("userid", nShowId);
				    startActivity(profileIntent);
                } else {
                    int announcerEmcee = (Integer) v.getTag(R.id.room_announcer_emcee);
					mRoomPoper.a(nShowId,announcerEmcee);
	            }
				
			}
		}
		
	};
	
	/*
	 * 购买家族勋章
	 */
	View.OnClickListener BuyFamilyMedalClickListener = new View.OnClickListener(){

		public void onClick(View v) {
			if (com.galmeto.meshow.u.d().S())
			{
				showLoginPop();
				return;
			}
			
			// Both branches carry the clicked view in msg.obj. Only the 17 message also carries
			// the join-hint string in arg1.
			if(com.galmeto.meshow.u.d().be() != 3)
			{
				Message msg = mHandler.obtainMessage(17);
				msg.arg1 = R.string.kk_family_medal_join;
				msg.obj = v;
				mHandler.sendMessage(msg);
			}
			else
			{				
				Message msg = mHandler.obtainMessage(16);
				msg.obj = v;
				mHandler.sendMessage(msg);
			}
			
		}
		
	};
	
	public FamilyInfoActivity(){
		
	}
	
	/**获取intent数据 */
	private void getDatafromIntent()
	{
		// getIntExtra falls back to 0, so mFamilyId is 0 when the extra is absent.
		mFamilyId = Integer.valueOf(getIntent().getIntExtra("familyId",0));
	}
	
	/**获取社团成员中最新开房的房间列表 */
	final void getFamilyRoomList()
	{
		//get room list
		Message m =  mHandler.obtainMessage(UI_ROOMLIST_LOADING);
		m.arg1 = R.string.getting_rooms;
		mHandler.sendMessage(m);
				
		//send
		com.galmeto.meshow.e.as req = e_2.a().b(mFamilyId, 0);
		if(req != null)
		{
			mTaskManager.a(req);
		}
	}
	
	/** 用户请求社团的特有信息　*/
	final void getFamilySpecificInfo()
	{
		//send
		com.galmeto.meshow.e.as req = e_2.a().b(mFamilyId);
		if(req != null)
		{
			mTaskManager.a(req);
		}
	}
	
	
	/**获取入会申请状态 */
	final void getMyFamilyInfo(){
		// The request is only sent when u.d().S() is false, so the retry button does nothing while
		// S() is true.
		if(!com.galmeto.meshow.u.d().S())
		{
			com.galmeto.meshow.e.as req = e_2.a().e();
			if(req != null)
			{
				mTaskManager.a(req);
			}
		}
				
	}

	/**请求加入社团 */
	final void applyJoinFamily()
	{
		if(com.galmeto.meshow.util.y.l(this) == 0) 
			return;
		
		com.galmeto.meshow.util.p.b(TAG, "apply join family");
		
		com.galmeto.meshow.e.as req = e_2.a().c(mFamilyId);
		if(req != null)
		{
			mTaskManager.a(req);
		}
		// The button is disabled even when no request was built. Only the 10008005 result in onMsg
		// enables it again.
		mOperationBtn.setEnabled(false);
	}
	
	/**用户请求获取自己我的勋章 */
	az mUserMedal;
	private void getUserMedal() {
		com.galmeto.meshow.e.as req = e_2.a().h(com.galmeto.meshow.u.d().ab()); 
		if( req != null)
			mTaskManager.a(req);
		
	}
	
	TextView mOperationBtn;
	private ImageView mMore;
	private ImageView mRetry;
	private View Fview;
	
	/**刷新和退出 */
	private void initViews()
	{
		mTopBar = findViewById(R.id.top_bar);		
		mOperationBtn = (TextView)findViewById(R.id.right);
		mRetry = (ImageView)findViewById(R.id.retry);
		mRetry.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				getMyFamilyInfo();
			}			
		});
		mMore = (ImageView)findViewById(R.id.right_more);
		mOperationBtn.setOnClickListener(rightbuttonClick);
		mMore.setOnClickListener(quitFamilyClick);
				
		// The same bh instance serves every room click through RoomClickListener.
		mRoomPoper = new bh(findViewById(R.id.root));
		
		mLoadProgress = (AnimProgressBar)findViewById(R.id.loading_progress);		
		
		mListView = (ListView)findViewById(R.id.listview);
		// The adapter receives both click listeners, so room and medal taps inside list rows come
		// back to this activity.
		mAdapter = new al(this,mFamilyId,mListView);
		mAdapter.a(RoomClickListener);
		mAdapter.b(BuyFamilyMedalClickListener);
		mListView.setAdapter(mAdapter);	
		
	}
	
	/**
	 * 右侧按钮显示
	 * 在普通状态：加入按钮
	 * 在成员状态：头像右侧显示一个三角，点击后显示浮层
	 */
	@SuppressLint("HandlerLeak")
	private void setRightButton()
	{
		com.galmeto.meshow.util.p.a(TAG,"Family MemberState="+com.galmeto.meshow.u.d().be()+"  (-1:未知,0:未申请 ,1:申请中 ,2:被拒绝 ,3:被同意)");
		// All three conditions must hold for the member layout. If bh() is then 2, every control
		// is hidden; otherwise only the more icon shows. Any other state shows the join button.
		if(!com.galmeto.meshow.u.d().S()
				&& com.galmeto.meshow.u.d().bf() == mFamilyId 
				&& com.galmeto.meshow.u.d().be() == 3)
		{
			if(com.galmeto.meshow.u.d().bh() == 2)
			{
				mOperationBtn.setVisibility(View.GONE);
				mMore.setVisibility(View.GONE);
				mRetry.setVisibility(View.GONE);
			}
			else 
			{
				mOperationBtn.setVisibility(View.GONE);
				mMore.setVisibility(View.VISIBLE);
				mRetry.setVisibility(View.GONE);
			}
		}
		else
		{
			mOperationBtn.setVisibility(View.VISIBLE);
			mOperationBtn.setText(R.string.kk_family_join);
			mMore.setVisibility(View.GONE);
			mRetry.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 弹出对话框处理。做合并，统一放在这边来处理
	 * @param type 对话框类型
	 */
	private void showDialog(ak type) {

		// Only one dialog exists at a time. window is cleared only by the onCancel and onConfirm
		// callbacks, so calls made while a dialog is open do nothing.
		if (window == null) {
			switch (type) {
			case DIALOG_TYPE_QUIT_FAMILY://退出家族
				window = new as(FamilyInfoActivity.this,mFamilyId, 0);
				break;
			case DIALOG_TYPE_QUIT_FAMILY_WARN://距上次申请家族小于一个月，但还是会被同意
				window = new as(FamilyInfoActivity.this,mFamilyId, 6);
				break;
			case DIALOG_TYPE_APPLY_REPEAT_FAMILY://已加入该家族
				window = new as(FamilyInfoActivity.this,mFamilyId, 1);
				break;
			case DIALOG_TYPE_APPLY_MULTI_FAMILY://已加入另一个家族
				window = new as(FamilyInfoActivity.this,mFamilyId, 2);
				break;
			case DIALOG_TYPE_JOINED_FAMILY:// 被同意
				window = new as(FamilyInfoActivity.this,mFamilyId, 3);
				break;

			default:
				break;
			}

			window.a();
			window.a(new OnReceiveEmcee() {

				@Override
				public void onCancel() {
					window = null;
				}

				@Override
				public void onConfirm() {
					window = null;
				}
			});
		}

	}
	
	/**显示登陆浮层 */
	final void showLoginPop()
	{
		com.galmeto.meshow.util.y.r(this);
	}


	/**点击加入社团 */

	private View.OnClickListener rightbuttonClick = new View.OnClickListener(){

		@SuppressWarnings("deprecation")
		public void onClick(View v) {
			if (com.galmeto.meshow.u.d().S())
			{
				showLoginPop();
				return;
			}

			// && binds tighter than ||, so the age check applies only with bh()==2. 2419200000 ms
			// is 28 days (28×24×3600×1000). For example, with bh()==2 and bi() 30 days old, the
			// difference is 2,592,000,000, which is over the limit, so this dialog opens.
			if (com.galmeto.meshow.u.d().be() == 0||com.galmeto.meshow.u.d().bh() == 1 || com.galmeto.meshow.u.d().bh() == 0
					|| com.galmeto.meshow.u.d().bh() == 2 && ((new Date().getTime() - com.galmeto.meshow.u.d().bi()) > 2419200000L))
			{
				showDialog(ak.DIALOG_TYPE_APPLY_MULTI_FAMILY);//申请家庭
				
			}

			else if (com.galmeto.meshow.u.d().be() == 1
					&& com.galmeto.meshow.u.d().bh() == 3)//已加入家庭
			{
				showDialog(ak.DIALOG_TYPE_JOINED_FAMILY);
				
			}
			else if (com.galmeto.meshow.u.d().be() == 1
					&& com.galmeto.meshow.u.d().bh() == 2)//加入家庭申请通过
			{
				showDialog(ak.DIALOG_TYPE_QUIT_FAMILY_WARN);
			} else if (com.galmeto.meshow.u.d().be() == 2)
			{
				showDialog(ak.DIALOG_TYPE_APPLY_REPEAT_FAMILY);
			} else
			{
				// This is the fallback when no dialog applies. The loading code is posted first,
				// and then the join request is sent.
				mHandler.sendEmptyMessage(UI_FAMILY_OPERATE_LOADING);
				com.galmeto.meshow.util.p.d("DEBUG", "10008004");
				applyJoinFamily();
			}
		}
		
	};
	
	private View.OnClickListener quitFamilyClick = new View.OnClickListener(){
		public void onClick(View v) {
			if (com.galmeto.meshow.u.d().S())
			{
				showLoginPop();
				return;
			}

			// The dialog is requested and the quit pop is built on the same click, so both are
			// triggered together.
			showDialog(ak.DIALOG_TYPE_QUIT_FAMILY);
			QuitFamilyPop();
		}	
	};
	
	
	final void QuitFamilyPop()
    {
		final com.galmeto.meshow.widget.u pop = new com.galmeto.meshow.widget.u(this);
		// Tapping the quit item sends the quit request first and then calls pop.b().
		pop.a(R.string.kk_family_quit,R.color.kk_standard_green,new View.OnClickListener() {
			public void onClick(View v) {
				applyQuitFamily();
				pop.b();
			}
		}).b();
    }
	
	/**申请退出家族 */
	public void applyQuitFamily(){
		com.galmeto.meshow.util.p.b(TAG, "apply Quit family");
		
		if(com.galmeto.meshow.util.y.l(this) == 0)
			return;
		
		com.galmeto.meshow.e.as req = e_2.a().d(mFamilyId);
		if(req != null)
		{
			mTaskManager.a(req);
		}
		
	}
	
	public void onBackClick(View v)
	{
		finish();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_family_info);
		
		// The returned key is kept so onDestroy can pass it back to q.a().a() to release it.
		mCallbackKey = com.galmeto.meshow.util.q.a().a(this);
		
		getDatafromIntent();

		initViews(); //初始化视图

		// Must run before getFamilyRoomList, which posts its loading message through mHandler.
		initHandler();//注册结果处理handle	
		
		getFamilySpecificInfo();
		
		getFamilyRoomList();
		
		getUserMedal();
		
		// This uses whatever state u.d() already holds. onResume then requests the user's own
		// state, and the 10008006 reply calls setRightButton again.
		setRightButton();
	}

	@Override
	protected void onDestroy() {
		com.galmeto.meshow.util.p.b(TAG, "onDestroy");
		
		mbIsAlive = false;
		
		// The exception is caught here so that a failed release still lets the adapter, task
		// manager and handler be torn down.
		try {
			com.galmeto.meshow.util.q.a().a(mCallbackKey);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		if(mAdapter != null)
			mAdapter.d();
		
		if(mTaskManager != null)
			mTaskManager.a();
		
		if(mHandler != null)
		{
			// Passing null removes every pending message and callback, so no queued UI update runs
			// after the activity is gone.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
			
		super.onDestroy();
	}


	@Override
	public void onMsg(com.galmeto.meshow.util.a_2 msg) {
		int cmd = msg.a();
		com.galmeto.meshow.util.p.b(TAG, "onMsg->" + cmd);
		switch (cmd) 
		{
		/** 申请加入家族　*/
		case 10008005: 
			{
				int result = msg.b();

				// The button is re-enabled before the result is checked, which undoes the disable
				// in applyJoinFamily on success and on failure.
				mOperationBtn.setEnabled(true);

				/* 请求结果处理 */
				if (result == 0) {
					com.galmeto.meshow.util.p.a(TAG, "apply join family >>> ok ");
					mHandler.sendEmptyMessage(UI_FAMILY_OPERATE_SHOW);
					com.galmeto.meshow.util.y.a(FamilyInfoActivity.this,
							R.string.kk_family_join_wait);

					// After a successful apply, the user's own state is requested again. Its
					// 10008006 reply refreshes the right-hand button.
					com.galmeto.meshow.e.as req = e_2.a()
							.e();
					if (req != null) {
						mTaskManager.a(req);
					}
				} else {
					com.galmeto.meshow.util.p.a(TAG, "apply join family >>> error ");
					// c_2.a turns the result code into a string resource id, which getString
					// resolves for the toast.
					int errorMsg = com.galmeto.meshow.c.c_2.a(result);
					// show error
					mHandler.sendEmptyMessage(UI_FAMILY_OPERATE_ERROR);
					com.galmeto.meshow.util.y.a(FamilyInfoActivity.this,
							getString(errorMsg));
				}
			}
			break;
			
		/** 申请退出家族　*/
		case 10008007:
		{			
			int result = msg.b();
			/* 请求结果处理 */
			if (result == 0) {
				com.galmeto.meshow.util.p.a(TAG, "apply quit family >>> ok ");
				mHandler.sendEmptyMessage(UI_FAMILY_OPERATE_SHOW);
				// 显示退出成功的文字　
				com.galmeto.meshow.util.y.a(FamilyInfoActivity.this,R.string.kk_family_quit_ok);			
				com.galmeto.meshow.u.d().n(0); //ok ，退出家族，标记为no join
				finish();
			} else {
				com.galmeto.meshow.util.p.a(TAG, "apply join family >>> error ");
				int errorMsg = com.galmeto.meshow.c.c_2.a(result);
				// show error
				mHandler.sendEmptyMessage(UI_FAMILY_OPERATE_ERROR);
				com.galmeto.meshow.util.y.a(FamilyInfoActivity.this,getString(errorMsg));
				
			}				
		}
			break;
		
		/** 用户请求获取自己的申请入会状态　*/
		case 10008006: 
			if(msg.b() == 0){
				// msg.g() must hold an Integer here. msg.f() is parsed only when be() is 3 after
				// n() runs, and a non-numeric value would throw NumberFormatException.
				int familyid_state = (Integer) msg.g();
				
				//缓存家族id，入会状态
				com.galmeto.meshow.u.d().n(msg.c());
				if (com.galmeto.meshow.u.d().be() == 3) {
					//真成员状态，同时更新徽章时间
					com.galmeto.meshow.u.d().p(Integer.parseInt(msg.f()));
				}
				com.galmeto.meshow.u.d().o(familyid_state);
				com.galmeto.meshow.u.d().r(msg.e()); 
				setRightButton();
			}
			else //取入会状态失败
			{
				com.galmeto.meshow.util.y.a(this,R.string.kk_get_family_my_failed);
				// The join and more controls are hidden and retry is shown; tapping retry calls
				// getMyFamilyInfo again.
				mOperationBtn.setVisibility(View.GONE);
				mMore.setVisibility(View.GONE);
				mRetry.setVisibility(View.VISIBLE);
				
			}
			break;	
			
		case 10008002: 
			{
				int result = msg.b();
				/** 更新由msgid标识的社团所在的roominfo缓存　*/				
				if (result == 0){								
					// Replies for any other family id are ignored, for example ones still in
					// flight after onNewIntent switched families.
					if(msg.c() == mFamilyId)
					{
						mFamilySpecificInfo = new com.galmeto.meshow.e.o();
						mFamilySpecificInfo.a((com.galmeto.meshow.e.o) msg.g());
						
						if(mFamilySpecificInfo != null){
							mAdapter.a(mFamilySpecificInfo);
							
							/** 获取最近更新的房间列表　*/
							ArrayList famrooms = mFamilySpecificInfo.h();
							if(famrooms != null)
							{
								// When g() is non-null it is put at index 0, ahead of the rooms
								// from h(), before the list goes to the adapter.
								if(mFamilySpecificInfo.g() != null)
									famrooms.add(0, mFamilySpecificInfo.g());

								mAdapter.a(famrooms);
							}
						}
					}
				}
				else
				{
					com.galmeto.meshow.util.p.d(TAG, "get family info error->" + result);
					com.galmeto.meshow.util.y.a(this, getString(com.galmeto.meshow.c.c_2.a(result)));
				}
		}
			break;
			
		/** 动态获取社团直播间列表　*/
		case 10008004: 
			{
				int result = msg.b();
				if(result == 0)
				{
					// e() is parsed with Integer.valueOf, which throws on non-numeric text. The
					// boxed result is unboxed for ==, so the values are compared, not the objects.
					if(msg.e() != null &&( Integer.valueOf(msg.e()) == mFamilyId))
					{
						ArrayList famrooms = (ArrayList) msg.g();
						com.galmeto.meshow.util.p.a(TAG, "get familyRoom list size = " + famrooms.size());
						int totalcount = msg.c();
						// The total count is passed to the adapter before the rows.
						mAdapter.a(totalcount);
						mAdapter.b(famrooms);
						
						mHandler.sendEmptyMessage(UI_ROOMLIST_SHOW_LIST);
					}	
				}
				else {
					com.galmeto.meshow.util.p.d(TAG, "load room list error->" + result);
					
					int errmsg = com.galmeto.meshow.c.c_2.a(result);
					
					// When mAdapter.b() is true, c() runs instead of the error message. In both
					// cases the adapter's list is cleared with b(null) afterwards.
					if (mAdapter.b())
					{
						mAdapter.c();
					}
					else
					{
						//错误
						Message m = mHandler.obtainMessage(UI_ROOMLIST_SHOW_ERROR);
						m.what = UI_ROOMLIST_SHOW_ERROR;
						m.arg1 = errmsg;
						// dispatchMessage runs handleMessage immediately on this thread rather
						// than queuing the message.
						mHandler.dispatchMessage(m);
					}
					
					mAdapter.b((ArrayList) null);
					
				}
			}
			break;
			
		/** 申请购买家族勋章结果返回　*/
		case 10008021:
		{
			if(mAdapter != null)
				mAdapter.a(false);
			if(msg.b() == 0)
			{
				com.galmeto.meshow.util.y.a(this, R.string.kk_family_medal_buy_ok);
				
				getUserMedal();
				// 勋章余额改变
				if(msg.g() != null){
					// A non-null payload must be a Long; it is passed to u.d().f().
					long xu = (Long) msg.g();
					com.galmeto.meshow.u.d().f(xu);
				}
			}
			else
				com.galmeto.meshow.util.y.a(this, R.string.kk_family_medal_buy_failed);
		}
			break;
		
		/** 用户获得家族勋章结果返回　( 获取当前用户）*/
		case 40030001:
			if( msg.b() == 0 && mbIsAlive)
			{
				mUserMedal = new ba((ba)msg.g());
				if(mAdapter != null)
					mAdapter.a(mUserMedal);
			}
			break;
	
		
		default:
			break;	
		}
	}
	
	@SuppressLint("HandlerLeak")
	private void initHandler()
	{
		// The no-argument Handler binds to the looper of the thread that runs onCreate.
		mHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				switch((int)msg.what)
				{
				case UI_ROOMLIST_LOADING: 
					if(mLoadProgress != null)
					{
						mLoadProgress.setVisibility(View.VISIBLE);
					}
					
					break;
				case UI_ROOMLIST_SHOW_LIST:
					if(mLoadProgress != null)
					{
						mLoadProgress.setVisibility(View.GONE);
					}
					break;

					
				case UI_ROOMLIST_SHOW_ERROR:
					
					if(mLoadProgress != null)
					{
						mLoadProgress.setVisibility(View.GONE);
					}
					break;
					
				default:
					break;
				}
			}
		};
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		mbIsAlive = false;
		
		if(mAdapter != null)
		{
			al adapter = mAdapter;
		}
			
		//sending cancel state msg from family info
		if(!isFinishing())
		{
			// This is posted only when the activity is paused without finishing.
			com.galmeto.meshow.util.a_2 msg = new com.galmeto.meshow.util.a_2(2000,0,0,null,null,null);
			com.galmeto.meshow.util.q.a().a(msg);
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		mbIsAlive = true;
		
		// onResume also runs after onCreate, so the user's own state is requested on first display
		// too, whenever y.l(this) is non-zero.
		if(com.galmeto.meshow.util.y.l(this) != 0)
		{
			getMyFamilyInfo();      //request family info ，access the state to display view
			com.galmeto.meshow.util.y.j(this);
		}
	
		
		if(mAdapter != null)
		{
			al adapter = mAdapter;
		}
				
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		//clear first visible position
		if(mListView != null)
			mListView.setSelection(0);
		
		//true: different family request ;false: current family request
		if(intent.getIntExtra("familyId",0) != mFamilyId)
		{
			mFamilyId = intent.getIntExtra("familyId",0);
			
			if(mAdapter != null)
				mAdapter.a();
			
			getFamilyRoomList();
		}
		
		//update family info，such as the medal number 
		getFamilySpecificInfo();
		
		getUserMedal();
	}

}
