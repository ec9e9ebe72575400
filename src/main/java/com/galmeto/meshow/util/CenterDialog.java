package com.galmeto.meshow.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.galmeto.talk.R;

public final class CenterDialog extends Dialog {

    private static int DEFAULT_WIDTH = 160;

    private static int DEFAULT_HEIGHT = 120;

    /**
     * Width and height are in dp and are converted to pixels, with truncation. For example, 160 at
     * density 2.0 gives 320 px. The window is centered.
     */
    public CenterDialog(Context context, int width, int height, int layout) {
        super(context, R.style.Theme_KKDialog);

        setContentView(layout);
        final Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();

        float density = context.getResources().getDisplayMetrics().density;
        lp.width = (int) (density * width);
        lp.height = (int) (density * height);
        lp.gravity = Gravity.CENTER;

        win.setAttributes(lp);
    }

}
