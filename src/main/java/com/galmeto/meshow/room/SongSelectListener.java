/*
 * Callback that receives the string tag of a song row's clicked button.
 */
package com.galmeto.meshow.room;

public interface SongSelectListener {	
	public abstract void onSongSelected(final String songName);
}
