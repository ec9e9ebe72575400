/*
 * Decides how a user enters a live room once the entry panel hides. Visitors and holders of a room
 * pass code open ChatRoom at once. Others are first logged in, with the result arriving as a
 * message on the bus through onMsg. A result code of 0 opens the room; any other code shows an
 * error dialog whose buttons retry or finish the screen. onShown undoes the waiting state and
 * clears extras, so both room-opening paths need to run before it.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.R;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.account.LoginHelper;
import com.galmeto.meshow.http.ErrorCodeMapper;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.ResponseDispatcher;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.MessageDialogBuilder;

/**
 * 直播间passcode和palateform检查
 */
public class RoomEntry implements PanelCallback,MessageListener{
	private final static String logTag = RoomEntry.class.getSimpleName();
	
	/**
	 * Launches ChatRoom and is finished once the room opens, when it is an Activity; the dialog
	 * listeners read it too.
	 */
	Context context;
	private long roomId;
	/**
	 * Extras forwarded to ChatRoom with roomId added; never null from construction until onShown
	 * clears it.
	 */
	private Bundle extras;
	/**
	 * Handle from MessageBus.addListener, kept so onShown can unregister; null while not
	 * registered.
	 */
	private String requestHandle;
	ProgressDialog progressDialog;
	/**
	 * Receives each login ServerTask created here or by RetryLoginListener; onShown calls its
	 * startDispatch.
	 */
	ResponseDispatcher loginRequest = new ResponseDispatcher();

	RoomEntry(Context context,long roomId,Bundle extras){
		this.context = context;
		this.roomId = roomId;
		// A null bundle is replaced so the later putLong calls always have a target.
		this.extras = extras == null ? new Bundle() : extras;
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(context.getResources().getString(R.string.login_progress));
		// Touching outside does not dismiss the progress dialog; cancelling it, for example with
		// the back key, finishes the Activity through CancelFinishListener.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(new CancelFinishListener(this,context));
	}
	
	@Override
	public final void onHidden() {
		boolean visitor = UserManager.getInstance().isVisitor();
		String passCode = UserManager.getInstance().getRoomPassCode();
		LogUtil.logVerbose(logTag, ">>>>>>>>>start");
		LogUtil.logInfo(logTag, "isVisitor:" + visitor);
		LogUtil.logInfo(logTag, "token:" + (TextUtils.isEmpty(passCode) ? "empty" : "***"));
		// Visitors and users with a pass code skip login; the pass code itself is only ever logged
		// as "empty" or masked.
		if (visitor  == true || !TextUtils.isEmpty(passCode)) {
			Intent intent = new Intent();
			intent.setClass(this.context, ChatRoom.class);
			extras.putLong("roomId", roomId);
			intent.putExtras(extras);
			this.context.startActivity(intent);
			if (this.context instanceof Activity) {
				((Activity) this.context).finish();
			}
		} else{
			// 注册
	        requestHandle = MessageBus.getInstance().addListener(this);
	        //登陆
			progressDialog.show();
			LogUtil.logVerbose(logTag, "paltform:" + UserManager.getInstance().getPlatform());
			// The bus listener was added above so the login result reaches onMsg. A platform of -1
			// picks safe login; any other value picks a third-party room login.
			if(UserManager.getInstance().getPlatform()!= -1){
				ServerTask task = HttpManager.getInstance().requestRoomLogin(UserManager.getInstance().getPlatform(), UserManager.getInstance().getThirdId(), UserManager.getInstance().getThirdToken());
				loginRequest.addCallback(task);				
			}else{
				UserManager.getInstance().login();
				ServerTask task = LoginHelper.getInstance().loginSafe(UserManager.getInstance().getSafeLoginToken());
				loginRequest.addCallback(task);
			}
		}		
	}
	
	@Override
	public final void onShown() {
		// 反注册
		if (requestHandle != null){
			MessageBus.getInstance().removeListener(requestHandle);
		}
		// Cleared even when it was already null, so a repeated onShown makes no further bus call.
		requestHandle = null;
		if(progressDialog != null){
			progressDialog.dismiss();
		}
		extras = null;
		loginRequest.startDispatch();
	}
	
	@Override
	public void onMsg(AppMessage message) {
		LogUtil.logVerbose(logTag, "onMsg:" + message);
		// Only message type 10001013 is handled; its rc decides between entering the room and
		// showing the error dialog.
		switch (message.getMessageType()) {
		case 10001013:
			int rc = message.getRc();
			// Success takes the same route as the visitor path in onHidden: start ChatRoom with
			// roomId, then finish the Activity.
			if (rc == 0) {
				progressDialog.dismiss();
				LogUtil.logVerbose(logTag, "galmeto login ok -> go to room");
				//登陆美秀服成功之后，进入直播间
				Intent intent = new Intent();
				intent.setClass(this.context, ChatRoom.class);
				extras.putLong("roomId", roomId);				
				intent.putExtras(extras);
				this.context.startActivity(intent);
				if (this.context instanceof Activity) {					
					((Activity) this.context).finish();					
				}
				break;
			} else {
				// 弹出错误信息，提供重登和放弃登录
				progressDialog.dismiss();
				MessageDialogBuilder builder = new MessageDialogBuilder(
						this.context);
				builder.setTitle(R.string.login_error_title);
				// The message is the mapped error text followed by the raw code; an rc of 5 shows
				// the mapped text then ":5".
				builder.setMessage(this.context.getString(ErrorCodeMapper.resolveErrorRes(rc)) + ":" + rc);
				// Not cancelable, so the user must choose retry or cancel.
				builder.setCancelable(Boolean.valueOf(false));
				builder.setPositiveButton(R.string.retry_login, new RetryLoginListener(this));
				builder.setNegativeButton(R.string.cancel, new FinishClickListener(this));
				builder.create().show();
			}
			break;
		default:
			break;
		}
	}
}
