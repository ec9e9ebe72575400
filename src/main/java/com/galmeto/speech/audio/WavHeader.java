/*
 * Holds the fields of a 44-byte WAV header and serializes them in file order with toBytes. Numeric
 * fields are written little-endian, while each four-character chunk ID is written one byte per
 * char in order; the numeric fields are public and set by the caller, as WavConverter does, before
 * toBytes is called.
 */
package com.galmeto.speech.audio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class WavHeader {
    // 使用4个字节的BigEndian码(只有4个字节的wav文件头设计成BigEndian码，其他通常都是LittleEndian码)
    // %RIFF
    public final char[] riffId = {'R', 'I','F', 'F'};
    // 总长度-8，也就是PCM音频数据大小加上44字节的头部-8字节
    //%chunkSize 4 Bytes
    public int chunkSize;
    // %WAVE
    public char[] waveId = {'W', 'A', 'V', 'E'};
    // %fmt
    public char[] fmtId = {'f', 'm', 't', ' '};
    // fmt块的长度
    public int fmtSize;
    // 1 = PCM编码
    // %audioFormat 2 Bytes
    public short audioFormat;
    // Mono = 1, Stereo = 2, etc
    // %channels 2 Bytes
    public short channels;
    // 采样率，单位为Hz
    // %SampleRate 4 Bytes
    public int sampleRate;
    // 传输速率，单位为字节/秒
    // %ByteRate = SampleRate * NumChannels * BitsPerSample/8.(每秒数据量)
    //%byteRate 4 Bytes
    public int byteRate;
    // 区块对齐，每个sample的字节数 = NumChannels * BitsPerSample/8
    // %blockAlign 2 Bytes
    public short blockAlign;
    // 位深度
    // %bitsPerSample 2 Bytes
    public short bitsPerSample;

    // %data
    public char[] dataId = {'d', 'a', 't', 'a'};
    // PCM数据的长度
    // %dataSize 4 Bytes
    public int dataSize;

    /**
     * The bytes add up to 44: four 4-char IDs (16), five ints (20) and four shorts (8). Values are
     * not checked, so any field left unset serializes as zero.
     */
    public final byte[] toBytes() throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        writeChars(output, this.riffId);

        writeInt(output, this.chunkSize);

        writeChars(output, this.waveId);
        writeChars(output, this.fmtId);
        writeInt(output, this.fmtSize);
        writeShort(output, this.audioFormat);
        writeShort(output, this.channels);
        writeInt(output, this.sampleRate);
        writeInt(output, this.byteRate);
        writeShort(output, this.blockAlign);
        writeShort(output, this.bitsPerSample);
        writeChars(output, this.dataId);
        writeInt(output, this.dataSize);
        output.flush();
        byte[] result = output.toByteArray();
        output.close();

        return result;
    }

    private static void writeShort(ByteArrayOutputStream output, int val) throws IOException {
        byte[] writeBuffer = new byte[2];
        // Low byte first: shifting left and then arithmetically right isolates bits 8-15 here and
        // bits 0-7 below, so blockAlign 2 is written as 02 00.
        writeBuffer[1] = (byte) ((val << 16) >> 24);
        writeBuffer[0] = (byte) ((val << 24) >> 24);
        output.write(writeBuffer);
    }

    private static void writeInt(ByteArrayOutputStream output, int val) throws IOException {
        byte[] writeBuffer = new byte[4];
        // The four bytes go least significant first; e.g. 16036 (0x3EA4) becomes A4 3E 00 00.
        writeBuffer[3] = (byte) (val >> 24);
        writeBuffer[2] = (byte) ((val << 8) >> 24);
        writeBuffer[1] = (byte) ((val << 16) >> 24);
        writeBuffer[0] = (byte) ((val << 24) >> 24);
        output.write(writeBuffer);
    }

    private static void writeChars(ByteArrayOutputStream output, char[] chars) {
        for(int i=0;i < chars.length;i++) {
            // ByteArrayOutputStream.write keeps only the low 8 bits of each char.
            output.write(chars[i]);
        }
    }

}
