package com.galmeto.meshow.room.mode;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.image.ImageLoader;

/**
 * A user's avatar with a title and a voice/video icon: the video chat button (RoomVideoChatMode)
 * and the voice chat panel (VideoChatPanel).
 */
public class AvatarView extends LinearLayout {
	private final ImageView avatar;
	private final TextView title;
	private final ImageView statusIcon;
	private final ImageLoader imageLoader;
	private String avatarUrl;
	private int cataId;
	private boolean voiceOnly;

	public AvatarView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		avatar = new ImageView(context);
		avatar.setImageResource(R.drawable.default_avatar);
		title = new TextView(context);
		statusIcon = new ImageView(context);
		addView(avatar);
		addView(title);
		addView(statusIcon);
		imageLoader = new ImageLoader(context, MeshowUtil.dpToPx(context, 60));
	}

	private boolean open;

	/** The user started a chat from this button: it shows as open. */
	public void startChat() {
		open = true;
	}

	public void toggleOpen() {
		open = !open;
	}

	public boolean isOpen() {
		return open;
	}

	/** The room type (10010312 voice, 10010313 video) the button stands for. */
	public void setCataId(int cataId) {
		this.cataId = cataId;
	}

	public int getCataId() {
		return cataId;
	}

	public void setVoiceOnly(boolean voiceOnly) {
		this.voiceOnly = voiceOnly;
		updateStatusIcon(voiceOnly ? 10010312 : 10010313);
	}

	public void setTitle(String text) {
		title.setText(text);
	}

	public void setVisible(boolean visible) {
		setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void updateStatusIcon(int roomType) {
		statusIcon.setImageResource(roomType == 10010312 ? R.drawable.mode_icon_voice : R.drawable.kk_video_play_btn);
	}

	public void setAvatarUrl(String url) {
		avatarUrl = url;
		loadAvatar();
	}

	public void loadAvatar() {
		if (!TextUtils.isEmpty(avatarUrl))
			imageLoader.loadImage(avatarUrl, avatar);
	}
}
