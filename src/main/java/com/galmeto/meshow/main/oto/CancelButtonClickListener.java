/*
 * Cancel-button handler for OTOActorCradDialog: it forwards the click to cancelListener only when
 * an actor is bound and a listener exists, then always dismisses the dialog.
 */
package com.galmeto.meshow.main.oto;

import android.view.View;

final class CancelButtonClickListener
  implements View.OnClickListener
{
  final OTOActorCradDialog dialog;

  CancelButtonClickListener(OTOActorCradDialog cardDialog)
  {
    dialog = cardDialog;
  }

  @Override
  public final void onClick(View view)
  {
    if ((dialog.actor != null) && (dialog.cancelListener != null))
      dialog.cancelListener.onClick(view);
    dialog.dismiss();
  }
}
