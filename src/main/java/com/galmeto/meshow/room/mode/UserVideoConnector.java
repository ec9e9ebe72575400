/*
 * Drives the layout's shared VideoStreamer: it adds the host's stream, keyed by the host's user id
 * as text, and tracks one connected user's stream. startVideo binds the layout's video views
 * before adding the host stream. setVisible re-adds the streams and reset removes them, but only
 * while disableVideoWhenPaused is set. release removes them whatever the flag.
 */
package com.galmeto.meshow.room.mode;

import android.content.Context;

import com.galmeto.meshow.model.RankedItem;
import com.galmeto.meshow.model.SessionInfo;
import com.galmeto.meshow.room.RoomEventListener;
import com.galmeto.meshow.room.videoplayer.VideoStreamer;
import com.galmeto.video.error.VideoException;

import org.json.JSONObject;

/**
 * The room's live modes 1, 2 and 5 (and, through VideoChatImageLayer, 4): plays the host's stream
 * (the host's user id names it) and the stream of a user connected to the host.
 */
public class UserVideoConnector implements RoomEventListener {
	final RoomVideoChatLayout chatLayout;
	final Context context;
	final int mode;
	final int rank;
	boolean visible;
	boolean disableVideoWhenPaused;
	VideoStreamer videoPlayer;
	private RankedItem connectUser;

	UserVideoConnector(RoomVideoChatLayout layout, boolean visible, Context context, int mode, int rank) {
		this.chatLayout = layout;
		this.visible = visible;
		this.context = context;
		this.mode = mode;
		this.rank = rank;
		this.videoPlayer = layout.getVideoStreamer();
	}

	private String hostStream() {
		SessionInfo host = chatLayout.getSessionInfo();
		// With no session info the key is "0".
		return String.valueOf(host != null ? host.getUserId() : 0);
	}

	/** False when the video engine refuses the host's stream (no video login). */
	public boolean startVideo() {
		try {
			chatLayout.bindVideoViews();
			// The flag is false only in mode 4, the same value every connected user's stream gets.
			videoPlayer.addStream(hostStream(), mode != 4);
			return true;
		} catch (VideoException e) {
			return false;
		}
	}

	public void setDisableVideoWhenPaused(boolean val) {
		disableVideoWhenPaused = val;
	}

	public void playConnectUserVideo(RankedItem item) {
		// Recorded before the add, so a failed add still leaves the user for setVisible to retry.
		connectUser = item;
		try {
			videoPlayer.addStream(String.valueOf(item.getUserId()), false);
		} catch (VideoException e) {
			e.printStackTrace();
		}
	}

	public void onUserLeft(long userId) {
		videoPlayer.removeStream(String.valueOf(userId));
		// Only a matching id clears the tracked user; other users' streams are removed without
		// touching it.
		if (connectUser != null && connectUser.getUserId() == userId)
			connectUser = null;
	}

	public void onConnectUserRemoved(RankedItem item) {
		onUserLeft(item.getUserId());
	}

	@Override
	public void setVisible(boolean flag) {
		visible = flag;
		// Evaluation order matters: the connected user's stream is re-added only after the host
		// stream was added.
		if (flag && disableVideoWhenPaused && startVideo() && connectUser != null)
			playConnectUserVideo(connectUser);
	}

	@Override
	public void reset() {
		visible = false;
		if (disableVideoWhenPaused) {
			videoPlayer.removeStream(hostStream());
			if (connectUser != null)
				videoPlayer.removeStream(String.valueOf(connectUser.getUserId()));
		}
	}

	@Override
	public boolean onJsonMessage(int tag, JSONObject json) {
		return false;
	}

	@Override
	public void release() {
		if (connectUser != null)
			onUserLeft(connectUser.getUserId());
		videoPlayer.removeStream(hostStream());
	}
}
