/*
 * Feeds a list view with rows that each show two rooms side by side, plus a trailing load-more row
 * while more pages may exist. Rooms arrive through addRooms, which decides from the batch size
 * whether another page may follow and recomputes the row count. When getView draws the load-more
 * row, it requests the next page, once per list size, and the response comes back through
 * addRooms. refresh empties the shared list and starts again from index 0. Section type 17 fetches
 * through getLiveRoomList and shows no spinner; every other type fetches catalogue data by start
 * index.
 */
package com.galmeto.meshow.main.liveroom.section;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.ResponseDispatcher;
import com.galmeto.meshow.model.RoomNode;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.model.StreamSource;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.image.ImageCache;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;
import com.galmeto.meshow.util.image.ImageWorker;
import com.galmeto.talk.R;

import java.util.List;

public final class RoomListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds RoomNode entries; this is the caller's list, cleared and appended to in place, so the
     * caller's reference sees the same contents.
     */
    private List rooms;
    private View.OnClickListener itemClickListener;
    private final int viewTypeItem;
    private final int viewTypeLoadMore;
    /**
     * Whether the last batch filled a page; when true the final row becomes the load-more row.
     */
    private boolean hasMore;
    private int itemCount;
    private int itemWidth;
    private int itemHeight;
    private ImageCache pictureCacheConfig;
    private ImageWorker imageLoader;
    private ResponseDispatcher roomRequester;
    private int sectionType;
    private boolean isType42;
    private boolean isType17;
    private StreamSource requestMode;
    /**
     * Set to 20 by either request method; before any request runs it is 0, so addRooms treats
     * every non-null batch as a full page.
     */
    private int pageSize;
    /**
     * Room count at which the last page request was sent. getView can draw the load-more row many
     * times at one size, and comparing against this sends only one request per size; -1 lets the
     * first load-more row always fire.
     */
    private int requestedSize = -1;

    public RoomListAdapter(Context context, List rooms, int sectionType, StreamSource requestMode) {
        viewTypeItem = 0;
        viewTypeLoadMore = 1;
        hasMore = true;
        itemCount = 0;
        isType42 = false;
        isType17 = false;
        requestMode = StreamSource.API;
        this.context = context;
        this.rooms = rooms;
        // Two cells share the screen's short side after 15dp of spacing; with a 1080px side and
        // 15dp at 45px, each cell is (1080 - 45) / 2 = 517px wide and 387px tall.
        itemWidth = (AppPaths.screenShortSide - MeshowUtil.dpToPx(this.context, 15.0F)) / 2;
        itemHeight = (int)(itemWidth * 0.75F);
        pictureCacheConfig = new ImageCache("picture");
        pictureCacheConfig.storage = ImageCacheFactory.createCache(this.context);
        // The loader gets the cell size computed above and a displayer backed by the picture
        // cache, and its cache is initialised before bindRoom's first display call.
        imageLoader = new ImageLoader(this.context, itemWidth, itemHeight);
        imageLoader.setDisplayer(new ImageDisplayer(this.context, pictureCacheConfig));
        imageLoader.getCache().init();
        imageLoader.setLoadingImage(R.drawable.kk_live_room_bg_3);
        this.sectionType = sectionType;
        // Replaces the API default set a few lines earlier with the caller's source.
        this.requestMode = requestMode;
        roomRequester = new ResponseDispatcher();
        // Types 42 and 17 get a larger first-row top margin in getView, and type 17 also switches
        // paging to moreRoomsCall.
        if(this.sectionType == 42) {
            isType42 = true;
        } else if(this.sectionType == 17) {
            isType17 = true;
        } else {
            isType42 = false;
            isType17 = false;
        }

    }

    public final void setOnItemClickListener(View.OnClickListener mItemClickListener) {
        itemClickListener = mItemClickListener;
    }

    public final int getCount() {
        // Counts rows, not rooms. It stays 0 until addRooms runs; refresh sets it back to 0.
        return itemCount;
    }

    public final Object getItem(int position) {
        return rooms.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final int getViewTypeCount() {
        return 2;
    }

    public final int getItemViewType(int position) {
        // Only the last row can be load-more, and only while hasMore is set; with 11 rows and
        // hasMore true, row 10 is type 1 and rows 0 to 9 are type 0.
        return position == itemCount - 1 && hasMore ? viewTypeLoadMore : viewTypeItem;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        RoomViewHolder holder;
        // Only the views for this row's type are looked up, so the other type's holder fields stay
        // null; the null checks below use this to tell the two layouts apart.
        if(convertView == null) {
            holder = new RoomViewHolder(this);
            switch (getItemViewType(position)) {
                case 0:
                    convertView = LayoutInflater.from(context).inflate(R.layout.kk_room_list_item_2, null);
                    holder.leftItem = convertView.findViewById(R.id.roomitem2_1);
                    holder.leftName = (TextView) holder.leftItem.findViewById(R.id.room_name);
                    holder.leftMemCount = (TextView) holder.leftItem.findViewById(R.id.room_mem_count);
                    holder.leftThumb = (ImageView) holder.leftItem.findViewById(R.id.room_thumb);
                    holder.leftPlayIcon = (ImageView) holder.leftItem.findViewById(R.id.room_play_icon);
                    holder.leftBlackBg = (ImageView) holder.leftItem.findViewById(R.id.room_black_bg);
                    holder.leftLevelIcon = (ImageView) holder.leftItem.findViewById(R.id.room_lv_icon);
                    holder.leftBadge = (ImageView) holder.leftItem.findViewById(R.id.new_beauty);
                    ViewGroup.LayoutParams itemParams = holder.leftThumb.getLayoutParams();
                    itemParams.height = itemHeight;
                    holder.leftThumb.setLayoutParams(itemParams);
                    holder.rightItem = convertView.findViewById(R.id.roomitem2_2);
                    holder.rightName = (TextView) holder.rightItem.findViewById(R.id.room_name);
                    holder.rightMemCount = (TextView) holder.rightItem.findViewById(R.id.room_mem_count);
                    holder.rightPlayIcon = (ImageView) holder.rightItem.findViewById(R.id.room_play_icon);
                    holder.rightBlackBg = (ImageView) holder.rightItem.findViewById(R.id.room_black_bg);
                    holder.rightThumb = (ImageView) holder.rightItem.findViewById(R.id.room_thumb);
                    holder.rightLevelIcon = (ImageView) holder.rightItem.findViewById(R.id.room_lv_icon);
                    holder.rightBadge = (ImageView) holder.rightItem.findViewById(R.id.new_beauty2);
                    holder.rightThumb.setLayoutParams(itemParams);
                    break;
                case 1:
                    convertView = LayoutInflater.from(context).inflate(R.layout.kk_room_list_loadmore, null);
                    holder.loadingProgress = (ProgressBar) convertView.findViewById(R.id.loading_more_progress);
                    holder.loadingInfo = (TextView) convertView.findViewById(R.id.loading_more_info);
            }

            convertView.setTag(holder);
        } else {
            holder = (RoomViewHolder) convertView.getTag();
        }

        // Row 0 gets an 11dp top margin for types 17 and 42 and 7dp otherwise; every other row
        // gets 3dp. Because a view from row 0 can be recycled further down, the 3dp branch resets
        // it.
        if(holder.leftItem != null && holder.rightItem != null) {
            android.widget.LinearLayout.LayoutParams param1 = (android.widget.LinearLayout.LayoutParams) holder.leftItem.getLayoutParams();
            android.widget.LinearLayout.LayoutParams param2 = (android.widget.LinearLayout.LayoutParams) holder.rightItem.getLayoutParams();
            if(position == 0) {
                if(param1 != null && param2 != null) {
                    if(isType17 || isType42) {
                        param1.topMargin = MeshowUtil.dpToPx(context, 11.0F);
                        param2.topMargin = MeshowUtil.dpToPx(context, 11.0F);
                    } else {
                        param1.topMargin = MeshowUtil.dpToPx(context, 7.0F);
                        param2.topMargin = MeshowUtil.dpToPx(context, 7.0F);
                    }

                    holder.leftItem.setLayoutParams(param1);
                    holder.rightItem.setLayoutParams(param2);
                }
            } else if(param1 != null && param1.topMargin != MeshowUtil.dpToPx(context, 3.0F)) {
                param1.topMargin = MeshowUtil.dpToPx(context, 3.0F);
                param2.topMargin = MeshowUtil.dpToPx(context, 3.0F);
                holder.leftItem.setLayoutParams(param1);
                holder.rightItem.setLayoutParams(param2);
            }
        }

        // A recycled load-more view may still show its spinner from an earlier draw, so both are
        // hidden before deciding again.
        if(holder.loadingProgress != null && holder.loadingInfo != null) {
            holder.loadingProgress.setVisibility(View.GONE);
            holder.loadingInfo.setVisibility(View.GONE);
        }

        if (getItemViewType(position) == 1) {
            // Type 17 pages silently: the request is sent but the spinner and text stay hidden.
            if (isType17) {
                if (requestedSize != rooms.size()) {
                    requestedSize = rooms.size();
                    moreRoomsCall();
                }
            } else {
                if (requestedSize != rooms.size()) {
                    requestedSize = rooms.size();
                    requestRooms(sectionType, rooms.size(), requestMode);
                }
                holder.loadingProgress.setVisibility(View.VISIBLE);
                holder.loadingInfo.setVisibility(View.VISIBLE);
            }
        } else if(position * 2 + 1 == rooms.size()) {
            holder.rightItem.setVisibility(View.INVISIBLE);
            RoomNode data = (RoomNode) rooms.get(position * 2);
            bindRoom(holder.leftBadge, holder.leftThumb, holder.leftLevelIcon, holder.leftName, holder.leftPlayIcon, holder.leftBlackBg, holder.leftMemCount, data);
            holder.leftItem.setTag(data);
            if(itemClickListener != null) {
                holder.leftItem.setOnClickListener(itemClickListener);
                // In full rows setOnClickListener makes the right cell clickable again, so this
                // only holds while the row is a single.
                holder.rightItem.setClickable(false);
            }
        } else {
            holder.rightItem.setVisibility(View.VISIBLE);
            RoomNode data1 = (RoomNode) rooms.get(position * 2);
            RoomNode data2 = (RoomNode) rooms.get(position * 2 + 1);
            bindRoom(holder.leftBadge, holder.leftThumb, holder.leftLevelIcon, holder.leftName, holder.leftPlayIcon, holder.leftBlackBg, holder.leftMemCount, data1);
            bindRoom(holder.rightBadge, holder.rightThumb, holder.rightLevelIcon, holder.rightName, holder.rightPlayIcon, holder.rightBlackBg, holder.rightMemCount, data2);
            // The click listener receives the cell view and reads its room from this tag.
            holder.leftItem.setTag(data1);
            holder.rightItem.setTag(data2);
            if(itemClickListener != null) {
                holder.leftItem.setOnClickListener(itemClickListener);
                holder.rightItem.setOnClickListener(itemClickListener);
            }
        }
        return convertView;
    }

    /**
     * A null room hides text, badge and state views but leaves the thumbnail untouched; otherwise
     * every view's visibility is set explicitly, since recycled cells may carry another room's
     * state.
     */
    private void bindRoom(ImageView quality, ImageView thumb, ImageView crown, TextView roomName, ImageView stateIcon, ImageView stateBg, TextView memCount, RoomNode room) {
        LogUtil.logInfo("SectionRoomAdapter", "setRoomData->" + room);
        if(room == null) {
            quality.setVisibility(View.INVISIBLE);
            roomName.setVisibility(View.INVISIBLE);
            memCount.setVisibility(View.INVISIBLE);
            crown.setVisibility(View.INVISIBLE);
            stateIcon.setVisibility(View.INVISIBLE);
            stateBg.setVisibility(View.INVISIBLE);
        } else {
            // Gift counts 3, 6 and 9 each pick a badge drawable; any other value removes the badge
            // entirely.
            switch(room.getGiftCount()) {
                case 3:
                    quality.setVisibility(View.VISIBLE);
                    quality.setImageResource(R.drawable.kk_new_beauty);
                    break;
                case 6:
                    quality.setVisibility(View.VISIBLE);
                    quality.setImageResource(R.drawable.kk_room_week_star);
                    break;
                case 9:
                    quality.setVisibility(View.VISIBLE);
                    quality.setImageResource(R.drawable.kk_room_home_hd_label);
                    break;
                default:
                    quality.setVisibility(View.GONE);
            }

            roomName.setText(room.getRoomName());
            // getStatus is shown as the member count text.
            memCount.setText("" + room.getStatus());
            crown.setVisibility(View.GONE);
            stateIcon.setImageResource(R.drawable.kk_room_play_on);
            stateIcon.setVisibility(View.VISIBLE);
            memCount.setVisibility(View.VISIBLE);
            stateBg.setVisibility(View.VISIBLE);
            // Live type 0 hides the count and shows the not-playing icon; 1 and 2 each have their
            // own icon, and any other value falls back to a fourth.
            if(room.getLiveType() == 0) {
                memCount.setVisibility(View.INVISIBLE);
                stateIcon.setImageResource(R.drawable.kk_room_not_play);
            } else if(room.getLiveType() == 1) {
                stateIcon.setImageResource(R.drawable.kk_room_play_on);
            } else if(room.getLiveType() == 2) {
                stateIcon.setImageResource(R.drawable.kk_phone_play_on);
            } else {
                stateIcon.setImageResource(R.drawable.kk_room_motiple_play_on);
            }

            // The loader shows the placeholder set in the constructor until the small thumbnail is
            // loaded.
            imageLoader.display(room.getRoomThumbSmall(), thumb);
        }
    }

    public final void refresh() {
        // The row count is reset to 0 here and recomputed when the response reaches addRooms.
        rooms.clear();
        itemCount = 0;
        // Zero rather than -1: this request is sent here directly, and once the first page arrives
        // the size differs from 0, so the load-more row fetches the next page.
        requestedSize = 0;
        // Notified before the request so the list empties at once instead of showing stale rows
        // until the response arrives.
        notifyDataSetChanged();
        if(isType17) {
            moreRoomsCall();
        } else {
            requestRooms(sectionType, 0, requestMode);
        }

    }

    /**
     * A batch at least pageSize long means more may follow. With 20 rooms and pageSize 20 the row
     * count is ceil(20 / 2) + 1 = 11; a final 15 rooms with no more gives ceil(7.5) = 8 rows. A
     * null batch changes nothing.
     */
    public final void addRooms(List roomData) {
        if (roomData != null) {
            if (roomData.size() >= pageSize) {
                hasMore = true;
            } else {
                hasMore = false;
            }

            rooms.addAll(roomData);
            if(hasMore) {
                itemCount = (int) Math.ceil((float) rooms.size() / 2.0F) + 1;
            } else {
                itemCount = (int) Math.ceil((float) rooms.size() / 2.0F);
            }

            notifyDataSetChanged();
        }

    }

    /**
     * Sends a catalogue request starting at startIndex and hands the task to the dispatcher, whose
     * response is expected to reach addRooms.
     */
    private void requestRooms(int pageType, int startIndex, StreamSource requestMode) {
        pageSize = 20;
        ServerTask roomRequest = HttpManager.getInstance().requestCatalogueData(pageType, startIndex, requestMode);
        roomRequester.addCallback(roomRequest);
    }

    private void moreRoomsCall() {
        pageSize = 20;
        // The start passed is 24 plus the current count, so after 20 rooms it asks for 20 rooms
        // from 44.
        ServerTask roomRequest = HttpManager.getInstance().getLiveRoomList(17, 24 + rooms.size(), 20);
        roomRequester.addCallback(roomRequest);
    }

    /**
     * Clears the image cache and calls startDispatch on the request dispatcher; both are
     * null-checked.
     */
    public final void releaseResources() {
        if(imageLoader != null) {
            imageLoader.getCache().clear();
        }

        if(roomRequester != null) {
            roomRequester.startDispatch();
        }

    }
}
