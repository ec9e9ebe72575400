package com.galmeto.meshow.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.chat.activity.ContactActivity;
import com.galmeto.meshow.chat.manager.ContactManager;
import com.galmeto.meshow.fillmoney.PaymentMethods;
import com.galmeto.meshow.main.more.One2OneSetActivity;
import com.galmeto.meshow.main.more.SettingActivity;
import com.galmeto.meshow.main.mynamecard.UserNameCard;
import com.galmeto.meshow.model.SessionInfo;
import com.galmeto.meshow.http.ErrorCodeMapper;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.transfer.DownloadManager2;
import com.galmeto.meshow.transfer.DownloadTask;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.StatHelper;
import com.galmeto.meshow.viewed.ViewedActivity;
import com.galmeto.meshow.widget.CircleImageView;
import com.galmeto.meshow.widget.CustomProgressDialog;
import com.galmeto.talk.R;

import java.io.File;

/**
 * Profile tab for the current user. It registers once on MessageBus and repaints its fields when
 * login, logout, money, profile, unread or room-lock messages arrive.
 */
public class MeFragment extends Fragment implements View.OnClickListener, MessageListener {
	private static final String TAG = MeFragment.class.getSimpleName();

	private View rootView;
	/** 头像 */
	private CircleImageView headImage;
	/** 名字 */
	private TextView nameText;
	/** id */
	private TextView idText;
	/** 声音 */
	private TextView worksNumText;
	/** 关注数 */
	private TextView attentionNumText;
	/** 粉丝数 */
	private TextView fansNumText;
	/** 魅币 */
	private TextView moneyText;
	/** 人气 */
	private ImageView popularityImage;

	/**
	 * Key returned by MessageBus.addListener. onDestroy needs it to unregister, then sets it back
	 * to null.
	 */
	private String registrationKey;

	/** 用户信息的LinearLayout */
	private View userInfoLayout, rankAndPopLayout, moneyLayout, settingLayout, historyLayout, chatLayout, lineBelowChat;
	private View worksParent,meGroupLayout;
	private View authenticationLayout;
	private View one2OneSetLayout;
	private TextView assistantText;
	private TextView unreadText;
	private CustomProgressDialog uploadingDialog;

	private TextView authenStateText;

	/**
	 * True when onCreateView hands back the cached rootView. onActivityCreated then skips the view
	 * lookups and the listener registration, which were already done.
	 */
	private boolean isViewReused = false;
	
