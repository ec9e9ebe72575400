package com.galmeto.meshow.model;

/** A message-list entry of type 1 (an expiry notice). */
public final class ExpiryRecord extends BaseInfo {
}
