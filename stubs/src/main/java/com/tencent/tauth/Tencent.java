// Stand-in for the QQ open SDK (com.tencent.tauth): only the factory is called.
package com.tencent.tauth;

import android.content.Context;

public class Tencent {
    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }
}
