/*
 * Runs the chat room's UI work on this handler's thread, picking the action by msg.what and
 * reading or writing fields of the shared ChatRoom. Dialog cases usually dismiss the current
 * roomDialog before a new one is stored there, so later messages can close it. Three cases share
 * code by falling through to the next one. The force-exit case maps a Bundle's tag to a message
 * and a dialog style, then closes the room's connection. A reconnect without network posts
 * SHOW_ERROR through room.mHandler instead of connecting.
 */
package com.galmeto.meshow.room;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.main.GuideOverlay;
import com.galmeto.meshow.room.poplayout.AssistantPopLayout;
import com.galmeto.meshow.room.poplayout.PopLayout;
import com.galmeto.meshow.room.poplayout.RoomGiftPop;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;

final class RoomMessageHandler extends Handler {
	final ChatRoom room;
	
	RoomMessageHandler(ChatRoom chatRoom) {
		super();
		room = chatRoom;
	}

	@SuppressLint("NewApi") 
	@Override
	public final void handleMessage(Message msg) {
		// Messages still queued once the activity is finishing are dropped, so no dialog or view
		// is touched after finish().
		if(room.isFinishing()){
			return;
		}
		switch (msg.what) 
		{
			case ChatRoom.SHOW_DIALOG:
				// Only a CharSequence payload shows the alert; any other obj, null included,
				// breaks out without refreshing the audience count.
				if(msg.obj!=null && msg.obj instanceof CharSequence){
					CharSequence commitMsg = (CharSequence) msg.obj;
					// The old dialog is dismissed before its reference is overwritten, or it would
					// stay on screen with nothing left to close it.
					if(room.roomDialog!=null)
						room.roomDialog.dismiss();
					room.roomDialog = MeshowUtil.showDialogWithButtons(room,
							room.getString(R.string.kk_alert_dialog_title),commitMsg.toString(), null, null, null, room.getString(R.string.kk_alert_dialog_commit), null);
					room.roomDialog.setCanceledOnTouchOutside(false);
				}
				else
				{
					break;
				}
				// falls through: the audience count is refreshed as well
			case ChatRoom.REFRESH_MEM_COUNT:
				// With mAudience null the whole refresh is skipped, even if the top bars exist.
				if(room.mAudience!=null)
				{
					int audience = room.mRoomMemTotalCount;
					// Negative totals are clamped, so -3 shows as "0"; the same text then goes to
					// the assistant pop layout and both top bars when present.
					audience = Math.max(0,audience);
					room.mAudience.setText(audience+"");
					if(room.mRoomPoper!=null)
					{
						PopLayout popLayout = room.mRoomPoper.getLayout();
						if(popLayout instanceof AssistantPopLayout)
						{
							((AssistantPopLayout)popLayout).setCountText(audience+"");
						}
					}
					if(room.roomVideoChatLayout.getRoomTopBar()!=null){
						room.roomVideoChatLayout.getRoomTopBar().setCountText(Integer.toString(audience));
					}
					if(room.roomVideoChatLayout.getHdTopBarManager()!=null){
						room.roomVideoChatLayout.getHdTopBarManager().setViewerCount(Integer.toString(audience));
					}
				}
				break;
			case ChatRoom.SHOW_KICK_OUT_DLG:
				room.showKickOutDlg();
				break;
			case ChatRoom.SHOW_MONEY_NOT_ENOUGH:
				room.showMoneyNotEnoughDialog();
				break;
			case ChatRoom.SET_ROOM_PASSWORD:
				room.setPassword();
				break;
			case ChatRoom.SHOW_FORCE_EXIT_DIALOG:
				LogUtil.logInfo(room.TAG,"SHOW_FORCE_EXIT_DIALOG .." + msg);
				// Only a Bundle payload is handled; any other obj leaves the current dialog and
				// connection as they are.
				if(msg.obj != null && msg.obj instanceof Bundle)
				{
					room.showProgress(false);
					if(room.roomDialog!=null)
						room.roomDialog.dismiss();
					Context context = room;
					long roomId = room.mRoomId;
					Bundle forceBundle = (Bundle) msg.obj;
					LogUtil.logVerbose("TAG", "showForceExitDialog");
					// getInt yields 0 when "forceTag" is absent, so a missing tag keeps the server
					// message and reaches the default dialog below.
					int forceTag = forceBundle.getInt("forceTag");
					CharSequence forceTitle = forceBundle.getCharSequence("forceTitle");
					CharSequence forceMsg = forceBundle.getCharSequence("forceMsg");
					CharSequence forcePositiveStr = forceBundle.getCharSequence("forcePositiveStr");
					CharSequence forcePositiveUrl = forceBundle.getCharSequence("forcePositiveUrl");
					CharSequence forceCancelStr = forceBundle.getCharSequence("forceCancelStr");
					CharSequence forceCancelUrl = forceBundle.getCharSequence("forceCancelUrl");
					LogUtil.logInfo("RoomUtil", "tag = " + forceTag);
					LogUtil.logInfo("RoomUtil", "title = " + forceTitle);
					LogUtil.logInfo("RoomUtil", "msg = " + forceMsg);
					LogUtil.logInfo("RoomUtil", "forcePositiveStr = " + forcePositiveStr);
					LogUtil.logInfo("RoomUtil", "forcePositiveUrl = " + forcePositiveUrl);
					LogUtil.logInfo("RoomUtil", "forceCancelStr = " + forceCancelStr);
					LogUtil.logInfo("RoomUtil", "forceCancelUrl = " + forceCancelUrl);
					// known tags replace the server message with a local one
					switch (forceTag) {
					case 1:
						forceMsg = context.getString(R.string.kk_force_exit_msg_1);
						break;
					case 3:
						forceMsg = context.getString(R.string.kk_force_exit_msg_3);
						break;
					case 4:
						forceMsg = context.getString(R.string.kk_force_exit_msg_4);
						break;
					case 5:
						forceMsg = context.getString(R.string.kk_force_exit_msg_5);
						break;
					case 6:
						forceMsg = context.getString(R.string.kk_force_exit_msg_6);
						break;
					case 7:
						forceMsg = context.getString(R.string.kk_force_exit_msg_7);
						break;
					case 8:
						forceMsg = context.getString(R.string.kk_force_exit_msg_8);
						break;
					case 9:
						forceMsg = context.getString(R.string.kk_force_exit_msg_9);
						break;
					// Tags 10 and 12 use owner text only when the signed-in user's id equals the
					// room id; otherwise they reuse the tag 8 text.
					case 10:
						if (UserManager.getInstance().getUserId() == roomId) {
							forceMsg = context.getString(R.string.kk_force_exit_msg_10_owner);
							break;
						}
						forceMsg = context.getString(R.string.kk_force_exit_msg_8);
						break;
					case 11:
						forceMsg = context.getString(R.string.kk_force_exit_msg_11);
						break;
					case 12:
						if (UserManager.getInstance().getUserId() == roomId) {
							forceMsg = context.getString(R.string.kk_force_exit_msg_12_owner);
							break;
						}
						forceMsg = context.getString(R.string.kk_force_exit_msg_8);
						break;
					case 14:
						forceMsg = context.getString(R.string.kk_force_exit_msg_14);
						break;
					case 15:
						forceMsg = context.getString(R.string.kk_force_exit_msg_15);
						break;
					case 16:
						forceMsg = context.getString(R.string.kk_force_exit_msg_16);
						break;
					case 17:
						forceMsg = context.getString(R.string.kk_force_exit_msg_17);
						break;
					case 100:
						forceMsg = context.getString(R.string.kk_force_exit_msg_100);
						break;
					default:
						break;
					}
					LogUtil.logVerbose("RoomUtil", "msgStr = " + forceMsg);
					Dialog forceDialog;
					switch (forceTag) {
					case 1:
					case 3:
					case 9:
					case 10:
					case 11:
					case 12:
					case 14:
					case 15:
					case 16:
					case 17:
					case 100:
						// These tags get a plain alert with the local message; the Bundle's title,
						// button texts and URLs are ignored.
						forceDialog = MeshowUtil.createAlertDialog(context, forceMsg);
						forceDialog.show();
						break;
					case 2:
					{
						// Tag 2 keeps the server message and sets LinkMovementMethod so links in
						// it respond to taps; only the right button also receives the room id.
						forceDialog = new Dialog(context, R.style.dialog);
						forceDialog.setCanceledOnTouchOutside(false);
						View linkView = LayoutInflater.from(context).inflate(R.layout.kk_force_exit_link_dlg, null);
						TextView linkMsgTV = (TextView) linkView.findViewById(R.id.force_exit_link_msg);
						linkMsgTV.setMovementMethod(LinkMovementMethod.getInstance());
						linkMsgTV.setText(forceMsg);
						linkView.findViewById(R.id.force_exit_left_btn).setOnClickListener(new ForceExitLeftClickListener(forceDialog, context));
						linkView.findViewById(R.id.force_exit_right_btn)
								.setOnClickListener(new ForceExitRightClickListener(forceDialog, context, roomId));
						forceDialog.setContentView(linkView);
						forceDialog.show();
						break;
					}
					case 4:
					case 6:
					{
						// Tags 4 and 6 use the server title when one is sent, else the default
						// title, with confirm and close buttons.
						CharSequence dialogTitle = forceTitle == null
								? context.getString(R.string.kk_alert_dialog_title) : forceTitle;
						ForceExitConfirmListener confirmListener = new ForceExitConfirmListener(context, roomId);
						ForceExitRefuseListener refuseListener = new ForceExitRefuseListener(context);
						forceDialog = MeshowUtil.showDialogWithButtons(context, String.valueOf(dialogTitle), String.valueOf(forceMsg), null,
								context.getString(R.string.kk_force_exit_confirm), confirmListener,
								context.getString(R.string.kk_force_exit_close), refuseListener);
						break;
					}
					case 5:
					case 7:
					{
						// Tags 5 and 7 always use the default title and only a close button.
						String dialogTitle = context.getString(R.string.kk_alert_dialog_title);
						ForceExitOkListener okListener = new ForceExitOkListener(context);
						forceDialog = MeshowUtil.showDialogWithButtons(context, dialogTitle, String.valueOf(forceMsg), null, null, null,
								context.getString(R.string.kk_force_exit_close), okListener);
						break;
					}
					case 8:
						// The account is cleared before the dialog appears, so the user is signed
						// out whichever way it is closed.
						UserManager.getInstance().setAccount(null);
						forceDialog = MeshowUtil.showOnceDialog((Activity) context,
								context.getString(R.string.kk_alert_dialog_title), String.valueOf(forceMsg), true);
						break;
					default:
					{
						LogUtil.logVerbose("RoomUtil", "showCommonExitDialog");
						// Every other tag, including 0 from a missing key, builds the option
						// dialog from the Bundle strings; outside touches are ignored and a cancel
						// goes to ForceExitCancelListener.
						forceDialog = new Dialog(context, R.style.dialog);
						forceDialog.setCanceledOnTouchOutside(false);
						forceDialog.setOnCancelListener(new ForceExitCancelListener(context));
						View optionView = LayoutInflater.from(context).inflate(R.layout.kk_main_option_dlg, null);
						TextView optionTitleTV = (TextView) optionView.findViewById(R.id.main_option_title);
						TextView optionMsgTV = (TextView) optionView.findViewById(R.id.main_option_msg);
						Button optionPositiveBtn = (Button) optionView.findViewById(R.id.main_option_positive_btn);
						Button optionCancelBtn = (Button) optionView.findViewById(R.id.main_option_cancel_btn);
						View optionMid = optionView.findViewById(R.id.main_option_button_mid);
						optionMid.setVisibility(View.GONE);
						optionTitleTV.setText(forceTitle == null ? context.getString(R.string.kk_alert_dialog_title)
								: forceTitle);
						// Only a String message is parsed as HTML; a Spanned or other CharSequence
						// is set as is, keeping its spans.
						if (forceMsg instanceof String) {
							optionMsgTV.setText(Html.fromHtml((String) forceMsg));
						} else {
							optionMsgTV.setText(forceMsg);
						}
						// A null positive text falls back to the default label, and the positive
						// button is shown in this dialog whatever the Bundle holds.
						optionPositiveBtn.setText(forcePositiveStr == null ? context.getString(R.string.kk_force_exit_positive_default)
								: forcePositiveStr);
						optionPositiveBtn.setVisibility(View.VISIBLE);
						optionPositiveBtn.setOnClickListener(new ForceExitPositiveClickListener(forceDialog, context, forcePositiveUrl, roomId, forceTag));
						// A null or empty cancel text hides both the cancel button and the
						// divider; otherwise both show and the button gets the cancel URL handler.
						if (TextUtils.isEmpty(forceCancelStr)) {
							optionCancelBtn.setVisibility(View.GONE);
							optionMid.setVisibility(View.GONE);
						} else {
							optionCancelBtn.setVisibility(View.VISIBLE);
							optionMid.setVisibility(View.VISIBLE);
							optionCancelBtn.setText(forceCancelStr);
							optionCancelBtn.setOnClickListener(new ForceExitCancelClickListener(forceDialog, context, forceCancelUrl, roomId));
						}
						forceDialog.setContentView(optionView);
						forceDialog.show();
						break;
					}
					}
					// Every branch stores its dialog here, and the connection is closed only after
					// that dialog is already up.
					room.roomDialog = forceDialog;
					room.onConnectionClose();
				}
				break;
			case ChatRoom.RECONNECT_SOCKET:
				// A network type above 0 counts as connected; queued messages and the pub
				// processor are cleared before the socket is started, so the new session starts
				// empty.
				if(MeshowUtil.getNetworkType(room) > 0)
				{
					LogUtil.logVerbose(room.TAG, "onActivityResult ReConnect");
					room.mMessageMgr.clear();
					room.mPubProcesser.reset();
					room.mProgress.setMessage(room.getString(R.string.kk_reconnecting));
					room.showProgress(true);
					room.startToConnectSocket();
				}
				else
				{
					// The msg variable is reused to post SHOW_ERROR through room.mHandler,
					// carrying the network-unavailable string id in arg1.
					msg = room.mHandler.obtainMessage(ChatRoom.SHOW_ERROR);
					msg.arg1 = R.string.kk_network_unavailable;
					room.mHandler.sendMessage(msg);
				}
				break;
			case ChatRoom.SOFT_KEYBOARD_DISMISS:
				room.hideEditText();
				break;
			case ChatRoom.SHOW_ERROR:
				if(room.roomDialog!=null)
					room.roomDialog.dismiss();
				// An Exception payload wins over arg1 and shows the generic request error;
				// otherwise arg1 must be a positive resource id, and 0 leaves no dialog, the old
				// one being already dismissed.
				if(msg.obj != null && msg.obj instanceof Exception)
				{
					room.roomDialog = MeshowUtil.showAlertDialogByRes(room, R.string.kk_alert_request_error);
				}
				else
				{
					if(msg.arg1 > 0)
					{
						room.roomDialog = MeshowUtil.showAlertDialogByRes(room, msg.arg1);
					}
				}
				break;
			case ChatRoom.SHOW_TOAST:
				// A positive arg1 is a string resource shown as a toast, except kk_need_register,
				// which opens the registration layout; with arg1 of 0 a String obj is toasted,
				// otherwise nothing happens.
				if(msg.arg1 > 0){
					
					if(msg.arg1 == R.string.kk_need_register)
					{
						room.showRegLayout();
					}
					else
					{
						MeshowUtil.showToast(room, msg.arg1);
					}
				}
				else if(msg.obj!=null && msg.obj instanceof String)
				{
					String errorMsg = (String) msg.obj;
					MeshowUtil.showToast(room, errorMsg);
				}
				break;
			case ChatRoom.SHOW_CHANNEL_RESTART_DLG:
				// Unlike other cases, the old dialog is dismissed only while it is showing.
				if(room.roomDialog != null && room.roomDialog.isShowing()){
					room.roomDialog.dismiss();
				}
				room.showChannelRestartDlg();
				break;
			case ChatRoom.SHOW_CIVILIZATION_DIALOG:
				if(UserManager.getInstance().shouldShowNotice()){
					// The notice is marked shown before the finishing check, so it is used up even
					// when the activity is finishing and no dialog appears.
					UserManager.getInstance().markNoticeShown();
					Activity noticeActivity = room;
					if(!noticeActivity.isFinishing()){
						Dialog noticeDialog = new Dialog(noticeActivity, R.style.dialog);
						noticeDialog.setCanceledOnTouchOutside(false);
						View noticeView = LayoutInflater.from(noticeActivity).inflate(R.layout.kk_notice_dlg, null);
						((Button) noticeView.findViewById(R.id.notice_dlg_btn)).setOnClickListener(new NoticeDialogClickListener(noticeDialog));
						noticeDialog.setContentView(noticeView);
						noticeDialog.show();
					}
				}
				// falls through: the gift pop is closed as well
			case ChatRoom.GIFT_POP_DISMISS:
                // The popup is closed only while it is showing and holds a RoomGiftPop; the
                // listener is set first so this dismissal reaches it.
                if(room.mRoomPoper != null && room.mRoomPoper.isShowing() && room.mRoomPoper.getLayout() instanceof  RoomGiftPop) {
                    room.mRoomPoper.setDismissListener(new GiftPopupDismissListener(RoomMessageHandler.this));
                    room.mRoomPoper.dismiss();
                }

				break;
			case ChatRoom.LOGIN_OTHER:
				// The account is cleared before the once-dialog, so the user is signed out before
				// seeing it.
				UserManager.getInstance().setAccount(null);
				if(room.roomDialog != null){
					room.roomDialog.dismiss();
				}
				Activity activity = room;
				room.roomDialog = MeshowUtil.showOnceDialog(activity, activity.getString(R.string.kk_alert_dialog_title),
						activity.getString(R.string.kk_logcat_entry_no), true );	
				break;
			case ChatRoom.HIDE_CHAT_BAR:
				room.hideChatBar(false);
				break;
				
			case ChatRoom.SHOW_CHAT_BAR:
				room.showChatBar();
				break;
			case ChatRoom.SHOW_GUIDE_LAYER:
				// The overlay attaches to the grandparent of the top bar container, cast to
				// ViewGroup; arg1 is passed straight to show.
				ViewGroup voiceGuildRootView = ((ViewGroup) room.roomTopBarManager.getContainer().getParent().getParent());
				GuideOverlay guideOverlay = new GuideOverlay(voiceGuildRootView);
				guideOverlay.show(msg.arg1);
				guideOverlay.setClickListener(new GuildPopupCloseListener(RoomMessageHandler.this));
				break;
				
			case 1538:
				if(room.mFlyWayMarqueeView != null){
					// The marquee is paused and made INVISIBLE, which keeps its layout space.
					room.mFlyWayMarqueeView.onPause();
					room.mFlyWayMarqueeView.setVisibility(View.INVISIBLE);
				}
				break;
				
			case 1539:
				// The marquee resumes only while the top bar is hidden; the member count below is
				// refreshed either way.
				if(!room.roomTopBarManager.isBarShown())
				{
					if(room.mFlyWayMarqueeView != null){
						room.mFlyWayMarqueeView.onResume();
						room.mFlyWayMarqueeView.setVisibility(View.VISIBLE);
					}
				}
				// falls through: the member count is refreshed as well
			case ChatRoom.GET_MEMBER_LIST:
				// Members are total minus guests, capped at 5: 12 total and 4 guests give 8, shown
				// as 5; a negative difference is not clamped.
				int memberCount = room.mRoomMemTotalCount-room.mRoomGuestCount;
				LogUtil.logInfo(room.TAG, "mRoomMemTotalCount = " + room.mRoomMemTotalCount);
				LogUtil.logInfo(room.TAG, "mRoomGuestCount = " + room.mRoomGuestCount);
				if(memberCount > 5){
					memberCount = 5;
				}
				room.mMemberLayout.setMemberCount(memberCount);
				break;
			case ChatRoom.WATER_PRINTER_ACTION:
				room.startWaterPrinterAnimation();
				break;
			case ChatRoom.SHOW_ROOM_TIPS_DIALOG:
				// Only a HashMap payload builds the tips dialog, reading its "title", "msg" and
				// "positiveStr" keys.
				if(msg.obj != null && msg.obj instanceof HashMap)
				{
					if(room.roomDialog != null){
						room.roomDialog.dismiss();
					}
					
					Dialog showResultDialog = new Dialog(room,R.style.dialog);
					showResultDialog.setCanceledOnTouchOutside(false);
					View dialogView = LayoutInflater.from(room).inflate(R.layout.kk_main_option_dlg, null);
					TextView titleTV = (TextView)dialogView.findViewById(R.id.main_option_title);
					TextView msgTV = (TextView)dialogView.findViewById(R.id.main_option_msg);
					Button positiveBtn = (Button)dialogView.findViewById(R.id.main_option_positive_btn);
					Button cancelBtn = (Button)dialogView.findViewById(R.id.main_option_cancel_btn);
					// The cancel button and divider are always hidden, leaving at most one button.
					cancelBtn.setVisibility(View.GONE);
					View mid = dialogView.findViewById(R.id.main_option_button_mid);
					mid.setVisibility(View.GONE);
				
					final HashMap params = (HashMap) msg.obj;
					CharSequence title = (CharSequence) params.get("title");
					String peopleMsg = (String) params.get("msg");
					titleTV.setText(title);
					msgTV.setText(Html.fromHtml(peopleMsg));
					String positiveStr = (String) params.get("positiveStr");
					if(!TextUtils.isEmpty(positiveStr)){
						positiveBtn.setText(positiveStr);
						positiveBtn.setOnClickListener(new PositiveUrlClickListener(RoomMessageHandler.this, showResultDialog, params));
					}else{
						// Without positiveStr no button remains, and since outside touches are
						// ignored, only the back key closes the dialog.
						positiveBtn.setVisibility(View.GONE);
					}
					showResultDialog.setContentView(dialogView);
					showResultDialog.show();
					// Stored so later dialog cases can dismiss it.
					room.roomDialog = showResultDialog;
				}
				break;
			case ChatRoom.RESET_EDITTEXT:
				if(room.mRoomBottomView!=null)
				{
					room.mRoomBottomView.resetState();
					LogUtil.logInfo(room.TAG, "clean edittext");
				}
				break;
			case ChatRoom.SEND_GIFT:
				// onGiftBtnClick runs with a null view, as no click happened.
				room.onGiftBtnClick(null);
				break;
			case ChatRoom.SHOW_REG_LAYOUT:
				// Only visitors are shown the registration layout; for others the message does
				// nothing.
				if(room.isVisitor)
				{
					room.showRegLayout();
				}
				break;
			case ChatRoom.SWITCH_RECORD_MODE:
				// The video layout takes the room's current preview mode before the bottom view is
				// refreshed and the audio animation background reset.
				if(room.roomVideoChatLayout != null){
					room.roomVideoChatLayout.setPreviewMode(room.currentPreviewMode);
				}
				room.reflashBottomView();
				if(room.roomAudioAnimManager != null){
					room.roomAudioAnimManager.setDefaultBackground();
				}
				break;
			default:
				break;
		}
	}
}
