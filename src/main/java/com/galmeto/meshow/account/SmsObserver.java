package com.galmeto.meshow.account;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches the SMS inbox while a verification page is open and fills the code (the first run of 4
 * to 6 digits of the newest message) into the code field.
 */
public final class SmsObserver extends ContentObserver {
    private static final Pattern CODE = Pattern.compile("(?<!\\d)(\\d{4,6})(?!\\d)");
    private final Context context;
    private final EditText codeEdit;

    public SmsObserver(Context context, Handler handler, EditText codeEdit) {
        super(handler);
        this.context = context;
        this.codeEdit = codeEdit;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"),
                    new String[] { "body" }, null, null, "date desc");
            if (cursor == null || !cursor.moveToFirst()) return;
            final Matcher m = CODE.matcher(String.valueOf(cursor.getString(0)));
            if (m.find() && codeEdit != null) {
                Runnable fill = new Runnable() {
                    public void run() {
                        codeEdit.setText(m.group(1));
                        codeEdit.setSelection(codeEdit.getText().length());
                    }
                };
                if (context instanceof Activity) ((Activity) context).runOnUiThread(fill); else fill.run();
            }
        } catch (Exception e) {
            // no permission to read SMS: the code is typed by hand
        } finally {
            if (cursor != null) cursor.close();
        }
    }
}
