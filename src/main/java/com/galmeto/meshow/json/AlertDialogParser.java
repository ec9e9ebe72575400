/*
 * Reads an alert dialog's settings from its JSON message into fields: an error code, a
 * description, a title, and the text and jump value for a confirm action and a cancel action.
 * parse fills these fields and the getters return them afterwards. Before parse runs, or for any
 * key the message lacks, a field keeps its default: 0 for errCode and null for the strings.
 */
package com.galmeto.meshow.json;

import org.json.JSONObject;

public final class AlertDialogParser extends BaseJsonMessage {
    private String desc = null;
    private int errCode = 0;
    private String confirm;
    private String confirmJump;
    private String title;
    private String cancel;
    private String cancelJump;

    public AlertDialogParser(JSONObject json) {
        super(json);
    }

    public final void parse() {
        // All seven reads share one catch, so a value of the wrong type stops the reads after it.
        // For example, if "errCode" holds "abc", getInt throws and desc, title and both buttons
        // stay null.
        try {
            if (json.has("errCode"))
                errCode = json.getInt("errCode");
            if (json.has("desc"))
                desc = json.getString("desc");
            if (json.has("title"))
                title = json.getString("title");
            if (json.has("confirm"))
                confirm = json.getString("confirm");
            if (json.has("confirmJump"))
                confirmJump = json.getString("confirmJump");
            if (json.has("cancel"))
                cancel = json.getString("cancel");
            if (json.has("cancelJump"))
                cancelJump = json.getString("cancelJump");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final String getDesc() {
        return desc;
    }

    public final int getErrCode() {
        return errCode;
    }

    public final String getTitle() {
        return title;
    }

    public final String getConfirm() {
        return confirm;
    }

    public final String getConfirmJump() {
        return confirmJump;
    }

    public final String getCancel() {
        return cancel;
    }

    public final String getCancelJump() {
        return cancelJump;
    }
}
