package com.galmeto.meshow.room.record;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galmeto.meshow.ColorRes2;
import com.galmeto.meshow.IdRes;
import com.galmeto.meshow.LayoutRes;
import com.galmeto.meshow.util.MeshowUtil;

/**
 * Themed dialog whose confirm button only dismisses it.
 */
public final class PromptDialog extends Dialog
{
    private Button confirmButton;
    private TextView messageView;

    public PromptDialog(Context context)
    {
        super(context, ColorRes2.prompt_dialog_theme);
        View view = LayoutInflater.from(getContext()).inflate(LayoutRes.prompt_dialog, null);
        confirmButton = (Button)view.findViewById(IdRes.prompt_confirm);
        messageView = (TextView)view.findViewById(IdRes.prompt_message);
        setContentView(view);
        // The message shows for every language except English. There it is removed from the
        // layout, since 8 is GONE and 0 is VISIBLE.
        if (!MeshowUtil.getLanguageCode(getContext()).equals(MeshowUtil.langEnglish))
        {
            messageView.setVisibility(0);
        } else
        {
            messageView.setVisibility(8);
        }
        confirmButton.setOnClickListener(new PromptDismissListener(this));
    }
}
