/*
 * Binds RoomNode rank entries to list rows. setRankData copies entries in and records the rank
 * type, and getView fills a recycled row through a RankViewHolder2. Each row's
 * RankItemClickListener2 reads the row's position tag and rankList to open a name card. The row
 * count is cached in itemCount rather than read from the list. Avatars go through one image loader
 * backed by an ImageCache whose directory comes from ImageCacheFactory. release clears that
 * loader's cache and drops the context and list, after which the adapter shows no data.
 */
package com.galmeto.meshow.main.rank;

import com.galmeto.meshow.R;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.model.RoomNode;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.image.ImageCache;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;
import com.galmeto.meshow.util.image.ImageLoader3;
import com.galmeto.meshow.widget.RoundAngleImageView;

import java.util.ArrayList;

public final class RankAdapter extends BaseAdapter {

    /**
     * Row count returned by getCount; it is set from rankList.size() in setRankData and reset to 0
     * in release, so direct edits to rankList do not change it.
     */
    private int itemCount;

    Context context;

    /**
     * RankItemClickListener2 reads entries from this list by position, so it must stay in step
     * with the rows shown.
     */
    ArrayList rankList; // data that contains rank list

    private ImageLoader3 imageLoader;

    private ImageCache imageCache;

    int rankTimeIndex;

    /**
     * Chooses the level icon in getView: 0 takes the star level from the tag, 1 takes the rich
     * level from the rank.
     */
    private int rankType;

    private final String logTag = "RankAdapter";

    /**
     * Put in front of avatar paths only while usePrefix is true; with usePrefix true and this
     * null, no avatar load is started.
     */
    private String imagePrefix = null;

    private final int highlightColor = Color.parseColor("#FF9001");

    private boolean usePrefix = false;

    RankAdapter(Context context) {
        this.context = context;
        this.rankList = new ArrayList();
        // The size in pixels is 50 times the screen density, truncated; at density 1.5 that is 75.
        this.imageLoader = new ImageLoader(this.context, (int) (50 * AppPaths.density));
        this.imageCache = new ImageCache("picture");
        this.imageCache.cacheDir = ImageCacheFactory.getCacheDir(this.context);
        this.imageLoader.setImageDisplayer(new ImageDisplayer(context, this.imageCache));  // 50dp is image width and height
    }

    /**
     * @param rankList
     * @param type     replaces the shown entries with the given rankList data
     */
    final void setRankData(ArrayList rankList, int type) {
        // A null list throws before any state changes, so the old rows stay.
        if (rankList == null) {
            throw new NullPointerException("can not add null rank list");
        }

        if (this.rankList != null) {
            this.rankList.clear();
        }
        this.rankType = type;
        LogUtil.logInfo(logTag, "type=" + rankType);
        // Elements are copied into the adapter's own list, so the caller's list object is not
        // kept.
        this.rankList.addAll(rankList);
        // Must follow addAll, because getCount relies on this cached size.
        this.itemCount = this.rankList.size();
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return itemCount;
    }

