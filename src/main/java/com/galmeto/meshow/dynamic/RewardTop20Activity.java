/*
 * Requests a reward ranking for one dynamic and shows it in a list. onCreate reads the dynamic
 * from the intent, sends the request through HttpManager and starts a loading animation. The reply
 * arrives through MessageBus at onMsg, which posts successful data to RewardTop20Handler and shows
 * a toast on failure. onDestroy unregisters from the bus and releases the adapter.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.meshow.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.model.AnimPlayer;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.ResponseDispatcher;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.AnimProgressBar;

/**
 * 打赏top20页面
 * 
 */
public class RewardTop20Activity extends Activity implements MessageListener {

	/* Controls and Data */
	private ListView mListView;
	RankAdapter mAdapter;

	private ImageView backButton;
	private ImageView rightButton;
	private TextView kkTitile;
	/**
	 * Handler what code for a successful ranking reply.
	 */
	private final int DYNAMICREWARDSTOP20 = 0;

	AnimProgressBar mLoadProgress;
	private Intent intent;
	private AnimPlayer userDynamic;
	/* Messages */
	private String msgCallBack;
	/**
	 * Created during construction, so the messages onMsg sends it are handled on the constructing
	 * thread's looper.
	 */
	private Handler mHandler = new RewardTop20Handler(this);
	
	private ResponseDispatcher taskManager = new ResponseDispatcher() ;

	/* Life Cycle */
	/**
	 * 创建时的初始化方法
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reward_top20);
		intent = getIntent();
		// The launching intent must carry this extra; its getCount value is the argument of the
		// ranking request.
		userDynamic = (AnimPlayer) intent.getSerializableExtra("userDynamic");
		mAdapter = new RankAdapter(this);
		mListView = (ListView) findViewById(R.id.reward_list);
		mListView.setAdapter(mAdapter);
		// The returned id is kept so onDestroy can unregister this listener.
		msgCallBack = MessageBus.getInstance().addListener(this);
		
		ServerTask rewardTop20Task = HttpManager.getInstance().requestDynamicTop(userDynamic.getCount()) ;
		if (null != rewardTop20Task) {
			// The request task is tracked only when HttpManager returns one.
			taskManager.addCallback(rewardTop20Task) ;
		}
		rightButton = (ImageView) findViewById(R.id.right_button);
		rightButton.setVisibility(View.GONE);
		backButton = (ImageView) findViewById(R.id.back_button);
		backButton.setOnClickListener(new RewardTop20CloseListener(this));
		kkTitile = (TextView) findViewById(R.id.title_text);
		kkTitile.setText(R.string.reward_top20_title);
		mLoadProgress = (AnimProgressBar) findViewById(R.id.load_progress);
		mLoadProgress.setVisibility(View.VISIBLE);
		mLoadProgress.startAnim();
	}

	public void onMsg(AppMessage msg) {
		// Only this reply type is handled; every other bus message is ignored.
		if (msg.getMessageType() == 10006015) {
			int rs = msg.getRc();
			if (rs == 0) {
				Message message = mHandler.obtainMessage();
				message.what = DYNAMICREWARDSTOP20;
				message.obj = msg.getData();
				// The reply data and ILParam travel in the message, so the handler receives them
				// together with the what code.
				message.arg1 = msg.getILParam();
				mHandler.sendMessage(message);
			} else {
				MeshowUtil.showToast(RewardTop20Activity.this,
						R.string.reward_top_failed);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing the listener stops later replies from reaching onMsg.
		if (null != msgCallBack) {
			MessageBus.getInstance().removeListener(msgCallBack);
		}
		msgCallBack = null;
		taskManager.startDispatch() ;
		if (null != mAdapter) {
			mAdapter.release();
		}
	}
}
