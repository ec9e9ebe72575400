/*
 * Dialog with a message and a confirm button, using the prompt dialog theme; tapping confirm
 * dismisses it.
 */
package com.galmeto.meshow.room.record;

import com.galmeto.meshow.R;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galmeto.meshow.util.MeshowUtil;

public final class PromptDialog extends Dialog
{
    private Button confirmButton;
    private TextView messageView;

    public PromptDialog(Context context)
    {
        super(context, R.style.prompt_dialog_theme);
        // Inflated from getContext so the layout picks up the theme passed to super.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.prompt_dialog, null);
        confirmButton = (Button)view.findViewById(R.id.prompt_confirm);
        messageView = (TextView)view.findViewById(R.id.prompt_message);
        setContentView(view);
        // The message shows for every language except English. There it is removed from the
        // layout.
        if (!MeshowUtil.getLanguageCode(getContext()).equals(MeshowUtil.langEnglish))
        {
            messageView.setVisibility(View.VISIBLE);
        } else
        {
            // GONE rather than INVISIBLE, so the layout closes the gap the message would leave.
            messageView.setVisibility(View.GONE);
        }
        // The listener keeps this dialog and does nothing but dismiss it.
        confirmButton.setOnClickListener(new PromptDismissListener(this));
    }
}
