/*
 * Reads fields out of raw XMPP text and splits a buffer of back-to-back stanzas into single
 * stanzas. classifyStanza decides what kind of stanza the text starts with. splitStanzas uses that
 * kind to choose a closing marker, cuts the text at the first such marker, and repeats on the
 * rest. Every method is static and keeps no state.
 */
package com.galmeto.xmpp.parser;

import com.galmeto.xmpp.message.PacketType;

import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MessageParser {

	/**
	 * Returns the digits between <msgtype> and </msgtype>, or -1 when the input is null, the tag
	 * is missing, or the number overflows int. For example, "<msgtype>12</msgtype>" gives 12,
	 * while "<msgtype>99999999999</msgtype>" throws NumberFormatException, which is caught, so it
	 * gives -1.
	 */
	public static int parseMsgType(String message) {
		int result = -1;
		String finded = findFirstGroup(message, "(?<=<msgtype>)(\\d+)(?=</msgtype>)");
		if (finded != null) {
			try {
				result = Integer.valueOf(finded);
			} catch (Exception ignored) {
			}
		}

		return result;
	}

	/**
	 * Keeps only the text after the exact declaration <?xml version='1.0'?>; (?s) lets the kept
	 * part span line breaks. The message comes back unchanged when there is no such declaration or
	 * nothing follows it.
	 */
	public static String stripXmlDeclaration(String message) {
		if (message != null) {
			String stripped = findFirstGroup(message, "(?s)(?<=<\\?xml version='1.0'\\?>)(.+)");
			if (stripped != null) {
				message = stripped;
			}
		}
		return message;
	}

	/**
	 * Adds each cut stanza to result in order and returns true only when all input is used up.
	 * Text that cannot be classified stops the loop, but the pieces already added stay in result;
	 * null input returns false.
	 */
	public static boolean splitStanzas(String message, List result) {
		boolean valid = false;
		if (message != null) {
			boolean invalid = false;

			String tmpStr;// 字符串处理
			String terminator = "";

			while (message.trim().length() > 0 && !invalid) {
				tmpStr = "";
				switch (classifyStanza(message)) {
				case STREAM_STREAM:
					terminator = ">";
					// A stream header with no ">" ends the loop and leaves the text unconsumed.
					if (message.indexOf(terminator) < 0) {
						invalid = true;
						break;
					}
					// The header ends at its first ">", because the opening stream tag is never
					// closed inside this piece.
					tmpStr = message.substring(0, message.indexOf(terminator) + terminator.length());
					message = message.substring(tmpStr.length());
					result.add(tmpStr);
					break;
				case STREAM_FEATURES:
					terminator = "/stream:features>";
					tmpStr = message.substring(0, message.indexOf(terminator) + terminator.length());
					message = message.substring(tmpStr.length());
					result.add(tmpStr);
					break;
				case STREAM_ERROR:
					terminator = "/stream:error>";
					tmpStr = message.substring(0, message.indexOf(terminator) + terminator.length());
					message = message.substring(tmpStr.length());
					result.add(tmpStr);
					break;
				case STREAM_END:
					terminator = "</stream:stream>";
					tmpStr = message.substring(0, message.indexOf(terminator) + terminator.length());
					message = message.substring(tmpStr.length());
					result.add(tmpStr);
					break;
				case IQ_RESULT_QUERY_HISTORY:
				case IQ_RESULT_SET_BLACKLIST:
				case IQ_RESULT_QUERY_BLACKLIST:
				case IQ_RESULT_QUERY_USERINFO:
				case IQ_RESULT_QUERY_SETTING_PUSH:
				case IQ_RESULT_NORMAL:
				case IQ_ERROR:
					// The IQ kinds reach here only after classifyStanza matched a closing </iq>,
					// so the marker is found.
					terminator = "/iq>";
					tmpStr = message.substring(0, message.indexOf(terminator) + terminator.length());
					message = message.substring(tmpStr.length());
					result.add(tmpStr);
					break;
				case IQ_RESULT_PONG:
					// A pong is a self-closed iq, so it ends at the first "/>".
					terminator = "/>";
					tmpStr = message.substring(0, message.indexOf(terminator) + terminator.length());
					message = message.substring(tmpStr.length());
					result.add(tmpStr);
					break;
				case MESSAGE_CHAT:
				case MESSAGE_RESULT:
				case MESSAGE_NOTIFY:
				case MESSAGE_ERROR:
					terminator = "/message>";
					tmpStr = message.substring(0, message.indexOf(terminator) + terminator.length());
					message = message.substring(tmpStr.length());
					result.add(tmpStr);
					break;
				case MESSAGE_LAST:
					// MESSAGE_LAST is a presence stanza, so it ends at its closing presence tag.
					terminator = "/presence>";
					tmpStr = message.substring(0, message.indexOf(terminator) + terminator.length());
					message = message.substring(tmpStr.length());
					result.add(tmpStr);
					break;
				default:
					// UNDEFINED stops the split, so the leftover text makes the result false.
					invalid = true;
					break;
				}
			}

			// A leftover made only of whitespace still counts as fully consumed.
			if (message.trim().length() == 0)
				valid = true;
		}
		return valid;
	}

	/**
	 * Returns capture group 1 of the first match, or null when the input is null or nothing
	 * matches. Every caller's regex must define group 1.
	 */
	private static String findFirstGroup(String message, String regex) {
		String result = null;

		if (message != null) {
			Matcher finder = Pattern.compile(regex).matcher(message);
			try {
				if (finder.find()) {
					result = finder.group(1);
				}
			} catch (Exception ignored) {
			}
		}

		return result;
	}

	/**
	 * Tests the patterns in order, and the first match wins, so the narrower IQ kinds (history,
	 * blacklist, user info, push) come before the general IQ_RESULT_NORMAL. Pattern.matches must
	 * match the whole string, and each trailing (.*) lets later stanzas follow. Without DOTALL,
	 * "." does not cross line breaks.
	 */
	public static PacketType classifyStanza(String message) {
		PacketType result = PacketType.UNDEFINED;

		if (message != null) {
			if (Pattern.matches("<stream:stream(.+)", message)) {
				result = PacketType.STREAM_STREAM;
			} else if (Pattern.matches("<stream:features>(.+)</stream:features>(.*)", message)) {
				result = PacketType.STREAM_FEATURES;
			} else if (Pattern.matches("<stream:error>(.+)</stream:error>(.*)", message)) {
				result = PacketType.STREAM_ERROR;
			} else if (message.equalsIgnoreCase("</stream:stream>")) {
				result = PacketType.STREAM_END;
			} else if (Pattern.matches("<iq([^>]+)from=([^>]+)type=\"result\"([^>]*)/>(.*)", message)
					|| Pattern.matches("<iq([^>]*)type=\"result\"([^>]*)from=([^>]*)/>(.*)", message)) {
				result = PacketType.IQ_RESULT_PONG;
			} else if (Pattern.matches("<iq(.+)type=\"error\"(.+)</iq>(.*)", message)) {
				result = PacketType.IQ_ERROR;
			} else if (Pattern.matches("<iq(.+)type=\"result\"(.+)<query(.+)<message(.+)</iq>(.*)", message)) {
				result = PacketType.IQ_RESULT_QUERY_HISTORY;
			} else if (Pattern.matches("<iq(.+)type=\"result\"(.+)<blacklist(.+)<item(.+)</iq>(.*)", message)) {
				result = PacketType.IQ_RESULT_QUERY_BLACKLIST;
			} else if (Pattern.matches("<iq(.+)type=\"result\"(.+)<blacklist(.+)</iq>(.*)", message)) {
				result = PacketType.IQ_RESULT_SET_BLACKLIST;
			} else if (Pattern.matches("<iq(.+)type=\"result\"(.+)<vCard(.+)<vitem(.+)</iq>(.*)", message)) {
				result = PacketType.IQ_RESULT_QUERY_USERINFO;
			} else if (Pattern.matches("<iq(.+)type=\"result\"(.+)<pushtype(.+)<item(.+)</iq>(.*)", message)) {
				result = PacketType.IQ_RESULT_QUERY_SETTING_PUSH;
			} else if (Pattern.matches("<iq(.+)type=\"result\"(.+)</iq>(.*)", message)) {
				result = PacketType.IQ_RESULT_NORMAL;
			} else if (Pattern.matches("<iq(.+)from=(.+)type=\"result\"(.*)/>(.*)", message)) {
				result = PacketType.IQ_RESULT_PONG;
			} else if (Pattern.matches("<iq(.*)type=\"result\"(.*)from=(.*)/>(.*)", message)) {
				result = PacketType.IQ_RESULT_PONG;
			} else if (Pattern.matches("<presence(.+)</presence>(.*)", message)) {
				result = PacketType.MESSAGE_LAST;
			} else if (Pattern.matches("<message(.+)><amp(.+)/></message>(.*)", message)) {
				result = PacketType.MESSAGE_RESULT;
			} else if (Pattern.matches("<message(.+)type=\"chat\"(.+)</message>(.*)", message)) {
				result = PacketType.MESSAGE_CHAT;
			} else if (Pattern.matches("<message(.+)type=\"notify\"(.+)</message>(.*)", message)) {
				result = PacketType.MESSAGE_NOTIFY;
			} else if (Pattern.matches("<message(.+)type=\"error\"(.+)</message>(.*)", message)) {
				result = PacketType.MESSAGE_ERROR;
			}
		}

		return result;
	}

	/**
	 * Returns 32 hex characters: a random UUID with its hyphens removed.
	 */
	public static String generateId() {
		return UUID.randomUUID().toString().replaceAll("-", "");
	}

}
