/*
 * States of the video player that the click listeners check.
 */
package com.galmeto.meshow.main.mynamecard;

enum PlayerState {
	PREPARING, PLAYING, PAUSED, ERROR, COMPLETED, BUFFERING
}
