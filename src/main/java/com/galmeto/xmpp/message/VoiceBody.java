/*
 * Body for a voice message with type code 23. getContent emits the duration and audio URL tags,
 * which MessageBody.toXml places after msgid and msgtype and then escapes.
 */
package com.galmeto.xmpp.message;

public final class VoiceBody extends MessageBody {
	
	private long duration;
	private String audioUrl;
	
	public VoiceBody(){}
	
	@Override
	final int getType() {
		return 23;
	}

	@Override
	final String getContent() {
		// Duration is written first, then the URL. A null URL is written as null.
		StringBuffer content = new StringBuffer();
		content.append("<duration>").append(duration).append("</duration>");
		content.append("<audiourl>").append(audioUrl).append("</audiourl>");
		return content.toString();
	}

	public final long getDuration() {
		return duration;
	}

	public final void setDuration(long duration) {
		this.duration = duration;
	}

	public final String getAudioUrl() {
		return audioUrl;
	}

	public final void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	@Override
	public final String toString() {
		return "VoiceBody [duration=" + duration + ", audiourl=" + audioUrl + "]";
	}
}
