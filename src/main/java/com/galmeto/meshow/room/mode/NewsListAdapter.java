/*
 * Backs the room's news list by mapping each message in items to one of four row layouts or a
 * placeholder, then creating or reusing row views and binding messages to them. Row 0 doubles as a
 * paging trigger: while pages remain, getView shows a placeholder there and requests the next page
 * from HttpManager. Context, click listener, path prefixes and handler all come from roomModule.
 * release() frees the avatar bitmap, the messages, pending handler messages and the audio player.
 */
package com.galmeto.meshow.room.mode;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galmeto.meshow.dynamic.AudioPlayer;
import com.galmeto.meshow.dynamic.DynamicEmoManager;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.image.ImageLoader2;

import java.util.ArrayList;

final class NewsListAdapter extends BaseAdapter {

    RoomNewsModule roomModule;

    /**
     * New rows take defaultAvatar until AvatarLoadTask sets avatarBitmap; release() recycles only
     * avatarBitmap.
     */
    Bitmap defaultAvatar, avatarBitmap;

    MessageManager items;

    public View.OnLongClickListener longClickListener;

    AudioPlayer loadingController;

    private DynamicEmoManager mediaLoader;

    /**
     * Both are compared in getItemViewType and getView; with currentPage 1 and totalPages 3,
     * 1+1<=3 holds, so row 0 stays a placeholder.
     */
    private int currentPage;
    private int totalPages;

    /**
     * Item count at the last page request, so repeated binds of row 0 at the same count don't
     * request again; the initial -1 never equals a size, so the first bind always requests.
     */
    private int requestedAtCount = -1;

    private ImageLoader2 mediaCache;

    boolean pageLoaded;

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    /**
     * Only the first message with a matching news id is changed. A count of 0 means a reward
     * update: rewardCount is stored and the comment count goes up by one, while any other count
     * replaces the comment count. The list is redrawn even when nothing matches.
     */
    public final void updateNewsItem(long id, int count, int rewardCount) {
        ArrayList<ChatMessage> list = items.getMessages();
        for (int i = 0; i < list.size(); i++) {
            if (id == list.get(i).getNewsId()) {
                if (count == 0) {
                    list.get(i).setRewardCount(rewardCount);
                    list.get(i).setCommentCount(list.get(i).getCommentCount() + 1);
                } else {
                    list.get(i).setCommentCount(count);
                }
                break;
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public final int getItemViewType(final int position) {
        // Media types 0 and 1 map to 0, 2 to 1, 3 to 2, and 4 and 5 to 3, while a missing message
        // or any other type gives -1. Row 0 gives 4 whenever another page exists, whatever its
        // media type.
        int mediaType = items.getMessage( position ) != null ? items.getMessage(position).getMediaType() : -1;
        if ( position == 0 && currentPage+1 <= totalPages ) {
            return 4;
        } else {
            switch (mediaType) {
                case 0:
                case 1:
                    return 0;
                case 2:
                    return 1;
                case 3:
                    return 2;

                case 4:
                case 5:
                    return 3;
            }
        }

        return -1;
    }

    @Override
    public final int getViewTypeCount() {
        // Covers exactly the types 0 to 4 that getItemViewType can return.
        return 5;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final View getView(int position, View convertView, final ViewGroup parent) {
        Bitmap avatar;
        if (avatarBitmap == null) {
            avatar = defaultAvatar;
        } else {
            avatar = avatarBitmap;
        }
        final int type = getItemViewType(position);
        // A -1 type from an unrecognised media type ends here, before any view is built.
        if (type < 0 || type > 4) {
            throw new NullPointerException("tyep is error");
        }
        View root = convertView;
        NewsItemView view = null;
        // A recycled placeholder can't host a message, so a message row handed a placeholder view
        // builds a new one.
        if ( (root != null && type != 4) && root.getTag() instanceof PlaceholderHolder ) {
            root = null;
        }
        if ( root == null ) {
            switch (type) {
                case 0:
                    view = new AudioNewsViewHolder(roomModule.context, avatar, mediaLoader, mediaCache);
                    view.bindDynamic(loadingController);
                    break;
                case 1:
                    view = new ImageNewsViewHolder(roomModule.context, avatar, mediaLoader, mediaCache);
                    view.bindDynamic(loadingController);
                    break;
                case 2:
                    view = new DynamicImageItemView(roomModule.context, avatar, mediaLoader, mediaCache);
                    view.bindDynamic(loadingController);
                    break;
                case 3:
                    view = new DynamicItemHolder(roomModule.context, avatar, mediaLoader, mediaCache);
                    view.bindDynamic(loadingController);
                    break;
                case 4:
                    view = new PlaceholderHolder( roomModule.context );
                    break;

                default:
                    break;
            }

            // Tagging the root with its NewsItemView lets the reuse branch and AvatarLoadTask
            // reach the holder from the row.
            root = view.getView();
            root.setTag(view);
        } else {
            view = (NewsItemView) root.getTag();
        }

        // Placeholder rows get no click or long-click handling.
        if ( type != 4 ) {
            root.setOnClickListener(roomModule.itemClickListener);
            view.setLongClickListener(longClickListener);
        }

        ChatMessage message;
        // A bind of row 0 while pages remain advances currentPage and requests that page with
        // 10 items, once per change in item count. The placeholder is then returned without
        // binding any message.
        if (position == 0) {
            if (currentPage + 1 <= totalPages) {
                // first row shows the placeholder and requests the next page
                if (items.size() != requestedAtCount) {
                    requestedAtCount = items.size();
                    currentPage++;
                    HttpManager.getInstance().requestDynamicsPage( MeshowUtil.getVersionCode( roomModule.context ), roomModule.roomId, currentPage, 10, true);
                }
                return root;
            } else {
                message = (ChatMessage) items.getMessage( position );
                message.setSource( roomModule.roomInfo );
                message.setMediaPath( roomModule.secondMediaPathPrefix );
                message.setPathPrefix( roomModule.pathPrefix );
                message.setMediaPathPrefix( roomModule.mediaPathPrefix );
            }
        } else {
            // Rows other than 0 take the module's prefixes only when all three of their own are
            // empty; row 0 always overwrites them.
            message = (ChatMessage) items.getMessage( position );
            message.setSource( roomModule.roomInfo );
            if (TextUtils.isEmpty(message.getPathPrefix()) && TextUtils.isEmpty(message.getMediaPath()) && TextUtils.isEmpty(message.getMediaPathPrefix())) {
                message.setMediaPath( roomModule.secondMediaPathPrefix );
                message.setPathPrefix( roomModule.pathPrefix );
                message.setMediaPathPrefix( roomModule.mediaPathPrefix );
            }
        }

        view.bindMessage(message);

        return root;
    }

    /**
     * Nulling loadingController after stopping it makes RoomNewsModule.setVisible skip audio
     * handling afterwards.
     */
    final void release() {
        if ( avatarBitmap != null && !avatarBitmap.isRecycled() )
            avatarBitmap.recycle();

        avatarBitmap = null;

        items.releaseAll();

        roomModule.handler.removeMessages( 0 );

        if ( loadingController != null ) {
            loadingController.stop();
            loadingController = null;
        }
    }
}
