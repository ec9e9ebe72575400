// Stand-in for the Tencent QAVSDK AVRoom.
package com.tencent.av.sdk;

/**
 * The room id is just the relation id, unlike the SDK's.
 */
public class AVRoom {
  public static class Info { public long room_id; public long relation_id; }
  public static abstract class Delegate {
    protected void onEnterRoomComplete(int result) {}
    protected void onExitRoomComplete(int result) {}
    protected void onEndpointsUpdateInfo(int eventid, String[] updateList) {}
  }
  private final Info info = new Info();
  AVRoom(long relationId) { info.room_id = relationId; info.relation_id = relationId; }
  public long getRoomId() { return info.room_id; }
  public Info getRoomInfo() { return info; }
}
