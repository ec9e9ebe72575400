// Stand-in for the Tencent QAVSDK AVRoomMulti: the local user and the room's owner (the relation id) are in the
// room; the owner has video (no picture is ever drawn).
package com.tencent.av.sdk;

public class AVRoomMulti extends AVRoom {
  private final String self;
  AVRoomMulti(long relationId, String self) { super(relationId); this.self = self; }
  public AVEndpoint getEndpointById(String id) {
    boolean owner = String.valueOf(getRoomInfo().relation_id).equals(id);
    return id != null && (id.equals(self) || owner) ? new AVEndpoint(owner) : null;
  }
}
