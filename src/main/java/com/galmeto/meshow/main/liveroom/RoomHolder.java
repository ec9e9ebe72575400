package com.galmeto.meshow.main.liveroom;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.meshow.widget.CircleImageView;

/**
 * Per-row view cache for RoomListAdapter3. The adapter fills the fields, not this class.
 */
final class RoomHolder {
   final RoomListAdapter3 adapter;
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
    * @param adapter {@link RoomListAdapter3} 对象.
    */
   private RoomHolder(RoomListAdapter3 adapter) {
      this.adapter = adapter;
   }

   /**
    * The only constructor reachable outside this class. The byte argument is ignored.
    */
   RoomHolder(RoomListAdapter3 adapter, byte unused) {
      this(adapter);
   }
}
