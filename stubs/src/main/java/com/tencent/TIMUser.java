// Stand-in for the Tencent IM SDK TIMUser.
package com.tencent;

public class TIMUser {
  private String accountType, appIdAt3rd, identifier;
  public void setAccountType(String s) { accountType = s; }
  public void setAppIdAt3rd(String s) { appIdAt3rd = s; }
  public void setIdentifier(String s) { identifier = s; }
}
