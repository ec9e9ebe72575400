/*
 * Shows and edits notification preferences: a master switch, voice, vibrate, actor, chat and two
 * whisper switches, and a summary of the quiet-hours window. Each toggle flips a boolean field,
 * mirrors it onto its SwitchButton and then persists it through saveToSetting. The whisper toggles
 * also store their value on UserManager and send a switch-state request over HTTP. The master
 * switch turns the push service on or off and fades the sub-settings panel in or out. onMsg only
 * reacts to two chat push message types by showing a failure toast.
 */
package com.galmeto.meshow.main.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.galmeto.xmpp.message.xmpp.PushSettingIq;
import com.galmeto.xmpp.parser.MessageParser;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.xmpp.XmppManager;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.SwitchButton;
import com.galmeto.talk.R;

public class NotifySettingActivity extends Activity implements MessageListener{

	private SwitchButton mNotifyImageView ;
	private SwitchButton mVoiceImageView;
	private SwitchButton mVibrateImageView;
	private SwitchButton mActorImageView;
	private SwitchButton mUserImageView;
	private SwitchButton mActorNotifyView;
	private SwitchButton mChatView;
	/**
	 * False until the master switch is first turned off. That first time the panel is hidden at
	 * once without animating; later times it fades out.
	 */
	private boolean isFirst;

	private TextView mNotifyTimeTextView;
	
	View mNewsLaterView;
	
