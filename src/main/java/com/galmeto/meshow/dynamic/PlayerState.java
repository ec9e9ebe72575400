package com.galmeto.meshow.dynamic;

/**
 * State of a {@link RadioStreamPlayer}: fetching the stream, or playing it.
 */
enum PlayerState {
	Retrieving, Playing
}
