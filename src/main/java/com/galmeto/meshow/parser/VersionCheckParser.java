/*
 * Reads a version-check response and keeps the latest version data and check result for the
 * getters. These fields change only when TagCode is "0", and the call returns that parsed code.
 */
package com.galmeto.meshow.parser;

import org.json.JSONObject;

public final class VersionCheckParser extends BaseParser {

    private int latestVersionCode;
    private String latestVersionName;
    private String latestVersionDesc;
    private String latestVersionUrl;
    private int checkResult;

    // Getters
    public final String getLatestVersionName() {
        return latestVersionName;
    }

    public final String getLatestVersionDesc() {
        return latestVersionDesc;
    }

    public final String getLatestVersionUrl() {
        return latestVersionUrl;
    }

    public final int getCheckResult() {
        return checkResult;
    }

    // Parse
    @Override
    public final int parse(String jsonStr) {
        int errorCode = -1;
        try {
            json = new JSONObject(jsonStr);
            String tagCode = getString("TagCode");
            // A non-numeric TagCode throws here; the catch keeps -1 and no field changes.
            if (tagCode != null) {
                errorCode = Integer.parseInt(tagCode); //Success: 0
            }
            if (errorCode == 0) {
                latestVersionCode = getInt("latestVersionCode");
                latestVersionName = getString("latestVersionName");
                latestVersionDesc = getString("latestVersionDesc");
                latestVersionUrl = getString("latestVersionURL");

                checkResult = getInt("checkResult");
            }
        } catch (Exception e) {
            // errorCode is left as parsed, so a failure while reading the fields returns 0 with
            // only the fields read before it updated.
            e.printStackTrace();
        }
        return errorCode;
    }

}
