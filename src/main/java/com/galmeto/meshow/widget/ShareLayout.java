/*
 * Share panel that inflates share_layout and wires its buttons to listener objects. The Facebook
 * button shows only when the host ChatRoom or ActionWebview has a Facebook helper whose share
 * dialog is available. setShareData and setShareCallback must be called before any button is used,
 * because the share paths dereference shareData and shareCallback without checks. The Weibo path
 * picks a thumbnail and starts a WeiboAuthThread. The WeChat paths first let a ChatRoom ask to
 * stop a live broadcast, then mark whether the share carries an image and launch WXEntryActivity
 * with the ShareInfo.
 */
package com.galmeto.meshow.widget;

import com.galmeto.meshow.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.widget.FacebookDialog;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.account.FacebookShareHelper;
import com.galmeto.meshow.main.ActionWebview;
import com.galmeto.meshow.model.ShareInfo;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.WeiboShareHelper;
import com.galmeto.meshow.util.Util;
import com.galmeto.talk.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.File;

public class ShareLayout extends RelativeLayout {

	/**
	 * The simple class name, "ShareLayout", used as the log tag.
	 */
	final String logTag = ShareLayout.class.getSimpleName();

	private View contentView;

	Context context;

	WeiboShareHelper resultListener;

	IWXAPI wxApi;
	/**
	 * Lowest value of getWXAppSupportAPI() accepted for a timeline share; anything lower shows the
	 * wechat_version_too_low toast instead.
	 */
	private final int wxMinApiLevel = 0x21020001;
	ShareInfo shareData;

	/**
	 * Both are copied from shareData in setShareData and are not refreshed if that object changes
	 * later.
	 */
	int shareSubType;
	int shareType;

	/**
	 * Set once in initViews. It stays false when the context is neither ChatRoom nor
	 * ActionWebview, or when the context has no Facebook helper.
	 */
	boolean facebookBound;

	/**
	 * Field initializers run before each constructor body, so these listeners already exist when
	 * initViews wires the buttons.
	 */
	private OnClickListener wechatClickListener = new WeChatShareClickListener(this),
							weiboClickListener = new SinaShareClickListener(this),
							shareClickListener = new ShareClickListener(this),		//分享
							friendClickListener = new WeChatCheckClickListener(this),
							cancelClickListener = new CopyLinkClickListener(this),
							facebookClickListener = new ShareStopLiveClickListener(this);
	
	String shareText;
	ShareActionCallback shareCallback;

	public ShareLayout(Context context) {
		super(context);
		initViews();
	}

	public ShareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public ShareLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
	public final void setResultListener(WeiboShareHelper resultListener){
		this.resultListener = resultListener;
	}
	
	private void initViews() {
		context = getContext();
		contentView = LayoutInflater.from(getContext()).inflate(
				R.layout.share_layout, null);
		addView(contentView);
	
		contentView.findViewById(R.id.share_btn).setOnClickListener(shareClickListener);
		contentView.findViewById(R.id.share_weibo).setOnClickListener(weiboClickListener);
		contentView.findViewById(R.id.share_friend).setOnClickListener(friendClickListener);
		contentView.findViewById(R.id.share_wechat).setOnClickListener(wechatClickListener);
		contentView.findViewById(R.id.share_cancel).setOnClickListener(cancelClickListener);
		
		facebookBound = false;
		if (context != null) {
			if (context instanceof ChatRoom) {
				if (((ChatRoom) context).getFacebookHolder() != null) facebookBound = ((ChatRoom) context)
						.getFacebookHolder().isShareDialogAvailable();
			} else if (context instanceof ActionWebview) {
				if (((ActionWebview) context).getFacebookHolder() != null) facebookBound = ((ActionWebview) context)
						.getFacebookHolder().isShareDialogAvailable();
			}
		}
		
		// INVISIBLE rather than GONE, so the Facebook slot still takes its space in the layout.
		if (facebookBound) {
			contentView.findViewById(R.id.facebook_layout).setVisibility(View.VISIBLE);
			contentView.findViewById(R.id.share_facebook).setOnClickListener(facebookClickListener);
		} else contentView.findViewById(R.id.facebook_layout).setVisibility(View.INVISIBLE);
	}

