/*
 * Holds the single ChatDatabase, built when this class is first initialized.
 */
package com.galmeto.meshow.cache;

final class ChatDatabaseHolder {
	static ChatDatabase instance = new ChatDatabase((byte) 0);
}
