package com.galmeto.meshow.room.mode;

/** Told by the room recorder: recording started, and the recorded clip (its tag info) to send. */
public interface RecordListener {
	void onRecordStart();

	void sendData(TagInfo info);
}
