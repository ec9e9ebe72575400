/*
 * Reads the socket stream in 1024-byte chunks, decodes them as UTF-8 and appends the text to a
 * buffer that is passed to InputStreamHandler.handleMessage after each read. The buffer is kept
 * until handleMessage reports the text handled, so a stanza split across reads is parsed once it
 * is whole.
 */
package com.galmeto.xmpp;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

final class InputReader implements Runnable {
	
	final InputStreamHandler owner;
	int readCount;
	StringBuffer buffer;//字符串缓冲区对象
	int bufferSize;//字节数组缓冲区大小
	byte[] readBuffer;//字节数组缓冲区
	
	InputReader(InputStreamHandler owner) {
		this.owner = owner;
		readCount = 0;
		buffer = new StringBuffer();
		bufferSize = 1024;
		readBuffer = new byte[bufferSize];
	}

	@Override
	public final void run() {
		CharsetDecoder decoder = Charset.forName("UTF-8").newDecoder()
				.onMalformedInput(CodingErrorAction.REPLACE)
				.onUnmappableCharacter(CodingErrorAction.REPLACE);
		CharBuffer chars = CharBuffer.allocate(bufferSize);
		int pending = 0;
		try {
			while (!owner.stopped
					&& (readCount = owner.inputStream.read(readBuffer, pending, bufferSize - pending)) > 0) {
				ByteBuffer bytes = ByteBuffer.wrap(readBuffer, 0, pending + readCount);
				decoder.decode(bytes, chars, false);
				// compact moves undecoded trailing bytes, such as the first two bytes of a
				// three-byte character, to the start of the array. pending counts them so the next
				// read appends after them.
				pending = bytes.compact().position();
				chars.flip();
				buffer.append(chars);
				chars.clear();
				boolean handled = InputStreamHandler.handleMessage(owner,
						buffer.toString());
				if (handled) {
					buffer.setLength(0);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			owner.notifyListener();
		}
	}
}
