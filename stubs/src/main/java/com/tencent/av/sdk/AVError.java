// Stand-in for the Tencent QAVSDK AVError: the result codes that the app compares with.
package com.tencent.av.sdk;

public final class AVError {
  public static final int AV_ERR_FAILED = 1;
}
