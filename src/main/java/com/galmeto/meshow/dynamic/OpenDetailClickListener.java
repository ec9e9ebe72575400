/*
 * Opens the detail screen for a tapped dynamic and waits for its result under
 * MESSAGE_DETAILED_PREVIEW, stopping playback first unless the item's play state is 3.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.meshow.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galmeto.meshow.model.AnimPlayer;

final class OpenDetailClickListener implements View.OnClickListener {
    final UserDynamicList activity;

    OpenDetailClickListener(UserDynamicList userDynamicList) {
        activity = userDynamicList;
    }

    @Override
    public final void onClick(View v) {
        if (v.getTag() != null) {
            AnimPlayer u = (AnimPlayer) v.getTag();
            if (u.getPlayState() != 3) {
                activity.play.stop();
            }
            // -1 is sent when the view has no position tag; a tagged view sends the tagged
            // position.
            int position = -1;
            if (v.getTag(R.string.image_position) != null) {
                position = ((Integer) v.getTag(R.string.image_position))
                        .intValue();
            }
            // The intent is built from the application context, while the start goes through the
            // activity, so the result comes back to it.
            Intent i = new Intent(activity.getApplicationContext(),
                    MessageDetailedImage.class);
            Bundle b = new Bundle();
            b.putSerializable("userDynamic", u);
            i.putExtras(b);
            i.putExtra("positionDetailed", position);
            activity.startActivityForResult(i, UserDynamicList.MESSAGE_DETAILED_PREVIEW);
        }
    }
}