	private View worksView;
	private View attentionView;
	private View fansView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getActivity();
		StatHelper.reportEvent(StatHelper.STAT_CODE_5, StatHelper.STAT_CODE_1100);
		// The inflated view is kept across view recreation. It must be removed from its old parent
		// before it is returned, because a view can have only one parent.
		if (rootView != null) {
			isViewReused = true;
			ViewGroup parent = (ViewGroup) rootView.getParent();
			parent.removeView(rootView);
		} else {
			rootView = inflater.inflate(R.layout.kk_fragment_me, container, false);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs only for a freshly inflated view. Running it again would add a second MessageBus
		// listener and every message would be handled twice.
		if (!isViewReused) {// create view 时执行
			registrationKey = MessageBus.getInstance().addListener(this);
			View view = rootView;
			headImage = (CircleImageView) view.findViewById(R.id.head);
			headImage.setBorderWidth(0);
			nameText = (TextView) view.findViewById(R.id.name);
			idText = (TextView) view.findViewById(R.id.id);
			worksNumText = (TextView) view.findViewById(R.id.works_num);
			attentionNumText = (TextView) view.findViewById(R.id.attention_num);
			fansNumText = (TextView) view.findViewById(R.id.fans_num);
			moneyText = (TextView) view.findViewById(R.id.money);
			popularityImage = (ImageView) view.findViewById(R.id.popularity);
			userInfoLayout = view.findViewById(R.id.linear_user_info);
			rankAndPopLayout = view.findViewById(R.id.linear_rank_and_pop);
			moneyLayout = view.findViewById(R.id.linear_money);
			settingLayout = view.findViewById(R.id.linear_setting);
			historyLayout = view.findViewById(R.id.linear_history);
			worksParent = view.findViewById(R.id.works_parent);
			meGroupLayout = view.findViewById(R.id.linear_me_group);
			authenticationLayout = view.findViewById(R.id.linear_authentication);
			one2OneSetLayout=view.findViewById(R.id.linear_one2oneset);
			assistantText=(TextView)view.findViewById(R.id.one2one_set);
			chatLayout = view.findViewById(R.id.linear_chat);
			lineBelowChat = view.findViewById(R.id.line_below_chat);
			unreadText = (TextView) view.findViewById(R.id.text_chat_unread);
			authenStateText = (TextView) view.findViewById(R.id.authen_state);
			worksView = view.findViewById(R.id.works_view);
			attentionView = view.findViewById(R.id.attention_view);
			fansView = view.findViewById(R.id.fans_view);
			
			worksView.setOnClickListener(this);
			attentionView.setOnClickListener(this);
			fansView.setOnClickListener(this);
			userInfoLayout.setOnClickListener(this);
			settingLayout.setOnClickListener(this);
			historyLayout.setOnClickListener(this);
			chatLayout.setOnClickListener(this);
			authenticationLayout.setOnClickListener(this);
			one2OneSetLayout.setOnClickListener(this);
			// For channel "2025" the deposit entry is hidden and moneyLayout gets no click
			// listener, so tapping it does nothing.
			if(UserManager.getInstance().getChannelId().equals("2025")){
				view.findViewById(R.id.deposit).setVisibility(View.GONE);
				view.findViewById(R.id.deposit_arrow).setVisibility(View.GONE);
			}else{
				view.findViewById(R.id.deposit).setVisibility(View.VISIBLE);
				view.findViewById(R.id.deposit_arrow).setVisibility(View.VISIBLE);
				moneyLayout.setOnClickListener(this);
			}
			// Runs again from onResume right after this, so the first display refreshes twice.
			refreshUserInfo();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshUserInfo();
	}

	/**
	 * A visitor sees only the login prompt. userInfoLayout stays visible, so tapping it leads to
	 * login. A logged-in user gets the cached values drawn at once, and a fresh profile request is
	 * sent.
	 */
	private void refreshUserInfo() {
		LogUtil.logInfo(TAG, "this is Visitor or not ===========" + UserManager.getInstance().isVisitor());
		if (UserManager.getInstance().isVisitor()){
			headImage.setImageResource(R.drawable.kk_me_default);
			nameText.setText(R.string.kk_login_rightnow);
			moneyLayout.setVisibility(View.GONE);
			rankAndPopLayout.setVisibility(View.GONE);
			moneyLayout.setVisibility(View.GONE);
			worksParent.setVisibility(View.GONE);
			meGroupLayout.setVisibility(View.GONE);
			chatLayout.setVisibility(View.GONE);
			lineBelowChat.setVisibility(View.GONE);
		} else {
			moneyLayout.setVisibility(View.VISIBLE);
			rankAndPopLayout.setVisibility(View.VISIBLE);
			userInfoLayout.setVisibility(View.VISIBLE);
			worksParent.setVisibility(View.VISIBLE);

			// For a room in state 5, a blocking progress dialog is shown and the room lock is
			// requested. The reply, message 40008004 or 40008007, dismisses the dialog.
			if (UserManager.getInstance().hasRoom() && UserManager.getInstance().getRoomState() == 5 ) {
				meGroupLayout.setVisibility(View.VISIBLE);
				String notice = getString(R.string.kk_uploading);
				// The dialog is built once and reused. The isShowing check keeps repeated
				// refreshes from showing it again.
				if (uploadingDialog == null) {
					uploadingDialog = new CustomProgressDialog(getActivity());
					uploadingDialog.setCanceledOnTouchOutside(false);
					uploadingDialog.setCancelable(true);
				}
				uploadingDialog.setMessage(notice);
				if (!uploadingDialog.isShowing()) {
					uploadingDialog.show();
				}
				HttpManager.getInstance().requestRoomLock(UserManager.getInstance().getUserId());
			} else {
				meGroupLayout.setVisibility(View.GONE);
			}
			// Cached values are painted before the profile request, so the screen is not blank
			// while the request runs.
			refreshProfileInfo();
			HttpManager.getInstance().requestUserProfile(UserManager.getInstance().getUserId());
			chatLayout.setVisibility(View.VISIBLE);
			lineBelowChat.setVisibility(View.VISIBLE);
			refreshUnreadCount();
		}
	}

	/**
	 * A visitor or a zero count hides the badge. Counts above 99 show as "99+", e.g. 150 -> "99+"
	 * and 7 -> "7".
	 */
	private void refreshUnreadCount() {
		int unreadMessageCount = ContactManager.getInstance().getUnreadCount();
		if (UserManager.getInstance().isVisitor() || unreadMessageCount == 0){
			unreadText.setText(String.valueOf(0));
			unreadText.setVisibility(View.GONE);
		}else {
			String unreadMessageStr = unreadMessageCount > 99 ? "99+"
					: String.valueOf(unreadMessageCount);
			unreadText.setText(unreadMessageStr);
			unreadText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 刷新用户信息
	 */
	private void refreshProfileInfo() {
		/** 用户ID */
		idText.setText(""+UserManager.getInstance().getUserId());
		/** 用户头像地址 */
		String headUrl = UserManager.getInstance().getAvatarUrl();
		// The avatar is cached under avatarDir + url.hashCode(), e.g. a hash of -12345 gives
		// avatarDir + "-12345". If the file is missing, a download starts and the default image
		// shows until message 202 reports that the download finished.
		if (!TextUtils.isEmpty(headUrl) && MeshowUtil.isSdCardMounted()) {
			String headImagePath = AppPaths.avatarDir + headUrl.hashCode();
			File headFile = new File(headImagePath);
			if (headFile.exists()) {
				headImage.setImageURI(Uri.parse(headImagePath));
			} else {
				DownloadTask downloadTask = new DownloadTask(headUrl, headFile.getAbsolutePath());
				DownloadManager2.getInstance().startDownload(downloadTask);
				headImage.setImageResource(R.drawable.kk_default_avatar_small_human);
			}
		} else {
			headImage.setImageResource(R.drawable.kk_default_avatar_small_human);
		}
		/** 昵称 */
		nameText.setText(UserManager.getInstance().getNickname());
		worksNumText.setText(String.valueOf(UserManager.getInstance().getWorksCount()));
		/** 用户关注数 */
		attentionNumText.setText("" + UserManager.getInstance().getFollowsCount());
		/** 用户被关注数 */
		fansNumText.setText("" + UserManager.getInstance().getFansCount());

		LogUtil.logInfo(TAG, "follows_num--->" + UserManager.getInstance().getFollowsCount());
		LogUtil.logInfo(TAG, "fans_num---->" + UserManager.getInstance().getFansCount());
		LogUtil.logInfo(TAG, "follow_list--->" + UserManager.getInstance().getFollowList());
	}

	/**
	 * A zero or negative balance shows the fixed zero-balance string instead of a formatted
	 * number.
	 */
	private void refreshMoney(long money) {
		if (money > 0) {
			String mShowAccount =  MeshowUtil.formatNumber(money);
			moneyText.setText(mShowAccount);
		} else {
			moneyText.setText(getString(R.string.kk_login_payment_zero));
		}
	}

	/**
	 * 登录
	 */
	private void startLoginActivity() {
		/* 跳转到登录界面 */
		Intent intent = new Intent(getActivity(), UserLogin.class);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.linear_user_info:
				/** 用户信息 */
				if (UserManager.getInstance().isVisitor()) {
					startLoginActivity();
				} else {
					Intent intent1 = new Intent(getActivity(), UserNameCard.class);
					intent1.putExtra("userId", UserManager.getInstance().getUserId());
					startActivity(intent1);
				}
				break;
			// The works count opens the same name card as the profile row.
			case R.id.works_view:
				/** 声音 */
				Intent intent2 = new Intent(getActivity(), UserNameCard.class);
				intent2.putExtra("userId", UserManager.getInstance().getUserId());
				startActivity(intent2);
				break;
			case R.id.attention_view:
				/** 关注数 */
				Intent intentAttention = new Intent(getActivity(),FansOrFollows.class);
				// The attention view sends tag 40050003 and the fans view sends 40050004. Both
				// pass the same profile count.
				intentAttention.putExtra("functionTag", 40050003);
				intentAttention.putExtra("userid", UserManager.getInstance().getUserId());
				intentAttention.putExtra("count", UserManager.getInstance().getProfile().getCount());
				startActivity(intentAttention);
				break;
			case R.id.fans_view:
				Intent intentFan = new Intent(getActivity(),FansOrFollows.class);
				intentFan.putExtra("functionTag", 40050004);
				intentFan.putExtra("userid", UserManager.getInstance().getUserId());
				intentFan.putExtra("count", UserManager.getInstance().getProfile().getCount());
				startActivity(intentFan);
				break;
			case R.id.linear_authentication:
				Intent intent3 = new Intent();
				intent3.setClass(getActivity(),ChatRoom.class);
				// Opens the user's own room, using the user id as roomId, in preview mode.
				intent3.putExtra("roomId", UserManager.getInstance().getUserId());// id
				intent3.putExtra("previewMode", true);
				getActivity().startActivity(intent3);
				break;
			case R.id.linear_one2oneset:
				Intent oneIntent=new Intent(getActivity(),One2OneSetActivity.class);
				startActivity(oneIntent);
				break;
			case R.id.linear_money:
				/** 账户余额 */
				if(MeshowUtil.isSpecialUserThree()) {
					Toast.makeText(getActivity(), R.string.kk_fill_money_google_unsupport, Toast.LENGTH_LONG).show();
					break;
				}
				if (UserManager.getInstance().isVisitor()) {
					startLoginActivity();
				} else {
					startActivity(new Intent(getActivity(), PaymentMethods.class));
				}
				break;
				case R.id.linear_chat:
					/** 聊天 **/
					if (UserManager.getInstance().isVisitor()){
						Intent intent = new Intent();
						intent.setClass(getActivity(), UserLogin.class);
						getActivity().startActivity(intent);
					} else {
						Intent intent = new Intent();
						intent.setClass(getActivity(), ContactActivity.class);
						getActivity().startActivity(intent);
					}
				break;
			case R.id.linear_history:
				/** 访问 */
				startActivity(new Intent(getActivity(), ViewedActivity.class));
				break;
			case R.id.linear_setting:
				/** 设置界面 */
				startActivity(new Intent(getActivity(), SettingActivity.class));
				break;
		}
	}

	/**
	 * rc 0 counts as success in every branch below.
	 */
	@Override
	public void onMsg(AppMessage msg) {
		switch (msg.getMessageType()) {
			// Completed downloads for any URL arrive here. Only the one for the current avatar URL
			// is applied, and the big default image is used if the file is absent.
			case 202: {
				if (msg.getRc() == 0) {
					DownloadTask downloadTask = (DownloadTask) msg.getData();
					if (downloadTask != null) {
						String headUrl = UserManager.getInstance().getAvatarUrl();
						if (!UserManager.getInstance().isVisitor() && !TextUtils.isEmpty(headUrl)
								&& headUrl.equals(downloadTask.getUrl())) {
							String headImagePath = AppPaths.avatarDir + headUrl.hashCode();
							if (new File(headImagePath).exists()) {
								headImage.setImageURI(Uri.parse(headImagePath));
							} else {
								headImage.setImageResource(R.drawable.kk_default_avatar_big);
							}
						}
					}
				}
			}
			break;
			case 2036: {
				LogUtil.logInfo(TAG, "onMsg->REFRESH_PERSON_INFO");
				refreshUserInfo();
			}
			break;
			case 7009:
			case 10001005:
			case 10001013:
			case 40000013: {
				LogUtil.logInfo(TAG, "onMsg->HTTP_LOGIN");
				if (msg.getRc() == 0) {
					refreshUserInfo();
				}
			}
			break;
			case 7008:
			case 40020006:{
				LogUtil.logInfo(TAG, "onMsg->HTTP_LOGOUT");
				// rc 30001005 also resets the view, the same as a successful logout.
				if(msg.getRc() == 0 || msg.getRc() == 30001005) {
					refreshUserInfo();
				}
			}
			break;
			case 10091: {
				LogUtil.logInfo(TAG, "onMsg->NATIVE_REFRESH_MONEY");
				// The message may arrive while the fragment is detached. refreshMoney calls
				// getString, which needs an attached fragment.
				if (getActivity() != null) {
					refreshMoney(UserManager.getInstance().getMoney());
				}
			}
			break;
			case 10005030: {
				LogUtil.logInfo(TAG, "onMsg->HTTP_REFRESH_MONEY");
				if (msg.getRc() == 0) {
					if (getActivity() != null) {

						try {
							long money = Long.parseLong(msg.getHParam()
							);

							// The server value is shown only when it is larger than the stored
							// balance. A smaller value leaves the text unchanged, and a
							// non-numeric value is only printed. On a failed rc the stored balance
							// is shown.
							if (UserManager.getInstance().getMoney() < money) {
								refreshMoney(money);
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
				} else {
					refreshMoney(UserManager.getInstance().getMoney());
				}
			}
			break;
			/** 刷新关注数 */
			case 10003001:
			case 10003002: {
				attentionNumText.setText("" + UserManager.getInstance().getFollowsCount());
			}

			break;

			case 40008004:
			case 40008007: {
				// The lock reply closes the dialog whatever the result.
				if(uploadingDialog != null && uploadingDialog.isShowing()) {
					uploadingDialog.dismiss();
				}
				int rc = msg.getRc();
				if(rc == 0) {
					int roomId = msg.getILParam();
					int lockType = msg.getWParam();
					// Any nonzero lockType counts as locked, but only 1 or 2 shows the assistant
					// as online. For example, lockType 3 gives locked with offline text.
					UserManager.getInstance().setRoomLocked(lockType != 0);
					UserManager.getInstance().setRoomId(roomId);

					assistantText.setText(lockType == 1
							|| lockType == 2 ? R.string.kk_room_assistant_online
							: R.string.kk_room_assistant_offline);

					assistantText.setTextColor(getResources().getColor(
							lockType == 1 || lockType == 2 ? R.color.kk_color_0fbd91
									: R.color.kk_app_color_edit_hint));
				} else if(rc == 30004011) {
					/** 房间未设置，默认未开启助手*/
					UserManager.getInstance().setRoomLocked(false);
					UserManager.getInstance().setRoomId(0);

					assistantText.setText(R.string.kk_room_assistant_offline);
					assistantText.setTextColor(getResources().getColor(R.color.kk_app_color_edit_hint));
				} else {
					MeshowUtil.showToast(getActivity(), R.string.kk_connect_close);
				}
			}
			break;

			case 40030001: {
				if (msg.getRc() == 0) {
					refreshMoney(((SessionInfo) msg.getData()).getMoney());
				}
			}
			break;
			case 40030002:
			case 40030003: {
				if (msg.getRc() == 0) {
					SessionInfo userInfo = (SessionInfo) msg.getData();
					// A gender of -1 or a null nickname or signature leaves the stored value
					// unchanged.
					if (userInfo.getGender() != -1) {
						UserManager.getInstance().setGender(userInfo.getGender());
					}
					String nickname = userInfo.getNickname();
					if (nickname != null) {
						UserManager.getInstance().setNickname(nickname);
					}
					if (userInfo.getSignature() != null) {
						UserManager.getInstance().setSignature(new StringBuilder(userInfo.getSignature()));
					}
					refreshProfileInfo();
				} else if (MeshowUtil.isContextValid(getActivity())) {
					MeshowUtil.showToast(getActivity(), ErrorCodeMapper.resolveErrorRes(msg.getRc()));
				}
			}
			break;
			case 7019:
			case 7020:
			case 7044:{
				refreshUnreadCount();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The listener outlives view recreation through view reuse, so it is removed here and not when
	 * the view is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		MessageBus.getInstance().removeListener(registrationKey);
		registrationKey = null;
	}

}
