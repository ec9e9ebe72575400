/*
 * Feeds a ListView of rooms that may start with a banner row and end with a load-more footer.
 * getCount, getItemViewType and getRoom share one position scheme in which a visible banner shifts
 * every room down by one. Binding the footer in getView starts the next page request through
 * HttpManager, and results come back through appendRooms, which first clears the list when a
 * refresh is pending. Poster and avatar images go through two loaders whose displayers share one
 * picture cache, and release frees them.
 */
package com.galmeto.meshow.main.liveroom;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.RoomNode;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.image.BaseImageLoader;
import com.galmeto.meshow.util.image.ImageCache;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;
import com.galmeto.meshow.widget.CircleImageView;
import com.galmeto.meshow.widget.MessageDialogBuilder;
import com.galmeto.talk.R;

import java.util.ArrayList;
import java.util.Date;

public class RoomListAdapter extends BaseAdapter {

    /**
     * View type ids must stay within 0 to getViewTypeCount() - 1, which is 2, because ListView
     * uses them to index its pools of recycled views.
     */
    private final int TYPE_AD = 0;     //广告条
    private final int TYPE_ROOM = 1;     //房间 item 类型
    private final int TYPE_LOAD_MORE = 2;     //加载更多

    Context context;
    /**
     * Holds RoomNode objects; getRoom casts each element to RoomNode.
     */
    ArrayList rooms;// 列表数据内容(Room数据)
    private ImageCache picCache;// 图片缓存
    private int listType;// 大厅的列表类型(热门，新秀)
    /**
     * Poster decode size passed to posterLoader; avatars use a fixed 64 by 64 loader.
     */
    private int imageWidth = 260;
    private int imageHeight = 260;
    /**
     * True means no load-more footer. It starts true, so no footer shows until appendRooms has
     * compared the list against totalCount.
     */
    private boolean isEnd = true;
    private BaseImageLoader avatarLoader, posterLoader;
    /**
     * Total room count reported by the server; for listType 0, appendRooms ends paging once
     * rooms.size() reaches it.
     */
    private int totalCount;
    /**
     * loading blocks repeated page requests while a footer bind waits for results. loadFailed
     * makes the next footer bind show the failure text once.
     */
    private boolean loading, loadFailed;
    private boolean selectable = false;
    /**
     * Set by refresh so that the next non-empty appendRooms replaces the list instead of extending
     * it.
     */
    private boolean refreshing;// 正在刷新
    private BannerView adView;// 广告条
    private ListView listView;
    private View.OnClickListener clickListener;

    private final String TAG = RoomListAdapter.class.getSimpleName();

    public RoomListAdapter(Context c, int listType, ListView listView) {
        context = c;
        this.listType = listType;
        this.listView = listView;
        adView = new BannerView(context, this.listView);
        rooms = new ArrayList();
        // One picture cache, stored in the directory from ImageCacheFactory, backs the displayers
        // of both loaders.
        picCache = new ImageCache("picture");
        picCache.cacheDir = ImageCacheFactory.getCacheDir(context);
        posterLoader = new ImageLoader(context, imageWidth, imageHeight);
        posterLoader.setImageDisplayer(new ImageDisplayer(context, picCache));
        posterLoader.setLoadingImage(R.drawable.kk_image_default);
        posterLoader.getCache().init();

        avatarLoader = new ImageLoader(context, 64, 64);
        avatarLoader.setImageDisplayer(new ImageDisplayer(context, picCache));
        avatarLoader.getCache().init();
        this.notifyDataSetChanged();
    }// RoomListAdapter构造函数


    @Override
    public Object getItem(int position) {
        return getRoom(position);
    }

