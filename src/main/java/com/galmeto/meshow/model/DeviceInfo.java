/*
 * Takes a snapshot of the device once, in the constructor: screen size as pixel strings, model and
 * OS strings from Build, the phone's device id, and the IP version and IP source from NetworkUtil.
 * toString joins all of these into one line for logging.
 */
package com.galmeto.meshow.model;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.util.NetworkUtil;

/**
 * 设备信息
 * 
 */
public final class DeviceInfo {

	public String screenWidth;

	public String screenHeight;

	public String model;

	public String release;

	public String sdkVersion;

	public String imei;

	public int ipVersion;
	public String ipSource = "deviceInfo ini";

	public DeviceInfo(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		screenWidth = String.valueOf(dm.widthPixels);
		screenHeight = String.valueOf(dm.heightPixels);

		model = android.os.Build.MODEL;
		sdkVersion = android.os.Build.VERSION.SDK;
		release = android.os.Build.VERSION.RELEASE;

		TelephonyManager tm = null;
		// If the telephony permission is missing, getDeviceId throws SecurityException; it is
		// caught, imei stays null, and the rest of the snapshot is still filled in.
		try {
			tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		ipVersion = NetworkUtil.getIpVersion(context);

		// The IP source is worked out once and cached in UserManager. The first DeviceInfo stores
		// NetworkUtil's value there and later instances reuse it, so the initial field value is
		// always replaced.
		if (TextUtils.isEmpty(UserManager.getInstance().getIpSource())) {
			ipSource = NetworkUtil.getIpSource(context);
			UserManager.getInstance().setIpSource(ipSource);
		} else {
			ipSource = UserManager.getInstance().getIpSource();
		}
	}

	@Override
	public final String toString() {

		String s = "";
		s = "DeviceInfo:[" + "imei=" + imei + "," + "screenWidth=" + screenWidth
				+ "," + "screenHeight=" + screenHeight + "," + "model=" + model
				+ "," + "sdkVersion=" + sdkVersion + "," + "release=" + release
				+ "," + "ipVersion=" + ipVersion + "," + "ipSource=" + ipSource
				+ "]";
		return s;
	}

}
