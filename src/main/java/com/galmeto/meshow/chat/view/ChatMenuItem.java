/*
 * Label and click action for one row of an OptionListView.
 */
package com.galmeto.meshow.chat.view;

import android.view.View;

public final class ChatMenuItem {
    public String text;
    public View.OnClickListener clickListener;
}
