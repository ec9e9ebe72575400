/*
 * Confirms a device-info upload. handleStream parses the reply's result code. On 0 it marks the
 * device info as sent in UserManager and stores the IP version from the DeviceInfo captured at
 * construction; any other code is only logged. No bus message is posted on any path.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.model.DeviceInfo;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.TagCodeParser;
import com.galmeto.meshow.util.LogUtil;

import java.io.InputStream;

/**
 * Handles the device info response. Unlike most sibling callbacks, this one
 * posts no message.
 */
final class DeviceInfoCallback implements InputStreamHandler {
	final HttpManager manager;
	final ServerTask request;
	/**
	 * Only its ipVersion is read, and only after a successful reply.
	 */
	final DeviceInfo deviceInfo;

	DeviceInfoCallback(HttpManager manager, ServerTask request,
			DeviceInfo deviceInfo) {
		this.manager = manager;
		this.request = request;
		this.deviceInfo = deviceInfo;
	}

	@Override
	public final void handleStream(InputStream stream) {
		// This failure is logged, but UserManager's sent flag is left as it was.
		if (request.getFlag() != 1 || stream == null) {
			LogUtil.logError("HttpManager", "sendDevicesInfoEx failed");
			return;
		}
		TagCodeParser parser = new TagCodeParser();
		int resultCode = ParserUtils.parseStream(stream, parser);
		if (resultCode == 0) {
			// update device info
			LogUtil.logInfo("HttpManager",
					"sendDevicesInfoEx success,rc=" + resultCode);
			UserManager.getInstance().setDeviceInfoSent(true);
			// Comes from the captured DeviceInfo, not from the parsed reply.
			UserManager.getInstance().setIpVersion(deviceInfo.ipVersion);
		} else {
			LogUtil.logError("HttpManager",
					"sendDevicesInfoEx failed,rc=" + resultCode);
		}
		// Cleared once the code is read; nothing else from the parser is used.
		parser.clear();
	}
}
