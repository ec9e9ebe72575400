package com.galmeto.avsdk.tencent;

import android.app.Application;

import com.galmeto.avsdk.tencent.player.TencentSdk;

/** The Application that builds the Tencent AV components once, when the process starts. */
public class TencentPlayerApplication extends Application {
	private TencentSdk avComponents;

	@Override
	public void onCreate() {
		super.onCreate();
		avComponents = new TencentSdk(this);
	}

	public TencentSdk getAvComponents() {
		return avComponents;
	}
}
