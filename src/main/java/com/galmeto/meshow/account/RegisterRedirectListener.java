/*
 * Positive-button handler for SmsSender's register dialog. It opens UserRegister with the sender's
 * backClass and roomId, finishes any open ChatRoom, and closes the sender's dialog and activity.
 */
package com.galmeto.meshow.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.galmeto.meshow.room.ChatRoom;

final class RegisterRedirectListener implements DialogInterface.OnClickListener
{
  final SmsSender owner;

  RegisterRedirectListener(SmsSender owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    Intent intent;
    // The activity class is looked up by name at run time. If loading fails, the stack trace is
    // printed and nothing else happens, so the dialog and activity stay open.
    try
    {
      intent = new Intent(owner.context, Class.forName("com.galmeto.meshow.account.UserRegister"));
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return;
    }
    intent.putExtra("backClass", owner.backClass);
    intent.putExtra("roomId", owner.roomId);
    owner.context.startActivity(intent);
    if (ChatRoom.instance != null)
    {
      ChatRoom.instance.finish();
      ChatRoom.instance = null;
    }
    owner.dismissDialog();
    ((Activity)owner.context).finish();
  }
}
