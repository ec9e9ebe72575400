/*
 * Adapter for keyword search results with two row types: a room row and, while more results are
 * expected, a trailing load-more row. Binding the load-more row calls HttpManager.requestSearch
 * with the keyword and the current room count. appendRooms later merges the page, removes
 * duplicates and resets the loading flags. Room rows load avatars through the small ImageLoader
 * and derive a status (live, a time, resting, busy, available or none) from the room's fields.
 * Both image loaders open their caches in the constructor, and releaseLoaders closes them.
 */
package com.galmeto.meshow.main.liveroom;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.meshow.model.RoomNode;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.room.RoomUtil;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.image.ImageCache;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;
import com.galmeto.meshow.util.image.ImageLoader2;
import com.galmeto.meshow.widget.CircleImageView;
import com.galmeto.talk.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SearchRoomListAdapter extends BaseAdapter {
    /**
     * 房间项标识
     */
    private final int itemType = 0;
    /**
     * 点击加载更多标识
     */
    private final int loadMoreType = 1;

    private final String TAG = SearchRoomListAdapter.class.getSimpleName();

    /**
     * 点击view的回调
     */
    private OnClickListener itemClickListener;
    /**
     * 数据源
     */
    private ArrayList rooms;

    // 大图
    private ImageLoader2 largeImageLoader;
    // 缩略图
    private ImageLoader2 smallImageLoader;

    /**
     * Set when the load-more row sends a request and cleared by appendRooms; while it is set,
     * rebinding the load-more row sends nothing.
     */
    private boolean loadingMore;
    /**
     * When set, the next bind of the load-more row shows the failure text instead of requesting.
     */
    private boolean loadFailed;
    Context context;
    /**
     * Only read for appendRooms' log line here.
     */
    private int totalCount;
    /**
     * When set, the next appendRooms replaces the list instead of extending it.
     */
    private boolean refreshing;
    /**
     * Decode size for the large image loader; the small loader uses 64 by 64.
     */
    private int itemWidth = 260;
    private int itemHeight = 260;
    /**
     * While false, getCount adds one row for the load-more item; it starts true, so a new adapter
     * shows no load-more row.
     */
    private boolean loadComplete = true;
    /** The keyword of the shown results; more pages are searched with it. */
    public String keyword;

    /**
     * One cache configuration shared by the displayers of both loaders.
     */
    private ImageCache pictureConfig;
    /**
     * 头像点击事件
     */
    private OnClickListener avatarClickListener;

    /**
     * One holder type serves both layouts: room rows fill the first six fields, and load-more rows
     * fill only loadingProgress and loadingInfo.
     */
    private class RoomHolder {
        View rootView;
        CircleImageView headView;
        ImageView liveStateTimeView;
        TextView nameView;
        TextView liveStateView;
        TextView onlineNumView;
        ProgressBar loadingProgress;
        TextView loadingInfo;
    }

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public SearchRoomListAdapter(Context context) {
        // One listener serves every avatar; it reads the room from the tapped view's tag, which
        // getView sets on each bind.
        this.avatarClickListener = new UserCardClickListener(this);
        this.context = context;
        rooms = new ArrayList();

        // 缓存容器的配置信息
        pictureConfig = new ImageCache("picture");
        pictureConfig.cache = ImageCacheFactory.createCache(this.context);

        // 设置大图加载器的参数(缓存配置信息、缓存图片大小、默认图片)
        largeImageLoader = new ImageLoader(this.context,itemWidth,itemHeight);
        largeImageLoader.setDisplayer(new ImageDisplayer(this.context, pictureConfig));
        largeImageLoader.setDefaultImage(R.drawable.kk_image_default);
        // Both caches are opened here and stay open until releaseLoaders closes them.
        largeImageLoader.getCache().open();

        // 小图加载器的配置信息
        smallImageLoader = new ImageLoader(this.context, 64, 64);
        smallImageLoader.setDisplayer(new ImageDisplayer(this.context, pictureConfig));
        smallImageLoader.getCache().open();
        notifyDataSetChanged();
    }

    /**
     * 刚进入或刷新时添加数据
     *
     * @param moreRooms 列表数据封装类
     */
    public final void appendRooms(ArrayList moreRooms) {
        // A null or empty page still clears loadingMore and refreshing and sets loadComplete, so
        // the load-more row goes away.
        if (moreRooms != null && moreRooms.size() != 0) {
            //如果处于刷新状态，清空数据源
            if (refreshing) {
                rooms.clear();
            }
            LogUtil.logInfo(TAG, "append Room Data for adapter, size = " + moreRooms.size() + " , total = " + totalCount);
            loadingMore = false;
            refreshing = false;
            rooms.addAll(moreRooms);
            // The field is reassigned to what RoomUtil.removeDuplicates returns, so a list taken
            // earlier from getRooms may not show later pages.
            rooms = RoomUtil.removeDuplicates(rooms);
            loadComplete = true;
            notifyDataSetChanged();
        } else {
            LogUtil.logError(TAG, "append Room Data is null ");
            loadingMore = false;
            refreshing = false;
            loadComplete = true;
            notifyDataSetChanged();
        }
    }

    @Override

    public int getCount() {
        // For example, 20 rooms with loadComplete false give 21 rows, the extra one being the
        // load-more row.
        int count = 0;
        if (null != rooms) {
            count = rooms.size();
            if (!loadComplete) {
                count++;
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the room; rooms are reached through getRooms or the
        // view tags.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types, room and load-more; ListView requires getItemViewType to return values
        // below this count, which 0 and 1 satisfy.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only one position gets the load-more type, and only while loadComplete is false.
        if (!loadComplete && null != rooms) {
            if (position == rooms.size() - 1) {
                return loadMoreType;
            }
        }
        return itemType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemViewType = getItemViewType(position);
        RoomHolder holder;
        // Listeners are attached once at inflation; the row's room travels in the view tags, so a
        // recycled row needs no new listener.
        if (null == convertView) {
            holder = new RoomHolder();
            if (itemViewType == itemType) {
                convertView = LayoutInflater.from(context).inflate(R.layout.kk_search_room_item, null);
                holder.rootView = convertView.findViewById(R.id.root);
                holder.headView = (CircleImageView) convertView.findViewById(R.id.head);
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                holder.liveStateView = (TextView) convertView.findViewById(R.id.live_state);
                holder.liveStateTimeView = (ImageView) convertView.findViewById(R.id.live_state_time);
                holder.onlineNumView = (TextView) convertView.findViewById(R.id.online_num);
                //点击回调
                holder.rootView.setOnClickListener(itemClickListener);
                //头像点击事件
                holder.headView.setOnClickListener(avatarClickListener);
                convertView.setTag(holder);
            } else if (itemViewType == loadMoreType) {
                convertView = LayoutInflater.from(context).inflate(R.layout.kk_room_list_loadmore, null);
                holder.loadingProgress = (ProgressBar) convertView.findViewById(R.id.loading_more_progress);
                holder.loadingInfo = (TextView) convertView.findViewById(R.id.loading_more_info);
                convertView.setTag(holder);
            }
        } else {
            holder = (RoomHolder) convertView.getTag();
        }
        if (itemViewType == itemType) {
            // A room-type position past the end of rooms is hidden instead of bound.
            if (position >= rooms.size()) {
                convertView.setVisibility(View.GONE);
                return convertView;
            }
            RoomNode room = (RoomNode) rooms.get(position);
            if (room != null) {
                convertView.setVisibility(View.VISIBLE);
                holder.rootView.setTag(room);
                holder.headView.setTag(room);
                // Clearing text and image first keeps a recycled row from showing the previous
                // room while the avatar loads.
                holder.nameView.setText(null);
                holder.onlineNumView.setText(null);
                holder.headView.setImageDrawable(null);
                if (!TextUtils.isEmpty(room.getAvatar())) {
                    smallImageLoader.display(room.getAvatar(), R.drawable.kk_default_avatar_small_human, holder.headView);
                } else {
                    holder.headView.setImageResource(R.drawable.kk_default_avatar_small_human);
                }
                if (!TextUtils.isEmpty(room.getRoomName())) {
                    holder.nameView.setText(room.getRoomName());
                }
                int roomState;
                // Status is picked in order: a room id of 0 or less gives 6 (nothing shown); a
                // nonzero liveType gives 1; otherwise fansCount 2 gives 5 and fansCount 1 gives 4;
                // otherwise a nonzero lastSeen later than now gives 2; anything else gives 3. For
                // example, roomId 7, liveType 0, fansCount 0 and lastSeen an hour ahead of now
                // give 2, which shows the formatted time.
                if (room.getRoomId() > 0) {
                    if (room.getLiveType() == 0) {
                        if (room.getFansCount() == 2) {
                            roomState = 5;
                        } else if (room.getFansCount() == 1) {
                            roomState = 4;
                        } else if (room.getLastSeen() != 0 && room.getLastSeen() > new Date().getTime()) {
                            roomState = 2;
                        } else {
                            roomState = 3;
                        }
                    } else {
                        roomState = 1;
                    }
                } else {
                    roomState = 6;
                }
                switch (roomState) {
                    case 1://直播中
                        holder.liveStateView.setVisibility(View.VISIBLE);
                        holder.liveStateTimeView.setVisibility(View.GONE);
                        holder.onlineNumView.setVisibility(View.VISIBLE);
                        // A viewers value of 2 picks the kk_live_language_eng label, and any other
                        // value picks the bilingual one.
                        if (room.getViewers() == 2) {
                            holder.liveStateView.setText(R.string.kk_live_language_eng);
                        } else {
                            holder.liveStateView.setText(R.string.kk_live_language_bilingual);
                        }
                        // The status value followed by the living suffix string; a status of 35
                        // shows "35" and then that suffix.
                        holder.onlineNumView.setText(room.getStatus() + context
                                .getString(R.string.tab_hall_num_living_suffix));
                        holder.onlineNumView.setTextColor(context.getResources().getColor(R.color.kk_room_text_gray));
                        break;
                    case 2://显示时间
                        holder.liveStateView.setVisibility(View.GONE);
                        holder.liveStateTimeView.setVisibility(View.VISIBLE);
                        holder.onlineNumView.setVisibility(View.VISIBLE);
                        holder.liveStateTimeView.setImageResource(R.drawable.kk_live_state_time);
                        holder.onlineNumView.setText(MeshowUtil.formatLastSeen(context, room.getLastSeen()));
                        holder.onlineNumView.setTextColor(context.getResources().getColor(R.color.kk_room_text_gray));
                        break;
                    case 3://休息中
                        holder.liveStateView.setVisibility(View.GONE);
                        holder.onlineNumView.setText(R.string.tab_hall_num_resting_suffix);
                        holder.liveStateTimeView.setVisibility(View.VISIBLE);
                        holder.onlineNumView.setVisibility(View.VISIBLE);
                        holder.liveStateTimeView.setImageResource(R.drawable.kk_live_state_off);
                        holder.onlineNumView.setTextColor(context.getResources().getColor(R.color.kk_setting_text_title));
                        break;
                    case 4://忙碌
                        holder.liveStateView.setVisibility(View.GONE);
                        holder.onlineNumView.setText(R.string.kk_one2one_search_busy);
                        holder.liveStateTimeView.setVisibility(View.VISIBLE);
                        holder.onlineNumView.setVisibility(View.VISIBLE);
                        holder.liveStateTimeView.setImageResource(R.drawable.icon_oto_livestate_busy_soild);
                        holder.onlineNumView.setTextColor(context.getResources().getColor(R.color.kk_color_btn_red));
                        break;
                    case 5://可约
                        holder.liveStateView.setVisibility(View.GONE);
                        holder.onlineNumView.setText(R.string.kk_one2one_search_live);
                        holder.liveStateTimeView.setVisibility(View.VISIBLE);
                        holder.onlineNumView.setVisibility(View.VISIBLE);
                        holder.liveStateTimeView.setImageResource(R.drawable.icon_oto_livestate_live_soild);
                        holder.onlineNumView.setTextColor(context.getResources().getColor(R.color.kk_color_btn_green));
                        break;
                    // With no positive room id, all three status views are removed from the
                    // layout.
                    case 6:
                        holder.liveStateView.setVisibility(View.GONE);
                        holder.liveStateTimeView.setVisibility(View.GONE);
                        holder.onlineNumView.setVisibility(View.GONE);
                        break;
                }
            } else {
                convertView.setVisibility(View.GONE);
            }
        } else if (itemViewType == loadMoreType && loadingMore == false) {
            if (loadFailed == true) {
                holder.loadingProgress.setVisibility(View.GONE);
                holder.loadingInfo.setVisibility(View.VISIBLE);
                holder.loadingInfo.setText(R.string.kk_load_failed);
                // Clearing the flag makes the next bind of this row send the request again.
                loadFailed = false;
            } else {
                loadingMore = true;
                //加载更多
                holder.loadingProgress.setVisibility(View.VISIBLE);
                holder.loadingInfo.setVisibility(View.VISIBLE);
                holder.loadingInfo.setText(R.string.kk_loading);
                // The offset is the number of rooms already held; with twenty rooms loaded it
                // passes 20.
                HttpManager.getInstance().requestSearch(keyword, rooms.size());
            }
        }
        return convertView;
    }

    /**
     * Gives callers the avatar loader; it is null after releaseLoaders.
     */
    public final ImageLoader2 getSmallImageLoader() {
        return smallImageLoader;
    }

    /**
     * Must be set before room rows are inflated, because getView attaches it only when a row is
     * first created; rows built earlier keep the old value.
     */
    public final void setItemClickListener(OnClickListener mItemClickListener) {
        this.itemClickListener = mItemClickListener;
    }

    /**
     * 释放ImageLoader
     */
    public final void releaseLoaders() {
        // Each cache is closed once and its loader nulled, so a second call does nothing.
        if (largeImageLoader != null) {
            largeImageLoader.getCache().close();
            largeImageLoader = null;
        }
        if (smallImageLoader != null) {
            smallImageLoader.getCache().close();
            smallImageLoader = null;
        }
    }

    /**
     * Returns the adapter's own list, not a copy, and appendRooms may swap in a different one.
     */
    public final List getRooms() {
        return rooms;
    }

}