    /**
     * Returns null for every position; the click listener reads entries from rankList directly
     * instead.
     */
    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated once and reused; the holder saved as the view tag keeps the looked-up
        // child views.
        RankViewHolder2 holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context)
                    .inflate(R.layout.rank_list_item, null);
            holder = new RankViewHolder2(this);
            holder.avatar = (RoundAngleImageView) convertView.findViewById(R.id.avatar);
            holder.nameText = (TextView) convertView.findViewById(R.id.name_text);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.type_icon);
            holder.scoreText = (TextView) convertView.findViewById(R.id.score_text);
            holder.itemView = convertView.findViewById(R.id.item_view);
            holder.rankBadge = (ImageView) convertView.findViewById(R.id.rank_badge);
            holder.rankNumberText = (TextView) convertView.findViewById(R.id.rank_number_text);
            // One listener per inflated row; it finds its entry through the position tag set below
            // on each bind.
            holder.itemView.setOnClickListener(new RankItemClickListener2(this));
            convertView.setTag(holder);
        } else {
            holder = (RankViewHolder2) convertView.getTag();
        }

        // Set on every bind because a recycled row may now show another position.
        holder.itemView.setTag(R.string.item_position_tag, position);
        // Throws IndexOutOfBoundsException unless position is below rankList.size(), which holds
        // while itemCount matches the list.
        RoomNode roomNode = (RoomNode) this.rankList.get(position);
        if (roomNode != null) {
            int defaultResId = R.drawable.default_avatar;

            if (TextUtils.isEmpty(roomNode.getAvatar())) {
                holder.avatar.setImageResource(defaultResId);
            } else {
                // The default avatar is set as the background, and the image itself is left to the
                // loader.
                holder.avatar.setBackgroundResource(defaultResId);

                if (usePrefix)
                {
                    if (imagePrefix != null)
                        imageLoader.loadImage(imagePrefix + roomNode.getAvatar(), holder.avatar);
                }
                else
                    imageLoader.loadImage(roomNode.getAvatar(), holder.avatar);
            }

            holder.nameText.setText(" " + roomNode.getRoomName());

            int resId;
            // Types other than 0 and 1 leave the icon's visibility and image unchanged.
            switch (this.rankType) {
                case 0:
                    resId = MeshowUtil.getStarLevelResId(roomNode.getTag());
                    if (resId != -1) {
                        holder.typeIcon.setVisibility(View.VISIBLE);
                        holder.typeIcon.setImageResource(resId);
                    } else {
                        holder.typeIcon.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    resId = MeshowUtil.getRichLevelResId(roomNode.getRank());
                    if (resId != -1) {
                        holder.typeIcon.setVisibility(View.VISIBLE);
                        holder.typeIcon.setImageResource(resId);
                    } else {
                        holder.typeIcon.setVisibility(View.GONE);
                    }
            }

            // A result of -1 hides both badge and number. Positions 0 to 2 show their own badge
            // with empty text; from 3 on, the default badge shows the one-based rank, e.g.
            // position 4 shows 5.
            resId = MeshowUtil.getRankBadgeResId(position);
            if (resId != -1) {
                if (position < 3) {
                    holder.rankBadge.setVisibility(View.VISIBLE);
                    holder.rankBadge.setImageResource(resId);
                    holder.rankNumberText.setText("");
                } else {
                    holder.rankBadge.setVisibility(View.VISIBLE);
                    holder.rankNumberText.setVisibility(View.VISIBLE);
                    holder.rankBadge.setImageResource(R.drawable.rank_badge_default);
                    holder.rankNumberText.setText(String.valueOf(position + 1));
                }
            } else {
                holder.rankBadge.setVisibility(View.GONE);
                holder.rankNumberText.setVisibility(View.GONE);
            }

            // Shows the live level, with color and icon chosen by fans level. Level 1 uses the
            // highlight color. Level 2 uses Color.RED and a separate icon at
            // anchor level 0. Other levels hide the text.
            if (roomNode.getFansLevel() > 0) {
                holder.scoreText.setVisibility(View.VISIBLE);
                holder.scoreText.setText(String.valueOf(roomNode.getLiveLevel()));
                if (roomNode.getFansLevel() == 1) {
                    holder.scoreText.setTextColor(this.highlightColor);
                    holder.scoreText.setCompoundDrawablesWithIntrinsicBounds(this.context.getResources().getDrawable(R.drawable.lucky_icon_type_one), null, null, null);
                } else if (roomNode.getFansLevel() == 2) {
                    holder.scoreText.setTextColor(Color.RED);
                    // defaultResId is reused here to hold the fans-level-2 icon.
                    defaultResId = R.drawable.lucky_icon_type_two;
                    if (roomNode.getAnchorLevel() == 0) {
                        defaultResId = R.drawable.lucky_icon_type_two_level_zero;
                    }

                    holder.scoreText.setCompoundDrawablesWithIntrinsicBounds(this.context.getResources().getDrawable(defaultResId), null, null, null);
                } else {
                    holder.scoreText.setVisibility(View.GONE);
                }
            } else {
                holder.scoreText.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * refresh listview;
     */
    public final void refresh() {
        notifyDataSetChanged();
    }

    public static void doNothing() {

    }

    /**
     * releases the image loader and drops the context and data;
     */
    public final void release() {
        // After release, getCount returns 0 and setRankData throws NullPointerException on the
        // nulled list, so this adapter cannot show data again.
        context = null;
        itemCount = 0;
        // Clears the displayer's cache before the loader reference is dropped.
        imageLoader.getImageDisplayer().clearCache();
        imageLoader = null;

        if (rankList != null) {
            rankList.clear();
        }

        rankList = null;
    }

    /**
     * Kept only to be forwarded, plus one, when a row opens a name card.
     */
    public final void setRankTimeIndex(int rankTimeIndex) {
        this.rankTimeIndex = rankTimeIndex;
    }
}
