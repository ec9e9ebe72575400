package com.galmeto.xmpp.message;

/**
 * Packet kinds, with UNDEFINED as the catch-all. ordinal() follows declaration order, so inserting
 * a constant shifts the later ones.
 */
public enum PacketType {
	STREAM_STREAM,		// stream open
	STREAM_ERROR, 		// stream error
	STREAM_FEATURES,	// stream feature
	STREAM_END,			// stream end

	IQ_RESULT_NORMAL,				// Normal IQ Packet
	IQ_RESULT_QUERY_HISTORY,		// query chat history
	IQ_RESULT_SET_BLACKLIST,		// set blacklist
	IQ_RESULT_QUERY_BLACKLIST,		// get blacklist
	IQ_RESULT_QUERY_USERINFO,		// get user information
	IQ_RESULT_QUERY_SETTING_PUSH,	// get/set push information
	IQ_RESULT_PONG,					// ping/pong

	IQ_ERROR, 			// IQ error
	MESSAGE_CHAT,		// message chat
	MESSAGE_RESULT, 	// message status : Delivered, read, error
	MESSAGE_LAST,		// The last chat message
	MESSAGE_NOTIFY,		// A notification packet
	MESSAGE_ERROR, 		// message error

	UNDEFINED, 			// undefined packet
}
