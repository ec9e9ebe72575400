/*
 * Captures microphone PCM for native code through an Android AudioRecord, using a native callback
 * handle and user data supplied at Init. Init creates the recorder and a fixed 8192-byte buffer,
 * and publishes the object through getInstance. Start begins recording and spawns an
 * AudioCaptureTask that works on the shared fields. Stop or Pause sets mbExit, waits for that
 * thread and stops the recorder. Uninit stops, releases and clears everything. Config reference 10
 * reads the level kept by the capture thread, and reference 9 stores the value checked when no
 * callback is set.
 */
package com.galmeto.meshow.room.videoplayer;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.galmeto.meshow.util.p;

public final class MAudioIn extends MAudioBase {
    private final String TAG = "JAVAMAudioIn";
    /**
     * Set by Init and cleared by Uninit, so getInstance returns null outside that span.
     */
    private static MAudioIn instance = null;
    /**
     * The m audio recorder.
     */
    AudioRecord mAudioRecorder = null;
    /**
     * The m audio cB.
     */
    long mAudioCB = 0;
    /**
     * The m user data.
     */
    long mUserData = 0;
    /**
     * The m pcm buffer.
     */
    byte[] mPCMBuffer = null;
    /**
     * The m buf size.
     */
    int mBufSize = 0;
    /**
     * The 退出 任务.
     */
    volatile boolean mbExit = false;
    /**
     * The m task.
     */
    private Thread mTask = null;
    /**
     * The m audioEQ.
     */
    int mAudioEQ = 0;

    /**
     * Smoothed input level, written by the capture thread and read through GetConfig reference 10.
     */
    int mSpectrumVolume = 0;

    /**
     * Size in bytes of each buffer handed to the native callback. It does not depend on the
     * nBufLen passed to Init.
     */
    private int nKInputAacSize = 8192;
    /**
     * Multiplier applied to AudioRecord's minimum buffer size when sizing the recorder.
     */
    private int nKMallocTimes = 10;

    /**
     * Read by the capture thread after every read. When true, the buffer is zeroed before it is
     * used.
     */
    boolean bMuted = false;
    /**
     * Notified after each full buffer, but only on the path where mAudioCB is nonzero.
     */
    AudioVolumeListener audioInterface = null;

    public static MAudioIn getInstance() {
        return instance;
    }

    public MAudioIn() {

    }

    /**
     * Native audio in callback.
     *
     * @param cb          the native callback handle
     * @param userData    the native user data
     * @param status      the current status
     * @param PCMBuffer   the PCM data
     * @param nDataLength the data length in bytes
     * @return the int
     */
    final native int nativeAudioInCallback(long cb, long userData, int status,
                                           byte[] PCMBuffer, int nDataLength);

    /**
     * Query support type.
     *
     * @param Type the type
     * @return the int
     */
    public static int querySupportType(int Type) {
        // Returns a fixed code for each type; types outside 0 to 3 yield 0.
        int nBit = 0;

        switch (Type) {
            case 0:
            case 3:
                nBit = 2;
                break;

            case 1:
                nBit = 3;
                break;

            case 2:
                nBit = 1023;
                break;
        }

        return nBit;
    }

    @Override
    public final int GetConfig(int nRef, int nValue, int nValueLen) {
        int nResult = 0;
        // Only reference 10 is answered; any other reference returns 0.
        switch (nRef) {
            case 10:
                nResult = mSpectrumVolume;
                break;
        }

        return nResult;
    }

    @Override
    public final int Init(int nAudioEnc, int nChannel, int nBitPerSample, int nSampleRate, int nBufLen, long cb, long userData) {
        p.c("AMAudioIn", "AudioIn Record SamplingRate == " + nSampleRate);
        instance = this;
        mAudioCB = cb;
        mUserData = userData;

        nSampleRate = convertSampleRate(nSampleRate);
        int nCHPattern = nChannel == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
        // nAudioFormat is used only for the minimum-size query and for logging. The recorder
        // itself is always opened as 16-bit PCM.
        int nAudioFormat = convertBitPerSample(nBitPerSample);

        int nMinBuffer = AudioRecord.getMinBufferSize(nSampleRate, nCHPattern,
                nAudioFormat);

        p.d("AMAudioIn", "AMAudioIn getMinBufferSize == " + nMinBuffer + ", from .SO nBufLen == " + nBufLen);

        p.d("AMAudioIn", "AMAudioIn channel=" + nChannel + "!! " + " nAudioEnc=" + nAudioFormat + "!! " + " input buffer:" + nBufLen + ", nMinBuffer Needed: " + nMinBuffer);
        // The recorder buffer is ten times the minimum; for example, a 3840-byte minimum gives
        // 38400 bytes.
        mAudioRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
                nSampleRate, nCHPattern, AudioFormat.ENCODING_PCM_16BIT, nMinBuffer * nKMallocTimes);
        p.d("AMAudioIn", "AMAudioIn Actual:channel=" + mAudioRecorder.getChannelConfiguration() + "!! "
                + " nAudioEnc=" + mAudioRecorder.getSampleRate() + ", nAudioEnc=" + mAudioRecorder.getAudioFormat());
        p.d("AMAudioIn", "AMAudioIn " + "AudioFormat.CHANNEL_IN_MONO=" + AudioFormat.CHANNEL_IN_MONO + "!! "
                + " AudioFormat.CHANNEL_IN_STEREO=" + AudioFormat.CHANNEL_IN_STEREO);

