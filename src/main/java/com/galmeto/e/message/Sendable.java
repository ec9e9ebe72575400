package com.galmeto.e.message;

/**
 * Marker with no methods; Stanza implements it.
 */
public interface Sendable {

}
