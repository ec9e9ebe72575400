/*
 * Wraps a raw PCM file in a 44-byte WAV header declaring 8000 Hz, mono, 16-bit PCM, the same
 * sample rate SpeechRecorder sets on the recognizer. The file is read twice: once to count its
 * bytes for the header's size fields, then again to copy the data after the header.
 */
package com.galmeto.speech.audio;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class WavConverter {

    public static void convertToWav(String pcmPath, String wavPath) throws IOException {
        FileInputStream in = new FileInputStream(pcmPath);
        FileOutputStream out = null;
        try {
        out = new FileOutputStream(wavPath);
        byte[] buffer = new byte[4096];
        int len = in.read(buffer);
        int lenAll = 0;
        while (len != -1) {
            lenAll += len;
            len = in.read(buffer);
        }
        in.close();

        WavHeader header = new WavHeader();
        // The size fields come from the first pass; e.g. 16000 PCM bytes give chunkSize 16036 and
        // dataSize 16000.
        header.chunkSize = lenAll + (44 - 8);
        header.fmtSize = 16;
        header.bitsPerSample = 16;
        header.channels = 1;
        header.audioFormat = 1;
        header.sampleRate = 8000;
        header.blockAlign = (short)(header.channels * header.bitsPerSample / 8);
        // blockAlign 2 times 8000 Hz gives 16,000 bytes per second, the same rate getDuration divides
        // by.
        header.byteRate = header.blockAlign * header.sampleRate;
        header.dataSize = lenAll;

        byte[] h = header.toBytes();
        // The assertion is checked only when Java assertions are enabled.
        assert h.length == 44; //WAV标准，头部应该是44字节
        out.write(h, 0, h.length);
        //write data stream
        in = new FileInputStream(pcmPath);
        len = in.read(buffer);
        while (len != -1) {
            out.write(buffer, 0, len);
            len = in.read(buffer);
        }
        } finally {
            try {
                in.close();
            } finally {
                if (out != null) {
                    out.close();
                }
            }
        }
        System.out.println("Convert OK!");
    }

   
}