        // The capture thread reads mBufSize and mPCMBuffer, so both must be set before Start.
        mBufSize = nKInputAacSize;
        mPCMBuffer = new byte[mBufSize];

        mCurrentStatus = 0;
        return 0;
    }

    @Override
    public final int Pause() {

        // Pausing is a full stop. A later Start can resume because it creates a new capture
        // thread.
        return Stop();
    }

    @Override
    public final int SetConfig(int nRef, int nValue, int nValueLen) {
        int nResult = 0;
        // Only reference 9 is stored, and the result is always 0.
        switch (nRef) {
            case 9:
                mAudioEQ = nValue;
                break;
        }

        return nResult;
    }

    @Override
    public final int Start() {
        p.d("JAVAMAudioIn", "Start()");
        // Init must have run first.
        if (null == mAudioRecorder) {
            return -1;
        }
        // A second Start while the thread is alive does nothing and reports success.
        if (null != mTask && mTask.isAlive()) {
            return 0;
        }

        try {
            // Cleared before the thread starts, so a flag left by a previous Stop does not end the
            // new loop at once.
            mbExit = false;
            p.d("JAVAMAudioIn", "Start() 1");
            mAudioRecorder.startRecording();
            p.d("JAVAMAudioIn", "Start() 2");
            mCurrentStatus = 2;
            mTask = new AudioCaptureTask(this);
            mTask.start();
            p.d("JAVAMAudioIn", "Start() 3");
            return 0;

        } catch (IllegalStateException e) {
            e.printStackTrace();
            return -1;
        }

    }

    @Override
    public final int Stop() {
        p.d("AMAudioIn", "Stop 111");
        // Returns -1 when capture was never started or has already been stopped, since a completed
        // Stop clears mTask.
        if (null == mAudioRecorder || null == mTask) {
            return -1;
        }
        p.d("AMAudioIn", "Stop 222");
        mbExit = true;
        // Skipping the join when Stop is called on the capture thread itself avoids the thread
        // waiting on its own end.
        try {
            // Waits for the capture thread to end once its loop sees mbExit.
            if (mTask != Thread.currentThread()) {
                mTask.join();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        p.d("AMAudioIn", "Stop 33");
        mCurrentStatus = 4;
        mAudioRecorder.stop();
        p.d("AMAudioIn", "Stop 44");
        mTask = null;
        return 0;
    }

    @Override
    public final int Uninit() {
        if (null == mAudioRecorder) {
            return -1;
        }
        // Stop's result is ignored, so Uninit also releases a recorder that was never started.
        Stop();

        mAudioRecorder.release();
        mAudioRecorder = null;
        mCurrentStatus = 5;
        mPCMBuffer = null;
        mTask = null;

        instance = null;
        return 0;
    }

    public final boolean checkAudioPermission() {
        if (mAudioRecorder == null)
            return false;

        // Starts recording briefly and does one read of up to a full buffer into the capture
        // buffer. A read of zero or less is treated as no microphone access. Init must have run
        // first.
        mAudioRecorder.startRecording();
        p.c("JAVAMAudioIn", "===112233 checkAudioPermission start");
        int numberOfReadBytes = mAudioRecorder.read(mPCMBuffer, 0, mBufSize);

        mAudioRecorder.stop();
        p.c("JAVAMAudioIn", "===112233 checkAudioPermission stop");

        if (numberOfReadBytes <= 0) {
            //the audiorecord seems not opened
            return false;
        }
        return true;
    }

    public final boolean getMuteMode() {
        return bMuted;
    }

    public final void setAudioInterface(AudioVolumeListener audioInterface) {
        this.audioInterface = audioInterface;
    }

    public final void setMuteMode(boolean bMute) {
        bMuted = bMute;
    }


}
