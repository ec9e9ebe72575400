/*
 * Starts microphone recording away from the handler's thread. It builds and configures a
 * MediaRecorder under the recorder's lock and writes to a new timestamp-named .amr file in the
 * audio folder. It then records the start moment and asks the handler to switch the popup to its
 * recording look. START_RECORD in RecordHandler launches it on a fresh Thread.
 */
package com.galmeto.meshow.room;

import android.annotation.TargetApi;
import android.media.MediaRecorder;
import android.os.Build;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.util.LogUtil;

import java.io.File;

final class RecordStartTask implements Runnable {

    final RoomRecorder recorder;

    RecordStartTask(RoomRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    public final void run() {
        long start = System.currentTimeMillis();
        synchronized (recorder.lock) {
        	recorder.mediaRecorder = new MediaRecorder();
            recorder.mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            try {
                File recorderDir = new File(AppPaths.audioDir);
                LogUtil.logInfo(recorder.TAG, "recordeDir->" + recorderDir.getAbsolutePath());
                recorderDir.mkdirs();
                recorder.filePath = recorderDir.getAbsolutePath() + "/"
                        + System.currentTimeMillis() + ".amr";
                recorder.mediaRecorder.setOutputFile(recorder.filePath);
                LogUtil.logInfo(recorder.TAG, "start to record:prepare id=" + Thread.currentThread().getName());
                // MediaRecorder needs the source, format and encoder set, then the output file,
                // before prepare and start; calling these out of that order makes the recorder
                // throw.
                recorder.mediaRecorder.prepare();
                LogUtil.logInfo(recorder.TAG, "start to record:start id=" + Thread.currentThread().getName());
                recorder.mediaRecorder.start();
                LogUtil.logInfo(recorder.TAG, "start to record:after start id=" + Thread.currentThread().getName());
                // startTime is set only after start succeeds, because stopRecord does its work
                // only when startTime is nonzero; a failure above leaves the 0 that PREPARE_RECORD
                // wrote.
                recorder.startTime = System.currentTimeMillis();
                LogUtil.logInfo(recorder.TAG, "init the recorder need->"
                        + (System.currentTimeMillis() - start));
                recorder.dispatchMessage(RoomRecorder.SHOW_AUDIO_WAVE_INIT);
                
            } catch (Exception e) {
            	LogUtil.logError(recorder.TAG, "start to record:" + e.toString());
            }
        }
    }

}
