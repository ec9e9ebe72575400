/*
 * Reads a push-settings response and turns the am/vm switch values into two booleans on
 * UserManager. The constructor picks the source: request code 10006105 takes the values from the
 * response, other codes use the ones passed in. Nothing is applied unless TagCode is 0 and both
 * values are positive.
 */
package com.galmeto.meshow.parser;

import org.json.JSONObject;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.util.LogUtil;

public final class UserPushParser extends BaseParser {

	private final String logTag = "UserPushParser";

	private int requestCode;

	private int amBtn;
	private int vmBtn;
	private final String amBtnKey = "amBtn";
	private final String vmBtnKey = "vmBtn";

	public UserPushParser(int requestCode) {
		this.requestCode = requestCode;
	}
	
	public UserPushParser(int requestCode, int amBtn, int vmBtn) {
		this.requestCode = requestCode;
		this.amBtn = amBtn;
		this.vmBtn = vmBtn;
	}

	@Override
	public int parse(String jsonStr) {
		LogUtil.logInfo(logTag, "jsonStr->" + jsonStr);

		int errorCode = -1;
		try {
			json = new JSONObject(jsonStr);

			String tagCode = null;
			if (json.has("TagCode")) {
				tagCode = json.getString("TagCode");
				if (tagCode != null)
					errorCode = Integer.parseInt(tagCode); // Success: 0

				if (errorCode == 0) {
					// only this request carries the switch values in its response
					if (requestCode == 10006105) {
						amBtn = json.getInt(amBtnKey);
						vmBtn = json.getInt(vmBtnKey);
					}
					// Each value is 1 for on and any other positive value for off, so amBtn 1 and
					// vmBtn 2 give (true, false); a 0 in either skips the update.
					if (amBtn > 0 && vmBtn > 0) {
						if (amBtn == 1) {
							if (vmBtn == 1) {
								UserManager.getInstance().setAmVmButtons(
										true, true);
							} else {
								UserManager.getInstance().setAmVmButtons(
										true, false);
							}
						} else {
							if (vmBtn == 1) {
								UserManager.getInstance().setAmVmButtons(
										false, true);
							} else {
								UserManager.getInstance().setAmVmButtons(
										false, false);
							}
						}
					}
				}
			}
		} catch (Exception je) {
			je.printStackTrace();
			errorCode = -1;
		}

		return errorCode;
	}

	/**
	 * With requestCode 0 later parses stop reading values from the response and reuse whatever
	 * amBtn and vmBtn already hold.
	 */
	public void reset() {
		requestCode = 0;
	}
}