    /**
     * 插入一段列表数据
     *
     * @param roomList 需要插入的表数据
     */
    public final void appendRooms(ArrayList roomList) {

        LogUtil.logInfo(TAG, "getHotLiveRoomList start appendRooms");
        // Null or empty input ends paging and clears both loading and refreshing. After a refresh
        // that returns nothing, the old rooms stay visible with no footer.
        if (roomList == null || roomList.size() == 0) {
            LogUtil.logError(TAG, "append Room Data is null ");
            loading = false;
            refreshing = false;
            isEnd = true;
            this.notifyDataSetChanged();
            return;
        }
        // Clearing only here, after the empty check, keeps the old list until replacement data has
        // actually arrived.
        if (refreshing) {
            rooms.clear();
        }
        LogUtil.logInfo(TAG, "append Room Data for adapter, size = " + roomList.size() + " , total = " + totalCount);
        loading = false;
        refreshing = false;
        // contains skips rooms already present as judged by RoomNode.equals, so overlapping pages
        // add no repeated rows, and first-arrival order is kept.
        for (int i = 0; i < roomList.size(); i++) {
            if (!rooms.contains(roomList.get(i))) {
                rooms.add(roomList.get(i));
            }
        }
        // Only listType 0 pages. With totalCount 50 and 30 rooms, isEnd becomes false and a footer
        // appears; 50 or more rooms ends paging. Other types end after one batch. setTotalCount
        // must come before this call for a new total to count.
        if (this.listType == 0) {

            if (rooms.size() >= totalCount)
                isEnd = true;
            else
                isEnd = false;
        } else {
            isEnd = true;
        }
        this.notifyDataSetChanged();


    }

    /**
     * 设置推荐数据的总数量
     *
     * @param totalNum int
     */
    public final void setTotalCount(int totalNum) {
        this.totalCount = totalNum;
    }


    /**
     * 下拉刷新数据
     */
    public final void refresh() {

        LogUtil.logInfo(TAG, "refresh");
        // A network type of 0 shows the no-network toast and leaves refreshing unset. Otherwise
        // refreshing is set first and, for listType 0, the list is requested again from offset 0,
        // with the reply arriving through appendRooms.
        if (MeshowUtil.getNetworkType(context) == 0) {
            MeshowUtil.showToast(context, R.string.kk_error_no_network);
        } else {
            refreshing = true;
            if (this.listType == 0) {
                HttpManager.getInstance().getHotLiveRoomList(0);
            }
        }
    }


    // list可见的item数量
    @Override
    public int getCount() {
        // Example: 10 rooms, isEnd false and a showable banner give 12 positions: the banner at 0,
        // rooms at 1 to 10 and the footer at 11.
        int count = 0;
        if (rooms != null) {
            count = rooms.size();
            if (!this.isEnd)                  //未加载完，多添加一个加载更多
                count += 1;
        }
        if (adView != null && adView.canShowBanner())
            count += 1;
        return count;
    }

