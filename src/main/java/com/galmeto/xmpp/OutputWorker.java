package com.galmeto.xmpp;

import android.util.Log;

import com.galmeto.xmpp.message.xmpp.Stanza;

import java.io.IOException;

final class OutputWorker implements Runnable {
	
	final OutputStreamHandler owner;
	
	OutputWorker(OutputStreamHandler owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		try {
			while(!owner.stopped){
				Stanza msg = OutputStreamHandler.sendQueue.takeMessage();
				// The queue is shared: a writer stopped while it waited hands the stanza back, at the
				// head, to the next connection's writer, as it may be that connection's stream start.
				if(msg != null && owner.stopped){
					OutputStreamHandler.sendQueue.putBack(msg);
					break;
				}
				// A null take is skipped and the loop checks stopped again.
				if(msg != null){
					String xml = msg.toXml();
					// Uses the platform default charset, which is UTF-8 on Android.
					byte[] data = xml.getBytes();
					Log.d("OutputStreamHanlder", "send msg:"+xml);
					owner.outputStream.write(data,0,data.length);
					owner.outputStream.flush();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			Log.d("OutputStreamHanlder", e.getMessage());
			// Pauses the shared queue, then reports the failure to the connection-error listener.
			OutputStreamHandler.sendQueue.pause();
			owner.notifyListener();
		}
	}
}
