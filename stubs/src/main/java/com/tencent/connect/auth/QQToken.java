// Stand-in for the QQ open SDK (com.tencent.connect.auth): the session token, passed around as a type.
package com.tencent.connect.auth;

public class QQToken {
    final String appId;

    QQToken(String appId) {
        this.appId = appId;
    }
}
