/*
 * Shows all hot tabs in a flow layout. onCreate builds the views, registers on the MessageBus and
 * then requests the tag list with PARAMS_MORE, keeping the returned task in a ResponseDispatcher.
 * The tab-list response either fills the flow layout, shows the no-data image for a null or empty
 * list, or shows the load-failed view on a non-zero result. onDestroy unregisters the listener and
 * then calls startDispatch on that dispatcher.
 */
package com.galmeto.meshow.main.hotmedia;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.ResponseDispatcher;
import com.galmeto.meshow.main.search.FlowLayout;
import com.galmeto.meshow.model.NamedId;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.AnimProgressBar;
import com.galmeto.talk.R;

import java.util.List;

public class MoreHotTabActivity extends Activity implements MessageListener {

    private FlowLayout mFlowLayout;
    private ImageView mIvNoData;
    AnimProgressBar mProgressBar;
    private String mCallbackKey;
	ResponseDispatcher mTaskManager;
	private static final int PARAMS_MORE = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_activity_more_hottab);
		initView();
		// Registration comes before the request is sent, so the response cannot arrive before
		// onMsg is listening.
		mCallbackKey = MessageBus.getInstance().addListener(this);
		mTaskManager = new ResponseDispatcher();
        ServerTask serverTask = HttpManager.getInstance().requestMediaTags(PARAMS_MORE);
        mTaskManager.addCallback(serverTask);
       
	}

    private void initView() {
        mFlowLayout = (FlowLayout) findViewById(R.id.flowlayout);
        mProgressBar = (AnimProgressBar) findViewById(R.id.loading_progress);
        mIvNoData = (ImageView) findViewById(R.id.no_data);
        
		ImageView backBtn = (ImageView) findViewById(R.id.left_bt);
		backBtn.setOnClickListener(new FinishOnClickListener(this));
		TextView title = (TextView) findViewById(R.id.kk_title_text);
		title.setVisibility(View.VISIBLE);
		title.setText(R.string.kk_more_hottabs);
        mProgressBar.setRetryClickListener(new RetryOnClickListener(this));
    }
    
	@Override
	public void onMsg(AppMessage msg) {
		switch (msg.getMessageType()) {
		case 10006018:
			if (msg.getRc() == 0) {
				mProgressBar.stopLoading();
				@SuppressWarnings("unchecked")
				List<NamedId> mediaTabs = (List<NamedId>) msg.getData();
				// A null or empty list is shown as no data rather than as a failure, with the flow
				// layout hidden.
				if(mediaTabs != null && mediaTabs.size() > 0) {
					mFlowLayout.addHotTabs(mediaTabs);
					mIvNoData.setVisibility(View.GONE);
					mFlowLayout.setVisibility(View.VISIBLE);
				} else {
					mFlowLayout.setVisibility(View.GONE);
					mIvNoData.setVisibility(View.VISIBLE);
				}
			} else {
				// On failure the layout and the no-data image are both hidden, so only the failure
				// view is visible.
				mIvNoData.setVisibility(View.GONE);
				mFlowLayout.setVisibility(View.GONE);
				mProgressBar.showLoadFailed(R.string.kk_load_failed);
			}
			break;
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
        MessageBus.getInstance().removeListener(mCallbackKey);
        mCallbackKey = null;
		mTaskManager.startDispatch();
	}
}
