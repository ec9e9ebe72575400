/*
 * Static helpers for the live-room screens. handleUrlAction routes special in-room URLs to
 * payment, login, register, prop buying, sharing or an in-room web page; several branches first
 * let ChatRoom.showStopLiveDlg take a ResultCallback that launches later. createGiftLimitDialog
 * maps a refusal reason to a message, button text and intent, and showGiftDialog builds the dialog
 * with GiftDialogOkListener and DismissDialogClickListener. checkRoomEntry gates entry on network
 * type and audience count before startChatRoomActivity picks an intent from the record flag. The
 * other helpers read a room id from an intent, check admin rights, show the pay confirmation and
 * remove duplicates from a list.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.http.ServerConfig;
import com.galmeto.meshow.main.ActionWebview;
import com.galmeto.meshow.model.RoomNode;
import com.galmeto.meshow.room.chat.RoomMember;
import com.galmeto.meshow.room.chat.one.OTOChatRoom;
import com.galmeto.meshow.util.ConfirmCallback;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.widget.MessageDialogBuilder;

import java.util.ArrayList;
import java.util.List;

public final class RoomUtil {

	/**
	 * Returns true only from the login and register branches, and only when their target class is
	 * found; every other path returns false. The payment, prop and general branches cast actObj to
	 * ChatRoom unchecked, so there it must be a ChatRoom.
	 */
	public static boolean handleUrlAction(Activity actObj, String url, long roomId) {

		boolean showDialog = true;
		// 充值
		if ("http://www.kktv1.com/payFromRoom".equals(url)) {
			// On true nothing opens here and PaymentCallback does the launch when its result
			// arrives; on false the payment screen opens now.
			if (!((ChatRoom) actObj).showStopLiveDlg(new PaymentCallback(actObj,
					roomId))) {
				try {
					Class<?> PaymentMethodsClass = Class
							.forName("com.galmeto.meshow.fillmoney.PaymentMethods");
					Intent intent = new Intent(actObj, PaymentMethodsClass);
					intent.putExtra("PaymentMethods.roomid", roomId);
					actObj.startActivity(intent);
					return false;
				} catch (ClassNotFoundException e) {
					// A missing class is printed and the branch falls through to return false with
					// nothing opened.
					e.printStackTrace();
				}
			}
			showDialog = false;
		}
		// 登录
		else if ("http://www.kktv1.com/loginFromRoom".equals(url)) {
			// Login opens at once, without the showStopLiveDlg step, and uses the same extras as
			// LoginDialogListener.
			try {
				Class<?> UserLoginClass = Class
						.forName("com.galmeto.meshow.account.UserLogin");
				Intent intent = new Intent(actObj, UserLoginClass);
				intent.putExtra("backClass", "talk.chatroom");
				intent.putExtra("roomId", roomId);
				actObj.startActivity(intent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				// A missing class is the only way this branch returns false.
				showDialog = false;
			}
		}
		// 注册
		else if ("http://www.kktv1.com/registerFromRoom".equals(url)) {
			try {
				Class<?> UserRegisterClass = Class
						.forName("com.galmeto.meshow.account.UserRegister");
				Intent intent = new Intent(actObj, UserRegisterClass);
				intent.putExtra("backClass", "talk.chatroom");
				intent.putExtra("roomId", roomId);
				actObj.startActivity(intent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				showDialog = false;
			}
		} else if ("http://www.kktv1.com/buyPropFromRoom".equals(url)) {
			// This uses the same defer-or-launch pattern as payment, with openReferrerPage as the
			// immediate launch.
			if (!((ChatRoom) actObj).showStopLiveDlg(new ReferrerCallback(actObj,
					roomId))) {
				openReferrerPage(actObj, roomId);
			}
			showDialog = false;
		} else {
			if ("http://www.kktv1.com/share".equals(url)) {
				// A share URL in an activity that is not a ChatRoom opens nothing and the method
				// returns false.
				if (actObj != null && actObj instanceof ChatRoom) {
					((ChatRoom) actObj).sharePopup(4);
					return false;
				}
			} else if (!((ChatRoom) actObj).showStopLiveDlg(new OpenUrlCallback(actObj,
					url, roomId))) {
				// Reached only when showStopLiveDlg returned false; otherwise OpenUrlCallback
				// later opens this screen with the same extras.
				Intent intent = new Intent(actObj, RoomActivities.class);
				intent.putExtra("url", url);
				intent.putExtra("roomid", roomId);
				actObj.startActivityForResult(intent, ChatRoom.REQUEST_CODE_ACTIVIES);
			}
			showDialog = false;
		}
		return showDialog;
	}

	/**
	 * Builds, shows and returns the dialog for a gift refusal reason. Reasons 1 to 6 each pick a
	 * message, an OK text and an intent; any other value gets the unknown-reason message, a close
	 * label and a null intent, so OK only dismisses. The last argument to showGiftDialog is the
	 * request code: 1 for reason 1, 2 for reasons 2 and 3, and 0 for the rest.
	 */
	public static Dialog createGiftLimitDialog(Context context, int cannotGiftReason, long toUserId) {
		Dialog dialog = null;
		LogUtil.logVerbose("RoomUtil", "isGiftLimited:" + cannotGiftReason);
		switch (cannotGiftReason) {
		case 1:
			String giftDealingMsg = context
					.getString(R.string.gift_qqvip_limit_msg);
			String okText = context.getString(R.string.gift_vip_ok_button);
			Intent qqVipIntent = null;
			// If the lookup fails, qqVipIntent stays null and the OK button then only closes the
			// dialog.
			try {
				Class<?> activityCls = Class
						.forName("com.galmeto.meshow.fillmoney.BuyQQVipStart");
				qqVipIntent = new Intent(context, activityCls);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			dialog = showGiftDialog(context, giftDealingMsg, okText, qqVipIntent, 1);
			break;
		case 2:
			giftDealingMsg = context.getString(R.string.gift_vip_limit_msg);
			okText = context.getString(R.string.gift_vip_ok_button);
			Intent vipShopIntent = new Intent(context, ActionWebview.class);
			// toUserId is appended as the referrerId query, so toUserId 42 gives
			// ServerConfig.vipShopUrl followed by ?referrerId=42.
			vipShopIntent.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.url", ServerConfig.vipShopUrl
					+ "?referrerId=" + toUserId);
			vipShopIntent.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.title",
					context.getString(R.string.vip_opening));
			dialog = showGiftDialog(context, giftDealingMsg, okText, vipShopIntent, 2);
			break;
		case 3:
			// Reason 3 differs from reason 2 only in its message; it opens the same shop page with
			// the same request code.
			giftDealingMsg = context.getString(R.string.gift_vip_expired_msg);
			okText = context.getString(R.string.gift_vip_ok_button);
			Intent vipShopIntent2 = new Intent(context, ActionWebview.class);
			vipShopIntent2.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.url", ServerConfig.vipShopUrl
					+ "?referrerId=" + toUserId);
			vipShopIntent2.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.title",
					context.getString(R.string.vip_opening));
			dialog = showGiftDialog(context, giftDealingMsg, okText, vipShopIntent2, 2);

			break;
		case 4:
			giftDealingMsg = context.getString(R.string.gift_rich_limit_msg);
			okText = context.getString(R.string.gift_meshow_default_button);
			Intent richLevelIntent = new Intent(context, ActionWebview.class);
			richLevelIntent.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.title",
					context.getString(R.string.gift_meshow_default_button));
			richLevelIntent.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.url",
					"http://www.videoroom.example/m/help/rich_level.html");
			// Request code 0 makes GiftDialogOkListener call startActivity instead of
			// startActivityForResult.
			dialog = showGiftDialog(context, giftDealingMsg, okText, richLevelIntent, 0);
			break;
		case 5:
			giftDealingMsg = context.getString(R.string.gift_level_limit_msg);
			okText = context.getString(R.string.gift_vip_ok_button);
			Intent levelHelpIntent = new Intent(context, ActionWebview.class);
			levelHelpIntent.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.title",
					context.getString(R.string.txt_level_help));
			levelHelpIntent.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.url",
					"http://www.videoroom.example/m/play_647.html");
			dialog = showGiftDialog(context, giftDealingMsg, okText, levelHelpIntent,
					0);
			break;
			
		case 6:
			// Reason 6 differs from reason 5 only in its message string.
			giftDealingMsg = context.getString(R.string.gift_vip2_limit_msg);
			okText = context.getString(R.string.gift_vip_ok_button);
			Intent levelHelpIntent2 = new Intent(context, ActionWebview.class);
			levelHelpIntent2.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.title",
					context.getString(R.string.txt_level_help));
			levelHelpIntent2.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.url",
					"http://www.videoroom.example/m/play_647.html");
			dialog = showGiftDialog(context, giftDealingMsg, okText, levelHelpIntent2,
					0);
			break;
		default:
			giftDealingMsg = context.getString(R.string.gift_unknown_limit_msg);
			String close = context.getString(R.string.close);
			dialog = showGiftDialog(context, giftDealingMsg, close, null, 0);
			break;
		}
		return dialog;
	}

	/**
	 * Inflates the gift-limit layout into a new Dialog, sets the message and OK text, wires the
	 * buttons, shows the dialog and returns it. The layout must contain the three ids looked up
	 * below, or the first setText or setOnClickListener on a missing view throws
	 * NullPointerException.
	 */
	private static Dialog showGiftDialog(Context context, String msg,
			String okText, final Intent okIntent, final int respCode) {

		LogUtil.logVerbose("RoomUtil", "showGiftBelongsDialog:" + msg + "  "
				+ okText + "  " + respCode);

		final int reqCode = respCode;
		Dialog dialog = new Dialog(context, R.style.commonTipBg);
		// A tap outside closes the dialog without running either button listener.
		dialog.setCanceledOnTouchOutside(true);
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.gift_limit_dialog_layout, null);

		TextView tipTextView = (TextView) rootView
				.findViewById(R.id.gift_limit_msg);
		tipTextView.setText(msg);

		Button okButton = (Button) rootView.findViewById(R.id.common_hint_ok);
		okButton.setText(okText);
		okButton.setOnClickListener(new GiftDialogOkListener(dialog, okIntent,
				context, reqCode));

		View closeButton = rootView.findViewById(R.id.common_hint_close);
		closeButton.setOnClickListener(new DismissDialogClickListener(dialog));

		dialog.setContentView(rootView);
		dialog.show();

		return dialog;
	}

	/**
	 * Tries the sources in order, and each later hit overrides the earlier: a long "roomId" extra,
	 * then an int "roomId" extra, then the data URI's "roomid" query parameter, then the "url"
	 * string extra parsed as a long. A positive long extra is returned at once. Parse failures are
	 * printed and keep the previous value. For example, an int extra 77 with a URI carrying
	 * roomid=123 returns 123, and no extras with no data returns -1.
	 */
	public static long getRoomIdFromIntent(Intent intent) {
		LogUtil.logVerbose("RoomUtil", "getRoomId:" + intent);

		long roomId = 0;
		try {
			// If reading throws, roomId stays 0, which still counts as not found below.
			roomId = intent.getLongExtra("roomId", -1);
		} catch (Exception e) {
		}
		// A zero or negative id counts as missing and starts the fallbacks.
		if (roomId <= 0) {
			roomId = intent.getIntExtra("roomId", -1);
			Uri uri = intent.getData();
			if (uri != null) {
				// A URI without this parameter yields null; parseLong then throws, which is
				// caught, so the int extra's value is kept.
				String roomIdStr = uri.getQueryParameter("roomid");
				LogUtil.logVerbose("RoomUtil", ">>>getQueryParameter roomId = "
						+ roomIdStr);
				try {
					roomId = Long.parseLong(roomIdStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// This extra is read last, so a numeric string here wins over the URI value.
			String kupaiid = intent.getStringExtra("url");
			LogUtil.logInfo("RoomUtil", "kupaiid = " + kupaiid);
			if (kupaiid != null) {
				try {
					roomId = Long.parseLong(kupaiid);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return roomId;
	}

	/**
	 * The first matching check wins. Network type 0 shows only a toast. Audience count 1 or 2 on
	 * any network type other than 1 asks yes/no first. When MeshowUtil.isInIdRange is true,
	 * network type is 2 and no mobile confirmation is stored, a warning is shown whose OK records
	 * the confirmation and enters. Otherwise the room opens at once. roomInfo must be non-null
	 * past the first check, and the yes/no branch needs an Activity context.
	 */
	public static void checkRoomEntry(final Context context, final RoomNode roomInfo) {
		if(MeshowUtil.getNetworkType(context) == 0){
			MeshowUtil.showToast(context, R.string.room_is_offline);
		}else if ((roomInfo.getAudienceCount() == 1 || roomInfo.getAudienceCount() == 2)
				&& MeshowUtil.getNetworkType(context) != 1) {
			MeshowUtil.showYesNoDialog((Activity)context, new DismissListener(), new RoomEntryRetryListener(context, roomInfo));
		} else if (MeshowUtil.isInIdRange()
				&& MeshowUtil.getNetworkType(context) == 2
				&& !UserManager.getInstance().isMobileNetworkConfirmed()) {
			MessageDialogBuilder builder = new MessageDialogBuilder(context);
			builder.setTitle(R.string.hint_title);
			builder.setMessage(context
					.getString(R.string.enter_room_msg_mobile_content));
			builder.setPositiveButton(R.string.enter_room_msg_mobile_ok,
					new ConfirmEnterRoomListener(context, roomInfo));
			builder.setNegativeButton(R.string.enter_room_msg_mobile_cancel,
					new NoOpDialogListener());
			Dialog meshowCtnDlg = builder.create();
			meshowCtnDlg.show();
		} else {
			// This is the only path in this document that passes hasThumb true.
			startChatRoomActivity(context, roomInfo, true);
		}
	}

	/**
	 * Starts OTOChatRoom with the user id under the "roomId" extra and the apply id.
	 * FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start it.
	 */
	public static void startOtoChatRoom(Context context, long userId, int applyId) {
		Intent otoIntent = new Intent(context, OTOChatRoom.class);
		otoIntent.putExtra("roomId", userId);
		otoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		otoIntent.putExtra("oto_applyid", applyId);
		context.startActivity(otoIntent);
	}

	/**
	 * Record flag 5 starts ChatRoom directly by class, and adds the thumbnail extras only when
	 * hasThumb is true. Flags 1 to 4 start an implicit intent whose action the switch picks, with
	 * 1 and 3 sharing one. If no activity handles that action, a VIEW intent for the flag's base
	 * URL plus the room id is tried, and a second failure is only printed. hasThumb has no effect
	 * outside flag 5.
	 */
	public static void startChatRoomActivity(Context ctx, RoomNode info, boolean hasThumb) {
		String starAction = null;
		String starActionUri = null;
		switch (info.getRecordFlag()) {
		case 1:
		case 3:
			starAction = "meshow.chatroom";
			starActionUri = "http://m.videoroom.example/social/";
			break;
		case 2:
			starAction = "game.chatroom";
			starActionUri = "http://www.gameroom.example/social/";
			break;
		case 4:
			starAction = "studio.chatroom";
			starActionUri = "http://www.studioroom.example/social/";
			break;
		case 5:
			starAction = "talk.chatroom";
			starActionUri = "http://talk.studioroom.example/social/";
			break;
		default:
			break;
		}

		if(info.getRecordFlag()== 5){
			Intent chrIntent = new Intent(ctx, ChatRoom.class);
			// The "roomId" key matches the first lookup in getRoomIdFromIntent.
			chrIntent.putExtra("roomId", info.getRoomId());
			if (hasThumb) {
				chrIntent.putExtra("small_thumb",
						info.getRoomThumbSmall());
				chrIntent.putExtra("large_thumb",
						info.getRoomThumbBig());
			}

			// for RoomMode
			chrIntent.putExtra("roomMode",
					info.getAudienceCount());
			chrIntent.putExtra("playState",
					info.getLiveType());
			ctx.startActivity(chrIntent);
		}else{
		try {
			Intent chatIntent = new Intent();
			chatIntent.setAction(starAction);
			chatIntent.putExtra("roomMode",
					info.getAudienceCount());
			chatIntent.putExtra("playState",
					info.getLiveType());
			chatIntent.putExtra("roomId", info.getRoomId());
			ctx.startActivity(chatIntent);
		} catch (ActivityNotFoundException e) {
			// For example, flag 2 with room id 9 views the game base URL followed by 9.
			Intent iAbout = new Intent();
			iAbout.setAction(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(starActionUri + info.getRoomId());
			iAbout.setData(uri);
			try {
				ctx.startActivity(iAbout);
			} catch (ActivityNotFoundException ex) {
				ex.printStackTrace();
			}
		}
		}
	}

	/**
	 * Opens the shop web page with the room id as referrerId and waits for a result under
	 * ChatRoom.REQUEST_CODE_SHOP; a null activity does nothing. With roomId 9 the URL is
	 * ServerConfig.vipShopUrl followed by ?referrerId=9.
	 */
	static void openReferrerPage(Activity actObject, long roomId) {
		if (actObject != null && actObject instanceof Activity) {
			Intent referIntent = new Intent(actObject, ActionWebview.class);
			referIntent.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.url", ServerConfig.vipShopUrl
					+ "?referrerId=" + roomId);
			referIntent.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.title",
					actObject.getString(R.string.vip_opening));
			actObject.startActivityForResult(referIntent, ChatRoom.REQUEST_CODE_SHOP);
		}
	}

	/**
	 * Returns false for any context that is not a ChatRoom. A user counts as admin when their id
	 * equals the ChatRoom's mRoomId or matches a userId in getRoomAdmins, and a null admin list
	 * leaves only the mRoomId match. With mRoomId 100 and admins 5 and 7, ids 100, 5 and 7 give
	 * true and 8 gives false.
	 */
	public static boolean isRoomAdmin(Context context, long userId) {
		if (!(context instanceof ChatRoom)) {
			return false;
		}

		boolean isAdmin = false;
		if (((ChatRoom) context).mRoomId == userId) {
			return true;
		} else {
			ArrayList<RoomMember> roomAdmins = ((ChatRoom) context).getRoomAdmins();
			if (roomAdmins != null) {
				for (RoomMember admin : roomAdmins) {
					if (admin.userId == userId) {
						isAdmin = true;
						break;
					}
				}
			}
		}
		return isAdmin;
	}

	/**
	 * 显示确认面板
	 */
	public static void showConfirmDialog(Context mContext, final ConfirmCallback callback) {
		// The positive button runs ConfirmCallbackListener, which clears the pay-confirm flag and
		// then calls onConfirm; the negative button runs CancelCallbackListener, which calls
		// onCancel. Both dismiss the dialog, and both accept a null callback.
		MessageDialogBuilder builder = new MessageDialogBuilder(mContext);
		builder.setMessage(mContext.getString(R.string.never_pay_content));
		builder.setPositiveColor(mContext.getResources().getColor(
				R.color.albumnblue));
		builder.setPositiveButton(R.string.first_confirm,
				new ConfirmCallbackListener(callback));
		builder.setNegativeButton(mContext.getResources().getString(
				R.string.first_cancel), new CancelCallbackListener(callback));
		builder.setCancelable(false);
		Dialog meshowCtnDlg = builder.create();
		meshowCtnDlg.show();
	}

	/**
	 * Returns a new list that holds the first occurrence of each element in the original order,
	 * compared by equals, and then empties the argument. Null or empty input returns a new empty
	 * list and leaves the argument untouched. The argument must support clear. For example, [3, 1,
	 * 3, 2] gives [3, 1, 2] and leaves the argument empty.
	 */
	public static ArrayList removeDuplicates(List list) {
		ArrayList returnList = new ArrayList();
		if (list == null || list.size() == 0) {
			return returnList;
		}
		for (Object o : list) {
			// contains scans the result list for each element, so the cost grows with the square
			// of the size.
			if (!returnList.contains(o)) {
				returnList.add(o);
			}
		}
		list.clear();
		return returnList;
	}
}
