/*
 * Coordinates the room's news feed. JSON for single-item updates and list pages is parsed by
 * mediaSource.mediaType into message objects and handed to the Handler as what codes 21, 23 and
 * 24, so views are never touched here. Bus messages in onMsg delete, comment on or reward items
 * through the adapter. onMessagesLoaded seeds the path prefixes and the list from locally loaded
 * messages, and setAvatar shows a fallback avatar and starts AvatarLoadTask. NewsListAdapter and
 * AvatarLoadTask read the package-private fields directly.
 */
package com.galmeto.meshow.room.mode;

import com.galmeto.meshow.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.net.socket.ChatSender;
import com.galmeto.meshow.model.SessionInfo;
import com.galmeto.meshow.room.RoomEventListener;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomNewsModule implements RoomEventListener, MessageLoadCallback, MessageListener {

    final static String TAG = RoomNewsModule.class.getSimpleName();

    View.OnClickListener itemClickListener;

    Context context;
    ListView listView;
    NewsListAdapter adapter;
    View emptyView;
    Handler handler;
    ImageView avatarView, secondAvatarView;

    long roomId;
    SessionInfo roomInfo;

    /**
     * The adapter copies these three prefixes into each ChatMessage. They are set from the first
     * locally loaded message or from a successful list response, where mediaPathPrefix and
     * secondMediaPathPrefix both take the response's mediaPathPrefix.
     */
    public String pathPrefix;

    public String mediaPathPrefix;

    public String secondMediaPathPrefix;

    private View overlayView;


    private RoomVideoChatLayout videoChatLayout;
    private ChatSender roomSession;

    /**
     * Written by setVisible and read by release.
     */
    private boolean active;

    /**
     * Set by a successful 10006005 and cleared after the next successful 10006007 updates a
     * comment count, so a 10006007 with no earlier 10006005 is ignored.
     */
    private boolean awaitingRequest;
    private String requestKey;

    @Override
    public final void reset() {
    }

    /**
     * Runs for both true and false. Audio that is still preparing has its auto-start cancelled and
     * its listener told to stop, and playing audio is stopped, before visibility is recorded.
     */
    @Override
    public final void setVisible(boolean isActive) {
        if ( adapter != null && adapter.loadingController != null ) {
            if ( adapter.loadingController.isPreparing() ) {
                adapter.loadingController.cancelAutoStart();
                if ( adapter.loadingController.getListener() != null )
                    adapter.loadingController.getListener().onStop();
            }

            if ( adapter.loadingController.isPlaying() )
                adapter.loadingController.stop();
        }
        active = isActive;
    }

    @Override
    public final void release() {
        if ( active && roomId == UserManager.getInstance().getUserId() ) {
            ChatSender session = roomSession;
        }

        // The MessageBus listener is removed only when a key was recorded.
        if ( requestKey != null )
            MessageBus.getInstance().removeListener( requestKey );

        if ( videoChatLayout != null && overlayView != null )
            videoChatLayout.removeView( overlayView );

        // adapter is dereferenced without a check, so release needs it to exist.
        adapter.release();
    }

    @Override
    public final boolean onJsonMessage(int id, JSONObject obj) {
        switch (id) {
            case 10010211: {
                // Only the first newsList entry is read. An empty array or a missing key throws
                // and is caught here, and an unrecognised mediaType leaves baseMessage null, so
                // nothing is posted.
                try {
                    BaseMessage baseMessage = null;
                    JSONArray ja = obj.getJSONArray("newsList");
                    JSONObject jo = (JSONObject) ja.get(0);

                    JSONObject mediaSource = jo.getJSONObject("mediaSource");
                    int mediaType = mediaSource.getInt("mediaType");
                    // Same grouping as the adapter's row types: 0 and 1, then 2, then 3, then 4
                    // and 5.
                    switch (mediaType) {
                        case 0:
                        case 1:
                            baseMessage = new MediaNewsItem(jo);
                            break;
                        case 2:
                            baseMessage = new NewsMediaItem(jo);
                            break;
                        case 3:
                            baseMessage = new ImageNewsItem(jo);
                            break;
                        case 4:
                        case 5:
                            baseMessage = new AudioNewsItem(jo);
                            break;
                    }

                    if (baseMessage != null) {
                        // 21: a single news item was updated
                        Message msg = handler.obtainMessage(21, 0, 0, baseMessage);
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 10010249:
                try {
                    // Only TagCode 0 is parsed; any other code posts 24 with no payload.
                    if (0 == obj.getInt("TagCode")) {
                        pathPrefix = obj.getString("pathPrefix");
                        if (obj.has("mediaPathPrefix")) {
                            secondMediaPathPrefix = obj.getString("mediaPathPrefix");
                            mediaPathPrefix = obj.getString("mediaPathPrefix");
                        }

                        JSONArray list = obj.getJSONArray("newsList");
                        // Entries without mediaSource or with an unrecognised mediaType are
                        // skipped, so datas can be shorter than newsList.
                        ArrayList<BaseMessage> datas = new ArrayList<BaseMessage>();
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject jo = (JSONObject) list.get(i);
                            if (jo.has("mediaSource")) {
                                BaseMessage baseMessage = null;
                                JSONObject mediaSource = jo.getJSONObject("mediaSource");
                                int mediaType = mediaSource.getInt("mediaType");
                                switch (mediaType) {
                                    case 0:
                                    case 1:
                                        baseMessage = new MediaNewsItem(jo);
                                        break;
                                    case 2:
                                        baseMessage = new NewsMediaItem(jo);
                                        break;
                                    case 3:
                                        baseMessage = new ImageNewsItem(jo);
                                        break;
                                    case 4:
                                    case 5:
                                        baseMessage = new AudioNewsItem(jo);
                                        break;
                                }

                                if (baseMessage != null)
                                    datas.add(baseMessage);
                            }

                        }

                        // 23: refresh the news list
                        Message msg = handler.obtainMessage(23, 0, obj.getInt("pageTotal"), datas);
                        // arg2 carries pageTotal here, whereas onMessagesLoaded posts 23 with arg2
                        // of 0.
                        handler.sendMessage(msg);
                    } else {
                        // 获取列表失败
                        Message msg = handler.obtainMessage(24);
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
        // Returns true for every id, including ones not handled here.
        return true;
    }

    @Override
    public void onMsg(AppMessage msg) {
        switch (msg.getMessageType()) {
            case 10006002:
                switch (msg.getRc()) {
                    case 0:

                        break;

                    default:
                }
                break;
            case 10006003:
                switch (msg.getRc()) {
                    case 0:
                        if (adapter != null) {
                            // remove the news item whose id matches the message parameter
                            for (int i = 0; i < adapter.items.size(); i++) {
                                if (((ChatMessage) adapter.items.getMessages().get(i)).getNewsId() > 0 && msg.getILParam() == ((ChatMessage) adapter.items.getMessages().get(i)).getNewsId()) {
                                    adapter.items.removeMessage((ChatMessage) adapter.items.getMessages().get(i));
                                    adapter.notifyDataSetChanged();
                                    if (adapter.roomModule.adapter.getCount() <= 0) {
                                        adapter.roomModule.listView.setVisibility(View.GONE);
                                        adapter.roomModule.emptyView.setVisibility(View.VISIBLE);
                                    }

                                }
                            }
                        }
                        // The success toast appears even when adapter is null.
                        MeshowUtil.showToast(context, R.string.news_delete_success);
                        break;

                    default:
                        MeshowUtil.showToast(context, R.string.news_delete_failed);
                }
                break;

            case 10006005:
                switch (msg.getRc()) {
                    case 0:
                        awaitingRequest = true;
                        break;

                    default:
                }
                break;
            case 10006007:
                switch (msg.getRc()) {
                    case 0:
                        if (awaitingRequest && adapter != null) {
                            // HParam supplies the news id and ILParam the new comment count, which
                            // replaces the stored one; an ILParam of 0 would take updateNewsItem's
                            // reward branch instead.
                            adapter.updateNewsItem(Integer.valueOf(msg.getHParam()), msg.getILParam(), 0);

                            awaitingRequest = false;
                        }
                        break;

                    default:
                }
                break;
            case 10006013:
                switch (msg.getRc()) {
                    case 0:
                    if (adapter != null) {
                        // Count 0 selects the reward branch: ILParam becomes the reward count and
                        // the comment count goes up by one.
                        adapter.updateNewsItem(Integer.valueOf(msg.getHParam()), 0, msg.getILParam());
                    }
                    break;

                default:
                    MeshowUtil.showToast(context, R.string.news_reward_failed);
                }
                break;
        }
    }

    @Override
    public final void onMessagesLoaded(List items) {
        if (items.size() > 0) {
            if (adapter != null && adapter.getCount() <= 0) {
                pathPrefix = ((ChatMessage) items.get(0)).getPathPrefix();
                mediaPathPrefix = ((ChatMessage) items.get(0)).getMediaPathPrefix();
                secondMediaPathPrefix = ((ChatMessage) items.get(0)).getMediaPath();

                Message message = handler.obtainMessage(23, 0, 0, items);
                handler.sendMessage(message);
            }
        }
        else {
            if (DynamicPublishManager.getInstance().getItems().size() > 0 && adapter.pageLoaded) {
                // 22: pending published items exist
                Message message = handler.obtainMessage(22);
                handler.sendMessage(message);
            }
        }
    }

    /**
     * adapter must exist, since defaultAvatar is set on it unconditionally. The fallback bitmap
     * shows at once, and the download replaces it only when it succeeds.
     */
    public final void setAvatar(Bitmap avatar, String avatarUrl) {
        LogUtil.logVerbose(TAG, "setAvatar "+avatarUrl);

        adapter.defaultAvatar = avatar;
        if ( avatarView != null )
            avatarView.setImageBitmap(avatar);
        if ( secondAvatarView != null )
            secondAvatarView.setImageBitmap( avatar );

        if (!TextUtils.isEmpty(avatarUrl)) {
            new AvatarLoadTask( this ).execute(avatarUrl);
        }
    }

    public final void setRoomInfo(SessionInfo info) {
        roomInfo = info;
    }
}
