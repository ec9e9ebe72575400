/*
 * One requested remote view: the owning control, the user's openId and the View settings sent to
 * the SDK. Equality and hashCode use only owner and openId, so entries for the same user with
 * different views are equal. AVEndpointControl relies on this to find and remove entries with a
 * null-view probe.
 */
package com.galmeto.avsdk.tencent.control;

import com.tencent.av.sdk.AVEndpoint;

final class RequestEntry {
  final AVEndpointControl owner;
  String openId;
  AVEndpoint.View view;

  public RequestEntry(AVEndpointControl avEndpoint, String openId, AVEndpoint.View view) {
    this.owner = avEndpoint;
    this.openId = openId;
    this.view = view;
  }

  @Override
  public final int hashCode() {
    // With owner hash h and a null openId this gives 31*(31+h); a non-null openId adds its own
    // hash, matching the fields equals compares.
    int hash = 31 * (31 + this.owner.hashCode());
    if (this.openId != null) {
        hash = hash + this.openId.hashCode();
    }
    return hash;
  }

  @Override
  public final boolean equals(Object other) {
    boolean rc;
    RequestEntry e;
    if (this == other) {
      rc = true;
    } else {
      if (other == null) {
        return false;
      }
      if (getClass() != other.getClass()){
        return false;
      }
      e = (RequestEntry) other;
      if (!this.owner.equals(e.owner)) {
        return false;
      }
      if (this.openId == null) {
        if (e.openId != null) {
          return false;
        }
      } else if (!this.openId.equals(e.openId)) {
        return false;
      }
        rc = true;
    }
    return rc;
  }

  @Override
  public final String toString() {
    return "ViewHolder [openId=" + this.openId + ", view=" + this.view + "]";
  }
}