    private RoomNode getRoom(int position) {

        // The banner takes position 0, so room indexes shift down by one. Any position outside the
        // list, such as the footer at 11 mapping to index 10 of 10 rooms, yields null.
        if (adView != null && adView.canShowBanner())
            position -= 1;

        return position >= 0 && position < rooms.size() ? (RoomNode) rooms.get(position) : null;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    // item类型数
    @Override
    public int getViewTypeCount() {
        return 3;
    }


    /**
     * listView的Item类型每个Item的View都已经确定，并且固定不变，方便View的转化使用
     *
     * @param position
     * @return 定义listview的类型
     */
    @Override
    public int getItemViewType(int position) {

        // The banner check comes first, so position 0 is the banner even when it is also the last
        // position. The footer is the last position only while isEnd is false.
        if (adView != null && adView.canShowBanner() && position == 0) {

            return TYPE_AD;
        } else if (!isEnd && rooms != null && position == (getCount() - 1)) {
            return TYPE_LOAD_MORE;
        } else

            return TYPE_ROOM;
    }


    public final void appendAdData(ArrayList adData) {
        // Only null is rejected; any list goes to the banner, and canShowBanner then decides
        // whether the banner takes a row.
        if (adData == null) {
            LogUtil.logInfo(TAG, "append AdData is null ");
            return;
        }

        LogUtil.logInfo(TAG, "append AdData for adapter ");

        if (adView != null) {
            adView.setBanners(adData);
            this.notifyDataSetChanged();
        }

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);
        RoomViewHolder holder;
        // New views are built per type and get a holder as their tag. Recycled views reuse the
        // tagged holder, and ListView hands back only views of the same type from getItemViewType.
        if (convertView == null) {

            holder = new RoomViewHolder(this);
            switch (type) {

                case TYPE_AD:
                    if (adView == null)
                        adView = new BannerView(context, listView);
                    // The banner row reuses the single adView instead of inflating a layout, and
                    // the holder made for it is never attached.
                    convertView = adView;
                    break;
                case TYPE_ROOM:

                    convertView = LayoutInflater.from(context).inflate(R.layout.kk_studio_room_item, null);
                    holder.root = convertView.findViewById(R.id.root);
                    //图片和标题
                    holder.poster = (ImageView) convertView.findViewById(R.id.poster);
                    holder.title = (TextView) convertView.findViewById(R.id.title);

                    //底部栏
                    holder.head = (CircleImageView) convertView.findViewById(R.id.head);
                    holder.name = (TextView) convertView.findViewById(R.id.name);
                    holder.gender = (ImageView) convertView.findViewById(R.id.gender);
                    holder.avtorFlag = (TextView) convertView.findViewById(R.id.avtor_flag);
                    //状态栏
                    holder.liveState = (TextView) convertView.findViewById(R.id.live_state);
                    holder.secret = convertView.findViewById(R.id.secret);
                    holder.liveStateTime = (ImageView) convertView.findViewById(R.id.live_state_time);
                    holder.onlineNum = (TextView) convertView.findViewById(R.id.online_num);
                    holder.restState = (TextView) convertView.findViewById(R.id.rest_state);

                    // Row taps go to the listener from setClickListener and avatar taps to
                    // itemImageClickListener; both read the RoomNode tag set while binding. The
                    // row listener is attached only when a row is inflated, so setClickListener
                    // has to be called before rows are created.
                    holder.root.setOnClickListener(clickListener);
                    holder.head.setOnClickListener(itemImageClickListener);
                    convertView.setTag(holder);
                    break;

                case TYPE_LOAD_MORE:

                    convertView = LayoutInflater.from(context).inflate(R.layout.kk_room_list_loadmore, null);
                    holder.loadingProgress = (ProgressBar) convertView.findViewById(R.id.loading_more_progress);
                    holder.loadingInfo = (TextView) convertView.findViewById(R.id.loading_more_info);
                    convertView.setTag(holder);
                    break;

            }
        } else {
            holder = (RoomViewHolder) convertView.getTag();
        }
        switch (type) {
            case TYPE_AD:
                if (adView != null)
                    adView.startAutoPlay();
                break;

            case TYPE_ROOM:
                RoomNode roomInfo = getRoom(position);

                // Text, images and rest state are reset first because a recycled row still shows
                // the previous room's content. A null room hides the row instead.
                if (roomInfo != null) {
                    int userstatus;
                    convertView.setVisibility(View.VISIBLE);

                    holder.root.setTag(roomInfo);
                    holder.head.setTag(roomInfo);
                    holder.title.setText(null);
                    holder.name.setText(null);
                    holder.onlineNum.setText(null);
                    holder.poster.setImageResource(R.drawable.kk_image_default);
                    holder.head.setImageDrawable(null);
                    holder.restState.setVisibility(View.GONE);

                    // Host types 15 and 12 each select their own flag text and colour; any other
                    // type clears the flag text.
                    if (roomInfo.getHostType() == 15) {
                        holder.avtorFlag.setText(context.getString(R.string.kk_string_studio_funny_flag));
                        holder.avtorFlag.setTextColor(context.getResources().getColor(R.color.kk_color_studio_funny_flag));
                    } else if (roomInfo.getHostType() == 12) {
                        holder.avtorFlag.setText(context.getString(R.string.kk_string_studio_avtor_flag));
                        holder.avtorFlag.setTextColor(context.getResources().getColor(R.color.kk_color_studio_avtor_flag));
                    } else {
                        holder.avtorFlag.setText("");
                    }

                    if (!TextUtils.isEmpty(roomInfo.getRoomThumbBig()))
                        posterLoader.loadImage(roomInfo.getRoomThumbBig(), holder.poster);

                    // The signature is the title when present. Otherwise the room name is
                    // formatted into the channel string for record flags 4, 2 and 5, and into the
                    // room string for the rest.
                    if (!TextUtils.isEmpty(roomInfo.getSignature())) {
                        holder.title.setText(roomInfo.getSignature());
                    } else {
                        if (roomInfo.getRecordFlag() == 4 || roomInfo.getRecordFlag() == 2
                                || roomInfo.getRecordFlag() == 5) {
                            holder.title.setText(context.getString(R.string.kk_whos_channel, roomInfo.getRoomName()));
                        } else
                            holder.title.setText(context.getString(R.string.kk_whos_room, roomInfo.getRoomName()));
                    }

                    if (!TextUtils.isEmpty(roomInfo.getAvatar())) {
                        avatarLoader.loadImage(roomInfo.getAvatar(), R.drawable.kk_default_avatar_small_human, holder.head);
                    } else {
                        holder.head.setImageResource(R.drawable.kk_default_avatar_small_human);
                    }

                    if (!TextUtils.isEmpty(roomInfo.getRoomName())) {
                        holder.name.setText(roomInfo.getRoomName());
                    }

                    if (roomInfo.getSex() == 1) {
                        holder.gender.setImageResource(R.drawable.kk_sex_man);
                    } else {
                        holder.gender.setImageResource(R.drawable.kk_sex_woman);
                    }
                    roomInfo.getRoomSource();
                /*
                 * 1正在直播，2在线，3离线
				 */
                    if (roomInfo.getLiveType() != 0) {
                        userstatus = 1;
                    } else if (roomInfo.getLastSeen() != 0 && roomInfo.getLastSeen() > new Date().getTime()) {
                        userstatus = 2;
                    } else {
                        userstatus = 3;
                    }

                    switch (userstatus) {
                        case 1:
                            holder.liveState.setVisibility(View.VISIBLE);
                            holder.liveStateTime.setVisibility(View.GONE);
                            holder.restState.setVisibility(View.GONE);
                            holder.secret.setVisibility(View.GONE);
                            holder.onlineNum.setVisibility(View.VISIBLE);
                            // A viewers value of 2 selects the English label; any other value
                            // selects the bilingual one.
                            if (roomInfo.getViewers() == 2) {
                                holder.liveState.setText(R.string.kk_live_language_eng);
                            } else {
                                holder.liveState.setText(R.string.kk_live_language_bilingual);
                            }
                            // The count text is the status value followed by the suffix string.
                            holder.onlineNum.setText(roomInfo.getStatus()
                                    + context.getString(R.string.tab_hall_num_living_suffix)); 
                            if (roomInfo.isPrivateRoom()) {
                                holder.secret.setVisibility(View.VISIBLE);
                            } else
                                holder.secret.setVisibility(View.GONE);
                            break;
                        case 2:
                            holder.liveState.setVisibility(View.GONE);
                            holder.liveStateTime.setVisibility(View.VISIBLE);
                            holder.restState.setVisibility(View.GONE);
                            holder.secret.setVisibility(View.GONE);
                            holder.onlineNum.setVisibility(View.VISIBLE);
                            holder.liveStateTime.setImageResource(R.drawable.kk_live_state_time);
                            // Status 2 shows the last-seen time, formatted by
                            // MeshowUtil.formatTime, in the count field.
                            holder.onlineNum.setText(MeshowUtil.formatTime(context, roomInfo.getLastSeen()));
                            break;
                        case 3:
                            holder.liveState.setVisibility(View.GONE);
                            holder.liveStateTime.setVisibility(View.VISIBLE);
                            holder.restState.setVisibility(View.VISIBLE);
                            holder.secret.setVisibility(View.GONE);
                            holder.onlineNum.setVisibility(View.GONE);
                            holder.liveStateTime.setImageResource(R.drawable.kk_live_state_off);
                            break;
                    }


                } else
                    convertView.setVisibility(View.GONE);

                break;

            case TYPE_LOAD_MORE:

                // While a page request is pending, the footer is returned unchanged, so scrolling
                // past it again does not fire another request.
                if (loading == true) {
                    return convertView;
                } else {
                    // A failure is shown once, and loadFailed is reset so the next bind of the
                    // footer tries again.
                    if (loadFailed == true) {
                        holder.loadingProgress.setVisibility(View.GONE);
                        holder.loadingInfo.setVisibility(View.VISIBLE);
                        holder.loadingInfo.setText(R.string.kk_load_failed);
                        loadFailed = false;
                        return convertView;
                    }
                    loading = true;
                    holder.loadingProgress.setVisibility(View.VISIBLE);
                    holder.loadingInfo.setVisibility(View.VISIBLE);
                    holder.loadingInfo.setText(R.string.kk_loading);

                    // The next page starts at the current list size, for example offset 30 with 30
                    // rooms. loading stays true until appendRooms clears it.
                    if (this.listType == 0) {
                        HttpManager.getInstance().getHotLiveRoomList(this.rooms.size());
                    }

                }
                break;

        }
        return convertView;
    }


