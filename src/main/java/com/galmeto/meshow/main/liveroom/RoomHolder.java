package com.galmeto.meshow.main.liveroom;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.meshow.widget.CircleImageView;

/**
 * Per-row view cache for SearchRoomListAdapter. The adapter fills the fields, not this class.
 */
final class RoomHolder {
   final SearchRoomListAdapter adapter;
   View view;
   CircleImageView avatar;
   TextView nameText;
   TextView infoText;
   TextView statusText;
   ProgressBar progressBar;
   ImageView levelImage;
   TextView countText;

   /**
    * Constructor.
    *
    * @param adapter {@link SearchRoomListAdapter} 对象.
    */
   private RoomHolder(SearchRoomListAdapter adapter) {
      this.adapter = adapter;
   }

   /**
    * The only constructor reachable outside this class. The byte argument is ignored.
    */
   RoomHolder(SearchRoomListAdapter adapter, byte unused) {
      this(adapter);
   }
}
