/*
 * Holds one recording's name, file path, URL and length, and mirrors each later change into the
 * attached ChatMessage session. Setters forward only when a session is set, and setSession copies
 * only the path across, not values set earlier.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.chat.model.ChatMessage;

public final class RecordInfo
{
	private String name = null;
	private String path = null;
	private String url = null;
	private int length = 0;
	private ChatMessage session;
	final VoiceRecordManager recorder;
	
	/**
	 * The path is fixed at construction; name and URL start null and length starts at 0.
	 */
	public RecordInfo(VoiceRecordManager voiceRecordManager, String path)
	{
        this.recorder = voiceRecordManager;
		this.path = path;
	}
	
	public final String getName() {
		return name;
	}
	
	public final void setName(String name) {
		this.name = name;
		if (session != null)
			session.setExtra(name);
	}
	
	public final String getPath() {
		return path;
	}
	
	public final String getUrl() {
		return url;
	}
	
	public final void setUrl(String url) {
		this.url = url;
		if (session != null)
			session.setContent(url);
	}
	
	public final int getLength() {
		return length;
	}
	
	public final void setLength(int length) {
		this.length = length;
		// The length is stored on the session as its timestamp.
		if (session != null)
			session.setTimestamp(length);
	}
	
	public final String getSessionStatus() 
	{
		// Reads the session's key, so setSession must have been called first or the session is
		// null.
		return session.getKey();
	}
	
	public final void setSession(ChatMessage s)
	{
		session = s;
		session.setPath(path);
	}
	
	public final ChatMessage getSession()
	{
		return session;
	}
}
