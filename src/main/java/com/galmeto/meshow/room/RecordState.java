package com.galmeto.meshow.room;

/**
 * 录音状态
 *  RECORDING:正在录音
 *  STOP:录制停止/录制完成
 */
public enum RecordState {
	/**
	 * 正在录音
	 */
	RECORDING,
	/**
	 * 录制停止/录制完成
	 */
	STOP
}
