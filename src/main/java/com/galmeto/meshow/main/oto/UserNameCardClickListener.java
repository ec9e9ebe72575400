package com.galmeto.meshow.main.oto;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.main.mynamecard.UserNameCard;
import com.galmeto.meshow.model.RoomSummary;

final class UserNameCardClickListener implements View.OnClickListener {
  final OTOActorListAdapter adapter;

  UserNameCardClickListener(OTOActorListAdapter paramOTOActorListAdapter)
  {
    adapter = paramOTOActorListAdapter;
  }

  @Override
  public final void onClick(View paramView)
  {
    // Expects the RoomSummary that getView set as the tag. Missing or other tags are ignored.
    Object localObject = paramView.getTag();
    if ((localObject != null) && ((localObject instanceof RoomSummary)))
    {
      RoomSummary actor = (RoomSummary)localObject;
      Intent intentUserNameCard = new Intent(adapter.context, UserNameCard.class);
      // getRoomId() is sent as the userId extra, and the state goes as OTOState.
      intentUserNameCard.putExtra("userId", actor.getRoomId());
      intentUserNameCard.putExtra("OTOState", actor.getState());
      adapter.context.startActivity(intentUserNameCard);
    }
  }
}
