// Stand-in for the Tencent QAVSDK AVRoomMulti: its only endpoint is the local user, without video.
package com.tencent.av.sdk;

public class AVRoomMulti extends AVRoom {
  private final String self;
  AVRoomMulti(long relationId, String self) { super(relationId); this.self = self; }
  public AVEndpoint getEndpointById(String id) { return id != null && id.equals(self) ? new AVEndpoint() : null; }
}
