package com.galmeto.meshow.util;

import android.content.Context;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/** The device's address facts that DeviceInfo reports. */
public final class NetworkUtil {
    private NetworkUtil() {
    }

    /** Where the address comes from: "wifi", "mobile" or "none". */
    public static String getIpSource(Context context) {
        int type = MeshowUtil.getNetworkType(context);
        return type == 1 ? "wifi" : type == 2 ? "mobile" : "none";
    }

    /** 6 when the device has a global IPv6 address, else 4. */
    public static int getIpVersion(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    if (a instanceof Inet6Address && !a.isLoopbackAddress() && !a.isLinkLocalAddress()) return 6;
                }
            }
        } catch (Exception e) {
            LogUtil.logWarn("NetworkUtil", "ip version: " + e);
        }
        return 4;
    }
}