	/**
	 * The host activity must forward its results here so the Weibo helper can finish
	 * authorization. Nothing happens before setResultListener is called.
	 */
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultListener!=null) {
			resultListener.authorizeCallback(requestCode, resultCode, data);
		}
	}

	/**
	 * Only flags on shareData whether the share carries an image: true on the timeline path, false
	 * on the friend path.
	 */
	private void sendShare(boolean timeline){
		shareData.setHasImage(timeline);
	}

	static void sendShareFor(ShareLayout layout, boolean timeline) {
		layout.sendShare(timeline);
	}

	// The names the click listeners and stop-live callbacks use for the helpers here.
	final void stopShareLive(boolean timeline) {
		sendShare(timeline);
	}

	final void authToWeibo(View view) {
		shareToWeibo(this, view);
	}

	final void openCheckedWeChatShare(View view) {
		shareToWechatTimeline(this, view);
	}

	final void openWeChatShare(View view) {
		shareToWechatFriend(this, view);
	}

	final String getShareTitle() {
		return getShareSummary(this);
	}

	final String getShareText() {
		return getShareContent(this);
	}

	final void shareToFacebook() {
		startFacebookShare(this);
	}
	
	/**
	 * Needs the picture at AppPaths.sharePicPath; if that file is missing it logs and returns
	 * without launching WeChat. The ShareInfo goes into the Intent as the "share" extra, so it
	 * must be Serializable or Parcelable.
	 */
	final void shareToWeChat(boolean isToCircle) {

		String path = AppPaths.sharePicPath;
		File tempFile = new File(path);
		if (!tempFile.exists()) {
			LogUtil.logError("TAG", "file not find....path=" + path);
		}else{
			
			Intent intent = new Intent(context,WXEntryActivity.class);
			intent.putExtra("loginType", "wechat_share");
			intent.putExtra("share", shareData);
			intent.putExtra("isToCircle", isToCircle);
			context.startActivity(intent);
			
		}
	}

	/**
	 * The thumbnail is chosen in order: the picture URL (kept as the title), then the link for type
	 * 8, then the cached copy of the picture URL for type 4 when that URL is non-empty.
	 */
	static void shareToWeibo(ShareLayout layout, View view) {
		// The callback hears of the selection before the thumbnail is chosen. This happens even
		// when the context later turns out not to be an Activity and nothing is sent.
		layout.shareCallback.onShareSelected(view);
		LogUtil.logDebug(layout.logTag, "seeWeibo go share");
		String thumbPath = layout.shareData.getTitle();
		LogUtil.logDebug(layout.logTag, "seeWeibo thumbPath > " + thumbPath);
		if (layout.shareData.getType() == 8) {
			thumbPath = layout.shareData.getLink();
			LogUtil.logDebug(layout.logTag, "seeWeibo thumbPath  1 > " + thumbPath);
		}
		LogUtil.logDebug(layout.logTag, "seeWeibo thumbPath 2 > " + thumbPath);
		if (layout.shareData.getType() == 4) {
			String thumbUrl = layout.shareData.getTitle();
			if (!TextUtils.isEmpty(thumbUrl)) {
				thumbPath = Util.getCachedImagePath(layout.context, thumbUrl);
			}
		}
		LogUtil.logDebug(layout.logTag, "seeWeibo thumbPath 3 > " + thumbPath);
		// 没有可用的缩略图时使用默认分享图片
		if (TextUtils.isEmpty(thumbPath) || !thumbPath.startsWith("http://") && !new File(thumbPath).exists()) {
			thumbPath = AppPaths.sharePicPath;
			LogUtil.logDebug(layout.logTag, "seeWeibo thumbPath  4 > " + thumbPath);
			if (layout.shareData.useSecondaryThumb()) {
				thumbPath = AppPaths.secondarySharePicPath;
			}
		}
		LogUtil.logDebug(layout.logTag, "seeWeibo thumbPath  5 > " + thumbPath);
		LogUtil.logVerbose("TAG", "SHARE shareWeiboInBackground thumbPath after = " + thumbPath);
		// The Weibo thread starts only for an Activity context; otherwise the share ends with a
		// log line.
		if (layout.context instanceof Activity) {
			new WeiboAuthThread(layout, ShareInfo.getShareText(layout.context, layout.shareData), thumbPath).start();
		} else {
			LogUtil.logDebug(layout.logTag, "seeWeibo share content not activity");
		}
	}

	static void shareToWechatTimeline(ShareLayout layout, View view) {
		if (layout.context != null && layout.context instanceof ChatRoom) {
			ChatRoom room = (ChatRoom) layout.context;
			// 直播中需先确认停止直播
			if (!room.showStopLiveDlg(new WeChatShareCallback(layout, view, room))) {
				if (layout.wxApi.getWXAppSupportAPI() >= layout.wxMinApiLevel) {
					layout.shareCallback.onShareSelected(view);
					layout.sendShare(true);
					layout.shareToWeChat(true);
				} else {
					Util.showToast(layout.context, R.string.wechat_version_too_low);
				}
			}
		} else if (layout.wxApi.getWXAppSupportAPI() >= layout.wxMinApiLevel) {
			layout.shareCallback.onShareSelected(view);
			layout.sendShare(true);
			layout.shareToWeChat(true);
		} else {
			Util.showToast(layout.context, R.string.wechat_version_too_low);
		}
	}

	static void shareToWechatFriend(ShareLayout layout, View view) {
		LogUtil.logDebug(layout.logTag, "seeWeiChat shareWechatFriend go> ");
		// For type 8 with a link, an ImageDownloadTask is started on the link. It is not waited
		// for before WeChat is launched below.
		if (layout.shareData.getType() == 8 && !TextUtils.isEmpty(layout.shareData.getLink())) {
			new ImageDownloadTask(layout).execute(new String[]{layout.shareData.getLink()});
		}
		if (layout.context != null && layout.context instanceof ChatRoom) {
			ChatRoom room = (ChatRoom) layout.context;
			// 直播中需先确认停止直播
			if (!room.showStopLiveDlg(new StopLiveShareCallback(layout, view, room))) {
				layout.shareCallback.onShareSelected(view);
				layout.sendShare(false);
				layout.shareToWeChat(false);
			}
		} else {
			layout.shareCallback.onShareSelected(view);
			layout.sendShare(false);
			layout.shareToWeChat(false);
		}
	}

	/**
	 * This helper and getShareContent both return null until setShareData has been called.
	 */
	static String getShareSummary(ShareLayout layout) {
		return layout.shareData == null ? null : ShareInfo.getShareSummary(layout.context, layout.shareData);
	}

	static String getShareContent(ShareLayout layout) {
		return layout.shareData == null ? null : ShareInfo.getShareText(layout.context, layout.shareData);
	}

	/**
	 * Casts the context to Activity, so the context must be one. The share title serves as both
	 * the picture and the name. The dialog is presented and tracked only when the host supplies a
	 * helper with a UiHelper; otherwise it is built and dropped.
	 */
	static void startFacebookShare(ShareLayout layout) {
		LogUtil.logInfo(layout.logTag, "startFackBook Start");
		FacebookDialog dialog = new FacebookDialog.ShareDialogBuilder((Activity) layout.context)
				.setPicture(layout.shareData.getTitle())
				.setLink(ShareInfo.getShareUrl(layout.shareData))
				.setDescription(ShareInfo.getShareText(layout.context, layout.shareData))
				.setName(layout.shareData.getTitle())
				.build();
		FacebookShareHelper holder = null;
		if (layout.context instanceof ChatRoom) {
			holder = ((ChatRoom) layout.context).getFacebookHolder();
		} else if (layout.context instanceof ActionWebview) {
			holder = ((ActionWebview) layout.context).getFacebookHolder();
		}
		if (holder != null && holder.getUiHelper() != null) {
			holder.getUiHelper().trackPendingDialogCall(dialog.present());
		}
	}
	
	/**
	 * data must be non-null, since its category and type are read at once.
	 */
	public final void setShareData(ShareInfo data){
		this.shareData = data;
		this.shareSubType = shareData.getCategory();
		this.shareType = shareData.getType();
	}

	public final void setShareCallback(ShareActionCallback sc) {
		this.shareCallback = sc;
	}
	
	/**
	 * Clears this layout's own references. The buttons wired in initViews keep the listeners they
	 * were given, and the Weibo and Facebook listener fields stay set.
	 */
	public final void release() {
		wechatClickListener = null;
		shareClickListener = null;
		friendClickListener = null;
		cancelClickListener = null;
		
		wxApi = null;
		
	}
}
