/*
 * Plain holder for a listed item; several fields have setters only. The alias setters at the end
 * reuse these fields for comment data, so a comment is read back through the original getters:
 * getName for the nickname, getUrl for the text, getLabel for the portrait, getScore for the rich
 * level, getStartTime for the author id.
 */
package com.galmeto.meshow.model;

public final class TaskItem {
	private String name;
	private String url;
	private long size;
	private long startTime;
	private int status;
	private int score;

	private String label;
	private int level;
	
	private int category;

	public final void setStatus(final int status) {
		this.status = status;
	}
	
	public TaskItem() {
		
	}
	
	public final String getLabel() {
		return label;
	}
	
	public final void setLabel(String label) {
		this.label = label;
	}
	
	public final int getScore() {
		return score;
	}
	
	public final void setScore(int score) {
		this.score = score;
	}
	
	public final long getStartTime() {
		return startTime;
	}
	
	public final void setStartTime(final long startTime) {
		this.startTime = startTime;
	}
	
	public final void setCategory(final int category) {
		this.category = category;
	}
	
	public final String getName() {
		return name;
	}
	
	public final void setName(final String name) {
		this.name = name;
	}
	
	public final void setLevel(final int level) {
		this.level = level;
	}
	
	public final String getUrl() {
		return url;
	}
	
	public final void setUrl(final String url) {
		this.url = url;
	}

	public final void setSize(final long size) {
		this.size = size;
	}

	// A comment: portrait in label, text in url, nickname in name, rich level in score, author id in startTime.
	public final void setPortraitUrl(String v) { this.label = v; }
	public final void setContent(String v) { this.url = v; }
	public final void setNickname(String v) { this.name = v; }
	public final void setRichLevel(int v) { this.score = v; }
	public final void setUserId(long v) { this.startTime = v; }
	/**
	 * The remaining aliases reuse level for gender, category for news id, status for comment id
	 * and size for comment time; none of those four fields has a getter in this class.
	 */
	public final void setGender(int v) { this.level = v; }
	public final void setNewsId(int v) { this.category = v; }
	public final void setCommentId(int v) { this.status = v; }
	public final void setCommentTime(long v) { this.size = v; }
}
