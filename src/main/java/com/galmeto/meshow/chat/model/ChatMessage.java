/*
 * Voice message data that Conversation also collects into its separate voice list. Duration and
 * message id have no fields of their own: they read and write the inherited ChatItem timestamp and
 * key.
 */
package com.galmeto.meshow.chat.model;

/**
 * A voice message (content_type 2): content is the audio url, extra the file name (or the
 * recognised text in a room), path the local file, timestamp the duration, loading = not yet
 * played, retrying = playing.
 */
public class ChatMessage extends ChatItem {
	private String content;
	private String extra;
	private String path;
	/**
	 * VoicePlayEndListener clears both flags together when playback ends, then stores the message
	 * again.
	 */
	private boolean loading;
	private boolean retrying;
	/**
	 * A String, kept apart from senderId and from the long id of the sender Conversation.
	 */
	private String userId;
	private String nickname;
	private long senderId;
	private int messageType;
	private String translation;
	private int state;

	public int getKind() { return 2; }
	public final String getContent() { return content; }
	public final void setContent(String content) { this.content = content; }
	public final String getAudioUrl() { return content; }
	public final String getExtra() { return extra; }
	public final void setExtra(String extra) { this.extra = extra; }
	public final String getPath() { return path; }
	public final void setPath(String path) { this.path = path; }
	/**
	 * Narrows the inherited long timestamp to int; setDuration(12) widens 12 into it and this
	 * gives 12 back.
	 */
	public final int getDuration() { return (int) getTimestamp(); }
	public final void setDuration(int duration) { setTimestamp(duration); }
	public final boolean isLoading() { return loading; }
	public final void setLoading(boolean loading) { this.loading = loading; }
	public final boolean isRetrying() { return retrying; }
	public final void setRetrying(boolean retrying) { this.retrying = retrying; }
	/**
	 * The inherited key, which ChatItem also uses for equals and hashCode.
	 */
	public final String getMessageId() { return getKey(); }
	public final String getUserId() { return userId; }
	public final void setUserId(String userId) { this.userId = userId; }
	public final String getNickname() { return nickname; }
	public final void setNickname(String nickname) { this.nickname = nickname; }
	public final long getSenderId() { return senderId; }
	public final void setSenderId(long senderId) { this.senderId = senderId; }
	public final int getMessageType() { return messageType; }
	public final void setMessageType(int messageType) { this.messageType = messageType; }
	public final String getTranslation() { return translation; }
	public final void setTranslation(String translation) { this.translation = translation; }
	public final int getState() { return state; }
	public final void setState(int state) { this.state = state; }
}
