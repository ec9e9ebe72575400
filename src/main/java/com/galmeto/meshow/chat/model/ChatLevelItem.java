/*
 * Read-only level notice row: kind 3, category 5.
 */
package com.galmeto.meshow.chat.model;

/** Room line announcing a new level. */
public class ChatLevelItem extends ChatItem {
	/**
	 * Nothing in this class assigns these three fields, so the getters return null, false and 0.
	 */
	private String levelName;
	private boolean maxLevel;
	private int value;

	public int getKind() { return 3; }
	public int getCategory() { return 5; }
	public final String getLevelName() { return levelName; }
	public final boolean isMaxLevel() { return maxLevel; }
	public final int getValue() { return value; }
}
