/*
 * Callback that receives the asset file name of an emoticon tapped in the emoticon grid.
 */
package com.galmeto.meshow.room;

public interface EmoSelectListener {
	
	void onEmoSelected(String fileName);

}
