// Stand-in for the QQ open SDK (com.tencent.tauth): callback of sign-in and API calls.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);
    void onError(UiError error);
    void onCancel();
}
