// Stand-in for the old Alipay plug-in's callback interface: the app only registers it.
package com.alipay.android.app;

public interface IRemoteServiceCallback {
}
