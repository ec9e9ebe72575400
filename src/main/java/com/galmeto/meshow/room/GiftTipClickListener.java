package com.galmeto.meshow.room;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserManager;

/**
 * Steps through the badge tip queue one item per click. currentIndex only ever increases here.
 */
final class GiftTipClickListener implements android.view.View.OnClickListener {
    final RoomHdTopBarManager roomPage;

    GiftTipClickListener(RoomHdTopBarManager roomHdTopBarManager) {
        super();
        roomPage = roomHdTopBarManager;
    }

    public final void onClick(View view) {
        // The current item is read before currentIndex advances, so the type 1 and type 2 actions
        // apply to the tip that was clicked.
        if (roomPage.badgeQueue.get(roomPage.currentIndex).type == 1) {
            RoomHdTopBarManager.clearBadgeState(roomPage);
            UserManager.getInstance().showBadgeDetail();
        }
        if (roomPage.badgeQueue.get(roomPage.currentIndex).type == 2)
            UserManager.getInstance().showBadgeList();
        if (roomPage.currentIndex < roomPage.badgeQueue.size() - 1) {
            roomPage.currentIndex = 1 + roomPage.currentIndex;
            roomPage.badgeLayout.removeAllViews();
            ImageView imageView = new ImageView(roomPage.panelContext);
            roomPage.badgeLayout.addView(imageView);
            if (roomPage.badgeQueue.get(roomPage.currentIndex).type == 3) {
                // Type 3 tips are centered. Other types sit top-right with
                // density-scaled padding: 8 and 5 become 16 and 10 px at density 2.
                roomPage.badgeLayout.setGravity(Gravity.CENTER);
                imageView.setPadding(0, 0, 0, 0);
            } else {
                roomPage.badgeLayout.setGravity(Gravity.TOP | Gravity.RIGHT);
                imageView.setPadding(0, (int) (8F * AppPaths.density), (int) (5F * AppPaths.density), 0);
            }
            imageView.setImageResource(roomPage.badgeQueue.get(roomPage.currentIndex).imageRes);
        } else {
            // After the last item the layout is emptied and detached from the ChatRoom video view,
            // and the queue is cleared so that showBadge draws the next tip. In other contexts the
            // layout stays attached.
            roomPage.badgeLayout.removeAllViews();
            roomPage.badgeQueue.clear();
            if (roomPage.context != null && (roomPage.context instanceof ChatRoom))
                ((ViewGroup) ((ChatRoom) roomPage.context).getHdVideoView())
                        .removeView(roomPage.badgeLayout);
        }
    }
}
