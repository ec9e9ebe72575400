/*
 * Owns the read side of a connection. An InputReader thread passes socket text to handleMessage,
 * which decodes escaped body text, splits the text into stanzas, parses each one with a parser
 * chosen by its type and puts the result on a static receive queue. A ResponseMessageHandler
 * thread drains that queue into the XmppListener. Because the queue is static, every handler
 * instance shares it. start() launches both threads, and stop() ends them and drops the response
 * handler, which handleMessage rebuilds if more stanzas arrive.
 */
package com.galmeto.xmpp;

import android.util.Log;

import com.galmeto.xmpp.message.PacketType;
import com.galmeto.parser.ChatMessageParser;
import com.galmeto.parser.ChatToResultParser;
import com.galmeto.parser.IqMessageParser;
import com.galmeto.parser.IqResultParser;
import com.galmeto.parser.IqErrorParser;
import com.galmeto.parser.ItemListParser;
import com.galmeto.parser.MessageErrorParser;
import com.galmeto.parser.ManyUserInfoParser;
import com.galmeto.parser.MessageParserBase;
import com.galmeto.parser.ParseTarget;
import com.galmeto.parser.PresenceResponseParser;
import com.galmeto.parser.QueryResponseParser;
import com.galmeto.parser.StreamEndParser;
import com.galmeto.parser.StreamErrorParser;
import com.galmeto.parser.StreamStreamParser;
import com.galmeto.parser.TextValueParser;
import com.galmeto.xmpp.queue.PacketQueue;
import com.galmeto.xmpp.parser.MessageParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class InputStreamHandler extends XmppListenerHolder{
	
	InputStream inputStream = null;
	/**
	 * Checked by InputReader before each read and set by stop().
	 */
	boolean stopped = false;
	private Thread readThread;
	ResponseMessageHandler responseHandler = null;
	private Runnable readRunnable=new InputReader(this);
	/**
	 * Static, and cleared by ResponseMessageHandler on every start and stop, so that affects every
	 * handler instance.
	 */
	final static PacketQueue receiveQueue = new PacketQueue();//消息接收队列
	
	public InputStreamHandler(InputStream inputStream){
		this.inputStream = inputStream;
		responseHandler = new ResponseMessageHandler(receiveQueue);
	}
	
	private synchronized void startRead(){
		if(inputStream==null){
			throw new NullPointerException("error:inputstream is null!");
		}
		// Replaces any earlier read thread; the flag is reset so the new reader's loop runs.
		stopReadThread();
		stopped = false;
		readThread=new Thread(readRunnable);
		readThread.start();
		responseHandler.start();
	}
	
	public final void setXmppListener(XmppListener listener){
		if(responseHandler != null)responseHandler.setListener(listener);
	}
	
	private synchronized void stopReadThread(){
		if(readThread!=null){
			readThread.interrupt();
			readThread=null;
		}
	}
	
	/** 解析已读取的数据，返回true表示数据已完整处理 */
	static boolean handleMessage(InputStreamHandler handler,String message) {
		PacketType packetType = null;
		ParseTarget parseTarget = null;
		
		if (message != null) {
			// Literal newlines become &#10; references. Only the text of each body, escaped XML,
			// is decoded before splitting, so its tags become the body's elements; other escaped
			// text and attributes are left to the XML parser. &amp; is handled after &lt; and
			// &gt;, so "&amp;lt;" ends up as "&lt;", not "<".
			Matcher body = Pattern.compile("<body>.*?</body>").matcher(message.replaceAll("\n", "&#10;"));
			StringBuffer decoded = new StringBuffer();
			while (body.find()) {
				// quoteReplacement keeps any $ or \ in the decoded text literal inside
				// appendReplacement.
				body.appendReplacement(decoded, Matcher.quoteReplacement(body.group().replaceAll("&lt;", "<")
				.replaceAll("&gt;", ">")
				.replaceAll("&apos;", "'")
				.replace("&amp;", "&")
				.replace("&quot;", "\"")));
			}
			message = body.appendTail(decoded).toString();
		}
		Log.d("InputStreamHandler", "handleMsg:" + message);
		// When splitStanzas returns false, this method returns false, so InputReader keeps the
		// text and tries again after the next read appends more.
		String xml = MessageParser.stripXmlDeclaration(message);
		List<String> stanzaList = new ArrayList<String>(3);
		if (MessageParser.splitStanzas(xml, stanzaList)) {
			// If stop() cleared the response worker or its thread has ended, it is recreated or
			// restarted before the new stanzas are queued. Restarting clears the shared queue first.
			if (!stanzaList.isEmpty()) {
				if (handler.responseHandler == null) {
					handler.responseHandler = new ResponseMessageHandler(receiveQueue);
				}
				
				if (!(handler.responseHandler.isRunning())) {
					handler.responseHandler.start();
				}
			}
			for (String stanza : stanzaList) {
				packetType = MessageParser.classifyStanza(stanza);
				// Reset for each stanza so a type without a parser is skipped instead of reusing
				// the previous stanza's parser.
				parseTarget = null;
				
				switch (packetType) {
				case STREAM_STREAM:
					parseTarget = new StreamStreamParser();
					break;
				case STREAM_ERROR:
					parseTarget = new StreamErrorParser();
					break;
				case STREAM_END:
					parseTarget = new StreamEndParser();
					break;
				case IQ_RESULT_NORMAL:
					parseTarget = new IqMessageParser();
					break;
				case IQ_RESULT_QUERY_HISTORY:
					parseTarget = new QueryResponseParser();
					break;
				case IQ_RESULT_SET_BLACKLIST:
					parseTarget = new IqResultParser();
					break;
				case IQ_RESULT_QUERY_BLACKLIST:
					parseTarget = new TextValueParser();
					break;
				case IQ_RESULT_QUERY_USERINFO:
					parseTarget = new ManyUserInfoParser();
					break;
				case IQ_RESULT_QUERY_SETTING_PUSH:
					parseTarget = new ItemListParser();
					break;
				case IQ_ERROR:
					parseTarget = new IqErrorParser();
					break;
				case MESSAGE_CHAT:
					parseTarget = new MessageParserBase();
					break;
				case MESSAGE_RESULT:
					parseTarget = new ChatToResultParser();
					break;
				case MESSAGE_LAST:
					parseTarget = new PresenceResponseParser();
					break;
				case MESSAGE_NOTIFY:
					parseTarget = new ChatMessageParser();
					break;
				case MESSAGE_ERROR:
					parseTarget = new MessageErrorParser();
					break;
				// Types with no case here get no parser, and their stanzas are dropped.
				default:
					break;
				}
				// The received stream opening has no closing tag, so one is appended to let the
				// parser read it as a complete element.
				if (packetType != null && packetType == PacketType.STREAM_STREAM) {
					stanza += "</stream:stream>";
				}
				if (parseTarget != null) {
					parseTarget.setText(stanza);
					// This reader thread does the parsing; ResponseWorker takes the result from
					// the queue and delivers it.
					receiveQueue.put(parseTarget.getResult());
				}
			}
			// Returns true even when some stanzas had no parser, so their text is discarded along
			// with the rest.
			return true;
		} else {
			stanzaList.clear();
		}
		return false;
	}
	
	public final void start(){
		startRead();
	}

	public final void stop() {
		// The flag is set before the interrupt so a reader that wakes sees it and leaves its loop.
		stopped = true;
		stopReadThread();
		if(responseHandler !=null)responseHandler.stop();
		// Nulled; handleMessage creates a replacement if stanzas still arrive.
		responseHandler = null;
	}

}