    public final void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }


    /**
     * One listener instance serves every avatar view and opens the name card for that view's
     * RoomNode tag.
     */
    private final View.OnClickListener itemImageClickListener = new RoomItemClickListener(this);


    public static void noop() {
    }

    /**
     * Frees both image caches and the banner loader, nulls those fields and detaches this adapter
     * from the ListView. getView relies on the loaders, so this call belongs at the end of the
     * list's life.
     */
    public final void release() {
        if (posterLoader != null) {
            posterLoader.getCache().release();
            posterLoader = null;
        }
        if (avatarLoader != null) {
            avatarLoader.getCache().release();
            avatarLoader = null;
        }
        if (adView != null) {
            adView.releaseLoader();
            adView = null;
        }
        if (listView != null) {
            listView.setAdapter(null);
        }
    }


    /**
     * Requests viewed rooms for the last setting room stored by UserManager, and does nothing when
     * that value is empty.
     */
    public static void restoreLastRoom() {

        String lastSetteingRoom = UserManager.getInstance().getLastSettingRoom();
        if (!TextUtils.isEmpty(lastSetteingRoom)) {
            HttpManager.getInstance().requestViewedRooms(lastSetteingRoom);
        }
    }

    public final void setAdClickListener(View.OnClickListener clickListener) {
        if (adView != null)
            adView.setClickListener(clickListener);
    }

    /**
     * hallHandler is handed to the confirm listener, which clears only when the handler is
     * non-null; cancelling just dismisses and records a statistic.
     */
    public final void showClearDialog(Handler hallHandler) {
        MessageDialogBuilder mdd = new MessageDialogBuilder(context);
        mdd.setPositiveTextColor(context.getResources().getColor(R.color.kk_custom_dialog_btn_stake_color));
        mdd.setPositiveButtonRes(R.string.kk_news_delete_clear, new ClearRoomsClickListener(this, hallHandler));
        mdd.setNegativeButtonRes(R.string.kk_cancel, new CancelClearClickListener(this));
        mdd.setCancelable(true);
        Dialog mCusClearDialog = mdd.create();
        mCusClearDialog.show();
        // The message view is looked up after show(), from the dialog's built layout, then centred
        // and given the clear prompt.
        TextView content = (TextView) mCusClearDialog.findViewById(R.id.text);
        content.setGravity(Gravity.CENTER);
        content.setText(R.string.kk_viewed_clear);
    }


}
