/*
 * Opens the NameCard activity when a feed row's user area is tapped, passing the item's room id as
 * the "userid" extra. It starts the activity through the adapter's context, which release sets to
 * null.
 */
package com.galmeto.meshow.discovery;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.main.NameCard;
import com.galmeto.meshow.model.AnimPlayer;

final class AvatarClickListener implements View.OnClickListener {
    final DiscoveryAdapter adapter;
    final AnimPlayer item;

    AvatarClickListener(DiscoveryAdapter discoveryAdapter, AnimPlayer item) {
        adapter = discoveryAdapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(adapter.context, NameCard.class);
        intent.putExtra("userid", item.getRoomId());
        adapter.context.startActivity(intent);
    }
}
