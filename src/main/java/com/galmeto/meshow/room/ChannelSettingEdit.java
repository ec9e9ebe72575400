/*
 * Edits the channel name and returns it to the screen that opened this one. Saving and cancelling
 * are handled by listener classes; the server's answer arrives through MessageBus in onMsg. A
 * successful reply stores newChannelName in UserManager, puts it in the launching intent under
 * CHANNEL_NAME and finishes with RESULT_OK, and ChannelSetting reads it in onActivityResult under
 * CHANNEL_CODE.
 */
package com.galmeto.meshow.room;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.CustomProgressDialog;

public class ChannelSettingEdit extends Activity implements MessageListener{

	EditText mEdit;
	TextView mNumber;
	TextView mSave;
	private ImageView mClear;
	private String mCallbackKey;
	CustomProgressDialog mUploadProgressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCallbackKey = MessageBus.getInstance().addListener(this);
		setContentView(R.layout.channel_setting_edit);
		
		initViews();
	}

	private void initViews() {
		TextView titleName = (TextView) findViewById(R.id.title);
		titleName.setText(R.string.alert_channel_name_title);
		findViewById(R.id.right_button_view).setVisibility(View.GONE);
		mSave = (TextView) findViewById(R.id.right_button);
    	mSave.setVisibility(View.VISIBLE);
    	mSave.setText(getString(R.string.save));
		mSave.setOnClickListener(new ChannelSettingEditSaveListener(this));
    	
		ImageView back = (ImageView) findViewById(R.id.cancle_btn);
    	back.setOnClickListener(new ChannelSettingEditCancelListener(this));
    	
		mEdit = (EditText) findViewById(R.id.channel_name_edit);
		mClear = (ImageView) findViewById(R.id.clear_name);
		mNumber = (TextView) findViewById(R.id.word_number);
		// The counter starts from the still-empty field; the watcher is added before the name is
		// filled in, so it sees the initial text.
		mNumber.setText(mEdit.length()+"/32");
		
		mEdit.addTextChangedListener(new ChannelSettingEditTextWatcher(this));
		
		// A name passed in the intent wins over the one stored in UserManager.
		String channelName = getIntent().getStringExtra(ChannelSettingEdit.CHANNEL_NAME);
		if(!TextUtils.isEmpty(channelName)){
			mEdit.setText(channelName);
		}else{
			mEdit.setText(UserManager.getInstance().getChannelName());
		}
		mEdit.requestFocus();
		mClear.setOnClickListener(new ChannelSettingEditClearListener(this));
	}
	
	/**
	 * Request code the caller matches in onActivityResult; CHANNEL_NAME is the extra key used both
	 * ways.
	 */
	public static final int CHANNEL_CODE = 23;
	public static final String CHANNEL_NAME = "channelName";
	String newChannelName;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mCallbackKey != null) {
			MessageBus.getInstance().removeListener(mCallbackKey);
			mCallbackKey = null;
		}
		
	}

	@Override
	public void onMsg(AppMessage msg) {
		switch (msg.getMessageType()) {
		case 40040001:
			// The dialog is closed whatever the result; on failure a toast is shown and the screen
			// stays open for another try.
			if (mUploadProgressDialog != null
					&& mUploadProgressDialog.isShowing())
				mUploadProgressDialog.dismiss();
			if (msg.getRc() == 0) {
				UserManager.getInstance().setChannelName(newChannelName);
				// The launching intent is reused as the result data, so it carries the new name
				// back under the same key.
				getIntent().putExtra(CHANNEL_NAME, newChannelName);
				setResult(Activity.RESULT_OK,getIntent());
				finish();
			}else{
				MeshowUtil.showToast(ChannelSettingEdit.this,R.string.regist_failed);
			}
			break;
		}
		
	}
	
}
