/*
 * Opens the UserNameCard activity for the actor stored as the clicked view's tag, which the list
 * adapter sets on each avatar. The actor's room id is passed as userId and its state as OTOState.
 * Clicks on views without a RoomSummary tag do nothing.
 */
package com.galmeto.meshow.main.oto;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.main.mynamecard.UserNameCard;
import com.galmeto.meshow.model.RoomSummary;

final class UserNameCardClickListener implements View.OnClickListener {
  final OTOActorListAdapter adapter;

  UserNameCardClickListener(OTOActorListAdapter listAdapter)
  {
    adapter = listAdapter;
  }

  @Override
  public final void onClick(View view)
  {
    Object tag = view.getTag();
    if ((tag != null) && ((tag instanceof RoomSummary)))
    {
      RoomSummary actor = (RoomSummary)tag;
      Intent intentUserNameCard = new Intent(adapter.context, UserNameCard.class);
      intentUserNameCard.putExtra("userId", actor.getRoomId());
      intentUserNameCard.putExtra("OTOState", actor.getState());
      adapter.context.startActivity(intentUserNameCard);
    }
  }
}
