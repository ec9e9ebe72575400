/*
 * Runs the microphone read loop for an MAudioIn on its own thread, filling the owner's shared PCM
 * buffer until it holds mBufSize bytes. Each full buffer yields a smoothed peak level, which is
 * stored on the owner and passed to its listener; the buffer itself then goes to the native
 * callback. The loop ends when the owner sets mbExit or when a read returns no data. Start calls
 * startRecording before it creates and starts this thread.
 */
package com.galmeto.meshow.room.videoplayer;

import com.galmeto.meshow.util.p;

import java.util.Arrays;

/**
 * The Class AudioCaptureTask.
 */
class AudioCaptureTask extends Thread {
    /**
     * Instantiates a new process task.
     */
    AudioCaptureTask(MAudioIn in) {
        super();
        audioIn = in;
    }

    final MAudioIn audioIn;

    @Override
    public void run() {
        // Sleep for 1S before reading.
        try {
            // An interrupt during this one-second delay is only logged, and the loop still runs
            // afterwards.
            sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        int nLen = 0;
        int nData = 0;

        double nMaxValue = Math.sqrt(32768 * 1024);

        while (!audioIn.mbExit) {
            // These are the bytes still missing from the current buffer. A short read leaves nLen
            // partway through the buffer, and the next pass continues at that offset.
            int data = audioIn.mBufSize - nLen;
            if (data != 0) {
                nData = audioIn.mAudioRecorder.read(audioIn.mPCMBuffer, nLen, data);
                if (audioIn.bMuted) {
                    // Muting zeroes the whole buffer, including bytes from earlier partial reads,
                    // so both the level and the native callback see silence.
                    Arrays.fill(audioIn.mPCMBuffer, (byte) 0);
                }
                if (nData <= 0) {
                    p.d("AMAudioIn", "mAudioRecorder Not read Enough Date!!!");
                    // A zero or negative read ends the thread without changing any state on the
                    // owner.
                    break;
                }
                nLen += nData;
            }

            // if buffer is full, do some effect process
            if (nLen == audioIn.mBufSize) {

                if (audioIn.mAudioCB != 0) {
                    // calculate volume for spectrum
                    int nProcessLen = nLen >> 1;
                    int nMaxLocalValue = 0;
                    int nI;
                    // Samples are little-endian 16-bit. Stepping nI by 4 checks every fourth
                    // sample, which is 1024 of the 4096 samples in an 8192-byte buffer.
                    for (nI = 0; nI < nProcessLen; nI += 4) {
                        short sValue = (short) ((audioIn.mPCMBuffer[nI * 2] & 0xFF) + (audioIn.mPCMBuffer[nI * 2 + 1] << 8));
                        if (sValue < 0)
                            sValue = (short) -sValue;
                        if (nMaxLocalValue < sValue)
                            nMaxLocalValue = sValue;
                    }

                    // The peak is scaled to about 0 to 99 and averaged with the previous level.
                    // For example, a peak of 16384 gives 16384*100>>15 = 50, and with an old level
                    // of 30 the new level is (50+30)>>1 = 40.
                    audioIn.mSpectrumVolume = ((nMaxLocalValue * 100 >> 15) + audioIn.mSpectrumVolume) >> 1;
                    audioIn.mSpectrumVolume = Math.max(0, audioIn.mSpectrumVolume);
                    audioIn.mSpectrumVolume = Math.min(100, audioIn.mSpectrumVolume);

                    if (null != audioIn.audioInterface) {
                        audioIn.audioInterface.volumeChange(audioIn.mSpectrumVolume);
                    }
                    audioIn.nativeAudioInCallback(audioIn.mAudioCB, audioIn.mUserData,
                            audioIn.mCurrentStatus, audioIn.mPCMBuffer, audioIn.mBufSize);
                } else if (audioIn.mAudioEQ != 0) {
                    // This path computes the same averaged level but does no clamping, no listener
                    // call and no native callback.
                    p.d("AMAudioIn", "Never should come to here !!!!!!!!!!!!!");

                    // calculate simple volume for spectrum
                    int nProcessLen = nLen >> 1;
                    int nMaxLocalValue = 0;
                    int nI;

                    for (nI = 0; nI < nProcessLen;) {
                        short sValue = (short) ((audioIn.mPCMBuffer[nI * 2] & 0xFF) + (audioIn.mPCMBuffer[nI * 2 + 1] << 8));
                        if (sValue < 0)
                            sValue = (short) -sValue;
                        if (nMaxLocalValue < sValue)
                            nMaxLocalValue = sValue;
                        nI += 4;
                    }

                    audioIn.mSpectrumVolume = ((nMaxLocalValue * 100 >> 15) + audioIn.mSpectrumVolume) >> 1;
                } // end if callback equals zero


                // Starting again at offset 0 overwrites the buffer once it has been handed on.
                nLen = 0;

            } else {
                p.d("AMAudioIn", "insufficient data wait next read");
            } // end if nLen == nBufSize

        } // end while
    }
}
