package com.galmeto.xmpp;

import java.io.IOException;

/**
 * Decodes 1024-byte chunks into the buffer until handleMessage accepts the whole text, then
 * empties the buffer.
 */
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
		try {
			while (!owner.stopped
					&& (readCount = owner.inputStream.read(readBuffer)) > 0) {
				buffer.append(new String(readBuffer, 0, readCount, "UTF-8"));
				boolean handled = InputStreamHandler.handleMessage(owner,
						buffer.toString());
				if (handled) {
					buffer.setLength(0);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Only an IOException reports a connection error. End of stream just ends the loop.
			owner.notifyListener();
		}
	}
}
