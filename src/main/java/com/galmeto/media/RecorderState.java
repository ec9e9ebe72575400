/*
 * Enumerates ten recorder states, from not yet prepared through recording to complete.
 */
package com.galmeto.media;

public enum RecorderState {
	UNPREPARE, PREPARING, PREPARED, ERROR, CANCELING, CANCELED, STOPING, STOPED, RECORDING, COMPLETE;
}
