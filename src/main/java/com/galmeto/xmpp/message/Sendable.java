/*
 * Marker interface with no members, implemented by Stanza and so by all its subclasses.
 */
package com.galmeto.xmpp.message;

public interface Sendable {

}
