package com.galmeto.meshow.widget;

import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.meshow.util.MeshowUtil;

/**
 * Runs after layout, so getLineCount() reflects the rendered message.
 */
final class AdjustMessageLayoutRunnable
  implements Runnable
{
  final MessageDialogBuilder builder;
  final TextView messageView;
  final CheckBox checkBox;

  AdjustMessageLayoutRunnable(MessageDialogBuilder builder, TextView messageView, CheckBox checkBox)
  {
    this.builder = builder;
    this.messageView = messageView;
    this.checkBox = checkBox;
  }

  public final void run()
  {
    // Without a title the message gets its own margins: 15 dp at the sides, 25 dp on top, and 13
    // dp at the bottom, or 25 dp when the checkbox is hidden.
    if (TextUtils.isEmpty(this.builder.title))
    {
      int verticalMargin = MeshowUtil.dpToPx(this.builder.context, 25.0F);
      int bottomMargin = MeshowUtil.dpToPx(this.builder.context, 13.0F);
      int sideMargin = MeshowUtil.dpToPx(this.builder.context, 15.0F);
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
      layoutParams.setMargins(sideMargin, verticalMargin, sideMargin, bottomMargin);
      this.messageView.setLayoutParams(layoutParams);
      if (this.checkBox.getVisibility() == 8)
      {
        layoutParams.setMargins(sideMargin, verticalMargin, sideMargin, verticalMargin);
        // A single-line message is centered horizontally (gravity 1) only when the checkbox is
        // gone.
        if (this.messageView.getLineCount() == 1)
          layoutParams.gravity = 1;
        this.messageView.setLayoutParams(layoutParams);
      }
    }
    else if ((this.messageView.getLineCount() == 1) && (this.checkBox.getVisibility() == 8))
    {
      this.messageView.setGravity(1);
    }
  }
}
