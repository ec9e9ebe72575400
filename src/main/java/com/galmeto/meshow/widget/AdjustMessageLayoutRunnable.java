/*
 * Posted to the message view from MessageDialogBuilder.create(), this runnable runs after layout,
 * so getLineCount returns the real count, and then adjusts spacing and centring from the builder's
 * title and the checkbox visibility. Without a title, margins are set in dp (15 at the sides, 25
 * on top, 13 at the bottom); a gone checkbox raises the bottom margin to 25 and centres a one-line
 * message in its parent.
 */
package com.galmeto.meshow.widget;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.meshow.util.MeshowUtil;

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
    // Reads the builder's title when the runnable runs, not when it was posted.
    if (TextUtils.isEmpty(this.builder.title))
    {
      int verticalMargin = MeshowUtil.dpToPx(this.builder.context, 25.0F);
      int bottomMargin = MeshowUtil.dpToPx(this.builder.context, 13.0F);
      int sideMargin = MeshowUtil.dpToPx(this.builder.context, 15.0F);
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      layoutParams.setMargins(sideMargin, verticalMargin, sideMargin, bottomMargin);
      this.messageView.setLayoutParams(layoutParams);
      if (this.checkBox.getVisibility() == View.GONE)
      {
        layoutParams.setMargins(sideMargin, verticalMargin, sideMargin, verticalMargin);
        // A single-line message is centered horizontally only when the checkbox is
        // gone.
        if (this.messageView.getLineCount() == 1)
          layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        this.messageView.setLayoutParams(layoutParams);
      }
    }
    else if ((this.messageView.getLineCount() == 1) && (this.checkBox.getVisibility() == View.GONE))
    {
      // With a title only the text gravity changes; the margins keep their layout values.
      this.messageView.setGravity(Gravity.CENTER_HORIZONTAL);
    }
  }
}
