/*
 * Shows a three-page intro pager with a row of dot indicators, and on launch prepares the user
 * session. onCreate marks the app as launched. It then either refreshes the login info of a
 * logged-in user or, given a network, starts a login. It also reads the networkTip extra and
 * registers with MessageBus, and onDestroy removes that registration. inClick, called with a
 * network present, opens MainActivity, passes the mesObject and networkTip extras on and finishes
 * this screen.
 */
package com.galmeto.meshow.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.account.LoginHelper;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.StatHelper;
import com.galmeto.talk.R;

import java.io.Serializable;
import java.util.ArrayList;

public class WelcomeActivity extends Activity implements MessageListener {

	static final String TAG = WelcomeActivity.class.getSimpleName();

	/**
	 * Intro pages in pager order; inits replaces this list, and mIndexTextArray gets one dot per
	 * entry.
	 */
	ArrayList<View> mViewList = new ArrayList<View>();
	ImageView[] mIndexTextArray;
	ViewPager mViewPager;
	private ImageView mIndexTextView;
	private ViewGroup mMainGroup, mSubGroup;
	private boolean networkTip;
	private String mCallbackKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// inits must run before setContentView and the pager setup below, because it creates
		// mMainGroup and mViewPager.
		inits();
		UserManager um = UserManager.getInstance();
		um.setAppLaunched(true);
		boolean isLogin = um.isLogin();
		if(isLogin){
			um.refreshLoginInfo();
		}
		// A network type above 0 is taken as connected. Without one, a logged-out user gets no
		// login here.
		if (MeshowUtil.getNetworkType(this) > 0 && !isLogin) {
			login();
		}
		getExtraData();
		setContentView(mMainGroup);
		mViewPager.setAdapter(new WelcomePagerAdapter(this));
		mViewPager.setOnPageChangeListener(new WelcomePageChangeListener(this));
		// The key returned here is the one onDestroy passes to removeListener.
		mCallbackKey = MessageBus.getInstance().addListener(this);
		// A guest user is requested when the user is logged in but no positive user id is known.
		if(UserManager.getInstance().getUserId() <= 0 && UserManager.getInstance().isLogin()) {
			HttpManager.getInstance().requestGuestUser();
		}
		
		StatHelper.reportEvent(StatHelper.STAT_CODE_2100, StatHelper.STAT_CODE_1100);
	}

	private void getExtraData() {
		Intent intent = getIntent();
		networkTip = intent.getBooleanExtra("networkTip", false);
	}

	private void login() {
		LoginHelper.getInstance();
		LoginHelper.loginForChatroom();
	}

	private void inits() {
		LayoutInflater inflater = getLayoutInflater();
		mViewList = new ArrayList<View>();
		View view1 = inflater.inflate(R.layout.kk_introduce_item1, null);
		View view2 = inflater.inflate(R.layout.kk_introduce_item2, null);
		View view3 = inflater.inflate(R.layout.kk_introduce_item3, null);

		// 加载背景图片数据
		ImageView imageView1 = (ImageView) view1
				.findViewById(R.id.background_image);
		ImageView imageView2 = (ImageView) view2
				.findViewById(R.id.background_image);
		ImageView imageView3 = (ImageView) view3
				.findViewById(R.id.background_image);

		imageView1.setImageResource(R.drawable.kk_introduce_one);
		mViewList.add(view1);
		imageView2.setImageResource(R.drawable.kk_introduce_two);
		mViewList.add(view2);
		imageView3.setImageResource(R.drawable.kk_introduce_three);
		mViewList.add(view3);
		mIndexTextArray = new ImageView[mViewList.size()];
		// 加载子容器界面
		mMainGroup = (ViewGroup) inflater.inflate(R.layout.kk_main, null);
		mSubGroup = (ViewGroup) mMainGroup.findViewById(R.id.viewGroup);
		mViewPager = (ViewPager) mMainGroup.findViewById(R.id.viewPager);
		for (int i = 0; i < mViewList.size(); i++) {
			mIndexTextView = new ImageView(this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Each dot gets a 10dp right margin and a 60dp bottom margin, scaled by density; at
			// density 1.5 that is 15 and 90 pixels.
			layoutParams.setMargins(0, 0,
					(int) (10 * AppPaths.density),
					(int) (60 * AppPaths.density));

			mIndexTextView.setLayoutParams(layoutParams);
			mIndexTextArray[i] = mIndexTextView;
			// 默认第一页
			if (i == 0) {
				mIndexTextArray[i].setImageResource(R.drawable.kk_introduce_radio_sel);
			} else {
				mIndexTextArray[i].setImageResource(R.drawable.kk_introduce_radio);
			}
			// 加入容器中
			mSubGroup.addView(mIndexTextArray[i]);
		}
		// Only the last intro page gets a click listener.
		view3.setOnClickListener(new WelcomeClickListener(this));
		
	}

	public void inClick(View v) {
		// Once finish has been called, further calls return here, so MainActivity is not started a
		// second time.
		if (isFinishing()) {
			return;
		}
		if (MeshowUtil.getNetworkType(this) > 0) {
			UserManager um = UserManager.getInstance();
			um.onEnterMain();

			Intent intent = new Intent(this, MainActivity.class);
			Serializable serializable = getIntent().getSerializableExtra("mesObject");
			// mesObject is forwarded only when the launching intent carried it; networkTip is the
			// value read in getExtraData.
			if (serializable != null) {
				intent.putExtra("mesObject", serializable);
			}
			intent.putExtra("networkTip", networkTip);
			startActivity(intent);
			finish();
		} else {
			MeshowUtil.showToast(this, R.string.kk_error_no_network);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MessageBus.getInstance().removeListener(mCallbackKey);
	}

	@Override
	public void onMsg(AppMessage msg) {
		switch (msg.getMessageType()) {

		// Only message type 40000016 is handled, and only a non-zero return code is logged;
		// nothing else changes.
		case 40000016:
			if (msg.getRc() != 0) {
				LogUtil.logError(TAG, "error tag=40000016,"
						+ "return =" + msg.getRc());
			}
			break;

		default:
			break;
		}
	}
}
