package com.galmeto.xmpp.message;

/**
 * A parsed incoming packet; it travels on the same queues as outgoing stanzas.
 */
public interface IMessage extends Sendable {
}