	/**
	 * The mb fields hold the on-screen state; inits loads them from UserManager and saveToSetting
	 * writes them back.
	 */
	private boolean mbNotifyState;
	private boolean mbVibrateState;
	private boolean mbWhipserUserState;
	private boolean mbWhipserActorState;
	private boolean mbActorNotifyState;
	private boolean mbChatState;
	private boolean mbVoiceState;
	/**
	 * Quiet-hours window as hour and minute parts, read in setNotifyTime only when the window is
	 * enabled. Otherwise they stay 0 and are still passed to saveNotifySettings.
	 */
	private int miNotifyStartH;
	private int miNotifyStartM;
	private int miNotifyEndH;
	private int miNotifyEndM;
	private String mCallBack;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_notify_setting);
		mCallBack = MessageBus.getInstance().addListener(this);
		inits();
	}
	
	private void inits(){
		((TextView)findViewById(R.id.kk_title_text)).setText(R.string.more_setting_notify);
		((ImageView)findViewById(R.id.left_bt)).setOnClickListener(new NotifySettingFinishListener(this));
		findViewById(R.id.right_bt).setVisibility(View.INVISIBLE);
		
		mNotifyImageView = (SwitchButton)findViewById(R.id.notify_choice);
		
		mVoiceImageView = (SwitchButton)findViewById(R.id.voice_choice);
		mVibrateImageView = (SwitchButton)findViewById(R.id.vibrate_choice);
		mNotifyTimeTextView = (TextView)findViewById(R.id.notify_time_btn);
		mNewsLaterView = findViewById(R.id.newslater_seeting_layout);
		mActorImageView = (SwitchButton)findViewById(R.id.newsalert_actor);
		mUserImageView = (SwitchButton)findViewById(R.id.newsalert_user);
		mActorNotifyView = (SwitchButton)findViewById(R.id.avtor_choice);
		mChatView = (SwitchButton)findViewById(R.id.chat_choice);
		// When UserManager reports the actor layout hidden, this row becomes invisible but still
		// takes up its space in the layout.
		View v = findViewById(R.id.newslater_seeting_actor_layout);
		if (UserManager.getInstance().isActorLayoutHidden()) {
			v.setVisibility(View.INVISIBLE);
		}
		mbWhipserActorState = UserManager.getInstance().isWhisperActorNotify();
		mbWhipserUserState = UserManager.getInstance().isWhisperUserNotify();
		mbNotifyState = UserManager.getInstance().isNotifyEnabled();
		mbVibrateState = UserManager.getInstance().isVibrateEnabled();
		mbVoiceState = UserManager.getInstance().isVoiceEnabled();
		mbActorNotifyState = UserManager.getInstance().isActorNotifyEnabled();
		mbChatState = UserManager.getInstance().isChatNotifyEnabled();
		setNotifyTime();
		// notifySet runs before the sub-switches are set. With notifications off, its disabled
		// branch already sets every sub-switch from the fields loaded above, and the if below
		// covers the enabled case.
		notifySet(mbNotifyState);
		if(mbNotifyState){
			voiceSet(mbVoiceState);
			actorSet(mbActorNotifyState);
			chatSet(mbChatState);
			vibrateSet(mbVibrateState);
			whisperActorSet(mbWhipserActorState);
			whisperUserSet(mbWhipserUserState);

		}
		// Attached last, so all the setChecked calls made while loading happen before any listener
		// is attached.
		initSwitchListener();
	}
	
	void initSwitchListener(){
		mNotifyImageView.setOnCheckedChangeListener(new NotifyCheckedListener(this));
		mVoiceImageView.setOnCheckedChangeListener(new VoiceCheckedListener(this));
		mActorNotifyView.setOnCheckedChangeListener(new ActorCheckedListener(this));
		mChatView.setOnCheckedChangeListener(new ChatCheckedListener(this));
		mVibrateImageView.setOnCheckedChangeListener(new VibrateCheckedListener(this));
		mActorImageView.setOnCheckedChangeListener(new WhisperActorCheckedListener(this));
		mUserImageView.setOnCheckedChangeListener(new WhisperUserCheckedListener(this));
	}
	
	/**
	 * There are three outcomes. A disabled window shows the all-day text. A start equal to the
	 * end, such as 22:00 to 22:00, shows the never text. Otherwise start and end hours and minutes
	 * are each formatted with twoDigit into the time string.
	 */
	private void setNotifyTime(){

		if (!UserManager.getInstance().isNotifyTimeEnabled()) {//不勿扰
			mNotifyTimeTextView.setText(R.string.more_setting_notify_time_all);
		} else {
			miNotifyStartH = UserManager.getInstance().getNotifyStartHour();
			miNotifyStartM = UserManager.getInstance().getNotifyStartMinute();
			miNotifyEndH = UserManager.getInstance().getNotifyEndHour();
			miNotifyEndM = UserManager.getInstance().getNotifyEndMinute();
			if (miNotifyStartH == miNotifyEndH && miNotifyStartM == miNotifyEndM) {
				mNotifyTimeTextView.setText(R.string.more_setting_notify_time_never);
			} else {
				mNotifyTimeTextView.setText(
						getString(R.string.more_setting_notify_time, 
								MeshowUtil.twoDigit(miNotifyStartH), MeshowUtil.twoDigit(miNotifyStartM),
								MeshowUtil.twoDigit(miNotifyEndH), MeshowUtil.twoDigit(miNotifyEndM)));
			}
		}
		
	}
	
	private void vibrateSet(boolean b){
		if(b){
			mVibrateImageView.setChecked(true);
		}
		else{
			mVibrateImageView.setChecked(false);
		}
	}
	
	private void voiceSet(boolean b){
		if (b) {
			mVoiceImageView.setChecked(true);
		} else {
			mVoiceImageView.setChecked(false);
		}
	}
	
	private void actorSet(boolean b){
		if (b) {
			mActorNotifyView.setChecked(true);
		} else {
			mActorNotifyView.setChecked(false);
		}
	}

	private void chatSet(boolean b) {
		if (b) {
			mChatView.setChecked(true);
		} else {
			mChatView.setChecked(false);
		}
	}

	private void whisperActorSet(boolean b){
		if (b) {
			mActorImageView.setChecked(true);
		} else {
			mActorImageView.setChecked(false);
		}
	}

	private void whisperUserSet(boolean b){
		if (b) {
			mUserImageView.setChecked(true);
		} else {
			mUserImageView.setChecked(false);
		}
	}
	
	/**
	 * Turning on starts push, checks the switch and fades the panel from 10% to full opacity over
	 * 500 ms. The fade-in listener receives this activity.
	 */
	private void notifySet(boolean b){
		if (b) {
			PushManager.getInstance().turnOnPush(this);
			AlphaAnimation animationAlpha = new AlphaAnimation(0.1f, 1.0f);
			animationAlpha.setDuration(500);
			animationAlpha.setAnimationListener(new NotifyFadeInListener(this));
			mNotifyImageView.setChecked(true);
			mNewsLaterView.startAnimation(animationAlpha);
		} else {
			PushManager.getInstance().turnOffPush(this);
			AlphaAnimation animationAlpha = new AlphaAnimation(1.0f, 0.1f);
			animationAlpha.setDuration(500);
			animationAlpha.setAnimationListener(new NotifyFadeOutListener(this));
			// Later turn-offs fade the panel from full to 10% opacity over 500 ms, handled by the
			// fade-out listener.
			if (isFirst) {
				mNotifyImageView.setChecked(false);
				mNewsLaterView.startAnimation(animationAlpha);
			} else {
				//第一次进行修改
				mNewsLaterView.setVisibility(View.INVISIBLE);
				mNotifyImageView.setChecked(false);
				isFirst = true;
			}
			// When disabled, every sub-switch is set again from its field and the quiet-hours text
			// is refreshed, so the sub-settings keep their values while the master switch is off.
			voiceSet(mbVoiceState);
			actorSet(mbActorNotifyState);
			chatSet(mbChatState);
			vibrateSet(mbVibrateState);
			whisperActorSet(mbWhipserActorState);
			whisperUserSet(mbWhipserUserState);
			setNotifyTime();
		}
	}
	
	/**
	 * Opens the quiet-hours editor only while notifications are enabled; otherwise the tap is
	 * ignored.
	 */
	public void notifyTimeSet(View v) {
		if (!mbNotifyState) {
			return;
		}
		this.startActivity(new Intent(this, NotifyTimeSetActivity.class));
	}
	
	/**
	 * Both branches flip the master state, apply it and save. Turning off is skipped while the
	 * activity is finishing; turning on is not.
	 */
	public void notifyClick(){
		if (mbNotifyState) {
			if(!this.isFinishing()){
				mbNotifyState = !mbNotifyState;
				notifySet(mbNotifyState);
				saveToSetting();
			}
		} else {
			mbNotifyState = !mbNotifyState;
			notifySet(mbNotifyState);
			saveToSetting();
		}
	}
	
	/**
	 * Unlike the other sub-toggles, the whisper toggles do not check the master switch. They also
	 * store the new value on UserManager directly in addition to calling saveToSetting.
	 */
	public void whipserActorClick(){
		mbWhipserActorState = !mbWhipserActorState;
		whisperActorSet(mbWhipserActorState);
		saveToSetting();
		UserManager.getInstance().setWhisperActorNotify(mbWhipserActorState);
		// Passing true selects the actor variant in updatePushSet.
		updatePushSet(mbWhipserActorState, true);

	}

	public void whipserUserClick(){
		mbWhipserUserState = !mbWhipserUserState;
		whisperUserSet(mbWhipserUserState);
		saveToSetting();
		UserManager.getInstance().setWhisperUserNotify(mbWhipserUserState);
		updatePushSet(mbWhipserUserState, false);
	}

	/**
	 * Ignored while the master switch is off, as are actorClick, chatClick and vibrateClick.
	 */
	public void voiceClick(){
		if (!mbNotifyState) {
			return;
		}
		mbVoiceState = !mbVoiceState;
		voiceSet(mbVoiceState);
		saveToSetting();
	}
	
	public void actorClick(){
		if (!mbNotifyState) {
			return;
		}
		mbActorNotifyState = !mbActorNotifyState;
		actorSet(mbActorNotifyState);
		saveToSetting();
	}

	public void chatClick(){
		if (!mbNotifyState) {
			return;
		}
		mbChatState = !mbChatState;
		chatSet(mbChatState);
		saveToSetting();
	}

	public void vibrateClick(){
		if (!mbNotifyState) {
			return;
		}
		mbVibrateState = !mbVibrateState;
		vibrateSet(mbVibrateState);
		saveToSetting();
	}
	
	/**
	 * The stored chat flag is compared with mbChatState first. Only when they differ is a
	 * PushSettingIq carrying the new value sent over XMPP with a freshly generated id.
	 */
	private void saveToSetting(){
		if(UserManager.getInstance().isChatNotifyEnabled()!=mbChatState){
			final boolean enable = mbChatState;
			PushSettingIq push = new PushSettingIq();
			push.setId(MessageParser.generateId());
			push.setEnabled(enable);
			XmppManager.getInstance().sendPacket(push);
		}
		// The end hour and minute come before the start hour and minute in this call's arguments.
		UserManager.getInstance().saveNotifySettings(mbNotifyState,
				mbVibrateState, mbVoiceState, miNotifyEndH, miNotifyEndM,
				miNotifyStartH, miNotifyStartM, mbActorNotifyState);
	}
	
	@Override
	protected void onResume() {
		// Refreshed on every resume so a window saved in NotifyTimeSetActivity appears on return.
		setNotifyTime();
		super.onResume();
	}
	
	/**
	 * The first argument is 1 to enable and 2 to disable; the second is 1 for the actor whisper
	 * and 2 for the user whisper. For example, turning the user whisper off sends (2, 2).
	 */
	private void updatePushSet(boolean enable, boolean which) {
		if (enable) {
			if (which) {
				HttpManager.getInstance().requestSwitchState(1, 1);
			} else {
				HttpManager.getInstance().requestSwitchState(1, 2);
			}
			
		} else {
			if (which) {
				HttpManager.getInstance().requestSwitchState(2, 1);
			} else {
				HttpManager.getInstance().requestSwitchState(2, 2);
			}
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mCallBack!=null){
			MessageBus.getInstance().removeListener(mCallBack);
			mCallBack = null;
		}
	}

	@Override
	public void onMsg(AppMessage msg) {
		 // Types 7033 and 7034 both end in the chat push failure toast; other types are ignored.
		 switch (msg.getMessageType()) {
		case 7033:
			 MeshowUtil.showToast(this, R.string.chat_push_set_failed);
			break;
		case 7034:
			// restore the chat switch to the stored state when it differs
			if(UserManager.getInstance().isChatNotifyEnabled()!=mbChatState){
				chatSet(UserManager.getInstance().isChatNotifyEnabled());
			}
			MeshowUtil.showToast(this, R.string.chat_push_set_failed);
		break;
		 }
		
	}
}
