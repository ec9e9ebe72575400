/*
 * Lets the user type feedback text and submit it to the server, with a progress dialog shown while
 * the request is pending and a toast for the outcome. onCreate registers the activity on the
 * MessageBus and keeps the returned key so onDestroy can unregister it. Results come back through
 * onMsg, not from the request call. commit starts the request and hands any returned ServerTask to
 * a ResponseDispatcher.
 */
package com.galmeto.meshow.main.more;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.http.ErrorCodeMapper;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.ResponseDispatcher;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.talk.R;

public class FeedBack extends Activity implements MessageListener{
	EditText mEdittext;
	private ProgressDialog mProgress;
	private final String TAG = "FeedBack";
	private String mCallbackKey;
	/**
	 * Holds the ServerTask objects returned by feedback requests; onDestroy calls startDispatch on
	 * it.
	 */
	private ResponseDispatcher mTaskManager = new ResponseDispatcher();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_more_feedback);
		mCallbackKey = MessageBus.getInstance().addListener(this);
		mProgress = new ProgressDialog(this);
		mEdittext = (EditText)findViewById(R.id.edittext);
		((TextView)findViewById(R.id.kk_title_text)).setText(R.string.more_setting_feedback);
		((ImageView)findViewById(R.id.left_bt)).setOnClickListener(new FeedBackCloseListener(this));
		
		TextView tv = ((TextView)findViewById(R.id.right_bt_text));
		tv.setClickable(true);
		// The send button begins disabled; it is passed to FeedBackTextWatcher together with this
		// activity below.
		tv.setEnabled(false);
		tv.setText(R.string.kk_group_send_str);
		tv.setVisibility(View.VISIBLE);
		tv.setOnClickListener(new FeedBackSubmitListener(this));
		mEdittext.addTextChangedListener(new FeedBackTextWatcher(this,tv));
	}

	/**
	 * The checks run in order. A network type of 0 stops with the no-network toast. Otherwise the
	 * text is trimmed and must be non-empty, so input of only spaces shows the hint toast instead
	 * of sending.
	 */
	final void commit(){
		if(MeshowUtil.getNetworkType(this)==0){
			MeshowUtil.showToast(this, R.string.kk_error_no_network);
		}
		else{
			String edit = mEdittext.getText().toString().trim();
			if (TextUtils.isEmpty(edit)) {
				MeshowUtil.showToast(this, R.string.more_setting_feedback_hint);
			}
			else			{
				mProgress.setMessage(getString(R.string.more_setting_feedback_committing));
				mProgress.show();
				mProgress.setCanceledOnTouchOutside(false);
				ServerTask task = HttpManager.getInstance().requestFeedback(edit);
				// A null task is simply not tracked, and the progress dialog stays up until onMsg
				// sees a result.
				if(task!=null) {
					mTaskManager.addCallback(task);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MessageBus.getInstance().removeListener(mCallbackKey);
		mCallbackKey = null;
		mEdittext = null;
		if(mProgress!=null && mProgress.isShowing()){
			mProgress.dismiss();
		}
		mProgress = null;
		mTaskManager.startDispatch();
	}

	@Override
	public void onMsg(AppMessage msg) {
		// result code for an invalid login token
		if (msg.getRc() == 30001005) {
			if (!this.isFinishing()) {
				MeshowUtil.showOnceDialog(this, getString(R.string.app_name),getString(R.string.kk_error_http_invalid_token), false);
			}
		}
		// feedback request result
		else if(10007001 == msg.getMessageType()){
			// Any non-zero rc counts as a failure; ErrorCodeMapper turns the code into the string
			// resource shown in the toast.
			int rc = msg.getRc();
			if(mProgress!=null && mProgress.isShowing()){
				mProgress.dismiss();
			}
			if(rc != 0){
				LogUtil.logError(TAG, "feedBack failed->"+rc);
				int res = ErrorCodeMapper.resolveErrorRes(rc);
				MeshowUtil.showToast(this,getString(res));
			}
			else{
				MeshowUtil.showToast(this, R.string.more_setting_feedback_commit_success);
				// The field is cleared after success, so tapping send again shows the hint toast
				// instead of resending the same text.
				mEdittext.setText("");
			}
		}
	}

}
